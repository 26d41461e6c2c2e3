/*
 * Shows motor power in a retained fragment as a circular progress bar plus a number. The
 * presenter, built from the shared EngineModel and BikeModel instances, calls setValues with a
 * percentage. setValues draws it and copies it into currentPwr and the view state.
 * presenterStarted makes presenter.init run once per fragment instance, whether the view state is
 * new or restored, because init adds subscriptions every time it runs.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.powermodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class PowerModuleFragment extends BaseViewStateFragment<IPowerModuleView, PowerModulePresenter> implements IPowerModuleView {


    @BindView(R.id.custom_progressBarPower)
    CircleProgressBar progressBarPower;

    @State
    Float currentPwr;

    @BindView(R.id.txtPwr)
    TextView txtPwr;

    /** False on each new instance, also one re-created from a bundle; a retained one keeps it. */
    private boolean presenterStarted;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_power_torque_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, its presenter and presenterStarted across configuration changes.
        setRetainInstance(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public PowerModulePresenter createPresenter() {
        EngineModel engineModel = EngineModel.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();

        return new PowerModulePresenter(engineModel, bikeModel);
    }

    @Override
    public ViewState createViewState() {
        return new PowerModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        presenter.init();
        // Marks the presenter as started so onViewStateInstanceRestored does not start it a second
        // time.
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
    public void setValues(Float power, Boolean animation) {

        if (power != null) {
            // animation must be non-null whenever power is, since it is unboxed here. The
            // presenter passes true, and the view state passes false.
            if (animation) {
                progressBarPower.setProgressWithAnimation(power);
            } else
                progressBarPower.setProgress(power);

            // Non-zero power shows its integer part padded to two digits: 7.8 gives "07", 0.4
            // gives "00", 45.2 gives "45". Exactly zero shows the placeholder string instead.
            if (power != 0)
                txtPwr.setText(String.format("%02d", power.intValue()));
            else
                txtPwr.setText(getString(R.string.fragment_power_torque_module_power));
        }

        // Also runs when power is null, so a null clears both currentPwr and the view state value.
        currentPwr = power;

        // The cast holds because createViewState returns a PowerModuleViewState.
        PowerModuleViewState vs = (PowerModuleViewState) viewState;
        // Set data to view state
        vs.setData(currentPwr);
    }
}
