package es.sytara.bisite.tallazo.ui.fragments.monitor.torqueprogressmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * Class for maintaining the state of TorqueProgressModuleFragment, necessary to recover the state of the fragment in case of all the activity is destroyed but not the application itself.
 * It implements all the functions needed to maintains the state of the torque chart.
 */
public class TorqueProgressModuleViewState implements RestorableViewState<ITorqueProgressModuleView> {

    private final String KEY_TORQUE_VALUE= "SaveFragmentViewState-torque-data";
    private final String KEY_TORQUE_MAX_VALUE= "SaveFragmentViewState-torque-data-max";

    /**
     * Starting at 0 means applying a state that was never filled passes zeros instead of nulls.
     */
    public Float torqueValue = 0f;
    public Float torqueMaxValue = 0f;

    /**
     * Save the current instance state of the ViewState
     * @param out Bundle that stores the data
     */
    @Override
    public void saveInstanceState(Bundle out) {
        // setData may store null, which is then skipped and comes back as 0 on restore.
        if(torqueValue !=null) out.putFloat(KEY_TORQUE_VALUE, (float) torqueValue);
        if(torqueMaxValue !=null) out.putFloat(KEY_TORQUE_MAX_VALUE, (float) torqueMaxValue);
    }


    /**
     * Restores the instance state of the ViewState
     * @param in Bundle that stores the data
     * @return
     */
    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {

        // A null Bundle returns null instead of this, so nothing is restored.
        if(in == null)
        {
            return null;
        }

        else
        {
            torqueValue =in.getFloat(KEY_TORQUE_VALUE,0f);
            torqueMaxValue = in.getFloat(KEY_TORQUE_MAX_VALUE,0f);
            return this;
        }
    }

    /**
     * Saves the data to the TorqueProgressModuleViewState.
     * @param torqueValue The torque values that will be stored on the ViewState
     */
    public void setData(Float torqueValue){

        // Only the current torque changes here; torqueMaxValue keeps its value, 0 unless restored.
        this.torqueValue = torqueValue;
    }
    /**
     * Method to "apply" de state, i-e update the mvp view showing the data saved on the class persistent variables.
     * @param view Reference to the ITorqueProgressModule interface
     * @param retained
     */

    @Override
    public void apply(ITorqueProgressModuleView view, boolean retained) {
        // The fragment's setValues writes the torque back into this state, so applying leaves it
        // unchanged.
        view.setValues(torqueValue,torqueMaxValue);

    }
}
