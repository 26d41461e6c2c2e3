/*
 * Checks and requests single Android runtime permissions through Dexter, as a lazily created
 * process-wide singleton. The constructor loads a map from each permission name to its resource
 * texts from an XML resource. checkSinglePermission first requires an entry in that map, then asks
 * shouldAskPermission whether to report a grant at once or start a Dexter request. The Dexter
 * listener pairs a snackbar shown on denial with a listener that passes grant and denial to the
 * caller. Dexter errors and missing resource entries both reach the caller as onErrorOcurred.
 */
package es.sytara.bisite.tallazo.ebm_commons.permissions.impl;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;

import es.sytara.bisite.tallazo.ebm_commons.R;
import es.sytara.bisite.tallazo.ebm_commons.permissions.IPermissionManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.ResourceUtils;

import java.util.Map;

import timber.log.Timber;

/**
 * Implementación del gestor de permisos de la aplicación.
 */
public final class PermissionManagerImpl implements IPermissionManager {


    protected final Application application;
    /**
     * Typed as the interface and volatile, so the double-checked locking in getInstance never sees
     * a half-built instance.
     */
    private static volatile IPermissionManager INSTANCE = null;
    /**
     * Keyed by permission name; checkSinglePermission reads the "title" and "text" values of each
     * entry.
     */
    private Map<String, Map<String, String>> permissionsResource = null;

    private PermissionManagerImpl(Application application) {
        //prevent form the reflection api.
        if (INSTANCE != null) {
            // Once an instance exists, any further construction fails here instead of replacing
            // the singleton.
            throw new IllegalStateException("Already Instantiated");
        }

        this.application = application;

        // Loaded once, when the instance is built; a permission with no entry here can never be
        // requested.
        permissionsResource = ResourceUtils.getPermissionsResource(application, R.xml.permissions_data);
    }

    /**
     * Obtiene la instancia única del gestor de permisos.
     */
    public static IPermissionManager getInstance(Application application) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from building two
        // instances. After the first call the application argument is ignored.
        if (INSTANCE == null) {
            // if there is no instance available... create new one
            synchronized (PermissionManagerImpl.class) {
                if (INSTANCE == null) INSTANCE = new PermissionManagerImpl(application);
            }
        }

        return INSTANCE;
    }

    @Override
    public boolean shouldAskPermission(String permission) {
        // Below API 23 this is false whatever checkSelfPermission says. For example, on API 22 a
        // permission missing from the manifest still yields false, and checkSinglePermission
        // reports it as granted.
        if (shouldAskPermission()) {
            int permissionResult = ContextCompat.checkSelfPermission(application, permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void checkSinglePermission(Activity activity, final String permission, final OnCheckPermissionListener listener) {
        // A permission without resource texts is never requested; the caller gets onErrorOcurred
        // instead.
        if (permissionsResource.containsKey(permission)) {
            Map<String, String> permissionResourcesValues = permissionsResource.get(permission);
            String title = permissionResourcesValues.get("title");
            // Becomes the snackbar message shown when the user denies the request; it is null if
            // the entry lacks a "text" key.
            String text = permissionResourcesValues.get("text");

            // Dexter is started only when a runtime request is needed. Otherwise the grant is
            // reported synchronously, before this method returns.
            if (shouldAskPermission(permission)) {
                Timber.d("Should Ask Permission");

                PermissionListener permissionListener = buildPermissionListener(activity, permission, title, text, listener);

                Dexter.withActivity(activity)
                        .withPermission(permission)
                        .withListener(permissionListener)
                        .withErrorListener(new PermissionRequestErrorListener() {
                            @Override
                            public void onError(DexterError error) {
                                // Dexter reports request failures here, apart from denials, and
                                // they reach the caller as onErrorOcurred.
                                Timber.d("Dexter Error for permission -> %s", permission);
                                Timber.e(error.toString());
                                // The listener may be null, and each callback site checks it, so a
                                // null listener turns the check into a fire-and-forget request.
                                if (null != listener) {
                                    listener.onErrorOcurred(permission);
                                }
                            }
                        })
                        .check();

            } else {
                Timber.d("Not Should Ask Permission");
                if (null != listener) {
                    listener.onSinglePermissionGranted(permission);
                }

            }
        } else {
            Timber.d("Recursos del Permiso no configurados");
            if (null != listener) {
                listener.onErrorOcurred(permission);
            }
        }
    }

    private boolean shouldAskPermission() {
        // Runtime permissions exist from Android 6.0 (VERSION_CODES.M, API 23) on; earlier
        // versions grant them at install time.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    private PermissionListener buildPermissionListener(Activity activity, final String permission, String title, String text, final OnCheckPermissionListener listener) {
        // The snackbar is anchored to the activity's root content view.
        PermissionListener snackbarPermissionListener =
                SnackbarOnDeniedPermissionListener.Builder
                        .with(activity.findViewById(android.R.id.content),
                                text)
                        .build();

        PermissionListener basicPermissionListener = new BasePermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                super.onPermissionGranted(response);
                if (null != listener) {
                    listener.onSinglePermissionGranted(permission);
                }
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                super.onPermissionDenied(response);
                if (null != listener) {
                    listener.onSinglePermissionRejected(permission);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Goes on with the request without showing any rationale, so the system dialog is
                // shown again directly.
                token.continuePermissionRequest();
            }
        };

        // Each Dexter event goes to both listeners: the snackbar reacts only to denials, and the
        // other one forwards grant or denial to the caller.
        return new CompositePermissionListener(snackbarPermissionListener, basicPermissionListener);
    }
}
