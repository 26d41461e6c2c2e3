package es.sytara.bisite.tallazo.ebm_api.models.requests;

import java.io.Serializable;

/**
 * Body of the dealer call "dealer/bike/link". The app never builds one (the dealer screens are not
 * part of it), so it carries no fields yet.
 */
public final class LinkDevicesRequest implements Serializable {
    private static final long serialVersionUID = 1L;
}
