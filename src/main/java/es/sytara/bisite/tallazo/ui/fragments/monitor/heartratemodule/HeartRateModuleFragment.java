/*
 * Shows the live heart-rate reading and shows or hides the whole module according to the
 * pulsometer's state, as the view side of an MVP pair. The presenter pushes readings through
 * setData and visibility through showModule or hideModule. setData also copies each value into the
 * view state and the bpm field, so either save path can restore it. The instance is retained, and
 * both a fresh and a restored view state end by calling presenter.init, which resubscribes to the
 * pulsometer bus.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.heartratemodule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class HeartRateModuleFragment extends BaseViewStateFragment<IHeartRateModuleView, HeartRateModulePresenter> implements IHeartRateModuleView {

    @BindView(R.id.txtBpm) TextView txtBpm;
    @BindView(R.id.bpm_txt_value) TextView bpmTextValue;

    /**
     * Last reading shown, kept for bundle saving by the companion save and restore pair.
     */
    @State int bpm;

    @BindView(R.id.main_view_hr) LinearLayout mainView;
    @BindView(R.id.imageView) ImageView imageView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_heart_rate_module;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so its presenter and view state, across configuration
        // changes instead of recreating them.
        this.setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets visibility from the model's state when the view is created, so the module is right
        // before any bus event arrives. Only state 3 shows it.
        if(presenter.getCurrentHearRateState() == 3)
            showModule();
        else
            hideModule();
    }

    @Override
    public ViewState createViewState() {
        return new HeartRateModuleViewState();
    }

    @Override
    public HeartRateModulePresenter createPresenter() {
        return new HeartRateModulePresenter(PulsometerModel.getInstance(BaseApplication.getInstance().getApplicationContext()));
    }

    @Override
    public void onNewViewStateInstance() {
        presenter.init();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter; initSubscription releases any earlier one.
        presenter.init();
    }

    @Override
    public void setData(Integer bpm) {
        this.bpm = bpm;
        // Pads to three digits: 72 becomes "072", while 1234 keeps all four.
        bpmTextValue.setText(String.format("%03d", bpm));

        HeartRateModuleViewState vs = ((HeartRateModuleViewState) viewState);
        vs.setData(bpm);
    }

    @Override
    public void showModule() {
        txtBpm.setVisibility(View.VISIBLE);
        bpmTextValue.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideModule() {
        // INVISIBLE keeps the views' space in the layout, so the surrounding layout does not shift
        // when the module hides.
        bpmTextValue.setVisibility(View.INVISIBLE);
        txtBpm.setVisibility(View.INVISIBLE);
        mainView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);
    }
}
