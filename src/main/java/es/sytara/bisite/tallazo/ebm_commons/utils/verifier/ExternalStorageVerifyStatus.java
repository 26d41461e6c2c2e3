/*
 * Runs the write-external-storage permission check for one attached activity and reports the
 * outcome to a listener. One shared instance holds weak references to the activity and listener
 * that attach sets. check either reports a grant at once or hands the request to the
 * IPermissionManager, with itself as callback. Those callbacks then report a grant, show a
 * rejection dialog that reports rejection on OK, or show an error dialog whose OK opens the app's
 * settings page. Call attach before check.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.verifier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import es.sytara.bisite.tallazo.ebm_commons.R;
import es.sytara.bisite.tallazo.ebm_commons.permissions.IPermissionManager;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public final class ExternalStorageVerifyStatus implements IPermissionManager.OnCheckPermissionListener {

    /**
     * Shared instance, volatile so that the double-checked locking in getInstance gives other
     * threads a fully built object.
     */
    private static volatile ExternalStorageVerifyStatus INSTANCE = null;
    private WeakReference<OnExternalStorageVerifyListener> onExternalStorageVerifyListenerWeakReference;
    private WeakReference<Activity> activityWeakReference;
    private final IPermissionManager permissionManager;

    /**
     * Throws if an instance already exists, so only the first construction succeeds.
     */
    private ExternalStorageVerifyStatus(IPermissionManager permissionManager) {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }

        this.permissionManager = permissionManager;
    }

    /**
     * The permissionManager argument is used only by the call that builds the instance; later
     * calls return the existing one and ignore their argument.
     */
    public static ExternalStorageVerifyStatus getInstance(IPermissionManager permissionManager) {
        if (INSTANCE == null) {
            synchronized (ExternalStorageVerifyStatus.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ExternalStorageVerifyStatus(permissionManager);
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Replaces any earlier pairing. Both are held weakly so that the singleton does not keep a
     * finished activity or its listener alive.
     */
    public void attach(Activity activity, OnExternalStorageVerifyListener listener) {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
        }

        if (onExternalStorageVerifyListenerWeakReference != null) {
            onExternalStorageVerifyListenerWeakReference.clear();
        }

        this.activityWeakReference = new WeakReference<>(activity);
        this.onExternalStorageVerifyListenerWeakReference = new WeakReference<>(listener);
    }

    /**
     * Clears the referents but keeps the reference objects, so get() returns null afterward and
     * the callbacks below skip the listener and the dialog.
     */
    public void detach() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
        }

        if (onExternalStorageVerifyListenerWeakReference != null) {
            onExternalStorageVerifyListenerWeakReference.clear();
        }
    }

    /**
     * Check the status of external storage
     */
    public void check() {
        if (activityWeakReference != null) {
            // When the permission must be asked, the answer arrives later through
            // onSinglePermissionGranted, onSinglePermissionRejected or onErrorOcurred on this
            // object; otherwise the grant is reported at once.
            if (permissionManager.shouldAskPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionManager.checkSinglePermission(activityWeakReference.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
            } else if (onExternalStorageVerifyListenerWeakReference != null) {
                OnExternalStorageVerifyListener listener = onExternalStorageVerifyListenerWeakReference.get();
                if (listener != null) {
                    listener.onExternalStorageGranted();
                }
            }
        }
    }

    private void showDialog(Integer stringId, MaterialDialog.SingleButtonCallback callback) {
        // If the activity is gone, no dialog is shown, so a callback passed in never runs.
        Activity activity = activityWeakReference != null ? activityWeakReference.get() : null;
        if (activity == null) {
            return;
        }
        MaterialDialog.Builder dialog =
                new MaterialDialog.Builder(activity);
        dialog.content(stringId);
        dialog.positiveText(android.R.string.ok);
        if (callback != null) {
            dialog.onPositive(callback);
        }
        dialog.show();
    }

    @Override
    public void onSinglePermissionGranted(String permission) {
        if (onExternalStorageVerifyListenerWeakReference != null) {
            OnExternalStorageVerifyListener listener = onExternalStorageVerifyListenerWeakReference.get();
            if (listener != null) {
                listener.onExternalStorageGranted();
            }
        }
    }

    @Override
    public void onSinglePermissionRejected(String permission) {
        Timber.d("Permission -> %s rejected ", permission);
        // The listener learns of the rejection only when the user presses OK. If the activity is
        // gone, no dialog appears and nothing is reported.
        showDialog(R.string.write_external_storage_permission_rejected, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();

                if (onExternalStorageVerifyListenerWeakReference != null) {
                    OnExternalStorageVerifyListener listener = onExternalStorageVerifyListenerWeakReference.get();
                    if (listener != null) {
                        listener.onExternalStorageRejected();
                    }
                }
            }
        });
    }

    @Override
    public void onErrorOcurred(String permission) {
        Timber.d("Permission -> %s error ocurred ", permission);
        // No listener method is called on error; the OK button takes the user to this app's
        // details screen in system settings.
        showDialog(R.string.write_external_storage_permission_error, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //Go to settings app detail in order to set like permission screen.
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activityWeakReference.get().getPackageName(), null));
                    // Opens the settings screen as a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityWeakReference.get().startActivity(intent);
                }
            }
        });
    }

    /**
     * Implemented by whoever calls attach. onExternalStorageRejected fires only after the
     * rejection dialog is confirmed.
     */
    public interface OnExternalStorageVerifyListener {
        void onExternalStorageGranted();

        void onExternalStorageRejected();
    }
}
