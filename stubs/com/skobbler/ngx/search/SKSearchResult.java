// Stand-in for the Skobbler/Telenav SKMaps SDK: a search (reverse geocoding) result.
package com.skobbler.ngx.search;

import java.util.ArrayList;
import java.util.List;

public class SKSearchResult {

    public enum SKSearchResultType { COUNTRY_CODE }

    private final String name;
    private final List<SKSearchResultParent> parentsList = new ArrayList<>();

    public SKSearchResult(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<SKSearchResultParent> getParentsList() {
        return parentsList;
    }
}
