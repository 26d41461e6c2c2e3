/*
 * Single callback each map download state implements to redraw its screen.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail.states;

public interface IStatePresenter {

    void onStateInitialized();
}
