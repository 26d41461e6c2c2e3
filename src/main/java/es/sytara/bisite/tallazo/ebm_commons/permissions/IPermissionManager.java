/*
 * Declares the permission contract: shouldAskPermission tells whether a runtime request is needed,
 * and checkSinglePermission runs one check and reports the result through
 * OnCheckPermissionListener's three callbacks.
 */
package es.sytara.bisite.tallazo.ebm_commons.permissions;

import android.app.Activity;

/**
 * Interfaz para la gestión de permisos de la aplicación.
 */
public interface IPermissionManager {

    void checkSinglePermission(Activity activity, final String permission, final OnCheckPermissionListener listener);

    boolean shouldAskPermission(String permission);

    interface OnCheckPermissionListener {

        void onSinglePermissionGranted(String permission);

        void onSinglePermissionRejected(String permission);

        void onErrorOcurred(String permission);

    }

}
