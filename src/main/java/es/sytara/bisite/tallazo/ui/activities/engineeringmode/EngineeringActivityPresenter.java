/*
 * Presenter for the engineering activity view; its init does nothing.
 */
package es.sytara.bisite.tallazo.ui.activities.engineeringmode;

import es.sytara.bisite.tallazo.ui.BasePresenter;

public class EngineeringActivityPresenter extends BasePresenter<IEngineeringActivityView> {


    @Override
    public void init() {

    }
}
