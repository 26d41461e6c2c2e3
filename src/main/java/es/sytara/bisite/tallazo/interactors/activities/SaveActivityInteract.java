/*
 * Saves the ride being recorded as a finished route in the local database. The use-case observable
 * first reads the active user's bicycles. It then gathers device details and the bike part number,
 * deletes the current activity through the route model controller, and only after that calls
 * update. update loads the route whose id the route model holds, fills in the form values and
 * derived totals, writes the route back and resets the model's current id to -1. A failure
 * anywhere in the chain reaches the subscriber as an Observable error rather than a thrown
 * exception.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikeActiveByUserIdSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MobileDeviceInfoModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.Utils;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.ui.activities.saveactivity.SaveActivityRequest;

import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The request type carries the values entered on the save form, and the emitted value is the Route
 * returned by the route repository's update.
 */
public final class SaveActivityInteract
        extends BaseInteract<Route,SaveActivityRequest>

{
    private final PreferencesManager preferencesManager;
    private final BaseApplication baseApplication;
    private final MobileDeviceInfoModel mobileDeviceInfoModel;
    /**
     * Shared route state: it supplies the id of the activity to save and its consumption, and its
     * id is set to -1 after a successful write.
     */
    private final RouteModel routeModel;
    /**
     * Deletes the current activity before the update, and recomputes a route's totals inside
     * update.
     */
    private final RouteModelController routeModelController;
    /**
     * Queried for the active user's bicycles, from which the part number is taken.
     */
    private final IRepository<Bicycle> bikeIRepository;
    /**
     * Reads the route to save and writes it back inside update.
     */
    private final IRepository<Route> routeRepository;

    /**
     * Private, so getInstance is the only way in; every collaborator is passed in and stays fixed
     * for the life of the interactor.
     */
    private SaveActivityInteract(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IRepository<Bicycle> bikeIRepository_, PreferencesManager preferencesManager_, MobileDeviceInfoModel mobileDeviceInfoModel_, BaseApplication baseApplication_, RouteModel routeModel_, RouteModelController routeModelController_, IRepository<Route> routeRepository_)
    {
        super(threadExecutor, postExecutionThread);
        bikeIRepository = bikeIRepository_;
        preferencesManager = preferencesManager_;
        mobileDeviceInfoModel = mobileDeviceInfoModel_;
        baseApplication = baseApplication_;
        routeModel = routeModel_;
        routeModelController = routeModelController_;
        routeRepository = routeRepository_;
    }

    /**
     * Builds a new interactor on every call. Both repositories come from the RepositoryFactory for
     * the given context, and the other collaborators come from their own getInstance methods.
     */
    public static SaveActivityInteract getInstance(Context context)
    {
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        IRepository<Bicycle> bicycleIRepository = RepositoryFactory.getInstance(context).getBicycleRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        MobileDeviceInfoModel mobileDeviceInfoModel = MobileDeviceInfoModel.getInstance(context);
        BaseApplication baseApplication = BaseApplication.getInstance();
        RouteModel routeModel = RouteModel.getInstance(context);
        RouteModelController routeModelController = RouteModelController.getInstance(context);
        IRepository<Route> routeIRepository = RepositoryFactory.getInstance(context).getRouteRepository();

        return new SaveActivityInteract(threadExecutor, postExecutionThread, bicycleIRepository, preferencesManager, mobileDeviceInfoModel, baseApplication, routeModel, routeModelController, routeIRepository);
    }

    /**
     * Builds an {@link rx.Observable} which will be used when executing the current {@link BaseInteract}.
     */
    @Override
    protected Observable<Route> buildUseCaseObservable(final SaveActivityRequest saveActivityRequest)
    {
        // The bike query is the first step, so nothing is deleted or saved until the active user's
        // bicycles have been read; the save work runs inside flatMap once for each emitted list.
        Observable observable = bikeIRepository.query(new GetBikeActiveByUserIdSpecification(preferencesManager.getActiveUser()),false).flatMap(new Func1<List<Bicycle>, Observable<Route>>()
        {
            @Override
            public Observable<Route> call(List<Bicycle> bicycles)
            {
                Observable observable;

                try
                {
                    // A null list fails the save with a bikes-not-found error. An empty list still
                    // saves the route, with an empty part number.
                    if (bicycles != null)
                    {
                        final String mobileDeviceId = Utils.getDeviceIdUnique(baseApplication.getApplicationContext());  // Obtengo el identificador único de movil
                        final String mobileDeviceBrand = mobileDeviceInfoModel.getManufacturer();     // Obtengo la marca del movil
                        final String mobileDeviceIdPush = mobileDeviceInfoModel.getPushId();  // Obtengo el la id push
                        final String mobileDeviceModel = mobileDeviceInfoModel.getModel();   // Obtengo el modelo de movil
                        // The carrier may be null; update then leaves the carrier already stored
                        // on the route unchanged.
                        final String mobileCarrier = mobileDeviceInfoModel.getMobileCarrier();

                        // Only the first bike in the list is used. The part number stays empty
                        // when that bike is null, when its part number is null, or when it equals
                        // the fixed value compared below; for example, a first bike whose part
                        // number is null yields "".
                        String partNumber = "";
                        if (bicycles.size() >0 )
                        {
                            Bicycle bicycle =  bicycles.get(0);
                            if (bicycle != null && bicycle.getPartNumber() !=null && !bicycle.getPartNumber().equals("XX000000000000000"))
                            {
                                partNumber = bicycle.getPartNumber();
                            }

                        }

                        // Copied into final locals so that the anonymous Func1 below can capture
                        // them.
                        final String bikePartNumber = partNumber;
                        // A fresh random identifier is generated each time a bike list is
                        // processed, so saving twice gives the route two different UUIDs.
                        final UUID uuid = UUID.randomUUID();

                        // The current activity is deleted first, and update runs only after that
                        // deletion emits. Its Boolean value is not inspected, so update runs for
                        // whatever value arrives.
                        observable = routeModelController.deleteCurrentActivity().flatMap(new Func1<Boolean, Observable<Route>>()
                        {
                            @Override
                            public Observable<Route> call(Boolean aBoolean)
                            {
                                // Arguments are positional and the inline labels name each update
                                // parameter. The consumption is read from the route model only
                                // here, after the deletion has emitted.
                                return update(
                            /*title*/ saveActivityRequest.getTitle(),
                            /*shared*/ saveActivityRequest.getVisibility(),
                                    /*difficulty*/ saveActivityRequest.getDifficulty(),
                                    /*terrain*/ saveActivityRequest.getTerrain(),
                                    /*bikeType*/ saveActivityRequest.getBikeType(),
                                    /*rating*/ saveActivityRequest.getRating(),
                                    /*comments*/ saveActivityRequest.getComment(),
                                    /*mobile_device_id*/ mobileDeviceId,
                                    /*mobile_device_brand*/ mobileDeviceBrand,
                            /*mobile_device_model*/ mobileDeviceModel,

                            /*mobile_device_id_push*/ mobileDeviceIdPush,
                                    /*bikeNumber*/ bikePartNumber,
                                    /*mobileCarrier*/ mobileCarrier,
                                    /*UUIDroute*/ uuid.toString(),
                                    /*totalConsumption*/ routeModel.getRouteConsumption()
                                );
                            }
                        });
                    } else
                    {
                        observable =  Observable.error(new Exception("Error saving route, bikes not found"));
                    }
                } catch (Exception e)
                {
                    // Any exception raised while gathering device data or building the chain is
                    // replaced by a generic error, so the original exception's type and message do
                    // not reach the subscriber.
                    observable =  Observable.error(new Exception("Error saving route"));
                }


                return observable;
            }
        });



        return observable;

    }

    /**
     * Actualiza una ruta de la base de datos local
     * @param title                 Título de la ruta
     * @param visibility            Visibilidad de la ruta
     * @param difficulty            Dificultad de la ruta
     * @param terrain               Terreno de la ruta
     */
    public Observable<Route> update(final String title, final int visibility, final int difficulty, final int terrain, final int bikeType, final float rating, final String comments, final String mobileDeviceId, final String mobileDeviceBrand, final String mobileDeviceModel, final String mobileDeviceIdPush, final String bikePartNumber, final String mobileCarrier, final String UUIDroute, final float totalConsumption)
    {
        // The route is looked up by the id the route model holds at the moment update is called,
        // so that id must still point at the ride when this runs.
        return routeRepository.query(new GetRouteByIdSpecification(routeModel.getIdActivity()),true).flatMap(new Func1<List<Route>, Observable<Route>>()
        {
            @Override
            public Observable<Route> call(List<Route> routes)
            {
                try
                {
                    Observable observableToReturn;

                    // A null or empty result fails with a route-not-found Throwable. When there
                    // are several matches, only the first is changed.
                    if (routes != null && routes.size()>0)
                    {
                        Route route = routes.get(0);
                        route.setDifficulty(difficulty);
                        route.setTerrain(terrain);
                        route.setRating(rating);
                        route.setRoutesName(title);
                        route.setDescription(comments);
                        route.setBikeType(bikeType);
                        route.setShared(visibility);
                        route.setUUIDRoute(UUIDroute);
                        route.setTotalConsumption(totalConsumption);
                        // The returned route replaces the local reference, so later setters act on
                        // the object calculateTotalsOfRoute hands back. The totals are computed
                        // after the form fields and consumption above have been set.
                        route = routeModelController.calculateTotalsOfRoute(route); // Calculo consumos de la ruta

                        // Obtengo el usuario asociado a esta ruta
                        route.setPhoto_path((route.getUserForeignKeyContainer().load() != null) ? route.getUserForeignKeyContainer().load().getPhotoPath() : "");
                        // Each user field loads the associated user through the foreign key
                        // container, calling load twice per field. It falls back to an empty
                        // string, or a null birthdate, when no user is loaded.
                        route.setUserName((route.getUserForeignKeyContainer().load() != null) ? route.getUserForeignKeyContainer().load().getName() : "");
                        route.setUserSurname((route.getUserForeignKeyContainer().load() != null) ? route.getUserForeignKeyContainer().load().getSurname() : "");
                        route.setBirthdate((route.getUserForeignKeyContainer().load() != null) ? route.getUserForeignKeyContainer().load().getBirthday() : null);

                        route.setPartNumber(bikePartNumber);
                        route.setMobile_device_id(mobileDeviceId);
                        route.setMobile_device_brand(mobileDeviceBrand);
                        route.setMobile_device_id_push(mobileDeviceIdPush);
                        route.setMobile_device_model(mobileDeviceModel);

                        // A null carrier leaves whatever carrier the route already had.
                        if (mobileCarrier != null)
                        {
                            route.setMobile_device_carrier(mobileCarrier);
                        }

                        // Once stored, the ride is no longer the current one (-1: no activity).
                        observableToReturn = routeRepository.update(route).doOnNext(new Action1<Route>()
                        {
                            @Override
                            public void call(Route saved)
                            {
                                routeModel.setIdActivity(-1l);
                            }
                        });
                    }
                    else
                    {
                        observableToReturn = Observable.error(new Throwable("Route not found"));
                    }

                    return observableToReturn;
                } catch (Exception e)
                {
                    // Exceptions thrown while filling the route, including from the totals
                    // calculation or from loading the user, are passed on unchanged as the
                    // Observable's error.
                    return Observable.error(e);
                }

            }
        });
    }
}
