/*
 * View contract whose only call lets a presenter set the toolbar title.
 */
package es.sytara.bisite.tallazo.ui.activities.activities.activitieslist;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IActivitiesListView extends MvpView {
    /**
     * set title toolbar
     */
    void setTitle(int titleStringResource);
}
