/*
 * Stores recent place search queries for the search box's suggestions under a fixed authority, in
 * the mode that records the query text.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.searchplaces;

import android.content.SearchRecentSuggestionsProvider;

public class PlacesSuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "es.sytara.bisite.tallazo.ui.activities.navigation.searchplaces.PlacesSuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public PlacesSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
