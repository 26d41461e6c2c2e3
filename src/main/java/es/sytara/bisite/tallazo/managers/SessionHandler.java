/*
 * Watches the app-wide event bus for a UserSessionExpiredEvent. When one arrives, it wipes the
 * stored preferences, writes default user values, ends any running navigation and route, and
 * resets the reactive models. The subscription is made from the constructor, so it is live as soon
 * as getInstance first returns, and finish unsubscribes it. Bus events are handled on an rx io
 * thread rather than the caller's thread, and every other event type is ignored.
 */
package es.sytara.bisite.tallazo.managers;

import android.content.Context;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.users.UserSessionExpiredEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Singleton SessionHandler Class
 * This class reset reactive models and managers after user session is expired
 */
public final class SessionHandler {

    /**
     * Volatile so the double-checked read in getInstance sees a fully built handler.
     */
    private static volatile SessionHandler INSTANCE = null;

    private final GenericRxBus genericRxBus;
    private final PreferencesManager preferencesManager;
    private final NavigationModel navigationModel;
    private final RouteModel routeModel;
    private final RouteModelController routeModelController;
    private final NavigationModelController navigationModelController;
    private final ReactiveModelsManager reactiveModelsManager;

    // Other attributes
    private Subscription subscription;

    /**
     * SessionHandler Constructor
     */

    private SessionHandler(GenericRxBus genericRxBus, PreferencesManager preferencesManager,
                           NavigationModel navigationModel,
                           NavigationModelController navigationModelController,
                           RouteModelController routeModelController, RouteModel routeModel,
                           ReactiveModelsManager reactiveModelsManager) {
        super();
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.genericRxBus = genericRxBus;
        this.preferencesManager = preferencesManager;
        this.navigationModel = navigationModel;
        this.routeModel = routeModel;
        this.routeModelController = routeModelController;
        this.navigationModelController = navigationModelController;
        this.reactiveModelsManager = reactiveModelsManager;
        // init is public; each call subscribes again and overwrites the field, so finish only
        // unsubscribes the most recent subscription.
        this.init();
    }

    /**
     * Returns the singleton instance
     *
     * @return Returns the singleton instance
     */
    public static SessionHandler getInstance(Context appContext) {
        // Double-Checked Locking
        if (INSTANCE == null) {
            synchronized (SessionHandler.class) {
                if (INSTANCE == null) {
                    GenericRxBus genericRxBus = GenericRxBus.getInstance();
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
                    NavigationModel navigationModel = NavigationModel.getInstance();
                    NavigationModelController navigationModelController = NavigationModelController.getInstance(appContext);
                    RouteModelController routeModelController = RouteModelController.getInstance(appContext);
                    RouteModel routeModel = RouteModel.getInstance(appContext);
                    // Every collaborator, including the reactive models manager, is obtained
                    // before construction, so the handler subscribes with all its dependencies
                    // already in place.
                    ReactiveModelsManager reactiveModelsManager = ReactiveModelsManager.getInstance(appContext);
                    INSTANCE = new SessionHandler(genericRxBus, preferencesManager, navigationModel, navigationModelController, routeModelController, routeModel, reactiveModelsManager);
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Method to initialize session event handlers
     */
    public void init() {

        Timber.d("Init session Handler ...");

        // RX Subscriptions
        subscription = genericRxBus.asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if(event instanceof UserSessionExpiredEvent) {
                            // Clear runs first because it would otherwise wipe the defaults
                            // written next: active user -1 and weight 0.
                            preferencesManager.clear();
                            preferencesManager.setActiveUser(-1L);
                            preferencesManager.setPrefActiveUserWeight(0f);
                            // Navigation is finished only when started, and the route only when
                            // its state is not 0, so an expiry with nothing running skips both
                            // controllers.
                            if (navigationModel.isStarted()) {
                                navigationModelController.finishNavigation();
                            }
                            if (!routeModel.getState().equals(0)) {
                                routeModelController.finishRoute();
                            }
                            // Runs after the navigation and route steps on the same io thread, so
                            // the models are cleared last apart from the tutorial flag.
                            reactiveModelsManager.resetDataReactiveModels();
                            // Written after clear, so the tutorial flag ends at 0 rather than at
                            // whatever value clear leaves.
                            preferencesManager.setPrefMainTutorialShowed(0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends the rx subscription, so after this point session-expired
                        // events are no longer handled until init runs again.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Method to unsubscribe from Rx streams
     */
    public void finish() {
        // Checks the null and subscription state first, so a second call does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
