package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings;

import static es.sytara.bisite.tallazo.standin.StandInSession.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.ebmprotocol.IncomingMessageVisitorBundle;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.standin.BikeStandIn;
import es.sytara.bisite.tallazo.standin.BleStandIn;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.ui.UserTap;
import es.sytara.bisite.tallazo.ui.activities.settings.BoundServices;
import es.sytara.bisite.tallazo.ui.activities.settings.SettingsActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.SettingsFragment;
import es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.assistlevelmap.AssistLevelMapsActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps.EngineMapsActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.powerpercentage.PowerPercentageActivity;
import es.sytara.bisite.tallazo.utils.controls.SeekBarWithValues;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;

/**
 * Engine settings (J17): the settings screen reads the maps from the bike, the capability picks
 * the screen, and the screens write the maps back. The bike's replies go in through the protocol
 * parser and the app's visitor, as TallaZoServiceRx passes them; what the screens send is read
 * from the SendEbikeMessage events that the service writes to the bike. One test reads the maps
 * of the bike stand-in over the e-bike service's link.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineSettingsScreensTest {

    private static final int[] NO_POINTS = {255, 255, 255, 255, 255, 255, 255, 255, 255, 255};
    private static final byte[] DONE_OK = "$m$M#OK#@".getBytes(StandardCharsets.US_ASCII);

    private final List<byte[]> sent = new CopyOnWriteArrayList<>();
    private Subscription toBike;
    private BoundServices services;

    @Before
    public void setUp() throws Exception {
        StandInSession.pointAppAtStandIn();
        PreferencesManager.getInstance(BaseApplication.getInstance()).setBicycle("1");
        BikeModel.getInstance().setState(3);
        BleStandIn.phoneReadyForBle();
        services = new BoundServices();
        toBike = GenericRxBus.getInstance().asObservable().ofType(SendEbikeMessage.class)
                .subscribe(m -> sent.add(m.getOutgoingMessage().encodeByteArray()));
    }

    @After
    public void tearDown() {
        toBike.unsubscribe();
        services.destroy();
    }

    @Test
    public void powerPercentage_isReadFromTheBike_keptAtLeast20_andWrittenBack() throws Exception {
        Intent screen = readMapsFromBike(frame("$m$M#W0", NO_POINTS, 60));
        assertEquals(PowerPercentageActivity.class.getName(), screen.getComponent().getClassName());

        ActivityController<PowerPercentageActivity> controller = Robolectric.buildActivity(PowerPercentageActivity.class, screen).setup();
        Activity activity = controller.get();
        SeekBar seekBar = activity.findViewById(R.id.seekbarPower);
        assertEquals(60, seekBar.getProgress());
        assertEquals("60%", ((TextView) activity.findViewById(R.id.txtPowerValue)).getText().toString());

        // The rider drags below the 20 % floor and lets go: the bar goes back to 20.
        seekBar.setProgress(12);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(20, seekBar.getProgress());

        shadowOf(activity).clickMenuItem(R.id.save);
        idleUntil(() -> sent.size() == 2);
        assertArrayEquals(frame("$M$M#W0", new int[10], 20), sent.get(1));
        bikeSends(DONE_OK);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.settings_engine_maps_saved_success), ShadowToast.getTextOfLatestToast());

        // While a second save waits, the process ends and the screen comes back from its saved
        // state, without the saving dialog that it cannot rebuild.
        shadowOf(activity).clickMenuItem(R.id.save);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        activity = Robolectric.buildActivity(PowerPercentageActivity.class, screen).setup(saved).get();
        assertEquals(20, ((SeekBar) activity.findViewById(R.id.seekbarPower)).getProgress());
    }

    @Test
    public void assistLevelMaps_areWrittenOneAtATime_eachAfterTheBikesDone() throws Exception {
        Intent screen = readMapsFromBike(frame("$m$M#W1", NO_POINTS, 30), frame("$m$M#R2", NO_POINTS, 70),
                frame("$m$M#W3", NO_POINTS, 90));
        assertEquals(AssistLevelMapsActivity.class.getName(), screen.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(AssistLevelMapsActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.edit);
        SeekBar seekBar = ((SeekBarWithValues) activity.findViewById(R.id.seekBarWithValues)).getSeekBar();
        seekBar.setProgress(40);    // the first move after opening only arms the bar
        seekBar.setProgress(45);    // the selected (first) level takes the value
        shadowOf(activity).clickMenuItem(R.id.save);

        // Only the editable maps are written, the next one after the bike's Done.
        idleUntil(() -> sent.size() == 2);
        assertArrayEquals(frame("$M$M#W1", new int[10], 45), sent.get(1));
        bikeSends(DONE_OK);
        idleUntil(() -> sent.size() == 3);
        assertArrayEquals(frame("$M$M#W3", new int[10], 90), sent.get(2));
        bikeSends(DONE_OK);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.settings_engine_maps_saved_success), ShadowToast.getTextOfLatestToast());

        // Losing the bike stops the editing.
        BikeModel.getInstance().setState(0);
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("ErrorMessage") != null);
    }

    @Test
    public void engineMaps_withPoints_openTheMotorMapsScreen_andAllZeroMapsAreLeftOut() throws Exception {
        Intent screen = readMapsFromBike(frame("$m$M#W1", new int[]{10, 20, 15, 40, 20, 60, 25, 80, 30, 100}, 255),
                frame("$m$M#W2", new int[10], 255),
                frame("$m$M#W3", new int[]{10, 30, 15, 50, 20, 70, 25, 90, 30, 100}, 255));

        assertEquals(EngineMapsActivity.class.getName(), screen.getComponent().getClassName());
        EngineMapsActivity activity = Robolectric.buildActivity(EngineMapsActivity.class, screen).setup().get();
        android.support.design.widget.TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.settings_engine_map, 3), tabs.getTabAt(1).getText().toString());
        // The tabs' white labels and icons on a dark bar.
        assertEquals(activity.getColor(R.color.dark_dark_grey_tallazo), ((ColorDrawable) tabs.getBackground()).getColor());

        // In imperial the chart keeps km/h, which its speed axis labels in mph.
        PreferencesManager.getInstance(activity).setUnitOfMeasurement("0");
        LineChart chart = Robolectric.buildActivity(EngineMapsActivity.class, screen).setup().get().findViewById(R.id.chart);
        PreferencesManager.getInstance(activity).setUnitOfMeasurement("2");
        assertEquals(10f, chart.getData().getDataSets().get(0).getEntryForIndex(0).getX(), 0f);
    }

    @Test
    public void theLinkedBike_answersTheRead_andItsMapsOpenTheMotorMapsScreen() throws Exception {
        new BikeStandIn().advertise();
        BikeModel.getInstance().setState(0);
        StandInSession.linkBike();
        EngineMapsActivity activity = openLinkedBikesMaps();

        // The first map's first point goes from 40 to 72 and is saved; the bike keeps it a motor map.
        shadowOf(activity).clickMenuItem(R.id.edit);
        SeekBar seekBar = ((SeekBarWithValues) activity.findViewById(R.id.seekBarWithValues)).getSeekBar();
        seekBar.setProgress(60);    // the first move after opening only arms the bar
        seekBar.setProgress(72);
        shadowOf(activity).clickMenuItem(R.id.save);
        idleUntil(() -> activity.getString(R.string.settings_engine_maps_saved_success).equals(ShadowToast.getTextOfLatestToast()));

        LineChart chart = openLinkedBikesMaps().findViewById(R.id.chart);
        assertEquals(72f, chart.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0f);
    }

    /** Taps "Engine settings" in the settings; the linked bike's five motor maps open their screen. */
    private static EngineMapsActivity openLinkedBikesMaps() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tapRow(settings, "engine_settings");
        idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent screen = shadowOf(settings).getNextStartedActivity();
        assertEquals(EngineMapsActivity.class.getName(), screen.getComponent().getClassName());
        EngineMapsActivity activity = Robolectric.buildActivity(EngineMapsActivity.class, screen).setup().get();
        assertEquals(5, ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tablayout)).getTabCount());
        return activity;
    }

    /** Taps the settings row of the preference, as the rider does: it must be shown and enabled. */
    private static void tapRow(SettingsActivity settings, String key) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer)).getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        UserTap.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Opens the settings with the bike connected, taps "Engine settings", checks the read request
     * and answers it with the frames and a Done; returns the screen the settings then open.
     */
    private Intent readMapsFromBike(byte[]... maps) throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tapRow(settings, "engine_settings");

        idleUntil(() -> sent.size() == 1);
        assertArrayEquals(frame("$M$M#R0", new int[10], 0), sent.get(0));
        for (byte[] map : maps) {
            bikeSends(map);
        }
        bikeSends(DONE_OK);
        idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * The bike's answer to the last request. The interactors post a request just before they
     * listen on the bus; the answer comes over the air some time after it.
     */
    private static void bikeSends(byte[] frame) throws Exception {
        Thread.sleep(200);
        TallazoProtocol.parseMessage(frame).accept(IncomingMessageVisitorBundle.getIncomingMessageVisitor());
    }

    /** A maps frame: head, five speed/power pairs, the flat power percentage and the tail. */
    private static byte[] frame(String head, int[] points, int percentage) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head.getBytes(StandardCharsets.US_ASCII), 0, head.length());
        for (int b : points) {
            out.write(b);
        }
        out.write(percentage);
        out.write('#');
        out.write('@');
        return out.toByteArray();
    }
}
