/*
 * Static helpers for finding and naming OEM entries in a List<Oem>, matched by brand name.
 */
package es.sytara.bisite.tallazo.interactors.oem;

import es.sytara.bisite.tallazo.ebm_api.models.responses.Oem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ListOemUtil {

    /**
     * Keeps the list order and any duplicate names; an empty list gives an empty collection.
     */
    public static Collection<String> listOemToStringNameList(final List<Oem> oemList) {
        Collection<String> oemNameStrings = new ArrayList<>();

        for(Oem oem : oemList) {
            oemNameStrings.add(oem.getBrandName());
        }
        return oemNameStrings;
    }

    /**
     * Uses an exact, case-sensitive equals and returns the first match, or null if no brand name
     * matches.
     */
    public static Oem getOemByName(List<Oem> oemList, String oemName) {
        List<String> oemNameStrings = new ArrayList<>();

        for(Oem oem : oemList) {
            if(oem.getBrandName().equals(oemName)) {
                return oem;
            }
        }
        return null;
    }

}
