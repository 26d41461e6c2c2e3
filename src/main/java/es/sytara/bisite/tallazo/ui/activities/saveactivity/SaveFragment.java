/*
 * Shows the save-route form (title, comment, rating and four spinners) and passes the user's input
 * to SaveFragmentPresenter. When the view is created, the fragment asks the presenter to check the
 * recorded locations, and stops the route at once if the screen was opened from a notification.
 * saveRoute reads the form and calls presenter.saveActivity. The presenter then calls back through
 * ISaveFragmentView: the result, loading and continue-or-discard requests are forwarded to the
 * host activity through mCallback, while the discard confirmations are shown here. mCallback is
 * set in onAttach and cleared in onDetach, so those forwards work only while the fragment is
 * attached.
 */
package es.sytara.bisite.tallazo.ui.activities.saveactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.activities.DeleteIncompleteRoutesInteract;
import es.sytara.bisite.tallazo.interactors.activities.SaveActivityInteract;
import es.sytara.bisite.tallazo.jobs.EBMJobsFactory;
import es.sytara.bisite.tallazo.managers.ScreensConfiguration;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import timber.log.Timber;

/**
 * Shows the user a form to save the route info
 **/
public class SaveFragment extends BaseViewStateFragment<ISaveFragmentView, SaveFragmentPresenter>
        implements ISaveFragmentView {

    /**
     * Intent extra key for a boolean that marks this screen as opened from a notification.
     */
    public static final String FROM_NOTIFICATION = "from_notification";

    @BindView(R.id.save_route_title)
    protected EditText titleView;

    @BindView(R.id.comment)
    protected EditText comment;

    @BindView(R.id.rating)
    protected RatingBar ratingBar;
    @BindView(R.id.visibilities)
    protected Spinner visibilitySpinner;
    @BindView(R.id.terrain)
    protected Spinner terrainSpinner;
    @BindView(R.id.difficulty)
    protected Spinner difficultySpinner;

    @BindView(R.id.bikeType)
    protected Spinner bikeTypeSpinner;

    Integer currentState = 0;
    /**
     * False unless the launching intent carries FROM_NOTIFICATION or setFromNotification sets it.
     * When true, the route is stopped on view creation and again before it is discarded.
     */
    boolean fromNotification = false;
    private PreferencesManager preferencesManager;
    private IntentStarter intentStarter;
    private ScreensConfiguration screensConfiguration;

    /**
     * Host activity, cast in onAttach; null before attach and after detach.
     */
    private IFragmentSaveToContainer mCallback;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_save_activity;
    }

    /**
     * Init retain instance for save instance states
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the presenter and fields such as fromNotification across
        // configuration changes.
        setRetainInstance(true);
    }

    /**
     * Creates the SaveFragmentPresenter instance
     * @return SaveFragmentPresenter
     */
    @Override
    public SaveFragmentPresenter createPresenter() {
        // The singletons are built from the application context, so the presenter holds no
        // reference to the activity.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        OdometerModel odometerModel = OdometerModel.getInstance();
        RouteModelController routeModelController = RouteModelController.getInstance(appContext);
        DeleteIncompleteRoutesInteract deleteIncompleteRoutesInteract = DeleteIncompleteRoutesInteract.getInstance(appContext);
        SaveActivityInteract saveActivityInteract = SaveActivityInteract.getInstance(appContext);
        EBMJobsFactory ebmJobsFactory = EBMJobsFactory.getInstance(BaseApplication.getInstance());

        return new SaveFragmentPresenter(deleteIncompleteRoutesInteract,
                saveActivityInteract, ebmJobsFactory, odometerModel, routeModelController);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The flag is only overwritten when the extra is present; otherwise any earlier value, for
        // example one set by setFromNotification, is kept.
        if (intent.hasExtra(FROM_NOTIFICATION)) {
            fromNotification = intent.getExtras().getBoolean(FROM_NOTIFICATION);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are bound before anything below uses them, since they are null until
        // ButterKnife binds them.
        ButterKnife.bind(this, view);
        // Runs on every view creation, including after rotation, so the location check repeats
        // each time.
        presenter.checkNumberOfLocation();
        // A screen opened from a notification stops the running route at once, before the user
        // picks save or discard.
        if (fromNotification) {
            presenter.stopRoute();
        }

        int visibility_array;
        // The same login flag picks the matching values array in saveRoute, so each spinner
        // position maps to the right value.
        if (preferencesManager.getActiveUserLoguedViaFb()) {
            visibility_array = R.array.visibility_array_facebook;
        } else {
            visibility_array = R.array.visibility_array;
        }
        ArrayAdapter<CharSequence> visibilityAdapter = ArrayAdapter.createFromResource(view.getContext(),
                visibility_array, android.R.layout.simple_spinner_item);
        visibilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        visibilitySpinner.setAdapter(visibilityAdapter);

        // Each spinner's adapter pairs a resource array with the platform spinner layouts, and its
        // text is centred horizontally.
        visibilitySpinner.setGravity(Gravity.CENTER_HORIZONTAL);

        // For ArrayAdapter the item id equals the position, which saveRoute relies on. For
        // example, picking the third difficulty entry gives difficulty 2.
        ArrayAdapter<CharSequence> difficultyAdapter = ArrayAdapter.createFromResource(view.getContext(),
                R.array.difficulty_array, android.R.layout.simple_spinner_item);
        difficultyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        difficultySpinner.setAdapter(difficultyAdapter);

        difficultySpinner.setGravity(Gravity.CENTER_HORIZONTAL);

        ArrayAdapter<CharSequence> terrainAdapter = ArrayAdapter.createFromResource(view.getContext(),
                R.array.terrain_array, android.R.layout.simple_spinner_item);
        terrainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        terrainSpinner.setAdapter(terrainAdapter);
        terrainSpinner.setGravity(Gravity.CENTER_HORIZONTAL);

        ArrayAdapter<CharSequence> bikeTypeAdapter = ArrayAdapter.createFromResource(view.getContext(),
                R.array.bike_type, android.R.layout.simple_spinner_item);
        bikeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bikeTypeSpinner.setAdapter(bikeTypeAdapter);
        bikeTypeSpinner.setGravity(Gravity.CENTER_HORIZONTAL);

    }

    @Override
    public ViewState createViewState() {
        // Mosby keeps this object to restore the view's state after recreation.
        return new SaveFragmentViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Mosby calls this only when no earlier view state was restored, so presenter.init runs on
        // a fresh screen and not after recreation.
        presenter.init();
    }


    /**
     * Opens the speed monitor screen
     */
    @Override
    public void showMonitorSpeed() {
        intentStarter.showMonitorSpeed(getActivity());
    }


    @Override
    public void showDiscardDialog() {
        // Uses getView(), so it must be called after the view exists. The dialog cannot be
        // cancelled. Cancel only closes it; Discard stops the route first if the screen came from
        // a notification, then discards it.
        new MaterialDialog.Builder(getView().getContext())
                .cancelable(false)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .title(R.string.save_activity_discard_title)
                .content(R.string.save_activity_content_confirm_discard)
                .negativeText(R.string.dialog_cancel)
                .positiveText(R.string.dialog_discard)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Timber.d("From Notification: %b", fromNotification);
                        if (fromNotification) {
                            presenter.stopRoute();
                        }
                        presenter.discard();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showDiscardDialogEnoughtLocations() {
        // Shown when the route lacks enough locations. The positive (resume) button has no
        // callback and only closes the dialog; the negative button discards, stopping the route
        // first when opened from a notification.
        new MaterialDialog.Builder(getView().getContext())
                .cancelable(false)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .title(R.string.save_activity_discard_title)
                .content(R.string.save_activity_content_no_locations)
                .negativeText(R.string.dialog_discard)
                .positiveText(R.string.dialog_resume)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (fromNotification) {
                            presenter.stopRoute();
                        }
                        presenter.discard();
                        dialog.dismiss();

                    }
                }).show();
    }

    @Override
    protected void injectDependencies () {
        // preferencesManager and intentStarter are read in onViewCreated, saveRoute and
        // showMonitorSpeed, so this must run before those methods.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        this.intentStarter = IntentStarter.getInstance();
        this.screensConfiguration = ScreensConfiguration.getInstance(appContext);
        this.preferencesManager = PreferencesManager.getInstance(appContext);
    }

    /**
     * Reads the form and hands it to the presenter. An empty title sets an error on the field and
     * saves nothing.
     */
    public void saveRoute () {
        String title;
        int visibility;
        int difficulty;
        int terrain;
        int bikeType;

        float rating;
        String comments;
        if (TextUtils.isEmpty(titleView.getText().toString())) {
            titleView.setError(getString(R.string.save_activity_name_no_empty));
        } else {
            title = titleView.getText().toString();
            if (preferencesManager.getActiveUserLoguedViaFb()) {
                // The selected position indexes an int values array, so the values array must be
                // at least as long as the matching entry array. For example, position 1 gives
                // values[1].
                visibility = getResources().getIntArray(R.array.visibility_array_facebook_values)[visibilitySpinner.getSelectedItemPosition()];
            } else {
                visibility = getResources()
                        .getIntArray(R.array.visibility_array_values)[visibilitySpinner.getSelectedItemPosition()];
            }
            // The item ids are spinner positions, narrowed to int; a spinner with no selection
            // would give a negative id.
            difficulty = (int) difficultySpinner.getSelectedItemId();
            terrain = (int) terrainSpinner.getSelectedItemId();
            bikeType = (int) bikeTypeSpinner.getSelectedItemId();
            // The rating is passed as the float from the RatingBar, which can include half steps.
            rating = ratingBar.getRating();
            comments = comment.getText().toString();
            presenter.saveActivity(title, visibility, difficulty, terrain, bikeType, rating, comments);
        }
    }

    @Override
    public void showCreateRouteResult(Boolean created, Long idRoute, Integer difficulty, Integer bikeType) {
        // Only works while attached; mCallback is null before onAttach and after onDetach.
        this.mCallback.showSavedRoute(created, idRoute, difficulty, bikeType);
    }

    @Override
    public void showLoadingDialog() {
        this.mCallback.showLoadingDialog();
    }

    @Override
    public void hideLoadingDialog() {
        this.mCallback.hideLoadingDialog();
    }

    @Override
    public void showDialogContinueOrDiscard() {
        this.mCallback.showDialogContinueOrDiscard();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement IFragmentSaveToContainer, or this cast throws
        // ClassCastException.
        mCallback = (IFragmentSaveToContainer) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the callback drops the reference to the detached activity, which matters
        // because this fragment retains its instance.
        mCallback = null;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    /**
     * A later onCreateView overwrites this value if the launching intent carries the
     * FROM_NOTIFICATION extra.
     */
    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }
}
