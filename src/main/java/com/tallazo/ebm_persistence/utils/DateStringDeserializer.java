package com.tallazo.ebm_persistence.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads a server date such as "2017-03-21 18:05:10" in the device's time zone. Empty text gives
 * null; other text that does not parse fails the read.
 */
public class DateStringDeserializer extends JsonDeserializer<Date> {
    private final String pattern;

    public DateStringDeserializer() {
        this("yyyy-MM-dd HH:mm:ss");
    }

    protected DateStringDeserializer(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        String text = parser.getValueAsString();
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return (Date) context.handleWeirdStringValue(Date.class, text, "expected " + pattern);
        }
    }
}
