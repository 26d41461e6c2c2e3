package es.sytara.bisite.tallazo.utils.controls;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

/**
 * Presenter for loading, content and error views fed by Rx streams.
 */
public abstract class MvpLceRxPresenter<V extends MvpLceView<M>, M> extends MvpBasePresenter<V> {

    /**
     * Releases the subscriptions of the presenter; subclasses call it when the view goes for good.
     */
    protected abstract void unsubscribe();
}
