/*
 * Shows the battery charge as a colored circular progress bar and a whole-number label. Mosby
 * builds a BatteryModulePresenter over the shared BatteryModel and BikeModel. The presenter is
 * started once per presenter instance, guarded by presenterStarted. Every value passed to
 * seyBatteryPercentage is recorded both in currentBattery, which is saved with the fragment state,
 * and in BatteryModuleViewState, which replays it without animation after the view is recreated.
 * setNotAvailableState clears the display but keeps the last recorded value.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.batterymodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class BatteryModuleFragment extends BaseViewStateFragment<IBatteryModuleView, BatteryModulePresenter> implements IBatteryModuleView {

    @BindView(R.id.custom_progressBarBattery)
    CircleProgressBar progressBarBattery;
    @BindView(R.id.txtBatteryValue)
    TextView txtBatteryValue;

    /**
     * Saved and restored through the BatteryModuleFragment$$Icepick injector; it holds the last
     * percentage passed in, even one outside 0 to 100.
     */
    @State
    Float currentBattery;

    /** False on each new instance, also one re-created from a bundle; a retained one keeps it. */
    private boolean presenterStarted;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_battery_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the presenter and its subscriptions across configuration
        // changes, which is why the flag below is needed to avoid a second init.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public BatteryModulePresenter createPresenter() {
        final BatteryModel batteryModel = BatteryModel.getInstance();
        final BikeModel bikeModel = BikeModel.getInstance();
        return new BatteryModulePresenter(batteryModel, bikeModel);
    }

    @Override
    public ViewState createViewState() {
        return new BatteryModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // The flag is set together with the first init so a later restored callback does not add
        // duplicate subscriptions.
        presenter.init();
        presenterStarted = true;
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter, which has not been started yet.
        if (!presenterStarted) {
            presenter.init();
            presenterStarted = true;
        }
    }

    @Override
    public void seyBatteryPercentage(Float batteryPercentage,Boolean animation) {

        currentBattery = batteryPercentage;

        // Color bands by upper bound: 25 gives red, 30 gives orange, 60 gives blue and 80 gives
        // green; any value above 74, such as 120, takes the green branch.
        if(batteryPercentage<=25)
        {
            progressBarBattery.setColor(ContextCompat.getColor(getContext(),R.color.red_tallazo));
        }
        else if(batteryPercentage<=49)
        {
            progressBarBattery.setColor(ContextCompat.getColor(getContext(),R.color.orange_tallazo));
        }
        else if(batteryPercentage<=74)
        {
            progressBarBattery.setColor(ContextCompat.getColor(getContext(),R.color.blue_tallazo));
        }
        else
        {
            progressBarBattery.setColor(ContextCompat.getColor(getContext(),R.color.green_tallazo));
        }


        // Only 0 to 100 inclusive is drawn; for example 120 or -5 shows "-" with an empty bar
        // while keeping the color chosen above.
        if (batteryPercentage != null && batteryPercentage<=100 && batteryPercentage>=0) {
            // intValue truncates, so 87.9 shows "87".
            txtBatteryValue.setText(String.valueOf(batteryPercentage.intValue()));
            // The presenter passes false for the first value and true for later bus updates, so
            // only live changes animate.
            if (animation) {progressBarBattery.setProgressWithAnimation(batteryPercentage);}
            else {progressBarBattery.setProgress(batteryPercentage);}
        } else {
            txtBatteryValue.setText("-");
            progressBarBattery.setProgress(0);
        }


        BatteryModuleViewState vs = (BatteryModuleViewState)viewState;
        // The incoming value is recorded as it is, out of range included, so a restore repeats the
        // same display.
        vs.setData(currentBattery);

    }

    @Override
    public void setNotAvailableState() {
        txtBatteryValue.setText("-");
        progressBarBattery.setProgressWithAnimation(0);

        BatteryModuleViewState vs = (BatteryModuleViewState)viewState;
        // currentBattery is not changed here, so a later restore shows the last known percentage
        // instead of "-".
        vs.setData(currentBattery);

    }


}
