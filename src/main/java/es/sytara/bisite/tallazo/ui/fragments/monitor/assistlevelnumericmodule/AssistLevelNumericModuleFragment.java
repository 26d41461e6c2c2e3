/*
 * Shows the current assist level as text in one auto-resizing text view, as a Mosby view-state
 * fragment. createPresenter wires a presenter to the shared EngineModel and BikeModel instances.
 * When Mosby has no earlier view state it calls onNewViewStateInstance, which starts the presenter
 * through init. The presenter then pushes levels into setAssistLevel, which renders the text and
 * records the level in the view state so it can be applied again later.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnumericmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeTextView;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class AssistLevelNumericModuleFragment extends BaseViewStateFragment<IAssistLevelNumericModuleView, AssistLevelNumericModulePresenter> implements IAssistLevelNumericModuleView {

    @State
    String assistLevel;

    @BindView(R.id.assistLeveltext)
    AutoResizeTextView assistLeveltext;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_assist_numeric_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so its presenter and fields
        // survive rotation.
        setRetainInstance(true);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public AssistLevelNumericModulePresenter createPresenter() {
        EngineModel engineModel = EngineModel.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();
        return new AssistLevelNumericModulePresenter(engineModel, bikeModel);
    }

    @Override
    public ViewState createViewState() {
        return new AssistLevelNumericModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        presenter.init();
    }


    @Override
    public void setAssistLevel(Integer assistLevel) {
        // Two sentinel values from EngineModel get their own label strings; any other level is
        // printed as a plain integer, e.g. 3 becomes "3".
        if (EngineModel.WALK_MODE == assistLevel) {
            assistLeveltext.setText(getString(R.string.walk_mode_num));
        } else if (EngineModel.NO_ASSIST_LEVEL == assistLevel) {
            assistLeveltext.setText(getString(R.string.no_assist_level));
        } else {
            assistLeveltext.setText(String.format("%1d", assistLevel));
        }

        // Storing the level in the view state lets Mosby call setAssistLevel again with the same
        // value when the view is recreated.
        AssistLevelNumericModuleViewState vs = ((AssistLevelNumericModuleViewState)viewState);
        vs.setAssistLevel(assistLevel);
    }

}
