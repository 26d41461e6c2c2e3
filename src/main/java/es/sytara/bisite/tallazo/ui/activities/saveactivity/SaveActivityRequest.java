package es.sytara.bisite.tallazo.ui.activities.saveactivity;

/**
 * What the user entered on the save screen for the activity just recorded, for
 * SaveActivityInteract. The visibility becomes the route's "shared" value.
 */
public final class SaveActivityRequest {

    private final String title;
    private final int visibility;
    private final int difficulty;
    private final int terrain;
    private final int bikeType;
    private final float rating;
    private final String comment;

    public SaveActivityRequest(String title, int visibility, int difficulty, int terrain, int bikeType, float rating, String comment) {
        this.title = title;
        this.visibility = visibility;
        this.difficulty = difficulty;
        this.terrain = terrain;
        this.bikeType = bikeType;
        this.rating = rating;
        this.comment = comment;
    }

    public String getTitle() { return title; }
    public int getVisibility() { return visibility; }
    public int getDifficulty() { return difficulty; }
    public int getTerrain() { return terrain; }
    public int getBikeType() { return bikeType; }
    public float getRating() { return rating; }
    public String getComment() { return comment; }
}
