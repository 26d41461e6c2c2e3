package es.sytara.bisite.tallazo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

/**
 * Test support: a tap as a user makes it, only on a view that is shown (it and every parent visible) and
 * enabled; then the main looper runs what the tap posted.
 */
public final class UserTap {

    private UserTap() {
    }

    public static void tap(View view) {
        for (View shown = view; shown != null; shown = shown.getParent() instanceof View ? (View) shown.getParent() : null) {
            assertEquals("tapped " + view + ", hidden in " + shown, View.VISIBLE, shown.getVisibility());
        }
        assertTrue("tapped a disabled view: " + view, view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
