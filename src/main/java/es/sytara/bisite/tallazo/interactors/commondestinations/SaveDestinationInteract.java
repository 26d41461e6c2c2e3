/*
 * Records a visited place as a common destination, either raising the counter of stored
 * destinations near it or adding it as a new one. It loads all common destinations and keeps those
 * whose scaled distance to the point is at most 100. It then takes one of two paths: update the
 * nearby entries with time incremented, or add a new entry with the point's coordinates and
 * address. The emitted Integer is the number of entries touched: the size of the update result, or
 * 1 for an insert.
 */
package es.sytara.bisite.tallazo.interactors.commondestinations;

import android.content.Context;
import android.location.Location;

import com.tallazo.ebm_persistence.entity.CommonDestination;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.commondestinations.GetCommonDestinationSpecification;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.utils.Utils;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Interactor para guardar un destino común
 */

public class SaveDestinationInteract extends BaseInteract<Integer, ViaPoint> {

    /**
     * Used only in buildUseCaseObservable: one query, then either a batch update or a single add.
     */
    private IRepository<CommonDestination> commonDestinationRepository;

    /**
     * Parameter order here is repository first, then executors.
     */
    private SaveDestinationInteract(final IRepository<CommonDestination> commonDestinationRepository,
                            final ThreadExecutor threadExecutor,
                            final PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.commonDestinationRepository = commonDestinationRepository;
    }

    @Override
    protected Observable<Integer> buildUseCaseObservable(final ViaPoint point) {
        // Obtenemos los destinos comunes
        return commonDestinationRepository.query(new GetCommonDestinationSpecification(), false).
            flatMap(new Func1<List<CommonDestination>, Observable<Integer>>() {
                @Override
                public Observable<Integer> call(final List<CommonDestination> commonDestinations) {
                    // Coordinates and address are read once from the ViaPoint and reused both by
                    // the filter and by a new entry.
                    final Location location = point.getLocation();
                    final double latitude = location.getLatitude();
                    final double longitude = location.getLongitude();
                    final String address = point.getAddress();
                    // Obtenemos los destinos que se encuentren en la cercanía de un radio de 100m
                    final List<CommonDestination> destinationsProximity = Lists.newArrayList(
                            Iterables.filter(commonDestinations,
                                    new Predicate<CommonDestination>() {
                                @Override
                                public boolean apply(final CommonDestination destination) {
                                    // The distance from Utils.distance with unit argument "K" is
                                    // multiplied by 1000 and truncated to int before the
                                    // comparison. For example, 0.1009 gives 100.9, which becomes
                                    // 100 and is kept, while 0.101 gives 101 and is dropped.
                                    return (int) (Utils.distance(destination.getLatitude(),
                                            destination.getLongitude(),
                                            latitude,
                                            longitude, "K") * 1000) <= 100;
                            }
                        }));


                    Observable<Integer> operationObservable;
                    // Any match, even several, takes the update path, and every destination within
                    // range is changed, so one visit can raise more than one entry.
                    if(destinationsProximity != null && destinationsProximity.size() > 0) {
                        for (CommonDestination destinationProximity : destinationsProximity) {
                            // Each nearby entry's time is incremented by one before the batch
                            // update.
                            destinationProximity.setTime(destinationProximity.getTime() + 1);
                        }
                        operationObservable = commonDestinationRepository.
                                update(destinationsProximity)
                                .map(new Func1<List<CommonDestination>, Integer>() {
                                    @Override
                                    public Integer call(List<CommonDestination> commonDestinations) {
                                        // Result is the size of the list that update emits, e.g. 2
                                        // when two stored destinations were within range.
                                        return commonDestinations.size();
                                    }
                                });
                    } else {
                        // A new entry gets only latitude, longitude and address; time keeps
                        // whatever value CommonDestination's constructor gives it.
                        final CommonDestination commonDestination = new CommonDestination();
                        commonDestination.setLatitude(latitude);
                        commonDestination.setLongitude(longitude);
                        commonDestination.setAddress(address);
                        operationObservable = commonDestinationRepository.add(commonDestination)
                                .map(new Func1<CommonDestination, Integer>() {
                            @Override
                            public Integer call(final CommonDestination commonDestination) {
                                // An insert always counts as one entry, whatever add emits.
                                return 1;
                            }
                        });
                    }
                    return operationObservable;
                }
            });


    }

    /**
     * Obtiene la instancia del interactor
     * @param appContext Application context
     * @return Instancia del interactor para guardar el destino común
     */
    public static SaveDestinationInteract getInstance(final Context appContext) {
        // Each call builds a new interactor, taking the repository from RepositoryFactory for this
        // context.
        final IRepository<CommonDestination> commonDestinationRepository =
                RepositoryFactory.getInstance(appContext).getCommonDestinationRepository();
        final ThreadExecutor threadExecutor = JobExecutor.getInstance();
        final PostExecutionThread postExecutionThread = UIThread.getInstance();

        return new SaveDestinationInteract(commonDestinationRepository,
                threadExecutor, postExecutionThread);
    }
}
