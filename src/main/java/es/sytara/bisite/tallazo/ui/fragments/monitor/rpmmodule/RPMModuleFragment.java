/*
 * Fragment showing one RPM figure from the shared EngineModel through an RPMModulePresenter. It
 * retains its instance. On both a fresh and a restored view state, it asks the presenter to
 * subscribe again and push the current reading. Each value passed to setRPM updates the text or
 * visibility and is copied into RPMModuleViewState, so the same result can be applied again later.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.rpmmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

public class RPMModuleFragment extends BaseViewStateFragment<IRPMModuleView, RPMModulePresenter> implements IRPMModuleView {


    @BindView(R.id.main_view)
    PercentRelativeLayout mainView;

    @BindView(R.id.txtRPM)
    TextView txtRPM;
    private IntentStarter intentStarter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter lives on with the retained fragment; its subscription is dropped only when
        // detachView gets false.
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rpm_module;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public ViewState createViewState() {
        return new RPMModuleViewState();
    }

    @Override
    public RPMModulePresenter createPresenter() {
        EngineModel engineModel = EngineModel.getInstance();
        return new RPMModulePresenter(engineModel);
    }

    @Override
    public void onNewViewStateInstance() {
        // Runs when Mosby has no earlier view state: subscribe, then show the current reading if a
        // view is attached.
        presenter.initPresenter();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter; initSubscription drops any earlier one.
        presenter.initPresenter();
    }

    private void showInitialData() {
        txtRPM.setText("129");
    }

    @Override
    protected void injectDependencies() {
        intentStarter = IntentStarter.getInstance();
    }

    @Override
    public void setRPM(Float rpm) {
        // A reading of 255 hides the module
        if (rpm == 255.0f)
            mainView.setVisibility(View.INVISIBLE);
        else {
            // The layout is made visible again here, so a reading after a 255 brings the module
            // back.
            mainView.setVisibility(View.VISIBLE);
            // Example: 83.7f becomes 83, because intValue truncates toward zero.
            txtRPM.setText(String.format("%d", rpm.intValue()));
        }

        // The value is stored even when it is 255, so a later apply hides the module again in the
        // same way.
        RPMModuleViewState vs = (RPMModuleViewState) viewState;
        vs.setRpm(rpm);
    }

    @Override
    public void setNotAvailableState() {
        // Only the text changes, and visibility stays as last set, so a module hidden by 255 stays
        // hidden.
        txtRPM.setText(getString(R.string.n_a));
    }
}
