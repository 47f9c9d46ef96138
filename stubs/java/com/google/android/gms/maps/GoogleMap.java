// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): the map's markers and camera
// (target and zoom, 2 to 21); the MapView draws them. Camera moves happen at once: an animated move
// ends straight away and tells its callback.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final List<Marker> markers = new ArrayList<>();
    LatLng target = new LatLng(0, 0);
    float zoom = 2f;
    MapView view;

    private void redraw() {
        if (view != null) view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, new Runnable() {
            @Override
            public void run() {
                redraw();
            }
        });
        markers.add(m);
        redraw();
        return m;
    }

    public void clear() {
        markers.clear();
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = Math.max(2f, Math.min(21f, update.zoom));
        redraw();
    }

    /**
     * durationMs is ignored here; the real map animates over that many milliseconds before calling
     * onFinish.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public float getCameraZoom() {
        return zoom;
    }
}
