/*
 * Fragment that shows the navigation advice panel. Its presenter listens to the shared
 * NavigationModel and pushes an instruction, an image and ready-made time and distance strings.
 * The fragment writes these to its bound views and also to its view state, so they can be replayed
 * after recreation. The presenter is initialised once per presenter instance, from
 * onNewViewStateInstance or onViewStateInstanceRestored, with presenterStarted guarding against a
 * second init. Visibility is decided the same way in showIfNecessary and in onViewCreated: hidden
 * when the navigation mode is 0, or in landscape while the speed monitor is current, and shown
 * otherwise.
 */
package es.sytara.bisite.tallazo.ui.fragments.navigationindicator;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.skobbler.ngx.navigation.SKNavigationManager;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.Utils;

public class NavigationIndicatorFragment extends BaseViewStateFragment<INavigationIndicatorView, NavigationIndicatorPresenter> implements INavigationIndicatorView {

    @BindView(R.id.navigation_indicator)
    protected ViewGroup navigationIndicatorContainer;

    @BindView(R.id.advice_image)
    protected ImageView adviceImage;

    @BindView(R.id.advice_instruction)
    protected TextView adviceInstruction;

    @BindView(R.id.current_time_to_destination)
    protected TextView currentTimeToDestination;

    @BindView(R.id.current_distance_to_destination)
    protected TextView currentDistanceToDestination;
    /**
     * Assigned in injectDependencies and dereferenced by the landscape branch of both visibility
     * checks.
     */
    private IntentStarter intentStarter;
    /** False on each new instance, also one re-created from a bundle; a retained one keeps it. */
    private boolean presenterStarted;

    /**
     * Retaining the instance keeps presenterStarted across configuration changes, which is what
     * lets onViewStateInstanceRestored skip a second init of a presenter already running.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Keep the fragment alive
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_navigation_indicator;
    }

    @Override
    public ViewState createViewState() {
        return new NavigationIndicatorViewState();
    }

    @Override
    public NavigationIndicatorPresenter createPresenter() {
        // The presenter gets the instance returned by NavigationModel.getInstance(), so it
        // observes that model's subject rather than one of its own.
        NavigationModel navigationModel = NavigationModel.getInstance();
        return new NavigationIndicatorPresenter(navigationModel);
    }

    @Override
    public void onNewViewStateInstance() {
        // Starts the presenter's two subscriptions; the flag stops a later restore callback from
        // subscribing the same presenter again.
        presenter.init();
        presenterStarted = true;
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter, which has not been started yet.
        if (!presenterStarted) {
            presenter.init();
            presenterStarted = true;
        }
    }

    @Override
    protected void injectDependencies() {
        intentStarter = IntentStarter.getInstance();
    }

    @Override
    public void show() {
        // Visibility is mirrored into the view state so apply can reproduce it; apply turns
        // VISIBLE into showIfNecessary, not show, so the mode and orientation checks run again.
        navigationIndicatorContainer.setVisibility(View.VISIBLE);
        ((NavigationIndicatorViewState) viewState).setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        navigationIndicatorContainer.setVisibility(View.GONE);
        ((NavigationIndicatorViewState) viewState).setVisibility(View.GONE);
    }

    @Override
    public void setAdvice(String adviceInstruction, Bitmap visualAdviceImage, String currentTimeToDestination, String currentDistanceToDestination) {
        // The bitmap reaches the ImageView but is not stored in the view state, so a restored
        // state passes null here and the image is cleared.
        this.adviceInstruction.setText(adviceInstruction);
        this.adviceImage.setImageBitmap(visualAdviceImage);
        this.currentTimeToDestination.setText(currentTimeToDestination);
        this.currentDistanceToDestination.setText(currentDistanceToDestination);

        ((NavigationIndicatorViewState) viewState).setAdviceInstruction(adviceInstruction);
        ((NavigationIndicatorViewState) viewState).setCurrentTimeToDestination(currentTimeToDestination);
        ((NavigationIndicatorViewState) viewState).setCurrentDistanceToDestination(currentDistanceToDestination);

    }


    @Override
    public void showIfNecessary() {

        // Read from the navigation SDK singleton on every call, not cached, so each state event
        // reflects the current mode.
        int mode = SKNavigationManager.getInstance().getNavigationMode();

        // Hide if navigation mode is 0
        if (mode == 0) {
            hide();
        }
        // Hidden in landscape while the speed monitor is shown
        else if (isAdded() && getActivity() != null && Utils.isScreenLandscape(getActivity()) && intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.SPEED)) {
            hide();
        } else {
            show();
        }
    }


    /**
     * Same decision as showIfNecessary, applied to each newly created view; the two copies must be
     * kept in step.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int mode = SKNavigationManager.getInstance().getNavigationMode();

        // Hide if navigation mode is 0
        if (mode == 0) {
            hide();
        }
        // Hidden in landscape while the speed monitor is shown
        else if (isAdded() && getActivity() != null && Utils.isScreenLandscape(getActivity()) && intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.SPEED)) {
            hide();
        } else {
            show();
        }
    }
}
