package es.sytara.bisite.tallazo.ui.fragments.monitor.torqueprogressmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

/**
 * Actual implementation of a ProgressBar based on the MOSBY MVP pattern. It implements a class that
 * maintains all the instances needed to ‘save’ the current state of the MVP.
 */
public class TorqueProgressModuleFragment extends BaseViewStateFragment<ITorqueProgressModuleView, TorqueProgressModulePresenter>  implements ITorqueProgressModuleView {

    /**
     * This is bound in onViewCreated and is null before that, while setValues writes to it.
     */
    @BindView(R.id.progress_torque) ProgressBar progressBarTorque;

    @State Float maxTorque;
    @State Float currentTorque;

    /** False on each new instance, also one re-created from a bundle; a retained one keeps it. */
    private boolean presenterStarted;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_torque_progress_module;
    }

    /**
     * Needed for the ViewState to save the data when changing between fragments.
     * It's REQUIRED to correctly save the state of every variable defined in the View
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment across configuration changes instead of
        // recreating it.
        setRetainInstance(true);
    }


    /**
     * Method to *draw* the data in the MVP view according to the value received from the Presenter. It also
     * brings to the ViewState the current value of every view element in order to store it in a persistent way.
     * @param torque
     */
    @Override
    public void setValues(Float torque, Float maxTorque) {
        this.currentTorque = torque;
        this.maxTorque = maxTorque;

        // Progress is the percent of max torque, e.g. 30 of 60 gives 50. On disconnect the values
        // are 0 and 0: 0/0 is NaN and casts to 0, so the bar empties.
        if(currentTorque != null && this.maxTorque != null){

            if(currentTorque>100)
            {
               currentTorque =Float.valueOf(100);
            }
            if(currentTorque<0)
            {
                currentTorque = Float.valueOf(0);
            }

            progressBarTorque.setProgress((int)((currentTorque*100f)/maxTorque));

        } else{

            progressBarTorque.setProgress(0);
        }

        // The cast relies on createViewState returning a TorqueProgressModuleViewState. Only the
        // current torque is handed over.
        TorqueProgressModuleViewState vs = (TorqueProgressModuleViewState) viewState;
        vs.setData(currentTorque);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    /**
     * This method creates a new instance of the presenter for this MVP fragment. It will import all the needed models
     * for this MVP architecture.
     * @return
     */
    @Override public TorqueProgressModulePresenter createPresenter() {
        EngineModel engineModel = EngineModel.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();
        return new TorqueProgressModulePresenter(engineModel,bikeModel);
    }

    /**
     * Bound the XML elements with the Java code
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        ButterKnife.bind(this, view);

    }

    @Override
    public ViewState createViewState() {
        return new TorqueProgressModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Mosby calls this only when no view state could be restored; a restored one starts the
        // presenter in onViewStateInstanceRestored if it has not been started yet.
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


}
