/*
 * Shows music playback status and elapsed time. The presenter is built around the MusicModel
 * singleton and started through initPresenter whether the view state is new or restored. Each
 * value pushed to the view arrives in setValues, which updates the widgets. It also copies the
 * values into the @State fields and the view state, so apply can replay them after the view is
 * rebuilt.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicstatusviewmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class MusicStatusViewModuleFragment extends BaseViewStateFragment<IMusicStatusViewModuleView, MusicStatusViewModulePresenter> implements IMusicStatusViewModuleView {

    @BindView(R.id.imgStatus)
    ImageView imgStatus;
    @BindView(R.id.txtStatus)
    TextView txtStatus;
    @BindView(R.id.txtTime)
    TextView txtTime;


    /**
     * These mirror the last values shown and are written and read by
     * MusicStatusViewModuleFragment$$Icepick.
     */
    @State
    Integer currentStatus;
    @State
    String currentTime;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_music_status_view_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true); // Retain presenter and viewState instance
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public MusicStatusViewModulePresenter createPresenter() {
        // Every presenter created here reads the same shared model instance.
        MusicModel musicModel=MusicModel.getInstance();
        return new MusicStatusViewModulePresenter(musicModel);
    }

    @Override
    public ViewState createViewState() {
        return new MusicStatusViewModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Runs only for a fresh view state; a restored one is replayed through apply and then
        // onViewStateInstanceRestored starts the presenter.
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
    public void setValues(Integer status, String time) {

        // Codes 0 and 2 both display Pause and code 1 displays Playing. Any other code leaves the
        // text and icon as they were, while the time below is still updated.
        switch (status){
            case 0:
                txtStatus.setText("Pause");
                imgStatus.setImageResource(R.drawable.pause);
                break;
            case 1:
                txtStatus.setText("Playing");
                imgStatus.setImageResource(R.drawable.play);
                break;
            case 2:
                txtStatus.setText("Pause");
                imgStatus.setImageResource(R.drawable.pause);
                break;

        }


        txtTime.setText(time);

        currentStatus=status;
        currentTime=time;

        // The viewState field holds the object made in createViewState, so this cast matches.
        // Recording the values here keeps saveInstanceState and apply in step with what is on
        // screen.
        MusicStatusViewModuleViewState vs = ((MusicStatusViewModuleViewState)viewState);
        vs.setData(currentStatus, currentTime);

    }
}
