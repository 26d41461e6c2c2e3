package es.sytara.bisite.tallazo.ebm_api.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the API's date-time text, "yyyy-MM-dd HH:mm:ss" in the device's time zone, the same
 * pattern the mappers use to send dates. Empty text gives null.
 */
public class DateStringDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String text = p.getValueAsString();
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // Nuevo formateador por llamada: SimpleDateFormat no es thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.trim());
        } catch (ParseException e) {
            throw ctxt.weirdStringException(text, Date.class, "expected yyyy-MM-dd HH:mm:ss");
        }
    }
}
