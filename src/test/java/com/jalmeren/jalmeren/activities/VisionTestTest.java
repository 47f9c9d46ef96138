/*
 * Runs the vision acuity screen under Robolectric, with every step finished on the main looper;
 * only the profile test signs a patient in against StandInServer. A test picks distance or near,
 * an eye and a chart row. answer then reads the rotation of the shown C and taps either the
 * matching gap button or the next one. The result texts report the smallest line read, or the
 * biggest line with a plus when even that one is missed. The last test recreates the activity
 * between steps to check that the chosen test, eye and answers survive.
 */
package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.activities.newview.NewProfileActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The vision acuity test: chart line picked, C's answered, the score its rules give on the result screen and in the profile. */
@RunWith(RobolectricTestRunner.class)
public class VisionTestTest {

    /**
     * Indexed by the C's rotation in quarter turns, so GAP[turn] is the side where the shown C is
     * open.
     */
    private static final int[] GAP = {R.id.btnRight, R.id.btnDown, R.id.btnLeft, R.id.btnUp};

    /**
     * Idling after each tap lets posted UI updates finish before the next lookup.
     */
    private static void tap(VisualTestActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** taps the chart row (0 is 20/20) of the eye's test */
    private static void startAtRow(VisualTestActivity a, int eye, int row) {
        // Tapping the eye shows the chart rows.
        tap(a, eye);
        RecyclerView rows = a.findViewById(R.id.reviewimage);
        // Measuring and laying out the list makes findViewHolderForAdapterPosition find the chosen
        // row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layImageC).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** taps the side where the shown C is open, or the side after it */
    private static void answer(VisualTestActivity a, boolean right) {
        // Rotation in degrees divided by 90, rounded and taken mod 4: 180 gives 2, btnLeft, and a
        // wrong answer taps (2 + 1) % 4 = 3, btnUp; 450 gives 5 % 4 = 1, btnDown.
        int turn = Math.round(((TextView) a.findViewById(R.id.txtC)).getRotation() / 90) % 4;
        // The next side is always a different one, so it counts as a miss.
        tap(a, GAP[right ? turn : (turn + 1) % 4]);
    }

    /** shown whole within the screen */
    private static boolean onScreen(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when the view is wholly off screen, and equal heights
        // mean it is not clipped.
        return v.isShown() && v.getGlobalVisibleRect(r) && r.height() == v.getHeight() && r.height() > 0;
    }

    @Test
    public void rightEyeDistanceScoreIsTheSmallestLineRead() {
        VisualTestActivity a = Robolectric.buildActivity(VisualTestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView intro = a.findViewById(R.id.introtext);
        // The message shows the actual text on failure.
        assertTrue(intro.getText().toString(), onScreen(intro) && intro.getText().toString().startsWith("Check how clearly you see"));
        assertTrue(onScreen(a.findViewById(R.id.layNearTest)));
        // the white back arrow lies on the app's coloured bar
        assertEquals(a.getColor(R.color.colorPrimary), ((android.graphics.drawable.ColorDrawable) ((View) a.findViewById(R.id.onmenu).getParent()).getBackground()).getColor());
        tap(a, R.id.layDistanceTest);
        // Next shows the eye rows, with no score before the test gives one
        tap(a, R.id.take_test);
        assertTrue(onScreen(a.findViewById(R.id.layBothEye)));
        // The score stays hidden until a test gives one.
        assertEquals(View.GONE, a.findViewById(R.id.txtRightEyeScore).getVisibility());
        startAtRow(a, R.id.layRightEye, 1); // 20/40
        answer(a, true);  // 20/40 read
        answer(a, true);  // 20/30 read
        answer(a, false); // 20/25 missed
        // The score is the last line read before the first miss, 20/30 here; the other eye and the
        // near test still show "-".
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
        // A miss on the first and biggest line leaves nothing read, so the score is that line with
        // a plus.
        answer(a, false);
        String near = ((TextView) a.findViewById(R.id.txtNearResult)).getText().toString();
        assertTrue(near, near.contains("Both Eyes: 20/200+"));
    }

    @Test
    public void aTestFromTheHomeCardIsScoredInTheProfilesEyeReport() throws Exception {
        // Only this test needs a signed-in patient, so that the score can be shown again from the
        // profile.
        PatientSession.signIn(StandInServer.start(), "3804", "yara.nasser@mail.example", "Yara", "Nasser");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // openCard checks that the card starts the given class and returns its intent.
        Intent test = HomeMenuTest.openCard(home, "Vision Acuity Test", VisualTestActivity.class);
        VisualTestActivity a = Robolectric.buildActivity(VisualTestActivity.class, test).setup().get();
        tap(a, R.id.layDistanceTest);
        startAtRow(a, R.id.layRightEye, 1); // 20/40
        answer(a, true);
        answer(a, true);
        answer(a, false); // 20/30 the smallest read

        // the profile's Vision Acuity Test row opens the scores
        Intent profileIntent = HomeMenuTest.openCard(home, Engine.getInstance().getLocalizedString("kMyProfile", "My Profile"), NewProfileActivity.class);
        NewProfileActivity profile = Robolectric.buildActivity(NewProfileActivity.class, profileIntent).setup().get();
        TableRow eyeReport = profile.findViewById(R.id.tableEyeReport);
        assertEquals("Vision Acuity Test", ((TextView) eyeReport.getChildAt(0)).getText().toString());
        eyeReport.performClick();
        Intent report = shadowOf(profile).getNextStartedActivity();
        // The fromProfile extra opens the screen showing the stored scores, read below without
        // taking a test.
        assertTrue(report.hasExtra("fromProfile"));
        VisualTestActivity scores = Robolectric.buildActivity(VisualTestActivity.class, report).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String distance = ((TextView) scores.findViewById(R.id.txtDistanceResult)).getText().toString();
        assertTrue(distance, distance.contains("Right Eye: 20/30"));
    }

    @Test
    public void aTurnedScreenKeepsTheChosenTestAndEye() {
        ActivityController<VisualTestActivity> screen = Robolectric.buildActivity(VisualTestActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreated before any choice, then again after choosing the near test.
        screen.recreate();
        tap(screen.get(), R.id.layNearTest);
        screen.recreate();
        // The heading shows the near test after the recreate.
        assertEquals("Near Vision Test", ((TextView) screen.get().findViewById(R.id.inst_heading)).getText().toString());
        tap(screen.get(), R.id.take_test);
        tap(screen.get(), R.id.layRightEye);
        // The chosen eye must survive this recreate for the chart to open for the right eye.
        screen.recreate();
        // the near chart, whose biggest line is 20/200, for the right eye
        RecyclerView rows = screen.get().findViewById(R.id.reviewimage);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // Row 3 on the near chart is its biggest line.
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.layImageC).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreated with a line on show and again after the miss; the result must still report the
        // score with a plus.
        screen.recreate();
        answer(screen.get(), false);
        screen.recreate();
        String near = ((TextView) screen.get().findViewById(R.id.txtNearResult)).getText().toString();
        assertTrue(near, near.contains("Right Eye: 20/200+"));
    }
}
