/*
 * Declares the callbacks a visitor of incoming protocol messages must supply. There is one visit
 * method for each incoming message type, thirty in all, and startVisit and endVisit are inherited
 * from IVisitor. Every method returns void, so any result has to be kept in the implementing
 * visitor's own fields. The interface has no default methods, so adding a message type here forces
 * every implementer to add a matching method.
 */
package es.sytara.bisite.tallazo.ebm_protocol.visitor;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ActivateDevicePassRequest;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.BatteryMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ButtonMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ChallengeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.CodingPassRequestMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsDoneMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationTracker;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.DeviceVinNumberMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EBMMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndActivate;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndAuthenticationMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndCodingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndDiagnosisMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndWriteVinNumberMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.InitDiagnosisACKMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.InitTrack;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.JoystickConfigurationDoneMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.LockTracker;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.MotorMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ReadUnitMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.StatusBikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.StatusTracker;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.SystemStatusMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.UnlockTracker;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.VinNumberResponseErrorMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.VinNumberResponseMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.heartrate.HeartRateDataMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.navegation.NavegationDataMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.weather.WeatherDataMessage;
import es.sytara.bisite.tallazo.ebm_protocol.utils.IVisitor;

public interface IIncomingMessageVisitor extends IVisitor {

    /**
     * Handles the normal VIN reply. The failure variant arrives separately through
     * visitVinNumberResponseErrorMessage, and the VIN reported by a device comes through
     * visitDeviceVinNumberDevice.
     */
    void visitVinNumberResponseMessage(VinNumberResponseMessage vinNumberResponseMessage);

    void visitBatteryMessage(BatteryMessage batteryMessage);

    void visitMotorMessage(MotorMessage motorMessage);

    /**
     * The name says status, but the parameter is StatusBikeMessage. It is a different type from
     * SystemStatusMessage and StatusTracker, which have their own methods, so pick the method by
     * its parameter type.
     */
    void visitStatusMessage(StatusBikeMessage statusBikeMessage);

    /**
     * This method and the next two receive the messages built by HeartRateMessageParser,
     * NavegationMessageParser and WeatherMessageParser. Each of those messages holds only an OK or
     * ERROR GenericResult.
     */
    void visitHeartRateDataMessage(HeartRateDataMessage heartRateDataMessage);

    void visitNavegationDataMessage(NavegationDataMessage navegationDataMessage);

    void visitWeatherDataMessage(WeatherDataMessage weatherDataMessage);

    /**
     * The method name ends in Device while its parameter is DeviceVinNumberMessage.
     */
    void visitDeviceVinNumberDevice(DeviceVinNumberMessage deviceVinNumberMessage);

    void visitChallengeMessage(ChallengeMessage challengeMessage);

    void visitEndAuthentication(EndAuthenticationMessage endAuthenticationMessage);

    void visitInitDiagnosisACK(InitDiagnosisACKMessage initDiagnosisACKMessage);

    void visitEndDiagnosisMessage(EndDiagnosisMessage endDiagnosisMessage);

    void visitVinNumberResponseErrorMessage(VinNumberResponseErrorMessage vinNumberResponseErrorMessage);

    /**
     * The tracker methods here and below add a Message suffix that their parameter types
     * InitTrack, ConfigurationTracker, LockTracker, UnlockTracker and StatusTracker do not have.
     */
    void visitInitTrackMessage(InitTrack initTrack);

    void visitConfigurationTrackerMessage(ConfigurationTracker configurationTracker);

    void visitLockTrackerMessage(LockTracker lockTracker);

    void visitEndWriteVinNumber(EndWriteVinNumberMessage endWriteVinNumberMessage);

    void visitCodingPassRequest(CodingPassRequestMessage codingPassRequestMessage);

    void visitEndCoding(EndCodingMessage endCodingMessage);

    /**
     * ConfigurationMapsMessage and ConfigurationMapsDoneMessage are separate types, each with its
     * own callback; the second is handled by visitConfigurationMapsDoneMessage.
     */
    void visitConfigurationMapsMessage(ConfigurationMapsMessage configurationMapsMessage);

    void visitEndActivate(EndActivate endActivate);

    /**
     * Takes the general EBMMessage type; its parameter is simply named message.
     */
    void visitEBMMessage(EBMMessage message);

    void visitSystemStatusMessage(SystemStatusMessage systemStatusMessage);

    void visitUnlockTrackerMessage(UnlockTracker unlockTracker);

    void visitReadUnitMessage(ReadUnitMessage readUnitMessage);

    void visitStatusTrackerMessage(StatusTracker statusTracker);

    void visitActivateDevicePassRequest(ActivateDevicePassRequest activateDevicePassRequest);

    void visitButtonMessage(ButtonMessage buttonMessage);

    void visitJoystickConfigurationDoneMessage(JoystickConfigurationDoneMessage message);

    void visitConfigurationMapsDoneMessage(ConfigurationMapsDoneMessage message);
}
