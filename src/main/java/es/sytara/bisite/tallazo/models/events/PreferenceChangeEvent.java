/*
 * Immutable value pairing a preference kind with its new value as a string, so one event shape can
 * carry any preference. It has no equals or hashCode overrides, so two events with the same
 * contents compare unequal. toString renders both fields for logging.
 */
package es.sytara.bisite.tallazo.models.events;

import java.io.Serializable;

public final class PreferenceChangeEvent implements Serializable {
    private final PreferenceType preferenceType;
    private final String value;

    public PreferenceChangeEvent(PreferenceType preferenceType, String value) {
        this.preferenceType = preferenceType;
        this.value = value;
    }

    public PreferenceType getPreferenceType() {
        return preferenceType;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PreferenceChangeEvent{" +
                "preferenceType=" + preferenceType +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * Define las constantes para los tipos de preferencias en PreferenceChangeEvent
     */
    public enum PreferenceType {
        UNIT_OF_MEASUREMENT
    }
}
