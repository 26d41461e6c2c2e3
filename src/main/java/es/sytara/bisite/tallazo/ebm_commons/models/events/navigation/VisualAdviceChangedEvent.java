/*
 * Event carrying the Bitmap for the current visual advice. The same reference is stored, returned
 * and replaceable through the setter, and it may be null because nothing checks it.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.navigation;

import android.graphics.Bitmap;

public class VisualAdviceChangedEvent implements INavigationEvents {

    private Bitmap currentAdviceVisualAdviceFile;

    public VisualAdviceChangedEvent(Bitmap currentAdviceVisualAdviceFile) {
        this.currentAdviceVisualAdviceFile = currentAdviceVisualAdviceFile;
    }

    public Bitmap getCurrentAdviceVisualAdviceFile() {
        return currentAdviceVisualAdviceFile;
    }

    public void setCurrentAdviceVisualAdviceFile(Bitmap currentAdviceVisualAdviceFile) {
        this.currentAdviceVisualAdviceFile = currentAdviceVisualAdviceFile;
    }
}
