/*
 * Starts the screen on first creation: the view builds its bottom menu, then index 0, the
 * my-activities title, is selected.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.activities;

import es.sytara.bisite.tallazo.ui.BasePresenter;

import javax.inject.Inject;

public class ActivitiesPresenter extends BasePresenter<IActivitiesView> {

    @Inject public ActivitiesPresenter() {
    }

    @Override
    public void init() {
        getView().createMenu();
        getView().setCurrentFragment(0);
    }
}
