/*
 * Fragment that shows one image for the route recording state, fed by a RecordingModulePresenter
 * built over the shared RouteModel instance. The fragment is retained across configuration
 * changes. When Mosby creates a fresh view state, the presenter subscribes and pushes the current
 * state. Each image passed to setImage is stored in both the Icepick-saved imgResource field and
 * the RecordingModuleViewState, so it can be shown again after the view is rebuilt.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.recordingmodule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class RecordingModuleFragment extends BaseViewStateFragment<IRecordingModuleView, RecordingModulePresenter>
        implements IRecordingModuleView {

    @BindView(R.id.imgRecordingState)
    ImageView imgRecordingState;

    @State
    Integer imgResource;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_recording_module;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public RecordingModulePresenter createPresenter() {
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        RouteModel routeModel = RouteModel.getInstance(appContext);
        return new RecordingModulePresenter(routeModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeping the instance keeps the presenter too, and the presenter's detachView
        // unsubscribes only when retainInstance is false, so the route subscription survives
        // rotation.
        setRetainInstance(true);
    }

    @Override
    public ViewState createViewState() {
        return new RecordingModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Mosby calls this when no earlier view state exists; it starts the subscription and, with
        // a view attached, shows the current state.
        presenter.initPresenter();
    }

    @Override
    public void setImage(Integer imgResource) {
        this.imgResource = imgResource;

        // A null resource falls back to the stop drawable on screen, but null is still stored
        // below, so the view state's apply later shows nothing for it.
        if (imgResource != null)
            imgRecordingState.setImageResource(imgResource);
        else
            imgRecordingState.setImageResource(R.drawable.recording_stop);

        // The cast relies on viewState having been built by createViewState, which returns this
        // type.
        RecordingModuleViewState vs = (RecordingModuleViewState) viewState;
        vs.setData(imgResource);
    }

    @Override
    public void setNotAvailableState() {
        imgRecordingState.setImageResource(R.drawable.recording_stop);
    }
}
