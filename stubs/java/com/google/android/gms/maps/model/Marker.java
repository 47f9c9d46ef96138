// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a marker on the map; its info
// window shows its title above it.
package com.google.android.gms.maps.model;

/**
 * Unlike the real Marker, position and title cannot change.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;
    private final Runnable redraw;

    /** Made by GoogleMap.addMarker; redraw repaints the map. */
    public Marker(MarkerOptions options, Runnable redraw) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.redraw = redraw;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        redraw.run();
    }
}
