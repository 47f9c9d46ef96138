package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.oem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The vision acuity test: chart line picked, C's answered, the score its rules give on the result screen. */
@RunWith(RobolectricTestRunner.class)
public class VisionTestTest {

    private static final int[] GAP = {R.id.btnRight, R.id.btnDown, R.id.btnLeft, R.id.btnUp};

    private static void tap(VisualTestActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** taps the chart row (0 is 20/20) of the eye's test */
    private static void startAtRow(VisualTestActivity a, int eye, int row) {
        tap(a, eye);
        RecyclerView rows = a.findViewById(R.id.reviewimage);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layImageC).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** taps the side where the shown C is open, or the side after it */
    private static void answer(VisualTestActivity a, boolean right) {
        int turn = Math.round(((TextView) a.findViewById(R.id.txtC)).getRotation() / 90) % 4;
        tap(a, GAP[right ? turn : (turn + 1) % 4]);
    }

    @Test
    public void rightEyeDistanceScoreIsTheSmallestLineRead() {
        VisualTestActivity a = Robolectric.buildActivity(VisualTestActivity.class).setup().get();
        tap(a, R.id.layDistanceTest);
        startAtRow(a, R.id.layRightEye, 1); // 20/40
        answer(a, true);  // 20/40 read
        answer(a, true);  // 20/30 read
        answer(a, false); // 20/25 missed
        String distance = ((TextView) a.findViewById(R.id.txtDistanceResult)).getText().toString();
        assertTrue(distance, distance.contains("Right Eye: 20/30"));
        assertTrue(distance, distance.contains("Left Eye: -"));
        String near = ((TextView) a.findViewById(R.id.txtNearResult)).getText().toString();
        assertTrue(near, near.contains("Right Eye: -"));

        // Next goes back to the eye choice, which shows the score
        tap(a, R.id.btnDone);
        assertTrue(((TextView) a.findViewById(R.id.txtRightEyeScore)).getText().toString().equals("(20/30)"));
    }

    @Test
    public void missingTheBiggestNearLineScoresItWithPlus() {
        VisualTestActivity a = Robolectric.buildActivity(VisualTestActivity.class).setup().get();
        tap(a, R.id.layNearTest);
        startAtRow(a, R.id.layBothEye, 3); // 20/200, the biggest line
        answer(a, false);
        String near = ((TextView) a.findViewById(R.id.txtNearResult)).getText().toString();
        assertTrue(near, near.contains("Both Eyes: 20/200+"));
    }
}
