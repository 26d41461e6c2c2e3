package es.sytara.bisite.tallazo.ebm_commons.models;

/**
 * A place suggested for a search text: its place id and the two lines shown for it. Plain strings,
 * so it does not depend on the Places buffer it was copied from.
 */
public class Prediction {

    private final String id;
    private final String primaryText;
    private final String secondaryText;

    public Prediction(String id, String primaryText, String secondaryText) {
        this.id = id;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getId() {
        return id;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
