/*
 * Holds the last recording image resource so Mosby can apply it to the view again, either from the
 * retained instance or from a saved Bundle.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.recordingmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class RecordingModuleViewState implements RestorableViewState<IRecordingModuleView> {
    public Integer imageResource;

    private final String KEY_IMAGE = "RecordingModuleViewState-imageResource";

    @Override
    public void saveInstanceState(Bundle out) {
        // A null resource is not written, so the key is absent from the bundle.
        if (imageResource != null)
            out.putInt(KEY_IMAGE, imageResource);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // With no bundle there is nothing to restore, and null is returned instead of this
        // instance.
        if (in == null) {
            return null;
        }
        else
            imageResource = in.getInt(KEY_IMAGE, 0);
        return this;
    }

    public void setData(Integer imageResource) {
        this.imageResource = imageResource;
    }

    @Override
    public void apply(IRecordingModuleView view, boolean retained) {
        // Null means no image was recorded, so the view is left as it is.
        if (imageResource != null)
            view.setImage(imageResource);
    }
}
