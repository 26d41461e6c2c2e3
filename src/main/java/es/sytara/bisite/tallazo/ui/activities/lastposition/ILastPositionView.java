package es.sytara.bisite.tallazo.ui.activities.lastposition;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Contract for LastPositionPresenter
 */
public interface ILastPositionView extends MvpView {

}
