// Stand-in for the Places SDK's TypeFilter (com.google.android.libraries.places.api.model): the kind of places to suggest.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS, CITIES, ESTABLISHMENT, GEOCODE, REGIONS
}
