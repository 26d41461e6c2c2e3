/*
 * Contract the navigation presenter and view state use to drive the advice panel: show it, hide
 * it, fill in the advice, or let the view decide its own visibility.
 */
package es.sytara.bisite.tallazo.ui.fragments.navigationindicator;

import android.graphics.Bitmap;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface INavigationIndicatorView extends MvpView {

    void show();

    void hide();

    void setAdvice(String adviceInstruction, Bitmap visualAdviceImage, String currentTimeToDestination, String currentDistanceToDestination);

    void showIfNecessary();
}
