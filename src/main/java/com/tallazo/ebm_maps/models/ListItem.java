/*
 * Holds one entry of a map list: the map's code and display name, a flag resource id and the
 * MapDownloadResource it represents, all filled through setters.
 */
package com.tallazo.ebm_maps.models;

import com.tallazo.ebm_maps.persistence.MapDownloadResource;

/**
 * A map of a list (e.g. a continent) with the resource it stands for.
 */
public class ListItem {

    /**
     * No constructor sets any field, so code and name read as null until their setters run.
     */
    private String code;
    private String name;
    private int flagId;
    private MapDownloadResource downloadResource;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlagId(int flagId) {
        this.flagId = flagId;
    }

    public void setDownloadResource(MapDownloadResource downloadResource) {
        this.downloadResource = downloadResource;
    }
}
