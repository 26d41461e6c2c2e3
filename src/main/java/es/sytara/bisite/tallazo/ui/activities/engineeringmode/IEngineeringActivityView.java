package es.sytara.bisite.tallazo.ui.activities.engineeringmode;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract for the engineering mode activity.
 */
public interface IEngineeringActivityView extends MvpView {

}
