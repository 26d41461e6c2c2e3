/*
 * Feeds bike frames through TallazoProtocol.parseMessage and the app's IncomingMessageVisitor,
 * then reads the results back from the reactive model singletons. The same EBM frame is sent
 * twice, before and after an average speed is set on OdometerModel, so the change in
 * BatteryModel's remaining time comes only from that speed. A system status frame then fills
 * BikeModel's MAC and brand. The models are process-wide singletons, so values left by other tests
 * can change the outcome, which is why the odometer model is reset first.
 */
package es.sytara.bisite.tallazo.ebm_protocol;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LightsModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.utils.ebmprotocol.visitor.IncomingMessageVisitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocolTest.frame;
import static org.junit.Assert.assertEquals;

/** Frames dispatched as TallaZoServiceRx does: parseMessage, then accept the app's visitor. */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageVisitorDispatchTest {

    @Test
    public void bikeFramesReachTheModels() throws Exception {
        OdometerModel.getInstance().reset(); // no average speed from earlier tests
        // odometer 1234.5, autonomy 50.0, lights on, status 193
        TallazoProtocol.parseMessage(frame("$j$Z#", new int[]{0, 0, 0x30, 0x39, 0, 0, 0x01, 0xF4, 1, 0xC1}, "#@"))
                .accept(IncomingMessageVisitor.getInstance());
        // Payload bytes 0x30 0x39 make 12345 and 0x01 0xF4 make 500, held by the models as 1234.5
        // and 50.0; 0xC1 is 193.
        assertEquals(1234.5, OdometerModel.getInstance().getBikeOdometry(), 0.001);
        assertEquals(50.0f, BatteryModel.getInstance().getRemainingDistanceInMeters(), 0.001f);
        // no average speed yet: 1 m/s is assumed, 50 m take 50 s
        assertEquals(50, BatteryModel.getInstance().getRemainingTimeSecs().intValue());
        assertEquals(1, LightsModel.getInstance().getLights().intValue());
        assertEquals(TallazoProtocol.EBMStatus.BMS_CELL_OVER_VOLTAGE, BikeModel.getInstance().getEbmStatus());
        // at an average of 7 km/h: 50 m take 50 / 7 * 3.6 = 25.7 s
        OdometerModel.getInstance().setSpeed(7f);
        TallazoProtocol.parseMessage(frame("$j$Z#", new int[]{0, 0, 0x30, 0x39, 0, 0, 0x01, 0xF4, 1, 0xC1}, "#@"))
                .accept(IncomingMessageVisitor.getInstance());
        // intValue truncates 25.7 to 25.
        assertEquals(25, BatteryModel.getInstance().getRemainingTimeSecs().intValue());

        TallazoProtocol.parseMessage(frame("$s$S#", new int[]{0xF0, 0x1A, 0x7D, 0x0A, 0x0B, 0xC4, 4, 1, 3}, "#@"))
                .accept(IncomingMessageVisitor.getInstance());
        BikeModel bike = BikeModel.getInstance();
        assertEquals("F01A7D0A0BC4", bike.getMac());
        assertEquals(TallazoProtocol.Brand.Orbea, bike.getBrand());
    }
}
