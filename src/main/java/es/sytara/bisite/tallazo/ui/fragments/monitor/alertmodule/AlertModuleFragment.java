/*
 * Shows a single status icon for the bike: breakdown alert, walk mode, lights, or blank. The
 * presenter pushes the EBM status, light status and assist level through setData. setData records
 * them in AlertModuleViewState, then picks one icon by a fixed priority. Mosby's view-state
 * callbacks start the presenter's bus subscriptions, whether the state is new or restored. Tapping
 * the main view asks the presenter to resend the error notification.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.alertmodule;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LightsModel;
import es.sytara.bisite.tallazo.modelcontrollers.BikeModelController;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import icepick.State;

public class AlertModuleFragment extends BaseViewStateFragment<IAlertModuleView, AlertModulePresenter> implements IAlertModuleView {

    /**
     * Icepick state, stored under the key "alert" by AlertModuleFragment$$Icepick.
     */
    @State
    String alert;

    @BindView(R.id.imgAlert)
    ImageView imgAlert;

    FragmentDialogWrapper basicDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_alert_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so the presenter field
        // survives along with it.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public AlertModulePresenter createPresenter() {

        // The controller is given the application context rather than the hosting activity.
        Context appContext = BaseApplication.getInstance().getApplicationContext();

        LightsModel lightsModel = LightsModel.getInstance();
        EngineModel engineModel = EngineModel.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();
        BikeModelController bikeModelController = BikeModelController.getInstance(appContext);


        return new AlertModulePresenter(lightsModel, engineModel, bikeModel, bikeModelController);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pushes the models' current values at once, so the icon is right before any bus event
        // arrives. This runs after super.onViewCreated, and presenter.setData does nothing unless
        // a view is attached.
        presenter.setData();
    }

    @Override
    public ViewState createViewState() {
        return new AlertModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // A fresh view state has nothing to replay, so only the live subscriptions are started.
        presenter.initPresenter();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter; initSubscription drops any earlier one.
        presenter.initPresenter();
    }

    /**
     * Value 1 shows the lights-on drawable and 2 the lights-auto drawable. Any other value leaves
     * the current image untouched. Auto-unboxing a null argument would throw, which is why setData
     * checks for null first.
     */
    public void setLights(Integer lights) {

        // getView() must be non-null here, so call this only while the fragment's view exists.
        Resources resources = this.getView().getContext().getResources();
        AlertModuleViewState viewState = (AlertModuleViewState) this.viewState;

        switch (lights) {
            case 1:
                final int resourceId = resources.getIdentifier("alert_lights_on", "drawable",
                        this.getView().getContext().getPackageName());
                imgAlert.setImageDrawable(ResourcesCompat.getDrawable(this.getView().getResources(), resourceId, null));
                break;
            case 2:
                final int resourceId2 = resources.getIdentifier("alert_lights_auto", "drawable",
                        this.getView().getContext().getPackageName());
                imgAlert.setImageDrawable(ResourcesCompat.getDrawable(this.getView().getResources(), resourceId2, null));
                break;
            default:
                break;
        }

    }

    /**
     * The argument does not choose the drawable; the breakdown icon is always shown. The value is
     * only stored in the view state.
     */
    public void setAlert(Integer alert) {
        AlertModuleViewState vs = ((AlertModuleViewState) viewState);
        Resources resources = this.getView().getContext().getResources();
        final int resourceId = resources.getIdentifier("alert_breakdown_icon", "drawable",
                this.getView().getContext().getPackageName());
        imgAlert.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourceId, null));

        vs.setAlert(alert);

    }

    public void setWalkMode() {


        // Drawables are looked up by name at runtime; getIdentifier returns 0 for an unknown name.
        Resources resources = this.getView().getContext().getResources();
        final int resourceId = resources.getIdentifier("alert_walk_icon", "drawable",
                this.getView().getContext().getPackageName());
        imgAlert.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourceId, null));
    }

    @Override
    public void setData(Integer ebmStatusValue, Integer lightStatus, Integer walkMode) {
        AlertModuleViewState vs = (AlertModuleViewState) viewState;

        vs.setAlert(ebmStatusValue);
        vs.setLights(lightStatus);
        vs.setWalkMode(walkMode);


        // Priority when connected: a non-null, non-zero EBM status wins, then walk mode, then
        // non-zero lights, otherwise blank. Example: status 0, walkMode equal to
        // EngineModel.WALK_MODE and lights 1 shows the walk icon.
        if (presenter.isBikeConnected()) {
            if (ebmStatusValue != null && ebmStatusValue != 0) {
                setAlert(0);
            } else {
                if (walkMode != null && walkMode.equals(EngineModel.WALK_MODE)) {
                    setWalkMode();
                } else {
                    if (lightStatus != null && lightStatus != 0) {
                        setLights(lightStatus);
                    } else {
                        // Resource id 0 clears the image.
                        imgAlert.setImageResource(0);
                    }
                }
            }
        } else {
            imgAlert.setImageResource(0);
        }
    }

    /**
     * Clicks arrive through the debounced listener set in AlertModuleFragment_ViewBinding.
     */
    @OnClick(R.id.main_view)
    public void onClickErrorMessage(View v) {
        showNotificationAgain();
    }


    public void showNotificationAgain() {
        presenter.showNotificationAgain();
    }

}
