/*
 * Tests the TallazoProtocol codec both ways: incoming frames are parsed into message objects and
 * dispatched to a visitor, outgoing messages are encoded into byte frames, and malformed frames
 * are refused with a TallazoProcolException whose message names the reason. frame builds test
 * frames from an ASCII head, raw payload bytes and an ASCII tail. dispatch runs parseMessage then
 * accept with a recording proxy visitor, and rejects expects parseMessage to throw. MOTOR serves
 * both the dispatch and the rejection tests.
 */
package es.sytara.bisite.tallazo.ebm_protocol;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EBMMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.LockTracker;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.MotorMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.SystemStatusMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.ActivateCode;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.BlinkGreenLedMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.ConfigurationMapsRequestMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.LightOutgoingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.VinNumberRequestMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate.ActivePulsing;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation.DistanceToNextEvent;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation.EventTypeGuidance;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation.NavegationEventTypeEnum;
import es.sytara.bisite.tallazo.ebm_protocol.models.MapDataPoint;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class TallazoProtocolTest {

    /** Builds a frame: ASCII head, raw payload bytes, ASCII tail. */
    static byte[] frame(String head, int[] payload, String tail) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // head.length() serves as the byte count because each US-ASCII character encodes to one
        // byte.
        out.write(head.getBytes(StandardCharsets.US_ASCII), 0, head.length());
        for (int b : payload) {
            // write(int) keeps only the low eight bits, so values from 128 to 255 such as 0xF0 go
            // out as single raw bytes.
            out.write(b);
        }
        out.write(tail.getBytes(StandardCharsets.US_ASCII), 0, tail.length());
        return out.toByteArray();
    }

    // assist 3, 40 C, 12.5 A, 25.0 km/h, cadence 80, torque 30, max 25.0 A, max torque 90
    static final byte[] MOTOR = frame("$m$Z#", new int[]{3, 40, 0x00, 0x7D, 0x00, 0xFA, 80, 30, 0x00, 0xFA, 90}, "#@");

    /** Parses the frame as TallaZoServiceRx does and records the visitor calls it makes. */
    private static List<Object> dispatch(byte[] frame) throws TallazoProcolException {
        final List<Object> calls = new ArrayList<>();
        // The proxy stands in for every visit method: each call appends the method name and, when
        // there are arguments, only the first one, then returns null. With startVisit adding just
        // its name, index 1 holds the visit method and index 2 the message it received.
        IIncomingMessageVisitor visitor = (IIncomingMessageVisitor) Proxy.newProxyInstance(
                IIncomingMessageVisitor.class.getClassLoader(), new Class[]{IIncomingMessageVisitor.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (args != null) calls.add(args[0]);
                    return null;
                });
        TallazoProtocol.parseMessage(frame).accept(visitor);
        // These two checks require every parsed message to open with startVisit and close with
        // endVisit around its own visit.
        assertEquals("startVisit", calls.get(0));
        assertEquals("endVisit", calls.get(calls.size() - 1));
        return calls;
    }

    @Test
    public void bikeFramesAreParsedAndDispatchedToTheirVisit() throws Exception {
        List<Object> calls = dispatch(MOTOR);
        assertEquals("visitMotorMessage", calls.get(1));
        MotorMessage motor = (MotorMessage) calls.get(2);
        assertEquals(3, motor.getAssistLevel().intValue());
        // Bytes 0x00 0x7D make 125, read as 12.5 A; 0x00 0xFA make 250, read as 25.0 for both the
        // speed and the maximum current.
        assertEquals(12.5f, motor.getCurrent(), 0.001f);
        assertEquals(25.0f, motor.getSpeed(), 0.001f);
        assertEquals(80, motor.getCadence().intValue());
        assertEquals(25.0f, motor.getMaxCurrent(), 0.001f);

        // odometer 1234.5 km, autonomy 50.0 km, lights on, status 193 (unsigned)
        calls = dispatch(frame("$j$Z#", new int[]{0, 0, 0x30, 0x39, 0, 0, 0x01, 0xF4, 1, 0xC1}, "#@"));
        assertEquals("visitEBMMessage", calls.get(1));
        EBMMessage ebm = (EBMMessage) calls.get(2);
        assertEquals(1234.5, ebm.getOdometry(), 0.001);
        assertEquals(50.0, ebm.getAutonomy(), 0.001);
        assertTrue(ebm.getLights());
        assertEquals(TallazoProtocol.EBMStatus.BMS_CELL_OVER_VOLTAGE, ebm.getStatus());
        // The top two bits name the device, the low six its error: 194 is the BMS's error 2.
        TallazoProtocol.EBMError error = TallazoProtocol.EBMError.getEBMErrorFromEBMStatus(TallazoProtocol.EBMStatus.BMS_CELL_UNDER_VOLTAGE);
        // 194 is binary 11000010: the top bits 11 give BMS and the low six bits 000010 give 2.
        assertEquals(TallazoProtocol.EMBDevice.BMS, error.getDevice());
        assertEquals(2, error.getCategoryErrorNumber());
        // The same split applied to LOW_VOLTAGE_PROTECTION must leave 4 in the low six bits.
        assertEquals(4, TallazoProtocol.EBMError.getEBMErrorFromEBMStatus(TallazoProtocol.EBMStatus.LOW_VOLTAGE_PROTECTION).getCategoryErrorNumber());

        calls = dispatch(frame("$s$S#", new int[]{0xF0, 0x1A, 0x7D, 0x0A, 0x0B, 0xC4, 4, 1, 3}, "#@"));
        assertEquals("visitSystemStatusMessage", calls.get(1));
        SystemStatusMessage status = (SystemStatusMessage) calls.get(2);
        // The six MAC bytes come back as uppercase hexadecimal with no separators.
        assertEquals("F01A7D0A0BC4", status.getMac());
        assertEquals(TallazoProtocol.HMI.Display, status.getHmi());
        assertEquals(TallazoProtocol.Brand.Orbea, status.getBrand());
        assertEquals(TallazoProtocol.Controller.Lishui, status.getController());

        calls = dispatch("$r$LOCK#OK#@".getBytes(StandardCharsets.US_ASCII));
        assertEquals("visitLockTrackerMessage", calls.get(1));
        assertEquals(TallazoProtocol.GenericResult.OK, ((LockTracker) calls.get(2)).getResult());

        // A frame opening with C and ending with @, with no $ head at all, is dispatched to
        // visitEndCoding.
        assertEquals("visitEndCoding", dispatch("C1234@".getBytes(StandardCharsets.US_ASCII)).get(1));
    }

    @Test
    public void outgoingCommandsEncodeToTheirLayouts() {
        // The distance is written as five zero-padded decimal digits: 200 becomes 00200.
        assertEquals("$N$D#00200#@", text(new DistanceToNextEvent(200).encodeByteArray()));
        assertEquals("$N$E#RA#@", text(new EventTypeGuidance(NavegationEventTypeEnum.DIRECTION_ROUNDABOUT).encodeByteArray()));
        assertEquals("$H$A#123#@", text(new ActivePulsing(123).encodeByteArray()));
        // BlinkGreenLedMessage must encode to the same bytes as the general light message with
        // Blink and Green.
        assertArrayEquals(new BlinkGreenLedMessage().encodeByteArray(),
                new LightOutgoingMessage(TallazoProtocol.LEDStatus.Blink, TallazoProtocol.LEDColor.Green).encodeByteArray());
        assertEquals("$S$V#@", text(new VinNumberRequestMessage().encodeByteArray()));
        assertEquals("$D$A#1#VIN123#@", text(new ActivateCode("VIN123", 1).encodeByteArray()));

        List<MapDataPoint> points = Arrays.asList(new MapDataPoint(10, 20), new MapDataPoint(15, 40),
                new MapDataPoint(20, 60), new MapDataPoint(25, 80), new MapDataPoint(30, 100));
        // For a write, the head takes the operation letter W and the third argument 3 as text,
        // then each point's two values as raw bytes in list order, then 255 as the eleventh byte.
        assertArrayEquals(frame("$M$M#W3", new int[]{10, 20, 15, 40, 20, 60, 25, 80, 30, 100, 255}, "#@"),
                new ConfigurationMapsRequestMessage(points, 255, 3, ConfigurationMapsRequestMessage.Operation.Write).encodeByteArray());
        // Any count other than five points sends zeros (the read request of CheckEngineInteract)
        assertArrayEquals(frame("$M$M#R0", new int[11], "#@"),
                new ConfigurationMapsRequestMessage(null, 0, 0, ConfigurationMapsRequestMessage.Operation.Read).encodeByteArray());
    }

    @Test
    public void badFramesAreRejected() {
        // Dropping the final @ breaks the end marker.
        rejects(Arrays.copyOf(MOTOR, MOTOR.length - 1), "Start or end of message not recognized");
        // The motor frame here has ten payload bytes instead of eleven, and the status frame below
        // has eight instead of nine.
        rejects(frame("$m$Z#", new int[]{3, 40, 0, 0x7D, 0, 0xFA, 80, 30, 0, 0xFA}, "#@"), "Invalid message length");
        rejects(frame("$s$S#", new int[]{1, 2, 3, 4, 5, 6, 4, 1}, "#@"), "Invalid message length");
        // Unknown types are refused at three levels: an unknown head, an unknown lock-tracker
        // subtype, and a frame that starts with X instead of C.
        rejects("$x$Q#@".getBytes(StandardCharsets.US_ASCII), "Type message not recognized");
        rejects("$r$X#OK#@".getBytes(StandardCharsets.US_ASCII), "Type message not recognized");
        rejects("X1234@".getBytes(StandardCharsets.US_ASCII), "Type message not recognized");
    }

    private static void rejects(byte[] frame, String reason) {
        try {
            TallazoProtocol.parseMessage(frame);
            // fail throws an AssertionError, which the catch below does not take, so a frame that
            // parses ends the test as a failure.
            fail("accepted " + text(frame));
        } catch (TallazoProcolException e) {
            // The exception message doubles as the assertion message, so a mismatch shows the
            // actual reason.
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
