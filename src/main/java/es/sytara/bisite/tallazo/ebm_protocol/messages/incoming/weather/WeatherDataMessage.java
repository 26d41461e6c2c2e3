package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.weather;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

/**
 * Message that carries information about weather.
 */
public final class WeatherDataMessage extends IncomingMessage {

    /**
     * setResult can replace this after construction, so a visitor sees the value that is current
     * when accept runs.
     */
    private TallazoProtocol.GenericResult result;

    /**
     * Creates the weather data message.
     *
     * @param result the result.
     */
    public WeatherDataMessage(TallazoProtocol.GenericResult result) {
        this.result = result;
    }

    /**
     * @return the result.
     */
    public TallazoProtocol.GenericResult getResult() {
        return result;
    }

    /**
     * sets the result.
     *
     * @param result the result.
     */
    public void setResult(TallazoProtocol.GenericResult result) {
        this.result = result;
    }

    @Override
    public String getIncomingMessageAsText() {
        return null;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        // startVisit and endVisit wrap the type-specific call. Keep this order so visitors can set
        // up and finish for each message.
        visitor.startVisit();
        visitor.visitWeatherDataMessage(this);
        visitor.endVisit();
    }
}
