// Stand-in for Mobile Vision's CameraSource (com.google.android.gms.vision): shows the back camera's
// preview on a surface and passes its frames, one at a time off the main thread, to a detector.
package com.google.android.gms.vision;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("deprecation")
public class CameraSource {
    public static class Builder {
        private final Detector<?> detector;
        private int width = 1024, height = 768;
        private boolean autoFocus;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            autoFocus = enabled;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(this);
        }
    }

    private final Builder settings;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final AtomicBoolean busy = new AtomicBoolean();
    private Camera camera;

    private CameraSource(Builder settings) {
        this.settings = settings;
    }

    /** Opens the camera at the supported preview size nearest the one asked for and starts the preview. */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera != null) return this;
        Camera c = Camera.open();
        if (c == null) throw new IOException("no camera");
        Camera.Parameters p = c.getParameters();
        Camera.Size best = null;
        for (Camera.Size s : p.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(s.width - settings.width) + Math.abs(s.height - settings.height)
                    < Math.abs(best.width - settings.width) + Math.abs(best.height - settings.height)) best = s;
        }
        if (best != null) p.setPreviewSize(best.width, best.height);
        if (settings.autoFocus && p.getSupportedFocusModes() != null
                && p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        c.setParameters(p);
        // No display orientation is set, so the preview keeps the sensor's own rotation, unlike
        // the library, which turns it to match the screen.
        c.setPreviewDisplay(holder);
        final Camera.Size size = c.getParameters().getPreviewSize();
        c.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera cam) {
                if (data == null || !busy.compareAndSet(false, true)) return;
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            settings.detector.receiveFrame(data, size.width, size.height);
                        } finally {
                            busy.set(false);
                        }
                    }
                });
            }
        });
        c.startPreview();
        camera = c;
        return this;
    }

    public void stop() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * The detector is left as it is, unlike the library, whose release also frees the underlying
     * detector.
     */
    public void release() {
        stop();
        worker.shutdown();
    }
}
