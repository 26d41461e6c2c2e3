/*
 * One page of route search results, holding the routes together with the next_offset and
 * results_per_page values sent alongside them.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public final class SearchResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty(value = "routes")
    private List<RouteResponse> routes;

    /**
     * No setters exist, so these package-private fields, like routes, are filled by Jackson
     * through their annotations; a missing key leaves them null.
     */
    @JsonProperty(value = "next_offset")
    Integer nextOffset;

    @JsonProperty(value = "results_per_page")
    Integer resultsPerPage;

    public List<RouteResponse> getRoutes() { return routes; }

    public Integer getNextOffset() { return nextOffset; }

    public Integer getResultsPerPage() { return resultsPerPage; }
}
