package es.sytara.bisite.tallazo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.ui.activities.SplashScreenActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The phone app's start command (not a test: the name keeps it out of the normal test run).
 * Robolectric boots BaseApplication from the manifest; this starts the API stand-in, launches
 * SplashScreenActivity, follows the screen it opens, prints what that screen shows and saves it as
 * target/phone-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneAppStart {

    @Test
    public void start() throws Exception {
        StandInSession.pointAppAtStandIn();
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null) {
            System.out.println(screen.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            next = shadowOf(screen).getNextStartedActivity();
        }
        // The screen takes in what its worker threads report (the internet probe, the API) before it is printed.
        long settled = System.currentTimeMillis() + 2000;
        StandInSession.idleUntil(() -> System.currentTimeMillis() > settled);
        System.out.print(ScreenPrinter.describe(screen));
        System.out.println("Saved " + ScreenPrinter.savePng(screen, new File("target/phone-start.png")));
    }
}
