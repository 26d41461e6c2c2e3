/*
 * Presenter base that watches internet reachability with ReactiveNetwork and sends each reported
 * state to onInternetConnection or onNotInternetConnection on the main thread. init(Bundle) stores
 * the arguments in args before starting the watch, so both callbacks can read them, while plain
 * init() leaves args unchanged. The subscription joins the inherited CompositeSubscription, so it
 * stops on a detach without retention, and init must not run again after that because the
 * composite is then null.
 */
package es.sytara.bisite.tallazo.ui;

import android.os.Bundle;

import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.hannesdorfmann.mosby.mvp.MvpView;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.managers.NetworkManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class CheckNetworkPresenter<T extends MvpView> extends BasePresenter<T>{

    protected final BaseApplication baseApplication;
    protected final NetworkManager networkManager;

    protected Bundle args = null;

    public CheckNetworkPresenter(NetworkManager networkManager, BaseApplication baseApplication) {
        this.networkManager = networkManager;
        this.baseApplication = baseApplication;
    }

    public void init(Bundle bundle) {
        args = bundle;
        init();
    }

    @Override
    public void init() {
        Subscription subscription = ReactiveNetwork.observeInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean internet) {
                        if(!internet) {
                            onNotInternetConnection();
                        } else {
                            onInternetConnection();
                        }
                    }
                }, onError);
        // Registered so that detachView or releaseSubscription stops the watch.
        subscriptions.add(subscription);
    }


    public boolean hasInternetConnection() {
        // Answers at once from NetworkManager, not from the latest value of the observed stream.
        return networkManager.getStatus();
    }

    protected abstract void onNotInternetConnection();

    protected abstract void onInternetConnection();

}
