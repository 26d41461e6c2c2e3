// Stand-in for the Skobbler/Telenav SKMaps SDK: an enclosing place (country, city...) of a search result.
package com.skobbler.ngx.search;

public interface SKSearchResultParent {
    SKSearchResult.SKSearchResultType getParentType();

    String getParentName();
}
