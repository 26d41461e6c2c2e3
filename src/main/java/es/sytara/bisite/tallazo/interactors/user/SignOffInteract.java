/*
 * Signs the user out: it asks the user service to log out and, once a response arrives, resets
 * local state on an IO thread. The reset clears the stored preferences and writes explicit
 * defaults for the active user and weight. It then ends any started navigation and any route whose
 * state is not 0, and finally resets the main tutorial flag. Instances come only from getInstance,
 * which gathers every collaborator through the application context and hands the executor pair to
 * BaseInteract. The request parameter is Void, so callers pass nothing.
 */
package es.sytara.bisite.tallazo.interactors.user;

import android.content.Context;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.UserService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Clase que proporciona las funciones para cerrar la sesión del usuario.
 * @see es.sytara.bisite.tallazo.interactors.base.BaseInteract
 */
public class SignOffInteract extends BaseInteract<JacksonResponse<Map<String, String>>, Void> {

    //region Variables
    private NavigationModel navigationModel;
    /**
     * The route model is only read, for its state; ending a navigation or a route goes through the
     * two controllers below rather than through the models themselves.
     */
    private RouteModel routeModel;
    private UserService userService;
    private PreferencesManager preferencesManager;
    private NavigationModelController navigationModelController;
    private RouteModelController routeModelController;
    //endregion

    //region Constructors

    /**
     * Constructor
     *
     * @param navigationModel       Modelo de navegación.
     * @param userService           Servicio de usuario.
     * @param preferencesManager    Preferencias.
     * @param routeModel            Modelo de ruta.
     * @param threadExecutor        Ejecutor de hilo.
     * @param postExecutionThread   Hilo de ejecución.
     * @param routeModelController  Controlador del modelo de ruta.
     * @param navigationModelController Controlador del modelo de navegación.
     */
    private SignOffInteract(NavigationModel navigationModel, UserService userService,
                            PreferencesManager preferencesManager, RouteModel routeModel,
                            ThreadExecutor threadExecutor,
                            PostExecutionThread postExecutionThread, RouteModelController routeModelController,
                            NavigationModelController navigationModelController) {
        // The thread executor and post-execution thread go to BaseInteract; everything else is
        // kept for buildUseCaseObservable.
        super(threadExecutor, postExecutionThread);
        this.navigationModel = navigationModel;
        this.userService = userService;
        this.preferencesManager = preferencesManager;
        this.routeModel = routeModel;
        this.routeModelController = routeModelController;
        this.navigationModelController = navigationModelController;
    }

    //endregion

    //region Methods

    /**
     * Construye el observable.
     * @param params Request
     * @return Observable
     */
    @Override
    protected Observable<JacksonResponse<Map<String, String>>> buildUseCaseObservable(Void params) {
        // The side effects are attached with doOnNext, so they run for each response the logout
        // call emits, and that response passes through unchanged. If logout ends in an error, no
        // preference, navigation or route is touched. Because of observeOn, the reset runs on the
        // IO scheduler.
        return this.userService.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<JacksonResponse<Map<String, String>>>() {
                    @Override
                    public void call(JacksonResponse<Map<String, String>> mapJacksonResponse) {

                        //Se limpian las preferencias
                        preferencesManager.clear();
                        // Written after clear() so the active user reads as -1 and the weight as 0
                        // whatever clear() leaves behind; the tutorial flag at the end is likewise
                        // written after the clear so it cannot be undone by it.
                        preferencesManager.setActiveUser(-1L);
                        preferencesManager.setPrefActiveUserWeight(0f);

                        // Navigation is finished only when it has started, so a sign-off outside
                        // navigation makes no controller call.
                        if (navigationModel.isStarted()) {
                            navigationModelController.finishNavigation();
                        }

                        // Any state value other than 0 counts as a route to finish; for a state of
                        // 0 the controller is not called.
                        if (!routeModel.getState().equals(0)) {
                            routeModelController.finishRoute();
                        }

                        //Se reinicia el indicador del tutorial principal
                        preferencesManager.setPrefMainTutorialShowed(0);
                    }
                });
    }

    /**
     * Devuelve una instancia de la clase actual.
     * @return Instancia de la clase actual.
     */
    public static SignOffInteract getInstance() {
        // Each call builds a new interactor; the application context obtained here is what the
        // preferences, route model and both controllers are looked up with.
        Context applicationContext = BaseApplication.getInstance().getApplicationContext();

        NavigationModel navigationModel = NavigationModel.getInstance();
        UserService userService = EbmApiFactory.getInstance().getUserService();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(applicationContext);
        RouteModel routeModel = RouteModel.getInstance(applicationContext);
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        RouteModelController routeModelController = RouteModelController.getInstance(applicationContext);
        NavigationModelController navigationModelController = NavigationModelController.getInstance(applicationContext);

        return new SignOffInteract(navigationModel, userService, preferencesManager, routeModel, threadExecutor, postExecutionThread, routeModelController,
                navigationModelController);
    }
    //endregion
}
