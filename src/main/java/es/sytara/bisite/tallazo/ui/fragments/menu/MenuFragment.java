/*
 * Lateral menu screen built on Mosby's view-state MVP: the fragment draws the route, navigation,
 * user and brand state that MenuPresenter pushes to it, and sends menu taps either to the
 * presenter or to IntentStarter. Each set…State method updates widgets and then copies its
 * arguments into MenuViewState. The fragment is retained, and the presenterStarted flag keeps
 * presenter.init() to one call per presenter across the two Mosby view-state callbacks. Most items
 * compare IntentStarter's current monitor with their target screen and, when it is already shown,
 * only ask the hosting IMenuListener activity to close the menu. A background ReactiveNetwork
 * subscription keeps internetConnection updated.
 */
package es.sytara.bisite.tallazo.ui.fragments.menu;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.skobbler.ngx.versioning.SKVersioningManager;

import de.hdodenhof.circleimageview.CircleImageView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.users.IUserEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.EventBusFactory;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.managers.ScreensConfiguration;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MenuFragment extends BaseViewStateFragment<IMenuView, MenuPresenter> implements IMenuView {
    /**
     * ATTRIBUTES
     */
    private IntentStarter intentStarter;
    /**
     * Set in injectDependencies.
     */
    private ScreensConfiguration screensConfiguration;
    /**
     * Supplies the brand text for setUserState and setBrand, so injectDependencies must run before
     * either is called.
     */
    private PreferencesManager preferencesManager;
    private NetworkManager networkManager;
    /**
     * Latest reachability result from the subscription started in onActivityCreated, written on an
     * io scheduler thread.
     */
    private boolean internetConnection;
    /**
     * Most recent wrapped dialog shown by this fragment; each show method overwrites it, and
     * hideCheckingVersionMap dismisses whatever it refers to at that moment.
     */
    FragmentDialogWrapper basicDialog;
    /**
     * Tutorial overlay created by showTutorialMaps.
     */
    ShowcaseView sv;

    // Resources
    // ImageViews
    @BindView(R.id.img_activity)
    ImageView img_activity;
    @BindView(R.id.img_navigation)
    ImageView img_navigation;
    @BindView(R.id.imgUser)
    CircleImageView imgUser;

    // TextViews
    @BindView(R.id.txt_activity)
    TextView txt_activity;
    @BindView(R.id.txt_navigation)
    TextView txt_navigation;
    @BindView(R.id.txt_brand)
    TextView txt_brand;
    @BindView(R.id.txt_nameUser)
    TextView txt_nameUser;

    Integer currentState = 0;

    // MAPS
    // When TRUE, the maps option shows an under-development dialog instead of the maps section
    protected Boolean UNDER_DEVELOPMENT = false;
    /** False on each new instance, also one re-created from a bundle; a retained one keeps it. */
    private boolean presenterStarted;



    /*
     * ********************** BASE METHODS *********************************************************************
     */

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true); // Maintain fragment when its recreated.
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Checks reachability of the given host and port right away and then every 60000 ms (once
        // a minute); each result overwrites internetConnection, and an error is only printed,
        // which ends the Rx subscription.
        ReactiveNetwork.observeInternetConnectivity(0, 60000, "www.google.com", 80, 2)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean internet) {
                        internetConnection = internet;
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public MenuPresenter createPresenter() {
        // Each collaborator comes from a singleton accessor that gets the application context
        // rather than the activity, and all of them are passed to the MenuPresenter constructor in
        // this order.
        Context appContext = BaseApplication.getInstance().getApplicationContext();

        //Presenter dependencies
        RouteModel routeModel = RouteModel.getInstance(appContext);
        NavigationModel navigationModel = NavigationModel.getInstance();
        IRepository<User> userIRepository = RepositoryFactory.getInstance(appContext).getUserRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
        RxEventBus<IUserEvent> eventRxEventBus = EventBusFactory.getInstance().getUserEventRxEventBus();
        DownloadMaps downloadMaps = DownloadMaps.getInstance();
        GenericRxBus rxBus = GenericRxBus.getInstance();
        RouteModelController routeModelController = RouteModelController.getInstance(appContext);
        NavigationModelController navigationModelController = NavigationModelController.getInstance(appContext);

        return new MenuPresenter(routeModel, navigationModel, userIRepository, preferencesManager, eventRxEventBus, downloadMaps, rxBus, routeModelController, navigationModelController);
    }

    @Override
    public ViewState createViewState() {
        // Receives the values that the set…State methods write through the viewState field.
        return new MenuViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // [There isn't any model to show in menu. No setModel]
        presenter.init();
        // Marks this presenter as started, so a later onViewStateInstanceRestored on the same
        // fragment instance does not call init a second time.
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


    /*
     * ********************** ROUTE *********************************************************************
     */
    @Override
    public void setRouteState(Integer stateRoute) {
        // 0 shows the start icon and text, and 1 and 2 both show the stop variant; any other value
        // leaves the widgets as they are but is still stored below. A null Integer throws
        // NullPointerException when the switch unboxes it.
        switch (stateRoute) {
            case 0:
                img_activity.setImageResource(R.drawable.activity_start_icon_menu);
                txt_activity.setText(getString(R.string.fragment_menu_start_activity));
                break;

            case 1:
                img_activity.setImageResource(R.drawable.activity_stop_icon_menu);
                txt_activity.setText(getString(R.string.fragment_menu_stop_activity));
                break;

            case 2:
                img_activity.setImageResource(R.drawable.activity_stop_icon_menu);
                txt_activity.setText(getString(R.string.fragment_menu_stop_activity));
                break;

            default:

                break;
        }

        // Stores the value whatever branch ran; the cast relies on createViewState returning a
        // MenuViewState.
        MenuViewState vs = (MenuViewState) viewState;
        vs.setRouteState(stateRoute);
    }

    @Override
    public void showSaveActivity() {
        // Uses intentStarter, which injectDependencies sets.
        intentStarter.showSaveActivity(getActivity());
    }


    /*
     * ********************** NAVIGATION *********************************************************************
     */

    @Override
    public void setNavigationState(Boolean stateNavigation) {
        // true shows the navigation-on icon with the stop text, and false shows the off icon with
        // the start text; a null Boolean fails on unboxing.
        if (stateNavigation) {
            img_navigation.setImageResource(R.drawable.navigation_on_icon_menu);
            txt_navigation.setText(getString(R.string.fragment_menu_stop_navigation));
        } else {
            img_navigation.setImageResource(R.drawable.navigation_off_icon_menu);
            txt_navigation.setText(getString(R.string.fragment_menu_start_navigation));
        }

        MenuViewState vs = (MenuViewState) viewState;
        vs.setNavigationState(stateNavigation);
    }


    /*
     * ********************** USER & BRAND *********************************************************************
     */

    @Override
    public void setUserState(String userName, String userEmail, String userPath) {
        // Cancels any pending load into imgUser, so a late result for an earlier userPath cannot
        // replace this one.
        Glide.clear(imgUser);

        // Loads without disk caching, so a changed picture at the same path is fetched again; on
        // failure the default avatar is shown instead.
        Glide.with(this)
                .load(userPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new ViewTarget<ImageView, GlideDrawable>(imgUser) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imgUser.setImageDrawable(resource);
                    }


                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        imgUser.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.avatar_icon_menu));
                    }
                });

        txt_nameUser.setText(userName);
        // Selection is what lets a TextView set to marquee ellipsizing scroll long text.
        txt_nameUser.setSelected(true);

        // The brand is refreshed together with the user, the same way setBrand does it.
        txt_brand.setText(preferencesManager.getPpUrlName());
        txt_brand.setSelected(true);

        // The email is kept in the view state even though no widget here shows it.
        MenuViewState vs = (MenuViewState) viewState;
        vs.setUserState(userName, userEmail, userPath);
    }

    @Override
    public void setBrand() {
        txt_brand.setText(preferencesManager.getPpUrlName());
        txt_brand.setSelected(true);
    }

    @Override
    public void showMonitorSpeed() {
        // Speed, map mode and reach-map mode all count as already showing the monitor, so from any
        // of them the menu only closes instead of starting the speed screen again. Called both
        // from the monitor item and from the presenter.
        if (!intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.SPEED) && !intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.MAP_MODE) && !intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.REACH_MAP_MODE)) {
            intentStarter.showMonitorSpeed(getActivity());
        } else {
            // Skips the close while the fragment is detached, because getActivity() then returns
            // null.
            if (isAdded()) {
                ((IMenuListener) getActivity()).hideLateralMenu();
            }
        }
    }

    @Override
    public void showCalculateRoute() {
        // From the navigation screen this only closes the menu; from anywhere else it opens route
        // calculation.
        if (!intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.NAVIGATION)) {
            intentStarter.showNavigationCalculateRoute(getActivity());
        } else {
            if (isAdded()) {
                ((IMenuListener) getActivity()).hideLateralMenu();
            }
        }

    }

    @Override
    public void showNeedMapsToCalculateRoute() {

        // Takes its context from getView(), so the fragment's view must exist when the presenter
        // calls this.
        new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .title(R.string.dialog_information)
                .content(R.string.fragment_menu_need_maps_to_navigate)
                .positiveText(R.string.dialog_accept)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    @Override
    public void showDialogContinueOrDiscard() {
        // Resume only dismisses the dialog; Discard is the only choice that reaches the presenter,
        // through presenter.discard().
        new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .title(R.string.save_activity_discard_title)
                .content(R.string.save_activity_content_no_locations)
                .negativeText(R.string.dialog_discard)
                .positiveText(R.string.dialog_resume)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.discard();
                    }
                })
                .show();

    }

    /**
     * Casts the host activity, so the host must implement IMenuListener.
     */
    @Override
    public void hideLateralMenu() {
        ((IMenuListener) getActivity()).hideLateralMenu();
    }


    /*
     * ********************** BUTTONS *********************************************************************
     */

    /*
     * FIRST OPTION: PROFILE
     */

    @OnClick(R.id.imgUser)
    public void onClickHeader() {
        // Opens the profile unless it is the current screen, in which case the menu only closes.
        if (!intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.PROFILE)) {
            intentStarter.showProfile(getActivity());
        } else {
            if (isAdded()) {
                ((IMenuListener) getActivity()).hideLateralMenu();
            }
        }
    }

    /*
     * SECOND OPTION: MONITOR
     */

    @OnClick(R.id.ll_monitor)
    public void onClickMonitor(LinearLayout view) {
        // Uses the same current-monitor check as the presenter-driven showMonitorSpeed.
        showMonitorSpeed();
    }

    /*
     * THIRD OPTION: START ACTIVITY BUTTON
     */
    @OnClick(R.id.ll_activity)
    public void onClickActivity(LinearLayout view) {
        // Passed straight to the presenter, with no current-monitor check, unlike the other items.
        presenter.startRouteButton();
    }


    /*
     * FOURTH OPTION: START NAVIGATION BUTTON
     */
    @OnClick(R.id.ll_navigate)
    public void onClickNavigation(LinearLayout view) {
        // The presenter is asked to start navigation only when the navigation screen is not
        // already current.
        if (!intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.NAVIGATION)) {
            presenter.startNavigationButton();

        } else {
            if (isAdded()) {
                ((IMenuListener) getActivity()).hideLateralMenu();
            }
        }
    }

    /*
     * FIFTH OPTION: COMMON DESTINATIONS
     */
    @OnClick(R.id.ll_frequent_destinations)
    public void onClickCommonDestinations(LinearLayout view) {
        // Same pattern as the other items: open the target screen, or close the menu if it is
        // already current.
        if (!intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.COMMON_DESTINATIONS)) {
            intentStarter.showCommonDestinations(getActivity());
        } else {
            if (isAdded()) {
                ((IMenuListener) getActivity()).hideLateralMenu();
            }
        }
    }


    /*
     * SIXTH OPTION: LAST POSITION
     */

    @OnClick(R.id.ll_last_position)
    public void onClickLastPosition(LinearLayout view) {
        // Opens last position unless it is already the current screen.
        if (!intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.LAST_POSITION)) {
            intentStarter.showLastPosition(getActivity());
        } else {
            if (isAdded()) {
                ((IMenuListener) getActivity()).hideLateralMenu();
            }
        }
    }

    /*
     * SEVENTH OPTION: ACTIVITIES
     */

    @OnClick(R.id.ll_activities)
    public void onClickActivities(LinearLayout view) {
        // Opens the activities list unless it is already current.
        if (!intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.ACTIVITIES)) {
            intentStarter.showActivities(getActivity());
        } else {
            if (isAdded()) {
                ((IMenuListener) getActivity()).hideLateralMenu();
            }
        }
    }

    /*
     * EIGHTH OPTION: MAPS
     */

    @OnClick(R.id.ll_download_maps)
    public void onClickDownloadMaps(LinearLayout view) {
        // UNDER_DEVELOPMENT starts as false, so maps go through the normal path unless a subclass
        // or caller sets it.
        if (UNDER_DEVELOPMENT) {
            showDialogSectionUnderDevelopment();
        } else {
            if (!intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.DOWNLOAD_MAPS)) {
                // Without a local map version, check it before opening the maps section
                if (SKVersioningManager.getInstance().getLocalMapVersion() != 0) {
                    intentStarter.showMaps(getActivity());
                } else {
                    // The progress dialog is shown before the presenter is asked, so basicDialog
                    // already refers to it when hideCheckingVersionMap runs.
                    showCheckingNewVersionMaps();
                    presenter.checkMapVersion();
                }
            } else {
                ((IMenuListener) getActivity()).hideLateralMenu();
            }
        }
    }


    @Override
    public void showCheckingNewVersionMaps() {
        // progress(true, 0) gives an indeterminate spinner with no buttons.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .progress(true, 0)
                .title(R.string.dialog_version_map_title)
                .content(getString(R.string.dialog_version_map_content_loading))
                .widgetColor(ContextCompat.getColor(getContext(), R.color.blue_tallazo))
                .build();

        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        // Shown through the activity's framework FragmentManager under the tag "CheckVersionMap".
        basicDialog.show(getActivity().getFragmentManager(), "CheckVersionMap");
    }

    @Override
    public void showVersionMapChecked(boolean mapsVersionObtained) {
        MaterialDialog materialDialog;
        // Both outcomes show a single Accept button with the same title; only the content text
        // differs, and the failure dialog's positive callback does nothing.
        if (mapsVersionObtained) {
            materialDialog = new MaterialDialog.Builder(getContext())
                    .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                    .positiveText(getString(R.string.dialog_accept))
                    .title(R.string.dialog_version_map_title)
                    .content(getString(R.string.dialog_version_map_content_sucess))
                    .widgetColor(ContextCompat.getColor(getContext(), R.color.blue_tallazo))
                    .build();
        } else {
            materialDialog = new MaterialDialog.Builder(getContext())
                    .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                    .positiveText(getString(R.string.dialog_accept))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    })
                    .title(R.string.dialog_version_map_title)
                    .content(getString(R.string.dialog_version_map_content_error))
                    .widgetColor(ContextCompat.getColor(getContext(), R.color.blue_tallazo))
                    .build();
        }


        // After this line basicDialog refers to the result dialog, so hideCheckingVersionMap must
        // be called before this method to close the progress dialog.
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(), "CheckVersionMapResult");
    }

    @Override
    public void hideCheckingVersionMap() {
        // The field is null until the first dialog is shown, so calling this earlier does nothing.
        if (basicDialog != null) {
            basicDialog.dismiss();
        }
    }

    /*
     * NINTH OPTION: SETTINGS
     */


    @OnClick(R.id.ll_settings)
    public void onClickSettings(LinearLayout view) {
        // Opens settings unless settings is already the current screen.
        if (!intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.SETTINGS)) {
            intentStarter.showSettings(getActivity());
        } else {
            if (isAdded()) {
                ((IMenuListener) getActivity()).hideLateralMenu();
            }
        }
    }

    /*
     * ************* DIALOG UNDER CONSTRUCTION ******************************************
     *
     * Shows a dialog telling that the section is under development
     *
     **/
    public void showDialogSectionUnderDevelopment() {
        // Like showNeedMapsToCalculateRoute, this needs the fragment's view to exist for its
        // context.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.dialog_information)
                .content(getString(R.string.section_under_development_content))
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .build();

        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(), "DevelopmentDialog");
    }

    /*
     *
     * MAPS TUTORIAL
     *
     */
    public void showTutorialMaps() {
        // Layout for the tutorial's dismiss button: wrap-content, aligned to the bottom of its
        // parent.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Converts 12 dp to pixels with truncation, for example density 1.5 gives 18 px and
        // density 3.0 gives 36 px.
        int margin = ((Number) (getResources().getDisplayMetrics().density * 12)).intValue();
        lps.setMargins(margin, margin, margin, margin);

        // Paint for the body text: medium text size, black, and the asset font.
        TextPaint mp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mp.setTextSize(getResources().getDimension(R.dimen.text_view_medium));
        mp.setColor(ContextCompat.getColor(getContext(), R.color.black));
        mp.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ChampagneLimousines.ttf"));

        // Paint for the title: headline text size, the app's blue, and the same font as the body.
        TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setTextSize(getResources().getDimension(R.dimen.abc_text_size_headline_material));
        mTitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.blue_tallazo));
        mTitlePaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ChampagneLimousines.ttf"));

        // Points the highlight at the maps item, looked up by id in the host activity.
        com.github.amlcurran.showcaseview.targets.ViewTarget target1 = new com.github.amlcurran.showcaseview.targets.ViewTarget(R.id.ll_download_maps, getActivity());
        // The cast requires the host activity to implement OnShowcaseEventListener, or a
        // ClassCastException is thrown here.
        sv = new ShowcaseView.Builder(getActivity())
                .withNewStyleShowcase()
                .setTarget(target1)
                .setContentTitle(getString(R.string.tutorial_download_maps_title))
                .setContentText(getString(R.string.tutorial_download_maps_content))
                .setContentTextPaint(mp)
                .setContentTitlePaint(mTitlePaint)
                .setStyle(R.style.CustomShowcaseThemeFinal)
                .setShowcaseEventListener((OnShowcaseEventListener) getActivity())
                .build();
        // Applied after build, moving the button to the bottom with the 12 dp margin on every
        // side.
        sv.setButtonPosition(lps);
    }


    @Override
    protected void injectDependencies() {
        // Fills the singleton fields that the click handlers, setUserState and setBrand use;
        // intentStarter and preferencesManager stay null until this has run.
        final Context appContext = BaseApplication.getInstance().getApplicationContext();
        intentStarter = IntentStarter.getInstance();
        screensConfiguration = ScreensConfiguration.getInstance(appContext);
        preferencesManager = PreferencesManager.getInstance(appContext);
        networkManager = NetworkManager.getInstance(appContext);
    }

}
