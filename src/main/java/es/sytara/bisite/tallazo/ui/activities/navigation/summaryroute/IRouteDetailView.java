/*
 * Contract the detail presenter uses to push a calculated route's figures to its view; every value
 * is preformatted text except battery use, which is a float.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IRouteDetailView extends MvpView {
    void setDistance(String newTxt);
    void setDuration(String newTxt);
    void setAutonomy(String newTxt);
    void setEmisions(String newTxt);
    void setSaving(String newTxt);
    void setBatteryConsumed(float newTxt);
    void setWattsConsumed(String newTxt);
}
