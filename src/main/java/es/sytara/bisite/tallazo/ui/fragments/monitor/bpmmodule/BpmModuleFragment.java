/*
 * Shows the live heart rate as a two-digit number and as a ring whose fill is the percentage of
 * the maximum heart rate and whose colour follows the training zone. The presenter reads a
 * PulsometerModel singleton and pushes readings into setBmp or setNotAvailableState. Each call to
 * setBmp also copies the values into the Mosby view state, so they can be shown again after the
 * fragment is recreated. The fragment is retained, so the presenter and its subscription outlive
 * configuration changes.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.bpmmodule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class BpmModuleFragment extends BaseViewStateFragment<IBpmModuleView, BpmModulePresenter> implements IBpmModuleView {

    @BindView(R.id.bpm_text_value)
    TextView bpmText;

    @BindView(R.id.bpm_progress)
    CircleProgressBar circleProgress;

    /**
     * Last bpm and progress passed to setBmp, marked for Icepick bundle saving; they are null
     * while no reading is available.
     */
    @State
    Integer bpm;

    @State
    Integer  progress;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_bpm_module;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater,container,savedInstanceState);

        return v;
    }

    @Override
    public BpmModulePresenter createPresenter() {

        // The model comes from the application context, so the presenter never holds the hosting
        // Activity.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        PulsometerModel pulsometerModel = PulsometerModel.getInstance(appContext);

        return new BpmModulePresenter(pulsometerModel);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bpmText and circleProgress stay null until this binding runs, so setBmp may only be
        // called once the view exists.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance and its presenter across rotation, so the presenter's
        // detachView receives true and keeps its subscription.
        setRetainInstance(true);
    }

    @Override
    public ViewState createViewState() {
        return new BpmModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // First creation with nothing to replay: the presenter subscribes and pushes the current
        // reading straight away.
        presenter.initPresenter();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter; initSubscription drops any earlier one.
        presenter.initPresenter();
    }

    @Override
    public void setBmp(Integer bpm, Integer progress,int zone) {

        this.bpm = bpm;
        this.progress = progress;

        if(bpm != null) {
            // Pads to at least two digits, so 7 shows as "07" and 142 as "142"; a null bpm shows
            // "-".
            bpmText.setText(String.format("%02d", bpm));
        } else {
            bpmText.setText("-");
        }


        if(progress != null) {
            // A null progress resets the ring to empty instead of keeping the previous fill.
            circleProgress.setProgressWithAnimation(progress);
        } else {
            circleProgress.setProgressWithAnimation(0);
        }

        // Zones 1 to 4 map to green, blue, orange and red; zone 0 from setNotAvailableState, or
        // any other value, falls back to green.
        switch (zone) {
            case 1: circleProgress.setColor(ContextCompat.getColor(getContext(),R.color.green_tallazo)); break;
            case 2: circleProgress.setColor(ContextCompat.getColor(getContext(),R.color.blue_tallazo)); break;
            case 3: circleProgress.setColor(ContextCompat.getColor(getContext(),R.color.orange_tallazo)); break;
            case 4: circleProgress.setColor(ContextCompat.getColor(getContext(),R.color.red_tallazo)); break;
            default: circleProgress.setColor(ContextCompat.getColor(getContext(),R.color.green_tallazo)); break;
        }

        // Stores exactly what is on screen; the not-available call stores (null, null, 0), which
        // apply() later skips.
        BpmModuleViewState vs = (BpmModuleViewState)viewState;
        vs.setData(bpm,progress,zone);
    }

    @Override
    public void setNotAvailableState() {
        // Goes through setBmp so the "-" text, empty ring, default colour and view state update
        // all happen in one path.
        setBmp(null,null,0);
    }
}
