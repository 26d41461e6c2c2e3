/*
 * Base for Mosby view-state fragments. A subclass supplies a layout id and can override
 * injectDependencies. The base then inflates the layout, binds its annotated views with
 * ButterKnife, restores and saves Icepick state, and releases the bindings when the view is
 * destroyed.
 */
package es.sytara.bisite.tallazo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;

import icepick.Icepick;

/**
 * Abstract fragment that uses MVP with viewState: inflates getLayoutRes() and binds its views.
 */
public abstract class BaseViewStateFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpViewStateFragment<V, P> {

    private Unbinder unbinder;

    @LayoutRes
    protected abstract int getLayoutRes();

    protected void injectDependencies() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the superclass's onCreate, so fields a subclass injects are already set for
        // any creation work the base classes do.
        injectDependencies();
        super.onCreate(savedInstanceState);
        // Restoring after super.onCreate fills the Icepick fields from the same bundle the
        // superclass has just seen. It does nothing when savedInstanceState is null.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if onCreateView never ran, so the check keeps unbind from being
        // called on nothing.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
