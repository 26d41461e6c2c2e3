package es.sytara.bisite.tallazo.ebm_api.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads a birthdate as "yyyy-MM-dd", the form UpdateProfileInteract sends it in. Any time part
 * after the day is ignored; empty text gives null.
 */
public class BirthdayDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String text = p.getValueAsString();
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // parse(String) stops after the pattern, so "1980-05-02 00:00:00" also reads as the day.
            return new SimpleDateFormat("yyyy-MM-dd").parse(text.trim());
        } catch (ParseException e) {
            throw ctxt.weirdStringException(text, Date.class, "expected yyyy-MM-dd");
        }
    }
}
