/*
 * Registers a map subscription for the active user's bike on this device in one continent and
 * reports whether the server answered with the free-subscription code. The work runs as one Rx
 * chain. It starts with a local repository query for the user's bikes, takes the first bike's part
 * number, calls MapService.addSubscription with that number plus device details, and maps the
 * response to a Boolean. A missing bike or part number ends the stream with an error before any
 * network call. Instances come only from getInstance, which gathers the shared singletons.
 */
package es.sytara.bisite.tallazo.interactors.maps;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikesByUserSpecification;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.MapService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MobileDeviceInfoModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.Utils;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class GetFreeSubscriptionInteract extends BaseInteract<Boolean, String> {

    /**
     * Only a response whose code equals this value makes the result true; any other code gives
     * false rather than an error.
     */
    private static final Integer FREE_SUBSCRIPTION_CODE = 7004;

    private final MobileDeviceInfoModel mobileDeviceInfoModel;
    private final BaseApplication baseApplication;
    private final IRepository<Bicycle> bicycleIRepository;
    private final PreferencesManager preferencesManager;
    private final MapService mapService;

    /**
     * Private, so getInstance is the only way to build one; the executor and post-execution thread
     * go to BaseInteract and the rest are kept as final fields.
     */
    private GetFreeSubscriptionInteract(ThreadExecutor threadExecutor,
                                        PostExecutionThread postExecutionThread,
                                        MobileDeviceInfoModel mobileDeviceInfoModel,
                                        BaseApplication baseApplication,
                                        MapService mapService,
                                        IRepository<Bicycle> bicycleIRepository,
                                        PreferencesManager preferencesManager) {
        super(threadExecutor, postExecutionThread);
        this.mobileDeviceInfoModel = mobileDeviceInfoModel;
        this.baseApplication = baseApplication;
        this.mapService = mapService;
        this.bicycleIRepository = bicycleIRepository;
        this.preferencesManager = preferencesManager;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(String continentCode) {
        return bicycleIRepository.query(new GetBikesByUserSpecification(preferencesManager.getActiveUser()), false)
                .map(new Func1<List<Bicycle>, Bicycle>() {
                    @Override
                    public Bicycle call(List<Bicycle> bicycles) {
                        // Throwing inside map turns into onError, so a user with no bikes, or a
                        // null list, gets an error and no subscription request is sent.
                        if (bicycles == null || bicycles.size() == 0)
                            throw new RuntimeException("Bicycle not found ...");

                        // Only the first bike is used, even when the user has several.
                        return bicycles.get(0);
                    }
                })
                .map(new Func1<Bicycle, String>() {
                    @Override
                    public String call(Bicycle bicycle) {
                        // The part number is the first argument of addSubscription, so a bike
                        // without one stops the chain here with an error.
                        if (bicycle.getPartNumber() == null)
                            throw new RuntimeException("Bike Part Number not found");
                        return bicycle.getPartNumber();
                    }
                })
                .flatMap(new Func1<String, Observable<JacksonResponse<String>>>() {
                    @Override
                    public Observable<JacksonResponse<String>> call(String bikePartNumber) {
                        // The device fields come from MobileDeviceInfoModel and Utils; the 0 and
                        // the five trailing nulls are fixed values sent on every call.
                        return mapService.addSubscription(bikePartNumber,
                                mobileDeviceInfoModel.getPushId(),
                                Utils.getDeviceIdUnique(baseApplication),
                                mobileDeviceInfoModel.getModel(),
                                mobileDeviceInfoModel.getDeviceName(),
                                mobileDeviceInfoModel.getMobileCarrier(),
                                0,
                                continentCode,
                                null,
                                null,
                                null,
                                null,
                                null)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends JacksonResponse<String>>>() {
                                    // The throwable is re-emitted unchanged, so network and server
                                    // failures reach the subscriber as they are.
                                    @Override
                                    public Observable<? extends JacksonResponse<String>> call(Throwable throwable) {
                                        return Observable.error(throwable);
                                    }
                                });
                    }
                })
                .map(new Func1<JacksonResponse<String>, Boolean>() {
                    @Override
                    public Boolean call(JacksonResponse<String> jacksonResponse) {
                        // A null response gives false. Otherwise the boxed codes are compared with
                        // equals, so only a code equal to FREE_SUBSCRIPTION_CODE yields true.
                        return (jacksonResponse != null && jacksonResponse.getCode().equals(FREE_SUBSCRIPTION_CODE));
                    }
                });
    }

    /**
     * Each call builds a new interactor from shared singletons; appContext is used for the device
     * info, the bicycle repository and the preferences.
     */
    public static GetFreeSubscriptionInteract getInstance(Context appContext) {
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        MobileDeviceInfoModel mobileDeviceInfoModel = MobileDeviceInfoModel.getInstance(appContext);
        BaseApplication baseApplication = BaseApplication.getInstance();
        MapService mapService = EbmApiFactory.getInstance().getMapService();
        IRepository<Bicycle> bicycleIRepository = RepositoryFactory.getInstance(appContext).getBicycleRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);

        return new GetFreeSubscriptionInteract(threadExecutor, postExecutionThread, mobileDeviceInfoModel, baseApplication, mapService, bicycleIRepository, preferencesManager);
    }
}
