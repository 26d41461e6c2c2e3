/*
 * Feeds RouteDetailFragment from the navigation event bus: each RouteCalculationInfoEvent is
 * copied field by field into the view's setters.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.INavigationEvents;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.RouteCalculationInfoEvent;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RouteDetailPresenter extends BasePresenter<IRouteDetailView> {
    private final RxEventBus<INavigationEvents> rxEventBus;

    public RouteDetailPresenter(final RxEventBus<INavigationEvents> rxEventBus) {
        this.rxEventBus = rxEventBus;
    }

    @Override
    public void init() {
        // The subscription is set up on the io scheduler, but delivery moves to the main thread
        // because the setters update Android widgets.
        Subscription subscription = rxEventBus.observeEvents(RouteCalculationInfoEvent.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<RouteCalculationInfoEvent>() {
                @Override
                public void call(RouteCalculationInfoEvent event) {
                    // Events that arrive while no view is attached are dropped, not queued.
                    if(isViewAttached()) {
                        getView().setDistance(event.getDistance());
                        getView().setDuration(event.getEstimatedTime());
                        getView().setAutonomy(event.getAutonomy());
                        getView().setEmisions(event.getEmissions());
                        getView().setSaving(event.getSavings());
                        getView().setWattsConsumed(event.getConsumption());

                        // Battery use is passed as a raw float, and the view does its own
                        // formatting.
                        getView().setBatteryConsumed(event.getBatteryConsumed());
                    }
                }
            }, onError);
        // Kept in the BasePresenter's subscriptions collection; errors go to its shared onError
        // handler.
        subscriptions.add(subscription);
    }
}
