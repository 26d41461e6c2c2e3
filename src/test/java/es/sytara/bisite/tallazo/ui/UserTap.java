package es.sytara.bisite.tallazo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.standin.StandInSession;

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

    /** Opens a screen's side menu with its button, as a user does, and taps one of its rows once it is in. */
    public static void tapInSideMenu(Activity screen, int row) {
        tap(screen.findViewById(R.id.menuButton));
        View window = screen.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        StandInSession.idleUntil(() -> {   // the menu slides in as the screen draws its frames
            window.draw(new Canvas(frame));
            return screen.findViewById(row).isShown();
        });
        tap(screen.findViewById(row));
    }
}
