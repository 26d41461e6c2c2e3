/*
 * Exercises EngineeringActivity under Robolectric. The first test watches GenericRxBus for
 * outgoing bike messages while the VIN field is tapped. It then feeds a raw answer through
 * TallazoProtocol.parseMessage and the visitor from IncomingMessageVisitorBundle, and checks the
 * field's text. The second test drives the toolbar menu to toggle LoggerManager and checks the
 * toast.
 */
package es.sytara.bisite.tallazo.ui.activities.engineeringmode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static es.sytara.bisite.tallazo.ui.UserTap.tap;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.ebmprotocol.IncomingMessageVisitorBundle;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.managers.LoggerManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;

/**
 * Engineering mode (J18): a tap on the VIN asks the bike for it, and the bike's answer, passed in
 * through the protocol parser and the app's visitor as the bike service does, is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineeringActivityTest {

    @Test
    public void vinNumber_isAskedFromTheBike_andShown() throws Exception {
        // ButterKnife lets one click through per frame; a frame an earlier test left open must
        // not hold this click.
        Field clickable = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clickable.setAccessible(true);
        // enabled is static on DebouncingOnClickListener, so setting it with a null target reopens
        // clicks for every listener.
        clickable.set(null, true);
        BikeModel.getInstance().setState(3);
        List<byte[]> sent = new CopyOnWriteArrayList<>();
        // Only SendEbikeMessage events are kept, each as its encoded bytes.
        Subscription toBike = GenericRxBus.getInstance().asObservable().ofType(SendEbikeMessage.class)
                .subscribe(m -> sent.add(m.getOutgoingMessage().encodeByteArray()));
        Activity activity = Robolectric.buildActivity(EngineeringActivity.class).setup().get();
        TextView vin = activity.findViewById(R.id.vin_number);

        tap(vin);
        // Unsubscribed before the checks, so no later message lands in the list.
        toBike.unsubscribe();
        // The tap must send exactly one request.
        assertEquals(1, sent.size());
        assertArrayEquals("$S$V#@".getBytes(StandardCharsets.US_ASCII), sent.get(0));

        TallazoProtocol.parseMessage("$s$V#1012345678917842018#@".getBytes(StandardCharsets.US_ASCII))
                .accept(IncomingMessageVisitorBundle.getIncomingMessageVisitor());
        // Runs whatever the visitor posted to the main looper before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1012345678917842018", vin.getText().toString());
    }

    @Test
    public void menu_startsAndStopsTheFileLogger_andOffersTheMarkAndSend() {
        Activity activity = Robolectric.buildActivity(EngineeringActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.tag_log).isVisible() && menu.findItem(R.id.send_log).isVisible());

        // The same start item toggles: the first call starts the logger, the second stops it.
        menu.performIdentifierAction(R.id.start, 0);
        assertTrue(LoggerManager.getInstance(activity).isStarted());
        assertEquals(activity.getString(R.string.settings_engineering_mode_logger_start), ShadowToast.getTextOfLatestToast());
        menu.performIdentifierAction(R.id.start, 0);
        assertFalse(LoggerManager.getInstance(activity).isStarted());
    }
}
