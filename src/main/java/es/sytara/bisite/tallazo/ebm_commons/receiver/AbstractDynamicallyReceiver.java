package es.sytara.bisite.tallazo.ebm_commons.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Receiver registered from code (not from the manifest) that remembers whether it is registered,
 * so it is unregistered at most once.
 */
public abstract class AbstractDynamicallyReceiver extends BroadcastReceiver {

    protected boolean isRegistered = false;

    public void register(Context context, IntentFilter filter) {
        context.registerReceiver(this, filter);
        isRegistered = true;
    }

    /**
     * @return true if it was registered and has now been unregistered
     */
    public boolean unregister(Context context) {
        if (!isRegistered) {
            return false;
        }
        context.unregisterReceiver(this);
        isRegistered = false;
        return true;
    }
}
