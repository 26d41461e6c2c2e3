/*
 * Gives a support preference fragment Mosby's MVP with view state. Every lifecycle callback runs
 * the fragment's own super step first and then forwards to one shared delegate. The delegate uses
 * the callback methods below to store the presenter, to treat this fragment as the view, and to
 * keep or restore the ViewState and the restoring flag. Subclasses still provide the factory
 * methods the callback interface requires, such as createPresenter. Whether presenter and state
 * survive a rotation depends on whether the subclass calls setRetainInstance(true).
 */
package es.sytara.bisite.tallazo.ui.activities.settings;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.delegate.BaseMvpViewStateDelegateCallback;
import com.hannesdorfmann.mosby.mvp.delegate.FragmentMvpDelegate;
import com.hannesdorfmann.mosby.mvp.delegate.FragmentMvpViewStateDelegateImpl;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

/**
 * Preference screen with MVP and view state: a support PreferenceFragmentCompat that runs Mosby's
 * view-state delegate the way MvpViewStateFragment does (presenter attached in onViewCreated,
 * view state created or restored in onActivityCreated).
 * Subclasses build their preferences in onCreatePreferencesFix.
 */
public abstract class BaseSettingMvpFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends PreferenceFragmentCompat implements BaseMvpViewStateDelegateCallback<V, P>, MvpView {

    /**
     * Filled only through setPresenter, which the delegate calls. Subclasses read it directly.
     */
    protected P presenter;
    /**
     * Kept for the delegate through setViewState. Subclasses cast it to their own ViewState type
     * to record what they show.
     */
    protected ViewState<V> viewState;
    private FragmentMvpDelegate<V, P> mvpDelegate;
    /**
     * The delegate sets this while it re-applies a saved state and clears it afterwards.
     */
    private boolean restoringViewState;

    /**
     * Layout of the screen; 0 keeps the preference list layout of the theme.
     */
    protected abstract int getLayoutRes();

    /**
     * Receives the arguments of onCreatePreferences unchanged. Because that method is final, this
     * is the only place where subclasses can build their preferences.
     */
    public abstract void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey);

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferencesFix(savedInstanceState, rootKey);
    }

    /**
     * 0 draws no dividers between the rows; any other value draws the theme's list divider
     * (android:listDivider) where the rows allow one.
     */
    public void setDividerPreferences(int flags) {
        if (flags == 0) {
            setDivider(null);
        } else {
            // getContext() must be non-null, so call this only while the fragment is attached.
            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            // Index 0 is the single attribute requested above. A theme without listDivider gives
            // null, which draws no dividers.
            setDivider(a.getDrawable(0));
            // Recycle only after the drawable has been read, because the TypedArray is unusable
            // afterwards.
            a.recycle();
        }
    }

    /**
     * Built on first use, so whichever callback runs first creates it. Every later callback shares
     * this delegate and the state it holds.
     */
    private FragmentMvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new FragmentMvpViewStateDelegateImpl<>(this);
        }
        return mvpDelegate;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Super first, then the delegate: every forwarding callback below keeps this order.
        getMvpDelegate().onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMvpDelegate().onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMvpDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getMvpDelegate().onDetach();
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V getMvpView() {
        // The cast is unchecked. If a subclass does not implement V itself, nothing fails here;
        // the failure comes later, wherever the delegate uses the view as V.
        return (V) this;
    }

    @Override
    public boolean isRetainInstance() {
        return getRetainInstance();
    }

    @Override
    public boolean shouldInstanceBeRetained() {
        FragmentActivity activity = getActivity();
        // True only for a retained fragment whose activity is changing configuration, as in a
        // rotation. When the activity is finishing or gone, this gives false, so the presenter is
        // not kept.
        return getRetainInstance() && activity != null && activity.isChangingConfigurations();
    }

    @Override
    public ViewState<V> getViewState() {
        return viewState;
    }

    @Override
    public void setViewState(ViewState<V> viewState) {
        this.viewState = viewState;
    }

    @Override
    public void setRestoringViewState(boolean restoringViewState) {
        this.restoringViewState = restoringViewState;
    }

    @Override
    public boolean isRestoringViewState() {
        return restoringViewState;
    }

    /**
     * Empty here. Subclasses override it to act once a saved state has been re-applied.
     */
    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
    }
}
