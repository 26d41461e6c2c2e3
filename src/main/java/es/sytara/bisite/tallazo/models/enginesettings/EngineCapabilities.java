/*
 * Maps the integer capability codes -1 to 2 onto enum constants, filling a value-to-constant table
 * once when the enum class is loaded.
 */
package es.sytara.bisite.tallazo.models.enginesettings;

import java.util.HashMap;

public enum EngineCapabilities {

    Unknown (-1),
    Power_percentage(0),
    Engine_maps(1),
    Assist_level_map(2);

    private final int value;

    private static final HashMap<Integer, EngineCapabilities> lookup = new HashMap<Integer, EngineCapabilities>();

    static {
        for (EngineCapabilities s : EngineCapabilities.values()) {
            lookup.put(s.getValue(), s);
        }
    }

    // Constructor
    EngineCapabilities(int newValue){
        value = newValue;
    }

    // Getter de los campos de este objeto.
    public int getValue() {
        return value;
    }

    /***************************************************************************************
     * Procesamiento de campos.
     ***************************************************************************************/


    public static EngineCapabilities getFromValue(Integer value) {
        // Any code missing from the table, null included, falls back to Unknown; for example 5
        // gives Unknown and 1 gives Engine_maps.
        return lookup.get(value) != null ? lookup.get(value) : Unknown;
    }
}
