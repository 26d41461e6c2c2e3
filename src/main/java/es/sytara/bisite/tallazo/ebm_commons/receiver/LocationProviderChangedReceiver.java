/*
 * Tracks whether any system location provider is on and reflects that in a notification and in
 * GPSDataModel. registerIfNecessary registers a new receiver for provider-change broadcasts only
 * when fine location permission is granted, and returns null otherwise. Each broadcast reads the
 * GPS and network providers again. With both off it posts an alert that opens location settings
 * and marks the model disabled; with either on it removes the alert and marks the model enabled.
 * unregister removes any alert before handing off to the base class.
 */
package es.sytara.bisite.tallazo.ebm_commons.receiver;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import es.sytara.bisite.tallazo.ebm_commons.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.ICommonNotificationManager;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.impl.DefaultCommonNotificationManager;

import timber.log.Timber;

/**
 * Listener que vigila cuando se activan o desactivan los proveedores de localización del sistema.
 *
 */
public class LocationProviderChangedReceiver extends AbstractDynamicallyReceiver {

    /**
     * A fixed ID, so the alert posted in onReceive can be removed later by the same ID, either in
     * onReceive or in unregister.
     */
    private static final Integer NOTIFICATION_ID = 6662; // Identificador para las Notificaciones de Location Providers
    /**
     * Request code of the PendingIntent that opens the location settings screen.
     */
    private static final Integer ENABLE_GPS_REQUEST_CODE = 7;
    /**
     * Created on each broadcast and null until the first one arrives, which is why unregister
     * checks it.
     */
    protected ICommonNotificationManager commonNotificationManager;
    protected GPSDataModel gpsDataModel;
    /**
     * Provider states read on the last broadcast.
     */
    protected boolean isGpsEnabled, isNetworkEnabled;

    /**
     * Registra el LocationProviderChanged. Devuelve la instancia del Receiver.
     */
    public static LocationProviderChangedReceiver registerIfNecessary(Context context) {
        // Stays null when the permission is missing, so callers must check the result before using
        // or unregistering it.
        LocationProviderChangedReceiver lpcReceiver = null;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lpcReceiver = new LocationProviderChangedReceiver();
            lpcReceiver.register(context, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            // Logs the registration flag kept by the base class after register.
            Timber.d("Location Provider Changed Receiver is registered -> %b", lpcReceiver.isRegistered);
        }

        return lpcReceiver;
    }

    /**
     * Desregistra un LocationProviderChangedReceiver y borra su posible Notificación.
     */
    @Override
    public boolean unregister(Context context) {
        if (null != commonNotificationManager) {
            commonNotificationManager.hideNotification(NOTIFICATION_ID);
        }
        return super.unregister(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        commonNotificationManager = new DefaultCommonNotificationManager(context);
        gpsDataModel = GPSDataModel.getInstance(context);

        // The receiver is registered only for this action, so this test filters out any other
        // intent delivered to it.
        if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {

            Timber.d("Location Providers changed");

            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Location counts as off only when both providers are off. For example, GPS off with
            // network on still counts as enabled.
            if (!isGpsEnabled && !isNetworkEnabled) {

                final Intent enableGPSIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                // Tapping the alert opens the system location settings so the user can turn a
                // provider back on.
                final PendingIntent pendingIntent = PendingIntent.getActivity(context, ENABLE_GPS_REQUEST_CODE, enableGPSIntent, 0);
                commonNotificationManager.showAlertNotification(NOTIFICATION_ID, context.getString(R.string.location_not_enabled_title), context.getString(R.string.location_not_enabled_content), pendingIntent);
                Timber.d("Location Disabled");
                gpsDataModel.setEnabled(Boolean.FALSE);
            } else {
                // Runs on every broadcast where location is on, even if no alert was shown before.
                commonNotificationManager.hideNotification(NOTIFICATION_ID);
                Timber.d("Location Enabled");
                gpsDataModel.setEnabled(Boolean.TRUE);
            }
        }
    }

}
