/*
 * Carries one MapDownloadResource as a final public field that receivers read directly.
 */
package com.tallazo.ebm_maps.events;

import com.tallazo.ebm_maps.persistence.MapDownloadResource;

public class MapDownloadProgressEvent {

    public final MapDownloadResource resource;

    public MapDownloadProgressEvent(MapDownloadResource extraResource) {
        this.resource = extraResource;
    }
}
