// Stand-in for PhotoView's PhotoViewAttacher (com.github.chrisbanes.photoview): lets the user zoom an
// ImageView's picture with two fingers and move it with one, kept between 1x and 3x; a double tap resets it.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                float f = next / scale;
                scale = next;
                zoom.postScale(f, f, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // Panning is not held to the picture's edges, so it can be dragged out of
                    // view; PhotoView keeps the picture within the view's bounds.
                    zoom.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // PhotoView's double tap steps through medium, maximum and minimum scale; here it
                // always returns straight to 1x.
                scale = 1f;
                zoom.reset();
                apply();
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public float getScale() {
        return scale;
    }

    /** The view keeps its own scale type until the first gesture, whose fitted picture is then the 1x base. */
    private void apply() {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            base.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        imageView.setImageMatrix(m);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
