// Stand-in for Google Maps' MapView (com.google.android.gms.maps): draws a GoogleMap without map tiles:
// a plain ground with a grid of the map's tiles, each marker as a pin at its Web Mercator place around
// the camera target, and the titles of markers whose info window is shown. Tapping a marker shows its
// info window.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends View {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
    }

    private double worldSize() {
        return 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
    }

    private double worldX(LatLng p) {
        return (p.longitude + 180) / 360 * worldSize();
    }

    private double worldY(LatLng p) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
    }

    private float screenX(LatLng p) {
        return (float) (getWidth() / 2.0 + worldX(p) - worldX(map.target));
    }

    private float screenY(LatLng p) {
        return (float) (getHeight() / 2.0 + worldY(p) - worldY(map.target));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        canvas.drawColor(0xFFF1EEE6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFD6D2C8);
        float tile = 256 * d;
        float ox = (float) ((getWidth() / 2.0 - worldX(map.target)) % tile);
        float oy = (float) ((getHeight() / 2.0 - worldY(map.target)) % tile);
        for (float x = ox; x < getWidth(); x += tile) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (float y = oy; y < getHeight(); y += tile) canvas.drawLine(0, y, getWidth(), y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(13 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Marker m : map.markers) {
            if (m.getPosition() == null) continue;
            float x = screenX(m.getPosition()), y = screenY(m.getPosition());
            paint.setColor(0xFFD93025);
            canvas.drawCircle(x, y - 18 * d, 9 * d, paint);
            canvas.drawRect(x - 1.5f * d, y - 12 * d, x + 1.5f * d, y, paint);
            if (m.isInfoWindowShown() && m.getTitle() != null) {
                float w = paint.measureText(m.getTitle()) / 2 + 8 * d;
                paint.setColor(0xFFFFFFFF);
                canvas.drawRect(x - w, y - 56 * d, x + w, y - 32 * d, paint);
                paint.setColor(0xFF202020);
                canvas.drawText(m.getTitle(), x, y - 39 * d, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger is handled, even after a drag: there is no panning or pinch zoom,
        // unlike the library, whose gestures move the camera.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float d = getResources().getDisplayMetrics().density;
            Marker hit = null;
            for (Marker m : map.markers) {
                if (m.getPosition() == null) continue;
                if (Math.hypot(screenX(m.getPosition()) - event.getX(), screenY(m.getPosition()) - 18 * d - event.getY()) < 24 * d) hit = m;
            }
            for (Marker m : map.markers) {
                if (m != hit && m.isInfoWindowShown()) m.hideInfoWindow();
            }
            // Only the info window is shown, unlike the library, whose default marker tap also
            // moves the camera to centre the marker.
            if (hit != null) hit.showInfoWindow();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
