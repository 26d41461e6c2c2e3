/*
 * Holds one route search as an immutable value object. Every field is final and set once through
 * the constructor, and the getters return them unchanged. Only visibility is a primitive, so it is
 * the one filter that always has a value. Every other field can be null, which leaves that filter
 * out.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.searchresult;

/**
 * Filters of one "route/search" page, for SearchRouteInteract. A null filter is left out of the
 * request. Distances and lengths are in metres, dates "yyyy-MM-dd"; offset and results select the
 * page.
 */
public final class SearchRoutesRequest {

    /**
     * Being an int, visibility is always sent. It defaults to nothing, so callers must choose a
     * value.
     */
    private final int visibility;
    private final Double latitude;
    private final String keyword;
    private final Double longitude;
    private final Integer distanceMax;
    private final Integer distanceMin;
    private final Integer routeType;
    private final Integer difficulty;
    private final Integer bikeType;
    private final Integer terrain;
    private final String dateFrom;
    private final String dateTo;
    private final Integer lengthIni;
    private final Integer offset;
    private final Integer results;
    private final Integer lengthEnd;

    /**
     * The parameters are positional and many share a type, so swapping two Integer arguments such
     * as distanceMax and distanceMin, or offset and results, still compiles. latitude and
     * longitude are separated by keyword, and lengthEnd comes last, after offset and results.
     */
    public SearchRoutesRequest(int visibility, Double latitude, String keyword, Double longitude,
                               Integer distanceMax, Integer distanceMin, Integer routeType, Integer difficulty,
                               Integer bikeType, Integer terrain, String dateFrom, String dateTo,
                               Integer lengthIni, Integer offset, Integer results, Integer lengthEnd) {
        this.visibility = visibility;
        this.latitude = latitude;
        this.keyword = keyword;
        this.longitude = longitude;
        this.distanceMax = distanceMax;
        this.distanceMin = distanceMin;
        this.routeType = routeType;
        this.difficulty = difficulty;
        this.bikeType = bikeType;
        this.terrain = terrain;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.lengthIni = lengthIni;
        this.offset = offset;
        this.results = results;
        this.lengthEnd = lengthEnd;
    }

    /**
     * Boxes the primitive field, so unlike the other getters this one never returns null.
     */
    public Integer getVisibility() { return visibility; }
    public Double getLatitude() { return latitude; }
    public String getKeyword() { return keyword; }
    public Double getLongitude() { return longitude; }
    public Integer getDistanceMax() { return distanceMax; }
    public Integer getDistanceMin() { return distanceMin; }
    public Integer getRouteType() { return routeType; }
    public Integer getDifficulty() { return difficulty; }
    public Integer getBikeType() { return bikeType; }
    public Integer getTerrain() { return terrain; }
    public String getDateFrom() { return dateFrom; }
    public String getDateTo() { return dateTo; }
    public Integer getLengthIni() { return lengthIni; }
    /**
     * Together with getResults this selects the page. Neither is checked here for being null or
     * negative.
     */
    public Integer getOffset() { return offset; }
    public Integer getResults() { return results; }
    public Integer getLengthEnd() { return lengthEnd; }
}
