/*
 * Shows the current altitude in a retained fragment, converting meters to feet when the stored
 * unit preference is imperial. The presenter, built on the shared altitude model, pushes values
 * through setAltitude, which updates the text and records the raw meter value in the view state.
 * On restore, that view state replays the value, and initPresenter runs again so a fresh
 * subscription and the model's latest value follow.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.altitudemodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AltitudeModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class AltitudeModuleFragment extends BaseViewStateFragment<IAltitudeModuleView, AltitudeModulePresenter>
        implements IAltitudeModuleView {

    @State
    String currentText;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_altitude_module;
    }

    @BindView(R.id.text)
    TextView text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance lets the presenter and its subscription outlive the view across
        // configuration changes instead of being rebuilt.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public AltitudeModulePresenter createPresenter() {
        // The model is a shared singleton, so the presenter sees whatever altitude was last
        // received anywhere in the app.
        AltitudeModel altitudeModel = AltitudeModel.getInstance();
        return new AltitudeModulePresenter(altitudeModel);
    }

    @Override
    public ViewState createViewState() {
        return new AltitudeModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Runs only for a fresh view state: it subscribes and shows the model's last altitude, or
        // the dash placeholder if none is known.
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
    public void setAltitude(Integer altitude) {
        // Null means no altitude is known and shows the dash placeholder instead of a number.
        if (altitude != null) {
            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            Float valCurrentAltitude = (float) altitude;
            if (currentLocaleUnit == UnitLocale.Imperial) {
                valCurrentAltitude = UnitLocale.metersToFeets(valCurrentAltitude);
            }
            // intValue truncates toward zero, so a converted 328.9 is shown as 328.
            text.setText(String.valueOf(valCurrentAltitude.intValue()));
        } else {
            text.setText("----");
        }

        AltitudeModuleViewState vs = (AltitudeModuleViewState) viewState;
        // Stores the unconverted meters, so a restore converts again with whatever unit is set at
        // that time; a null is stored too, and the view state then skips replaying it.
        vs.setData(altitude);
    }
}
