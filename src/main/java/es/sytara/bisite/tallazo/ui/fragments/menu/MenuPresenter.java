/*
 * Drives the side menu view. init pushes the current route, navigation and user state into the
 * attached view, then subscribes to route, navigation, user and premium-pack event streams so the
 * view is refreshed whenever they change. The button handlers turn menu taps into calls on the
 * route and navigation controllers, choosing which dialog or screen to show from the current model
 * state. Callbacks check isViewAttached before touching the view, because results may arrive after
 * the view is gone. Map version checks register this presenter with DownloadMaps, which calls
 * newVersionChecked when it is done.
 */
package es.sytara.bisite.tallazo.ui.fragments.menu;

import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;
import com.skobbler.ngx.packages.SKPackage;
import com.skobbler.ngx.packages.SKPackageManager;
import com.skobbler.ngx.versioning.SKVersioningManager;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.NavigationStateChange;
import es.sytara.bisite.tallazo.ebm_commons.models.events.premiumpack.PremiumPackImagesLoadedEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.users.IUserEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.users.UserDataChangedEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MenuPresenter extends BasePresenter<IMenuView> implements DownloadMaps.NewVersionListener{

    private static final String TAG = "MENU_PRESENTER";

    /**
     * The models are read for their current state and observed for changes; the controllers carry
     * out the route and navigation actions.
     */
    private final RouteModel routeModel;
    private final NavigationModel navigationModel;
    private final IRepository<User> userIRepository;
    private final PreferencesManager preferencesManager;
    private final DownloadMaps downloadMaps;

    /**
     * Source of UserDataChangedEvent notifications that refresh the user header.
     */
    private final RxEventBus<IUserEvent> eventRxEventBus;

    private final RouteModelController routeModelController;

    private final NavigationModelController navigationModelController;
    /**
     * General event bus; only PremiumPackImagesLoadedEvent is acted on here.
     */
    private final GenericRxBus rxBus;

    public MenuPresenter(RouteModel routeModel,
                         NavigationModel navigationModel,
                         IRepository<User> userIRepository,
                         PreferencesManager preferencesManager,
                         RxEventBus<IUserEvent> eventRxEventBus,
                         DownloadMaps downloadMaps,
                         GenericRxBus rxBus,
                         RouteModelController routeModelController,
                         NavigationModelController navigationModelController) {
        this.rxBus = rxBus;
        this.routeModel = routeModel;
        this.navigationModel = navigationModel;
        this.userIRepository = userIRepository;
        this.preferencesManager = preferencesManager;
        this.eventRxEventBus = eventRxEventBus;
        this.downloadMaps = downloadMaps;
        this.routeModelController = routeModelController;
        this.navigationModelController = navigationModelController;
    }

    @Override
    public void init() {

        // Pedimos el estado actual de la navegación y la ruta....
        if (isViewAttached()){
            // Navigation state is pushed only when both the navigation flag and the route state
            // are known, while the route state below is pushed even when it is null.
            if (navigationModel.getIsStarted() != null && routeModel.getState() != null){
                getView().setNavigationState(navigationModel.getIsStarted());
            }

            getView().setRouteState(routeModel.getState());
        }

        // Subscribimos nos a los cambios en la ruta....

        Subscription routeModelSubscription = routeModel.getRouteModelBus()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<RouteModel.RouteModelEvents>() {
                            @Override
                            public void call(RouteModel.RouteModelEvents routeModelEvents) {
                                // The bus only says which part of the route model changed; just
                                // STATE matters here, and the new value is read back from the
                                // model. Because the handler rereads the model,
                                // onBackpressureLatest can drop stale events when the main thread
                                // falls behind without losing the final state.
                                if (routeModelEvents.equals(RouteModel.RouteModelEvents.STATE)) {
                                    if(isViewAttached() && routeModel.getState() != null){
                                        getView().setRouteState(routeModel.getState());
                                    }
                                }
                            }
                        }, onError);

        // Kept in the subscriptions collection inherited from BasePresenter.
        subscriptions.add(routeModelSubscription);

        // The navigation subject emits arbitrary objects; the handler ignores everything except
        // NavigationStateChange.
        subscriptions.add(navigationModel.getSubject()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // As with the route handler, the started flag is read from the model
                        // rather than from the event.
                        if (o instanceof NavigationStateChange){
                            NavigationStateChange changeState = (NavigationStateChange) o;
                            if (isViewAttached() && navigationModel.getIsStarted() != null){
                                getView().setNavigationState(navigationModel.getIsStarted());
                            }

                        }
                    }
                }, onError));

        // Si el usaurio tiene una sesion activa la cargamos....
        if (preferencesManager.getActiveUser() != -1) {
            // Loads the active user by id on an io thread. This is a single query, so later
            // changes reach the view through the UserDataChangedEvent stream below.
            userIRepository.query(new GetUserByIdSpecification
                    (preferencesManager.getActiveUser()), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<List<User>>() {
                                @Override
                                public void call(List<User> usuarios) {
                                    // An id with no stored user yields an empty list and leaves
                                    // the view unchanged; otherwise only the first match is used.
                                    if (usuarios.size() > 0) {
                                        User usu = usuarios.get(0);
                                        if (isViewAttached()) {
                                            getView().setUserState(usu.getName(), usu.getEmail(), usu.getPhotoPath());
                                        }
                                    }
                                }
                            }, onError);
        }

        // Observamos los posibles cambios en la sesión del usuario activo.

        eventRxEventBus.observeEvents(UserDataChangedEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDataChangedEvent>() {
                    @Override
                    public void call(UserDataChangedEvent userDataChangedEvent) {
                        if(isViewAttached()){
                            // The event carries the new name, email and photo path itself, so no
                            // repository reload is needed.
                            getView().setUserState(userDataChangedEvent.getName(), userDataChangedEvent.getEmail(), userDataChangedEvent.getPhotoPath());
                        }

                    }
                }, onError);

        // Escuchamos que las imágenes del pack premium han sido cargadas para actualizar la marca

        rxBus.asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Other events on the general bus are ignored.
                if (event instanceof PremiumPackImagesLoadedEvent){
                    if (isViewAttached()){
                        getView().setBrand();
                    }

                }
            }
        }, onError);
    }



    /**
     * Acts on the current route state. A null state, or any value other than 0, 1 or 2, does
     * nothing. State 0 starts a route. States 1 and 2 ask whether the route has locations, then
     * either move on to saving it or offer to continue or discard.
     */
    public void startRouteButton() {

        Integer currentRouteState = routeModel.getState();
        if (currentRouteState != null)
            switch (currentRouteState) {
                case 0:
                    // startRoute is subscribed without scheduler changes, and the menu is hidden
                    // right away rather than after the result arrives.
                    routeModelController.startRoute()
                            .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean){

                                }
                            }
                        }, onError);
                    if (isViewAttached() && getView() != null){
                        getView().hideLateralMenu();
                    }
                    break;
                case 1:
                    // With locations, finishRoute asks the view for the save screen; without any,
                    // the continue-or-discard dialog is shown instead.
                    routeModelController.routeHasLocations()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    new Action1<Boolean>() {

                                        @Override
                                        public void call(Boolean hasLocations) {

                                            if (hasLocations) {

                                                finishRoute();
                                            } else {

                                                if (isViewAttached() && getView() != null){
                                                    getView().showDialogContinueOrDiscard();
                                                }
                                            }

                                        }
                                    }, onError);
                    break;
                case 2:
                    // Same decision as state 1, but with no subscribeOn or observeOn the callback
                    // runs on whatever thread routeHasLocations emits on.
                    routeModelController.routeHasLocations().subscribe(
                            new Action1<Boolean>() {

                                @Override
                                public void call(Boolean hasLocations) {

                                    if (hasLocations) {
                                        finishRoute();
                                    } else {
                                        if (isViewAttached() && getView() != null){
                                            getView().showDialogContinueOrDiscard();
                                        }
                                    }

                                }
                            }, onError);
                    break;
            }

    }

    /**
     * Registers this presenter as the listener; DownloadMaps reports back through
     * newVersionChecked.
     */
    public void checkMapVersion() {
        downloadMaps.recheckVersionsMap(this);
    }

    /**
     * Shared end point for both route states that have locations; it only asks the view to show
     * the save screen.
     */
    public void finishRoute() {
        if (isViewAttached() && getView() != null){
            getView().showSaveActivity();
        }
    }

    /**
     * If navigation is running, it is finished and the model flag is cleared even when no view is
     * attached. Otherwise the view is told whether a route can be calculated.
     */
    public void startNavigationButton() {

        if (navigationModel.getIsStarted()) {
            navigationModelController.finishNavigation();
            navigationModel.setIsStarted(false);

        } else if (isViewAttached()) {

            // With zero installed map packages, the view shows the need-maps message instead of
            // the route calculation screen.
            SKPackage[] packages = SKPackageManager.getInstance().getInstalledPackages();
            if (packages.length == 0) {
                getView().showNeedMapsToCalculateRoute();
            } else {
                getView().showCalculateRoute();
            }
        }

    }

    /**
     * The route is finished on the controller before it is deleted. The monitor speed screen is
     * shown once deletion reports back, whether removed is true or false.
     */
    public void discard() {
        routeModelController.finishRoute();
        routeModelController.deleteCurrentRoute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean removed) {

                        Timber.d("Ruta eleminadad"+removed);
                        if (isViewAttached()){
                            getView().showMonitorSpeed();
                        }

                    }
                }, onError);

    }

    @Override
    public void newVersionChecked() {

        // Unregistering first means a later version check will not call back into this presenter.
        downloadMaps.removeNewVersionLister(this);
        if (isViewAttached()){
            getView().hideCheckingVersionMap();
            // Passes true whenever getLocalMapVersion returns a non-zero value and false when it
            // returns 0.
            getView().showVersionMapChecked(SKVersioningManager.getInstance().getLocalMapVersion() != 0);
        }
    }
}
