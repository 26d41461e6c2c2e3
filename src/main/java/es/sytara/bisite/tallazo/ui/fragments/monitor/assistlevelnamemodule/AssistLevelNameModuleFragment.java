/*
 * Shows the motor's assist mode name in a retained fragment: walk mode for EngineModel.WALK_MODE
 * and sport mode for any other level, always in the same red. Its presenter reads the shared
 * engine model and calls setAssistLevel. That call also records the level in the view state so it
 * can be replayed onto a recreated view. In this class, initPresenter is triggered only by a fresh
 * view state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnamemodule;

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
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class AssistLevelNameModuleFragment extends BaseViewStateFragment<IAssistLevelNameModuleView, AssistLevelNameModulePresenter>
        implements IAssistLevelNameModuleView {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_assist_level_name_module;
    }

    @BindView(R.id.txtAssistLevelName)
    TextView txtAssistLevelName;
    @State String alert;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance lets the presenter and its bus subscription survive the view
        // being recreated.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public AssistLevelNameModulePresenter createPresenter() {
        EngineModel engineModel = EngineModel.getInstance();
        return new AssistLevelNameModulePresenter(engineModel);
    }

    @Override
    public ViewState createViewState() {
        return new AssistLevelNameModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Subscribes and shows the model's last level, or 0 when the model has none yet.
        presenter.initPresenter();
    }

    @Override
    public void setAssistLevel(Integer assistLevel) {
        String assistLevelName;
        // Every level other than walk mode, including the 0 sent when none is known, is named as
        // sport mode.
        if (assistLevel == EngineModel.WALK_MODE) {
            assistLevelName = getString(R.string.assistance_module_walk_mode);
        } else {
            assistLevelName = getString(R.string.assistance_module_sport_mode);
        }
        getView().getContext().getResources();
        txtAssistLevelName.setText(assistLevelName);
        // The color does not depend on the level.
        txtAssistLevelName.setTextColor(ContextCompat.getColor(getView().getContext(), R.color.red_tallazo));
        AssistLevelNameModuleViewState vs = (AssistLevelNameModuleViewState) viewState;
        // Recorded so a recreated view gets the same name back through the view state's apply.
        vs.setAssistLevel(assistLevel);
    }

}
