package com.tallazo.ebm_persistence.utils;

/**
 * Reads a birthdate such as "1985-07-02" (any time after the day is ignored).
 */
public class BirthdayDeserializer extends DateStringDeserializer {
    public BirthdayDeserializer() {
        super("yyyy-MM-dd");
    }
}
