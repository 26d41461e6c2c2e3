/*
 * Holds the last values the fragment showed, so Mosby can redraw them on a rebuilt view. apply
 * passes only the two numbers, and the icon comes from the fragment's own alertHeartRate. Before
 * any setData call, apply shows 000 and 0.0.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.maximumandaverageheartratemodule;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public class MaximumAndAverageHeartRateModuleViewState implements ViewState<IMaximumAndAverageHeartRateModuleView> {
    Integer maximumHeartRate = 0;
    Float averageHeartRate = 0.0f;
    Boolean alertHeartRate = false;


    public void setData(Integer maximumHeartRate, Float averageHeartRate, Boolean alertHeartRate){
        this.maximumHeartRate = maximumHeartRate;
        this.averageHeartRate = averageHeartRate;
        this.alertHeartRate = alertHeartRate;
    }

    @Override
    public void apply(IMaximumAndAverageHeartRateModuleView view, boolean retained) {
        view.setData(this.maximumHeartRate, this.averageHeartRate);
    }
}
