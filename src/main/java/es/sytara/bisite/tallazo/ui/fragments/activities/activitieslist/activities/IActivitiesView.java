/*
 * Operations that the presenter and view state call to switch child fragments, track the selected
 * index and first-time flag, and build the tab menu.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.activities;

import android.support.v4.app.Fragment;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IActivitiesView extends MvpView {

    void setCurrentFragment(Integer currentFragment);
    void setIsFirstTime(Boolean isFirstTime);
    void loadFragment(Fragment fragment);
    void createMenu();
    void createMenu(int selectedPosition);
}
