/*
 * Checks that the permission manager reports an error only for the permission it cannot ask with
 * texts. The anonymous listener ignores granted and rejected results and collects every permission
 * passed to onErrorOcurred. The test grants two permissions on the Robolectric application, checks
 * three with a null activity, and compares the collected list with one holding CAMERA alone.
 */
package es.sytara.bisite.tallazo.ebm_commons.permissions.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import es.sytara.bisite.tallazo.ebm_commons.permissions.IPermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Permissions are asked with the texts of R.xml.permissions_data; one without texts is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerImplTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so this list starts empty every time.
     */
    private final List<String> errors = new ArrayList<>();
    private final IPermissionManager.OnCheckPermissionListener listener = new IPermissionManager.OnCheckPermissionListener() {
        @Override public void onSinglePermissionGranted(String permission) { }
        @Override public void onSinglePermissionRejected(String permission) { }
        @Override public void onErrorOcurred(String permission) { errors.add(permission); }
    };

    @Test
    public void onlyPermissionsWithTexts_canBeAsked() {
        // CAMERA is left ungranted, unlike these two.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IPermissionManager manager = PermissionManagerImpl.getInstance(app);

        manager.checkSinglePermission(null, Manifest.permission.ACCESS_FINE_LOCATION, listener);
        manager.checkSinglePermission(null, Manifest.permission.WRITE_EXTERNAL_STORAGE, listener);
        manager.checkSinglePermission(null, Manifest.permission.CAMERA, listener);

        // List equality also fails on a duplicate CAMERA or on any other permission reaching
        // onErrorOcurred.
        assertEquals(List.of(Manifest.permission.CAMERA), errors);
    }
}
