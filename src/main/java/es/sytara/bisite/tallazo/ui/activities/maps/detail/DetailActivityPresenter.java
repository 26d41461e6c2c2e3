/*
 * Presenter for the detail activity's view, with an empty init that sets up nothing.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail;

import es.sytara.bisite.tallazo.ui.BasePresenter;

public class DetailActivityPresenter extends BasePresenter<IDetailActivityView> {

    private static final String TAG = "DETAIL_ACTIVITY_PRESENTER";

    @Override
    public void init() {

    }
}
