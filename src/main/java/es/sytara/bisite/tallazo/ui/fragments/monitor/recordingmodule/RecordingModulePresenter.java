/*
 * Turns route model state changes into recording-state images on the attached view. initPresenter
 * subscribes to the route model bus and then, if a view is attached, pushes the current state at
 * once. After that, each STATE event repeats the push on the main thread. The subscription is
 * replaced on every init and released only when the view detaches without a retained instance.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.recordingmodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RecordingModulePresenter extends MvpBasePresenter<IRecordingModuleView> {

    private final RouteModel routeModel;
    private Subscription subscription;
    /**
     * Errors are only printed; in RxJava an error ends the subscription, so no more events arrive
     * until initSubscription runs again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    public RecordingModulePresenter(RouteModel routeModel) {
        this.routeModel = routeModel;
    }

    public void initPresenter() {
        initSubscription();
        if (isViewAttached())
            setImageResource();
    }

    public void initSubscription() {
        // Dropping any earlier subscription first stops repeated init calls from stacking
        // listeners that would each update the view.
        unsubscribe();
        // Events are read on an io thread and handled on the main thread, where touching the view
        // is allowed.
        subscription = routeModel.getRouteModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RouteModel.RouteModelEvents>() {
                    @Override
                    public void call(RouteModel.RouteModelEvents routeModelEvents) {
                        // Events other than STATE are ignored, as are all events while no view is
                        // attached.
                        if (isViewAttached())
                            if (routeModelEvents.equals(RouteModel.RouteModelEvents.STATE))
                                setImageResource();
                    }
                }, onError);
    }

    @Override
    public void attachView(IRecordingModuleView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            unsubscribe();
        }
    }

    protected void unsubscribe() {
        // Nulling the field afterwards lets a later call skip straight through the check.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    private void setImageResource() {
        // Callers check isViewAttached first, so getView is non-null here. Example: state 2 shows
        // the pause drawable. A value outside 0 to 2 matches no case and leaves the view
        // unchanged. Null shows the not-available state.
        Integer current = routeModel.getState();

        // Route states: 0 stopped, 1 recording, 2 paused
        if (current != null)
            switch (current) {
                case 0:
                    getView().setImage(R.drawable.recording_stop);
                    break;
                case 1:
                    getView().setImage(R.drawable.recording);
                    break;
                case 2:
                    getView().setImage(R.drawable.recording_pause);
                    break;
            }
        else {
            getView().setNotAvailableState();
        }
    }
}
