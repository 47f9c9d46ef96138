// Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps): receives the map once it can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
