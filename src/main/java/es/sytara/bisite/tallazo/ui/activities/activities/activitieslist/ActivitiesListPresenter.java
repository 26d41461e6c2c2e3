/*
 * Presenter for the activities list view; it keeps no state, and initPresenter does nothing.
 */
package es.sytara.bisite.tallazo.ui.activities.activities.activitieslist;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class ActivitiesListPresenter extends MvpBasePresenter<IActivitiesListView> {
    public void initPresenter() {

    }
}
