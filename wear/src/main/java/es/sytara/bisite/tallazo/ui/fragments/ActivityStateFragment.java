/*
 * Shows one tappable icon and label for the current activity state and lets the user flip that
 * state. A tap reads the current state from the shared DataLayerManager and sends the opposite
 * value, showing a toast if sending fails. The icon and label change only when
 * onActivityChangeStatus later reports a state, not on the tap itself. Ambient mode hides the
 * label and leaves the icon visible.
 */
package es.sytara.bisite.tallazo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.wear.widget.CircledImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallazo.ebm_wear_support.ApplicationWear;
import com.tallazo.ebm_wear_support.core.DataLayerManager;
import com.tallazo.ebm_wear_support.fragments.SupportBaseFragment;
import com.patloew.rxwear.GoogleAPIConnectionException;

import es.sytara.bisite.tallazo.R;

import rx.functions.Action1;

import timber.log.Timber;

public class ActivityStateFragment extends SupportBaseFragment implements View.OnClickListener {

    private static final String TAG = "ACTION_ROUTE_FRAGMENT";
    private static final String ACTIVITY_STATUS_WP_TOPIC = "/activityStatusWP";
    @BindView(R.id.icon)
    protected CircledImageView vIcon;
    @BindView(R.id.label)
    protected TextView vLabel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_action_route, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // vIcon is already set here because onCreateView bound the views first, and the fragment
        // handles the click itself.
        vIcon.setOnClickListener(this);
    }

    @Override
    protected void onEnterAmbientMode() {
        vLabel.setVisibility(View.GONE);
    }

    @Override
    protected void onExitAmbientMode() {
        vLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon) {
            DataLayerManager dataLayerManager = ApplicationWear.getInstance().getDataLayerManager();
            // Only state 0 sends 1. States 1, 2 and any other value all send 0.
            int status = dataLayerManager.getCurrentActivityState() == 0 ? 1 : 0;
            // If sending fails, this error callback shows the same long message_not_sended toast
            // whether or not the error is a GoogleAPIConnectionException.
            dataLayerManager.sendActivityStatus(status, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof GoogleAPIConnectionException) {
                        Toast.makeText(getView().getContext(), getString(R.string.message_not_sended), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getView().getContext(), getString(R.string.message_not_sended), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityChangeStatus(int status) {
        // Status 0 shows the start icon and label, 1 shows stop and 2 shows pause. Any other value
        // falls back to the same stop display as 1.
        switch (status) {
            case 0:
                vIcon.setImageResource(R.drawable.start);
                vLabel.setText(R.string.start_activity);
                break;
            case 1:
                vIcon.setImageResource(R.drawable.stop);
                vLabel.setText(R.string.stop_activity);
                break;
            case 2:
                vIcon.setImageResource(R.drawable.pause);
                vLabel.setText(R.string.pause_activity);
                break;
            default:
                vIcon.setImageResource(R.drawable.stop);
                vLabel.setText(R.string.stop_activity);
                break;
        }
    }

    @Override
    public void onLastPosition(DataLayerManager.LastPositionModel lastPositionModel) {

    }

    @Override
    public void onPreferenceChange(String prefName, String value) {
        Timber.d("Preference change type: %s, Value: %s", prefName, value);
    }

}
