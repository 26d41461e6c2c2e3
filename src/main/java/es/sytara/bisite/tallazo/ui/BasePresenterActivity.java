/*
 * Base for Mosby presenters that keep RxJava subscriptions in a plain list and log errors through
 * a shared handler. A detach without instance retention unsubscribes every live entry and then
 * drops the list.
 */
package es.sytara.bisite.tallazo.ui;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BasePresenterActivity<T extends MvpView> extends MvpBasePresenter<T> implements MvpPresenter<T> {

    protected Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    protected ArrayList<Subscription> subscriptions = new ArrayList<>();


    public abstract void init();

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(!retainInstance) {
            releaseSubscription();
        }
    }

    public void releaseSubscription() {
        // An empty list is left in place rather than set to null, so adding to it still works
        // after such a release.
        if(subscriptions != null && subscriptions.size() > 0) {
            int len = subscriptions.size();
            Subscription subscription;
            for(int i = 0; i < len; i++) {
                subscription = subscriptions.get(i);
                // Null entries and subscriptions that were already unsubscribed are skipped.
                if(subscription !=null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            // After this, repeated releases are no-ops through the null check, but a subclass must
            // not add further subscriptions.
            subscriptions = null;
        }
    }
}
