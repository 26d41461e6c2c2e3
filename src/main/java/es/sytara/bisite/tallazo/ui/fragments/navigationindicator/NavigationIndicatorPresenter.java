/*
 * Converts NavigationModel events into calls on the indicator view. init makes two subscriptions
 * to the same subject, one for state updates and one for the end of navigation, and each ignores
 * the other's events. Both keep only the latest item under backpressure, subscribe on the io
 * scheduler and deliver on the main thread. Both use the inherited onError handler and are added
 * to the inherited subscriptions.
 */
package es.sytara.bisite.tallazo.ui.fragments.navigationindicator;

import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.FinishNavigation;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.UpdateNavigationStateEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NavigationIndicatorPresenter extends BasePresenter<INavigationIndicatorView> {

    private final NavigationModel navigationModel;

    public NavigationIndicatorPresenter(NavigationModel navigationModel) {
        this.navigationModel = navigationModel;
    }

    @Override
    public void init() {

        Subscription subscriptionNavigationState = navigationModel.getSubject().onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof UpdateNavigationStateEvent) {
                            UpdateNavigationStateEvent event = (UpdateNavigationStateEvent) o;

                            // Split into whole minutes and remaining units for display: 125.0
                            // becomes "2 m 5 s ".
                            Double time = event.getCurrentAdviceTimeToDestination();

                            // Events that arrive while no view is attached are dropped.
                            // showIfNecessary runs first, so every state event re-evaluates
                            // visibility before the new advice is written.
                            if (isViewAttached()) {
                                getView().showIfNecessary();
                                getView().setAdvice(event.getAdviceInstruction(),
                                        event.getVisualAdviceImage(),
                                        String.valueOf((int) (time / 60) + " m " + (int) (time % 60) + " s "),
                                        String.valueOf(event.getCurrentAdviceDistanceToDestination() / 1000) + "Km");
                            }

                        }
                    }
                }, onError);

        // Kept in the inherited subscriptions collection; this class never removes or ends them
        // itself.
        subscriptions.add(subscriptionNavigationState);


        Subscription subscriptionFinishNavigation = navigationModel.getSubject().onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Hides the panel; it stays hidden until the next state event runs
                        // showIfNecessary again.
                        if (o instanceof FinishNavigation) {
                            if (isViewAttached()) {
                                getView().hide();
                            }
                        }
                    }
                }, onError);

        subscriptions.add(subscriptionFinishNavigation);


    }
}
