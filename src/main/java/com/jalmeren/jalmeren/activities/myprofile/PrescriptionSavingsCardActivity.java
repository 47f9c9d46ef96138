/*
 * Shows a prescription savings card image that can be dragged and pinch-zoomed, with buttons that
 * open information pages in WebViewActivity or show a short price dialog. onTouch keeps a
 * three-state gesture mode. It rebuilds matrix from the savedMatrix snapshot taken when a gesture
 * starts, using spacing and midPoint for the distance between two fingers and the point halfway
 * between them. Every touch also restarts the Engine inactivity timer.
 */
package com.jalmeren.jalmeren.activities.myprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class PrescriptionSavingsCardActivity extends BaseView implements View.OnTouchListener {
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.prescription_savings_card);
		context = this;
		((TextView) findViewById(R.id.aboutButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PrescriptionSavingsCardActivity.this, WebViewActivity.class);
				i.putExtra("image", R.drawable.family_wize_genie_card_horizontal);
				i.putExtra("title", "About the Card");
				i.putExtra("url", "http://familywize.org/partner/about-the-card.html");
				i.putExtra("textZoom", true);
				i.putExtra("textZoomSmallest", true);
				startActivity(i);
			}
		});
		((TextView) findViewById(R.id.lowestPriceButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog a = new AlertDialog.Builder(PrescriptionSavingsCardActivity.this).setTitle("FamilyWize").setMessage("You will always receive the lowest price between FamilyWize and the pharmacy retail price.").setPositiveButton("OK", null).show();
			}
		});
		((TextView) findViewById(R.id.termsOfUseButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PrescriptionSavingsCardActivity.this, WebViewActivity.class);
				i.putExtra("image", R.drawable.family_wize_genie_card_horizontal);
				i.putExtra("title", "Terms of Use");
				i.putExtra("url", "http://familywize.org/partner/terms.html");
				i.putExtra("textZoom", true);
				i.putExtra("textZoomSmallest", true);
				startActivity(i);
			}
		});

		ImageView iv = (ImageView) findViewById(R.id.prescription_card);

		// Tablets get a separate card drawable.
		if (Utility.isTablet(this)) {
			iv.setImageDrawable(getResources().getDrawable(R.drawable.family_wize_genie_card_tablet));
		} else {
			iv.setImageDrawable(getResources().getDrawable(R.drawable.family_wize_genie_card));
		}

		// This activity handles the card's touches in onTouch.
		iv.setOnTouchListener(this);
	}

	@Override
	protected void permission(String msg) {
		
		
	}

	@Override
	protected void handleDateEntry(Calendar Date) {
		
	}

	@Override
	protected void handleHeightEntry(String Height) {
		
		
	}

	@Override
	protected void handleWeightEntry(String Weight) {
		
	}

	// these matrices will be used to move and zoom image
	private Matrix matrix = new Matrix();
	/**
	 * Snapshot taken when a gesture starts; each move rebuilds from it, so offsets are measured
	 * from the start and never pile up event by event.
	 */
	private Matrix savedMatrix = new Matrix();

	// we can be in one of these 3 states
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;

	// remember some things for zooming
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger distance when the second finger went down; the zoom factor is the current distance
	 * divided by this one.
	 */
	private float oldDist = 1f;

	@Override
	public boolean onTouch(View v, MotionEvent rawEvent) {
		ImageView view = (ImageView) v;
		// MATRIX scale type is needed for setImageMatrix to take effect.
		view.setScaleType(ImageView.ScaleType.MATRIX);
		float scale;

		// Handle touch events here...

		switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {
		// ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match for any
		// finger.
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(rawEvent.getX(), rawEvent.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(rawEvent);
			// Fingers 5 px apart or closer are ignored, so a near-zero divisor never reaches the
			// scale; the mode then stays DRAG.
			if (oldDist > 5f) {
				savedMatrix.set(matrix);
				midPoint(mid, rawEvent);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; the remaining finger does nothing until a new down
		// event.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Example: start (100,100) and current (130,90) translate the snapshot by
				// (30,-10).
				matrix.set(savedMatrix);
				// translate the matrix by the distance moved since the touch began
				matrix.postTranslate(rawEvent.getX() - start.x,
						rawEvent.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(rawEvent);
				if (newDist > 5f) {
					matrix.set(savedMatrix);
					// Example: oldDist 100 and newDist 150 give a scale of 1.5 around mid.
					scale = (newDist / oldDist); // setting the scaling of the
													// matrix...if scale > 1
													// means zoom in...if scale
													// < 1 means zoom out
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}

		// The matrix is applied after every event, including down and up, where it is unchanged.
		view.setImageMatrix(matrix);

		// Indicate event was handled
		return true;
	}

	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1; it is only called on a second finger down and on zoom moves,
		// when two pointers exist.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		// Example: fingers at (0,0) and (200,100) give the midpoint (100,50).
		point.set(x / 2, y / 2);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch restarts the Engine inactivity timer before normal dispatch.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void clinicreaded(String text) {
		
	}
}
