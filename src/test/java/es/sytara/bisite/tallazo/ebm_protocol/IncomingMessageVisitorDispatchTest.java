package es.sytara.bisite.tallazo.ebm_protocol;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.utils.ebmprotocol.visitor.IncomingMessageVisitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocolTest.MOTOR;
import static es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocolTest.frame;
import static org.junit.Assert.assertEquals;

/** Frames dispatched as TallaZoServiceRx does: parseMessage, then accept the app's visitor. */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageVisitorDispatchTest {

    @Test
    public void bikeFramesReachTheModels() throws Exception {
        TallazoProtocol.parseMessage(MOTOR).accept(IncomingMessageVisitor.getInstance());
        EngineModel engine = EngineModel.getInstance();
        assertEquals(25.0f, engine.getInstantSpeedKmH(), 0.001f);
        // 12.5 A of a 25 A maximum
        assertEquals(50, engine.getInstantPowerMotor().intValue());

        TallazoProtocol.parseMessage(frame("$s$S#", new int[]{0xF0, 0x1A, 0x7D, 0x0A, 0x0B, 0xC4, 4, 1, 3}, "#@"))
                .accept(IncomingMessageVisitor.getInstance());
        BikeModel bike = BikeModel.getInstance();
        assertEquals("F01A7D0A0BC4", bike.getMac());
        assertEquals(TallazoProtocol.Brand.Orbea, bike.getBrand());
    }
}
