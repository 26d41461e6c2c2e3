package es.sytara.bisite.tallazo.ui.fragments.monitor.capacityrangemodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Vista del modulo para el dashboard del monitor
 */

public interface ICapacityRangeModuleView extends MvpView {
    /**
     * Energy in watt-hours, distance in metres; neither may be null.
     */
    public void setValues(Float batteryRemainingEnergy, Float batteryRemainingDistance);
    public void setNotAvailableState();
}
