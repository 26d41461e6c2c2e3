/*
 * Checks that the app holds fine-location permission and that the device location mode is high
 * accuracy, then tells a listener whether location is ready. attach binds an activity and listener
 * weakly and subscribes to GPSDataModel's event bus, which shows an enable-location dialog
 * whenever the service is reported disabled. check asks the IPermissionManager for permission when
 * needed, with this object as callback. A grant, immediate or through onSinglePermissionGranted,
 * leads to checkGpsServiceStatus, which either calls onGPSReady or offers the location settings
 * screen. detach clears the references and ends the subscription; attach must come before check.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.verifier;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import es.sytara.bisite.tallazo.ebm_commons.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.permissions.IPermissionManager;
import es.sytara.bisite.tallazo.ebm_commons.permissions.impl.PermissionManagerImpl;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public final class GpsVerifyStatus implements IPermissionManager.OnCheckPermissionListener {

    //region ATTRIBUTES
    private static volatile GpsVerifyStatus INSTANCE = null;
    /**
     * Weak references, so the shared instance does not keep a finished activity or its listener
     * alive; attach resets both and detach clears them.
     */
    private WeakReference<OnGPSVerifyListener> onGPSVerifyListenerWeakReference;
    private WeakReference<Activity> activityWeakReference;
    private final IPermissionManager permissionManager;
    private final GPSDataModel gpsDataModel;
    /**
     * Current subscription to the GPSDataModel event bus; attach replaces it and detach ends it.
     */
    private Subscription gpsDataModelSubs;
    //endregion

    //region CONSTRUCTORS

    /**
     * Gps verify status constructor. Needs an IPermissionManager object in order to check permission
     * status and a {@link GPSDataModel} object in order to listen about location service status.
     *
     * @param permissionManager - IPermissionManager object
     * @param gpsDataModel      - GPSDataModel object
     */
    private GpsVerifyStatus(IPermissionManager permissionManager, GPSDataModel gpsDataModel) {
        this.permissionManager = permissionManager;
        this.gpsDataModel = gpsDataModel;
    }
    //endregion

    //region PUBLIC_METHODS

    /**
     * Return {@link GpsVerifyStatus} object instance
     *
     * @return {@link GpsVerifyStatus} object
     */
    public static GpsVerifyStatus getInstance(Application application) {
        // Double-checked locking on the volatile INSTANCE. Only the first call's application is
        // used to get the GPSDataModel and PermissionManagerImpl instances, and later calls ignore
        // their argument.
        if (INSTANCE == null) {
            synchronized (GpsVerifyStatus.class) {
                if (INSTANCE == null) {
                    GPSDataModel gpsDataModel = GPSDataModel.getInstance(application.getApplicationContext());
                    IPermissionManager permissionManager = PermissionManagerImpl.getInstance(application);

                    INSTANCE = new GpsVerifyStatus(permissionManager, gpsDataModel);
                }
            }
        }

        return INSTANCE;
    }

    /**
     * This method is used in order to bind activity and {@link OnGPSVerifyListener} actions
     *
     * @param activity - Current activity
     * @param listener - {@link OnGPSVerifyListener}
     */
    public void attach(Activity activity, OnGPSVerifyListener listener) {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
        }

        if (onGPSVerifyListenerWeakReference != null) {
            onGPSVerifyListenerWeakReference.clear();
        }

        // Ends the previous subscription first, so repeated attach calls do not leave several
        // subscribers that each show their own dialog.
        if (gpsDataModelSubs != null && !gpsDataModelSubs.isUnsubscribed()) {
            gpsDataModelSubs.unsubscribe();
        }

        this.activityWeakReference = new WeakReference<>(activity);
        this.onGPSVerifyListenerWeakReference = new WeakReference<>(listener);

        // onBackpressureLatest keeps only the newest event when events arrive faster than they are
        // handled. observeOn delivers events on the main thread, where the dialog must be built.
        gpsDataModelSubs = gpsDataModel.getGpsDataModelEventsBus()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GPSDataModel.GPSDataModelEvents>() {
                    @Override
                    public void call(GPSDataModel.GPSDataModelEvents gpsDataModelEvents) {
                        // Only LOCATION_SERVICE_DISABLE events are acted on; any other event is
                        // ignored here.
                        if (gpsDataModelEvents.equals(GPSDataModel.GPSDataModelEvents.LOCATION_SERVICE_DISABLE)) {
                            //show dialog about enable gps
                            showDialog(R.string.enable_gps, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();

                                    if (activityWeakReference != null && activityWeakReference.get() != null) {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // With request code 200, the settings screen's result
                                        // comes back to the activity's onActivityResult. This
                                        // class does not read it and does not re-check on its own.
                                        activityWeakReference.get().startActivityForResult(intent, 200);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * This method is used to unbind activity and {@link OnGPSVerifyListener}
     */
    public void detach() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
        }

        if (onGPSVerifyListenerWeakReference != null) {
            onGPSVerifyListenerWeakReference.clear();
        }

        if (gpsDataModelSubs != null && !gpsDataModelSubs.isUnsubscribed()) {
            gpsDataModelSubs.unsubscribe();
        }
    }

    /**
     * Start workflow in order to check permission status. It includes:
     * <p>
     * <ul>
     * <li>Permission checking (if is first time e.g.)</li>
     * <li>LocationServiceStatus (high accurracy) </li>
     * </ul>
     */
    public void check() {
        // Does nothing unless an activity is attached and still alive.
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            //first check access fine location
            if (permissionManager.shouldAskPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The outcome arrives on this object's permission callbacks, and a grant continues
                // to checkGpsServiceStatus.
                permissionManager.checkSinglePermission(activityWeakReference.get(), Manifest.permission.ACCESS_FINE_LOCATION, this);
            } else {
                //verify gps is enabled
                checkGpsServiceStatus();
            }
        }
    }
    //endregion

    //region PRIVATE_METHODS

    private void showDialog(Integer stringId, MaterialDialog.SingleButtonCallback callback) {
        // Needs a live attached activity, since the dialog is built from
        // activityWeakReference.get().
        MaterialDialog.Builder dialog =
                new MaterialDialog.Builder(activityWeakReference.get());
        dialog.content(stringId);
        // Sets the dialog's two typefaces from font files by name.
        dialog.typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf");
        // If the colour lookup throws, the exception is swallowed and the dialog keeps its default
        // widget colour.
        try {
            dialog.widgetColor(ContextCompat.getColor(activityWeakReference.get(), R.color.orange_gm));
        } catch (Exception e) {
        }
        dialog.positiveText(R.string.dialog_ok);
        if (callback != null) {
            dialog.onPositive(callback);
        }
        dialog.show();
    }

    /**
     * Returns true only when location is set to high accuracy on KitKat and later. On older
     * versions any non-empty list of allowed providers counts: "gps" or "network" each give true,
     * and an empty or null string gives false.
     */
    private boolean isHighAccuraccyLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        boolean isAvailable = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // If the setting is missing, the exception is printed and locationMode stays 0,
                // which is LOCATION_MODE_OFF, so the result is false.
                locationMode = Settings.Secure.getInt(activityWeakReference.get().getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            // Battery-saving and sensors-only modes also give false; only full high accuracy
            // passes.
            isAvailable = (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        } else {
            locationProviders = Settings.Secure.getString(activityWeakReference.get().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isAvailable = !TextUtils.isEmpty(locationProviders);
        }


        return isAvailable;
    }

    private void checkGpsServiceStatus() {
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            // Unlike showDialog, this dialog has a cancel button with no callback attached.
            // Cancelling notifies no listener, and the check simply ends until check is called
            // again.
            if (!isHighAccuraccyLocationEnabled()) {
                //show dialog about enable location service
                MaterialDialog.Builder dialog =
                        new MaterialDialog.Builder(activityWeakReference.get());
                dialog.content(R.string.enable_gps);
                dialog.typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf");
                try {
                    dialog.widgetColor(ContextCompat.getColor(activityWeakReference.get(), R.color.orange_gm));
                } catch (Exception e) {
                }
                dialog.positiveText(R.string.dialog_accept);
                dialog.negativeText(R.string.dialog_cancel);
                dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                        if (activityWeakReference != null && activityWeakReference.get() != null) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // This uses the same request code 200 as the bus-driven dialog, so the
                            // activity cannot tell the two apart by code.
                            activityWeakReference.get().startActivityForResult(intent, 200);
                        }
                    }
                });
                dialog.show();
            } else {
                // onGPSReady is called only from here, that is, only when high-accuracy location
                // is on.
                if (onGPSVerifyListenerWeakReference != null && onGPSVerifyListenerWeakReference.get() != null) {
                    onGPSVerifyListenerWeakReference.get().onGPSReady();
                }
            }
        }
    }
    //endregion

    //region OVERRIDE_METHODS
    @Override
    public void onSinglePermissionGranted(String permission) {
        // A grant from the permission request goes straight on to the location-mode check.
        checkGpsServiceStatus();
    }

    @Override
    public void onSinglePermissionRejected(String permission) {
        Timber.d("Permission -> %s rejected ", permission);
        // The rejection dialog is shown only while an activity is alive; otherwise onGPSRejected
        // is never called.
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            showDialog(R.string.access_fine_location_permission_rejected, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();

                    if (onGPSVerifyListenerWeakReference != null && onGPSVerifyListenerWeakReference.get() != null) {
                        onGPSVerifyListenerWeakReference.get().onGPSRejected();
                    }
                }
            });
        }
    }

    @Override
    public void onErrorOcurred(String permission) {
        Timber.d("Permission -> %s error ocurred ", permission);
        // No listener method is called on error. OK sends the user to this app's details page in
        // system settings, opened as a new task.
        showDialog(R.string.access_fine_location_permission_error, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //Go to settings app detail in order to set like permission screen.
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activityWeakReference.get().getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityWeakReference.get().startActivity(intent);
                }
            }
        });
    }
    //endregion

    //region INNERCLASS
    public interface OnGPSVerifyListener {
        /**
         * Called when the location mode is confirmed as high accuracy.
         */
        void onGPSReady();

        /**
         * Called only after the user presses OK on the permission-rejected dialog.
         */
        void onGPSRejected();
    }
    //endregion

}
