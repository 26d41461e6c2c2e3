/*
 * Pairs a list of Oem entries with the user's own Oem, read from oem_list and user_oem. Unlike
 * most types here, it is neither final nor Serializable, and its fields are package-visible.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class OemListResponse {

    /**
     * If oem_list is absent the list stays null, not empty.
     */
    @JsonProperty("oem_list")
    List<Oem> oemList;

    @JsonProperty("user_oem")
    Oem userOem;

    public Oem getUserOem() {
        return userOem;
    }

    public void setUserOem(Oem userOem) {
        this.userOem = userOem;
    }

    public List<Oem> getOemList() {
        return oemList;
    }

    public void setOemList(List<Oem> oemList) {
        this.oemList = oemList;
    }
}
