// Stand-in for the old Places API AutocompleteFilter (no filtering here).
package com.google.android.gms.location.places;

public class AutocompleteFilter {}
