/*
 * Sends the device's model, manufacturer and unique mobile id to the user service and emits, as a
 * String, the device id that comes back. getInstance supplies the device details through
 * MobileDeviceInfoModel along with the executors for BaseInteract. The Void parameter means
 * callers pass no request.
 */
package es.sytara.bisite.tallazo.interactors.user;

import android.content.Context;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.MobileUpdateResponse;
import es.sytara.bisite.tallazo.ebm_api.services.UserService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MobileDeviceInfoModel;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * Interactor de actualización de móvil.
 * @see BaseInteract
 */
public class UpdateMobileInteract extends BaseInteract<String, Void> {
    //region Variables

    private final UserService userService;
    /**
     * Read each time the observable is built, so a later build sends whatever values the model
     * then holds.
     */
    private final MobileDeviceInfoModel mobileDeviceInfoModel;

    //endregion

    //region Constructors
    private UpdateMobileInteract(UserService userService, MobileDeviceInfoModel mobileDeviceInfoModel, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);

        this.userService = userService;
        this.mobileDeviceInfoModel = mobileDeviceInfoModel;
    }

    //endregion

    /**
     * Construye el observable.
     * @param params Request
     * @return Observable
     */
    @Override
    protected Observable<String> buildUseCaseObservable(Void params) {
        // Arguments are passed in the order the service method takes them: model, manufacturer,
        // then the unique id. The map step reduces the wrapped response to a single String.
        return this.userService.updateMobileDevice(
                        mobileDeviceInfoModel.getModel(),
                        mobileDeviceInfoModel.getManufacturer(),
                        mobileDeviceInfoModel.getUniqueMobileId()
                ).map(new Func1<JacksonResponse<MobileUpdateResponse>, String>() {
                    @Override
                    public String call(JacksonResponse<MobileUpdateResponse> mobileUpdateResponseJacksonResponse) {
                        // A null response becomes a null item rather than an error; otherwise the
                        // id is read from the response's data object.
                        return mobileUpdateResponseJacksonResponse!=null ? mobileUpdateResponseJacksonResponse.getData().getDeviceId() : null;
                    }
                });
    }

    /**
     * Devuelve una instancia de la clase actual.
     * @return Instancia de la clase actual.
     */
    public static UpdateMobileInteract getInstance() {
        // Each call creates a new interactor wired with the user service from EbmApiFactory and
        // the device info model looked up with the application context.
        Context applicationContext = BaseApplication.getInstance().getApplicationContext();

        UserService userService = EbmApiFactory.getInstance().getUserService();
        MobileDeviceInfoModel mobileDeviceInfoModel = MobileDeviceInfoModel.getInstance(applicationContext);
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread uiThread = UIThread.getInstance();

        return new UpdateMobileInteract(userService, mobileDeviceInfoModel, threadExecutor, uiThread);
    }
}
