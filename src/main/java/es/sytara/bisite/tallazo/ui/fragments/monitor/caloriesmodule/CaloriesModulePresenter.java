/*
 * Connects the calorie view to CaloriesModel. initPresenter resubscribes to the model's event bus
 * and pushes the current total. Each bus event triggers a fresh read of getConsumedCalories; the
 * event value itself is ignored. detachView clears the single subscription only when the instance
 * is not retained.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.caloriesmodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.CaloriesModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CaloriesModulePresenter extends MvpBasePresenter<ICaloriesModuleView> {
    /**
     * Errors are only printed; RxJava ends the stream after onError, so updates stop until
     * initSubscription runs again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    private final CaloriesModel caloriesModel;
    private Subscription subscription;

    public CaloriesModulePresenter(CaloriesModel caloriesModel) {
        this.caloriesModel = caloriesModel;
    }

    public void initPresenter() {
        initSubscription();

        if (isViewAttached()) {
            // The getter is read twice, once for the null check and once for the value passed on.
            if(caloriesModel.getConsumedCalories() != null) {
                getView().setCalories(caloriesModel.getConsumedCalories());
            } else {
                getView().setNotAvailableState();
            }

        }
    }

    public void initSubscription() {
        // Drops any earlier subscription so repeated initPresenter calls do not deliver each event
        // twice.
        unsubscribe();

        // Work is subscribed on io and delivered on the main thread; onBackpressureLatest keeps
        // only the newest pending event.
        subscription = caloriesModel.getCaloriesModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CaloriesModel.CaloriesModelEvents>() {
                    @Override
                    public void call(CaloriesModel.CaloriesModelEvents caloriesModelEvents) {
                        // Events arriving while detached are dropped; the next initPresenter
                        // pushes a fresh value.
                        if (isViewAttached() ) {

                            if(caloriesModel.getConsumedCalories() != null) {
                                getView().setCalories(caloriesModel.getConsumedCalories());
                            } else {
                                getView().setNotAvailableState();
                            }

                        }
                    }
                },onError);
    }

    @Override
    public void attachView(ICaloriesModuleView view) {
        super.attachView(view);


    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // If the Activity is finishing, then we don't need to unregister listener anymore.
        // Otherwise this method is called only due to a screen rotation
        if (!retainInstance) {
            unsubscribe();
        }
    }

    /**
     * Clear subscription
     * */
    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Nulling the field lets unsubscribe be called any number of times.
        subscription = null;
    }
}
