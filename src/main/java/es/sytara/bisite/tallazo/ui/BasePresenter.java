/*
 * Base for Mosby presenters that collect RxJava subscriptions in one CompositeSubscription and log
 * errors through a shared handler. After a detach without instance retention the field is null, so
 * nothing may be added to it afterwards.
 */
package es.sytara.bisite.tallazo.ui;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T extends MvpView> extends MvpBasePresenter<T> implements MvpPresenter<T> {

    protected Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    protected CompositeSubscription subscriptions = new CompositeSubscription();


    public abstract void init();

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(!retainInstance) {
            releaseSubscription();
            subscriptions = null;
        }
    }

    public void releaseSubscription() {
        if(subscriptions != null) {
            // clear unsubscribes every member but leaves the composite usable; null means it was
            // already released.
            subscriptions.clear();
        }
    }
}
