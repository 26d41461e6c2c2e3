/*
 * Shows the ride's average speed in one text view, and converts it to miles per hour when the
 * stored unit preference is Imperial. Mosby builds an AVSModulePresenter over the shared
 * OdometerModel. Both the new-state and the restored-state callbacks call initPresenter, which
 * pushes the current value and subscribes to later speed events. Each speed that is shown is also
 * stored, unconverted, in an AVSModuleViewState so it can be replayed after the view is recreated.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.avsmodule;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import java.util.Locale;

public class AVSModuleFragment extends BaseViewStateFragment<IAVSModuleView, AVSModulePresenter> implements IAVSModuleView {

    @BindView(R.id.txtAVS)
    TextView txtAVS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment, its presenter and its view state across
        // configuration changes, so the presenter's subscription is not dropped when the view is
        // torn down.
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_avs_module;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public ViewState createViewState() {
        return new AVSModuleViewState();
    }

    @Override
    public AVSModulePresenter createPresenter() {
        final OdometerModel odometerModel = OdometerModel.getInstance();
        return new AVSModulePresenter(odometerModel);
    }

    @Override
    public void onNewViewStateInstance() {
        // A fresh view state has nothing to replay, so the presenter shows the model's current
        // value or N/A and starts listening.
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
    public void setAverageSpeed(Float speed) {

        Configuration configuration= getView().getContext().getResources().getConfiguration();
        Locale locale = configuration.locale;

        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();

        Float value = 0.f;


        // Negative speeds fall back to the default and show as 0.0; for example -2.5 displays 0.0.
        if(speed>=0)
            value = speed;


        String unit= getString(R.string.unit_kmh);

        if(currentLocaleUnit.equals(UnitLocale.Imperial))
        {
            // value = speeed in kms;
            // to-unit = mph

            value = UnitLocale.kmsToMiles(value);
            unit= getString(R.string.unit_mph);
        }




        // One decimal in the default locale, for example 12.345 becomes "12.3".
        txtAVS.setText(String.format("%2.1f",value));

        AVSModuleViewState vs = (AVSModuleViewState)viewState;
        // The raw km/h value is stored, not the clamped or converted one, so apply on restore runs
        // the clamp and the unit conversion again with the preference current at that time.
        vs.setSpeed(speed);

    }

    @Override
    public void setNotAvailableState() {
        // The view state is left as it is, so a later restore replays the last real speed rather
        // than N/A.
        txtAVS.setText(getString(R.string.n_a));
    }


}
