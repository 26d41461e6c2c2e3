/*
 * Shows one tappable icon on the watch, and tapping it starts MapActivity with an intent that
 * carries no extras. The layout is inflated and the icon bound in onCreateView, then onViewCreated
 * attaches the click listener, so vIcon must already be set by then. Every data-layer, ambient and
 * preference callback is left empty, so nothing the phone sends changes this page.
 */
package es.sytara.bisite.tallazo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.wear.widget.CircledImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallazo.ebm_wear_support.core.DataLayerManager;
import com.tallazo.ebm_wear_support.fragments.SupportBaseFragment;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.activities.MapActivity;

/**
 * A single tap target that opens MapActivity, which shows the bike's last known position.
 */
public class LastPositionFragment extends SupportBaseFragment implements View.OnClickListener {

    /**
     * Filled from the view with id icon by ButterKnife.bind in onCreateView and null before that.
     */
    @BindView(R.id.icon)
    protected CircledImageView vIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_last_position, container, false);
        // Must run before onViewCreated, which dereferences vIcon when it adds the listener.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), MapActivity.class));
    }

    /**
     * Empty, so the icon looks the same in and out of ambient mode.
     */
    @Override
    protected void onEnterAmbientMode() {

    }

    @Override
    protected void onExitAmbientMode() {

    }

    @Override
    public void onActivityChangeStatus(int status) {

    }

    /**
     * Ignored here because the page shows no position of its own.
     */
    @Override
    public void onLastPosition(DataLayerManager.LastPositionModel lastPositionModel) {

    }

    @Override
    public void onPreferenceChange(String prefName, String value) {

    }
}
