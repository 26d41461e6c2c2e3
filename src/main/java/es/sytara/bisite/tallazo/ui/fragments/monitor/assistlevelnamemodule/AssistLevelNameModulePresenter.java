/*
 * Feeds the assist level from the shared engine model to the view. initPresenter replaces any bus
 * subscription and pushes the current level right away. Later ASSIST_LEVEL events reread the model
 * rather than carrying a value. The subscription is kept across a retained detach and released
 * otherwise.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnamemodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AssistLevelNameModulePresenter extends MvpBasePresenter<IAssistLevelNameModuleView> implements MvpPresenter<IAssistLevelNameModuleView> {

    private final EngineModel engineModel;
    private Subscription subscription;

    /**
     * Logs errors only; in RxJava an error ends the subscription until initSubscription runs
     * again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    public AssistLevelNameModulePresenter(EngineModel engineModel) {
        super();
        this.engineModel = engineModel;
    }

    public void initPresenter() {
        // Resubscribing first keeps at most one subscription live.
        initSubscription();

        if (isViewAttached()) {
            // get last received information
            if (engineModel.getAssistLevel() != null) {
                getView().setAssistLevel(engineModel.getAssistLevel());
            } else {
                // When no level is known yet, 0 is sent, which the fragment names like any
                // non-walk level.
                getView().setAssistLevel(0);
            }
        }
    }

    public void initSubscription() {
        unsubscribe();

        subscription = engineModel.getEngineModelBus()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EngineModel.EngineModelEvents>() {
                    @Override
                    public void call(EngineModel.EngineModelEvents engineModelEvents) {
                        // Only ASSIST_LEVEL events with a known level reach the view. A null level
                        // leaves the current text unchanged, unlike initPresenter, which sends 0.
                        if (isViewAttached() && engineModelEvents.equals(EngineModel.EngineModelEvents.ASSIST_LEVEL))
                            if (engineModel.getAssistLevel() != null) {
                                getView().setAssistLevel(engineModel.getAssistLevel());
                            }

                    }
                }, onError);
    }

    @Override
    public void attachView(IAssistLevelNameModuleView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained instance keeps listening while its view is recreated; otherwise the
        // subscription is released here.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Nulling the field makes repeated calls harmless.
        subscription = null;
    }
}
