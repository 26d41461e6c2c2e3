/*
 * Chooses the concrete parser for one received message but does not parse the payload, so callers
 * must still call parse() on the result. The bytes are decoded as UTF-8 only for dispatch. Framed
 * messages start with '$', end with "#@", and are routed by the character at index 1 (family) and
 * often index 3 (subtype). Unframed messages ending in '@' are routed by their first character.
 * Parsers that read fixed byte offsets get the raw array, since UTF-8 decoding replaces malformed
 * bytes and can change the length; text parsers get the decoded string.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.parsers.heartrate.HeartRateMessageParser;
import es.sytara.bisite.tallazo.ebm_protocol.parsers.navegation.NavegationMessageParser;
import es.sytara.bisite.tallazo.ebm_protocol.parsers.weather.WeatherMessageParser;

import java.nio.charset.Charset;

public abstract class TallazoParser {

    /**
     * Each subclass keeps the message given to its constructor and converts it here; some return
     * null instead of throwing for unexpected content.
     */
    public abstract IncomingMessage parse() throws TallazoProcolException;


    /**
     * Returns a new parser on each call and keeps no state, so it can be called for every incoming
     * message.
     */
    public static TallazoParser getParser(byte[] message) throws TallazoProcolException {
        TallazoParser parser;
        // Decoded once. The string is used for all framing and type checks, and its length, not
        // the byte count, drives the VIN choice below.
        final String messageString = new String(message, Charset.forName("UTF-8"));

        // A string that passes this test and has a letter at index 1 has at least four characters,
        // since "$#@" is the only three-character match, so charAt(3) below cannot go out of
        // range.
        if (messageString.startsWith("$") && messageString.endsWith("#@")) {
            switch (messageString.charAt(1)) {
                case 'w':
                    parser = new WeatherMessageParser(messageString);
                    break;
                case 'd':
                    // Diagnosis family: index 3 picks the subtype. ReadUnitParser takes raw bytes,
                    // and the others take text.
                    switch (messageString.charAt(3)) {
                        case 'Z':
                            parser = new EndAuthenticationParser(messageString);
                            break;
                        case 'A':
                            parser = new ActivationDeviceParser(messageString);
                            break;
                        case 'R':
                            parser = new ReadUnitParser(message);
                            break;
                        case 'I':
                            parser = new InitDiagnosisACKParser(messageString);
                            break;
                        case 'E':
                            parser = new EndDiagnosisParser(messageString);
                            break;
                        case 'C':
                            parser = new CodingDeviceParser(messageString);
                            break;
                        case 'V':
                            parser = new EndWriteNumberParser(messageString);
                            break;
                        case 'T':
                            parser = new StatusBikeParser(messageString);
                            break;
                        default:
                            // Unknown diagnosis subtype is handled as navigation
                            parser = new NavegationMessageParser(messageString);
                    }
                    break;
                case 'n':
                    parser = new NavegationMessageParser(messageString);
                    break;
                case 'r':
                    // Tracker family: unlike the diagnosis family, an unknown subtype here is
                    // rejected.
                    switch (messageString.charAt(3)) {
                        case 'U':
                            parser = new UnlockTrackerParser(messageString);
                            break;
                        case 'L':
                            parser = new LockTrackerParser(messageString);
                            break;
                        case 'S':
                            parser = new StatusTrackerParser(messageString);
                            break;
                        case 'I':
                            parser = new InitTrackerParser(messageString);
                            break;
                        case 'C':
                            parser = new ConfigurationTrackerParser(messageString);
                            break;
                        default:
                            throw new TallazoProcolException("Type message not recognized");
                    }
                    break;
                case 'm':
                    switch (messageString.charAt(3)) {
                        case 'Z':
                            parser = new MotorMessageParser(message);
                            break;
                        case 'M':
                            switch (messageString.charAt(3)) {
                                case 'Z':
                                    parser = new MotorMessageParser(message);
                                    break;
                                case 'M':
                                    // Both map messages share a subtype, so the total byte count
                                    // decides: exactly CONFIGURATION_MAPS_DONE bytes means the
                                    // done acknowledgement, and any other length means the binary
                                    // map data.
                                    parser = message.length == TallazoProtocol.AsynchronousMessages.CONFIGURATION_MAPS_DONE.getValue() ? new ConfigurationMapsDoneMessageParser(messageString) : new ConfigurationMapsMessageParser(message);
                                    break;
                                default:
                                    throw new TallazoProcolException("Type message not recognized");
                            }
                            break;
                        case 'C':
                            // Other motor subtypes are resolved as joystick messages
                            parser = message.length == TallazoProtocol.AsynchronousMessages.CONFIGURATION_JOYSTICK_DONE.getValue() ? new JoystickConfigurationDoneMessageParser(messageString) : new JoystickConfigurationMessageParser(messageString);
                            break;
                        default:
                            throw new TallazoProcolException("Type message not recognized");
                    }

                    break;
                case 'h':
                    parser = new HeartRateMessageParser(messageString);
                    break;
                case 'b':
                    // Battery data is binary, so this parser gets the raw bytes, as in the 's'
                    // fallbacks below.
                    parser = new BatteryMessageParser(message);
                    break;
                case 'J':
                    switch (messageString.charAt(3)) {
                        case 'B':
                            // Only button events are defined under family 'J'; 'J' and 'j' are
                            // distinct families.
                            parser = new ButtonMessageParser(messageString);
                            break;
                        default:
                            throw new TallazoProcolException("Type message not recognized");
                    }
                    break;
                case 'j':
                    switch (messageString.charAt(3)) {
                        case 'C':
                            // Joystick configuration uses the same length rule as the motor 'C'
                            // case: exactly CONFIGURATION_JOYSTICK_DONE bytes selects the done
                            // parser.
                            parser = message.length == TallazoProtocol.AsynchronousMessages.CONFIGURATION_JOYSTICK_DONE.getValue() ? new JoystickConfigurationDoneMessageParser(messageString) : new JoystickConfigurationMessageParser(messageString);
                            break;
                        case 'Z':
                            // Under family 'j', index 3 'Z' carries the binary odometer, autonomy,
                            // lights and status data, so the raw bytes are passed.
                            parser = new EBMMessageParser(message);
                            break;
                        default:
                            throw new TallazoProcolException("Type message not recognized");
                    }
                    break;
                case 's':
                    // Family 's' never rejects a message: unmatched subtypes fall through to the
                    // battery parser.
                    switch (messageString.charAt(3)) {
                        case 'S':
                            parser = new SystemStatusParser(message);
                            break;
                        case 'V':
                            // Chosen by decoded string length against VIN_NUMBER_ERROR: longer
                            // means a VIN number, equal means the VIN error reply, and shorter
                            // falls back to battery data.
                            if (messageString.length() > TallazoProtocol.AsynchronousMessages.VIN_NUMBER_ERROR.getValue()) {
                                parser = new VinNumberMessageParser(messageString);
                            } else if (messageString.length() == TallazoProtocol.AsynchronousMessages.VIN_NUMBER_ERROR.getValue()) {
                                parser = new VinNumberErrorMessageParser(messageString);
                            } else {
                                parser = new BatteryMessageParser(message);
                            }
                            break;
                        default: {
                            parser = new BatteryMessageParser(message);
                        }
                    }

                    break;

                default:
                    throw new TallazoProcolException("Type message not recognized");
            }
        } else if (messageString.endsWith("@")) {
            switch (messageString.charAt(0)) {
                case 'Z':
                    parser = new ChallengeParser(messageString);
                    break;
                case 'W':
                    // 'W' and 'C' reuse the parsers of the framed diagnosis subtypes 'V' and 'C',
                    // whose parse methods test content and first character in ways that handle
                    // both forms.
                    parser = new EndWriteNumberParser(messageString);
                    break;
                case 'R':
                    parser = new VinNumberMessageParser(messageString);
                    break;
                case 'C':
                    parser = new CodingDeviceParser(messageString);
                    break;
                default:
                    throw new TallazoProcolException("Type message not recognized");
            }
        } else {
            // Reached for anything not ending in '@', including an empty array; the decoded text
            // is appended to the error message.
            throw new TallazoProcolException("Start or end of message not recognized." + "Message:" + messageString);
        }

        return parser;
    }
}
