/*
 * Drives the calculator screens in Robolectric for a visitor with no signed-in measurement
 * setting, and checks the menu's navigation and each screen's computed texts. A @Before step
 * clears the shared Engine's ms field. The one test that sets it restores it in a finally block,
 * because the Engine singleton outlives each test. text reads a TextView by id and opened names
 * the class of the next started activity. The UV test also needs StandInServer running to answer
 * its two searches.
 */
package com.jalmeren.jalmeren.activities.calculations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import br.com.dina.ui.widget.UITableView;
import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Idle;
import standin.StandInServer;

/** The calculators, for a visitor who is not signed in (the screens start from fixed defaults). */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * Runs before every test, so no result depends on whichever test last set ms on the singleton.
     */
    @Before
    public void notSignedIn() {
        Engine.getInstance().ms = null; // an earlier sign-in (Maria: metric) stays in the shared Engine
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the activity
     * started by the click just before it; with no click in between there is no intent and this
     * throws.
     */
    private static String opened(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMenuOpensEachCalculatorAndTheUvIndex() {
        CalculationsActivity menu = Robolectric.buildActivity(CalculationsActivity.class).setup().get();
        UITableView calculators = menu.findViewById(R.id.bmiTableView);
        // Order matters: row i of bmiTableView is expected to open expected[i].
        Class<?>[] expected = {BodyMassIndexActivity.class, BodyFatPercentageActivity.class,
                MaximumHeartRateActivity.class, DailyCaloricIntakeActivity.class};
        for (int i = 0; i < expected.length; i++) {
            calculators.getChildAt(i).performClick();
            assertEquals(expected[i].getName(), opened(menu));
        }
        UITableView weather = menu.findViewById(R.id.uvTableView);
        // The UV table has two rows, but only the first is clicked.
        assertEquals(2, weather.getChildCount());
        weather.getChildAt(0).performClick();
        assertEquals(UVIndexActivity.class.getName(), opened(menu));
    }

    @Test
    public void bodyMassIndexFollowsTheWeightPicked() {
        // The expected BMI texts match 703 × lbs ÷ in²: 703 × 150 ÷ 68² = 105450 ÷ 4624 ≈ 22.80,
        // shown as "22.8".
        BodyMassIndexActivity screen = Robolectric.buildActivity(BodyMassIndexActivity.class).setup().get();
        // 150 lbs at 5' 8"
        assertEquals("22.8", text(screen, R.id.bmiValueTextView));
        assertEquals("Normal", text(screen, R.id.statusTextView));
        // The bounds match BMI 18.5 and 24.9 at 68 in: 18.5 × 4624 ÷ 703 ≈ 121.7 → 122 and 24.9 ×
        // 4624 ÷ 703 ≈ 163.8 → 164.
        assertEquals("122 lbs", text(screen, R.id.minRangeWeight));
        assertEquals("164 lbs", text(screen, R.id.maxRangeWeight));

        screen.handleWeightEntry("200 lbs");
        // 703 × 200 ÷ 4624 ≈ 30.41, shown as "30.4", and the status moves to Obese.
        assertEquals("30.4", text(screen, R.id.bmiValueTextView));
        assertEquals("Obese", text(screen, R.id.statusTextView));

        // in metric units, 160 cm reads as 1 Meter 60 cm
        Engine.getInstance().ms = "1";
        // The finally resets ms even when an assertion fails, so a failing metric check cannot
        // leave later tests in metric units.
        try {
            screen.handleHeightEntry("160 cm");
            assertEquals("1 Meter 60 cm", text(screen, R.id.heightValueTextView));
        } finally {
            Engine.getInstance().ms = null;
        }
    }

    @Test
    public void bodyFatNeedsTheWaistAndFollowsIt() {
        BodyFatPercentageActivity screen = Robolectric.buildActivity(BodyFatPercentageActivity.class).setup().get();
        EditText waist = screen.findViewById(R.id.waist);
        // a man of 150 lbs with a 32" waist: 150 - (94.42 + 1.082 * 150 - 4.15 * 32) = 26.08 lbs of fat
        waist.setText("32");
        // 26.08 ÷ 150 ≈ 0.1739, shown as "17.4%". The result follows the waist field as its text
        // changes, with no button press.
        assertEquals("17.4%", text(screen, R.id.bfpResult));
        assertEquals("Fitness:  Average", text(screen, R.id.bfpSubResult));

        waist.setText("");
        // An empty waist yields the prompt rather than a percentage.
        assertEquals("Please specify all parameters.", text(screen, R.id.bfpResult));
    }

    @Test
    public void bodyFatAsksAgainForAWaistWithADecimalComma() {
        BodyFatPercentageActivity screen = Robolectric.buildActivity(BodyFatPercentageActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.waist)).setText("32,5");
        // "32,5" is not taken as a number here, so the result shows the same prompt as for an
        // empty field.
        assertEquals("Please specify all parameters.", text(screen, R.id.bfpResult));
        // turning to another gender and back reads the fields again
        screen.findViewById(R.id.gender_female).performClick();
        screen.findViewById(R.id.gender_male).performClick();
        // The gender toggle recomputes from the fields, and the comma value is still rejected.
        assertEquals("Please specify all parameters.", text(screen, R.id.bfpResult));
    }

    @Test
    public void bodyFatFollowsAWeightPickedBeforeTheWaist() {
        BodyFatPercentageActivity screen = Robolectric.buildActivity(BodyFatPercentageActivity.class).setup().get();
        screen.handleWeightEntry("200 lbs");
        // 200 - (94.42 + 1.082 * 200 - 4.15 * 32) = 21.98 lbs of fat
        ((EditText) screen.findViewById(R.id.waist)).setText("32");
        // 21.98 ÷ 200 = 0.1099, shown as "11.0%": the weight picked earlier is kept and used once
        // the waist arrives.
        assertEquals("11.0%", text(screen, R.id.bfpResult));
    }

    @Test
    public void maximumHeartRateFollowsTheAge() {
        MaximumHeartRateActivity screen = Robolectric.buildActivity(MaximumHeartRateActivity.class).setup().get();
        // the wheel starts at 35 years
        assertEquals("185", text(screen, R.id.maximumHeartRate));
        ((WheelView) screen.findViewById(R.id.heartRateWheel)).setCurrentItem(50 - 10);
        // The wheel's item index is age minus 10, so item 40 is age 50. The default 185 and this
        // 170 both match 220 minus age.
        assertEquals("170", text(screen, R.id.maximumHeartRate));
        // The zone bounds match shares of 170: 50% = 85, 70% = 119 (the end of moderate and the
        // start of vigorous), and 85% = 144.5, shown as 144.
        assertEquals("85", text(screen, R.id.moderate1));
        assertEquals("119", text(screen, R.id.moderate2));
        assertEquals("119", text(screen, R.id.vigorous1));
        assertEquals("144", text(screen, R.id.vigorous2));
    }

    @Test
    public void uvIndexOfAZipCodeAndOfACity() throws Exception {
        StandInServer.start();
        // The server starts before the screen so the searches below get answers.
        UVIndexActivity screen = Robolectric.buildActivity(UVIndexActivity.class).setup().get();
        android.widget.SearchView search = (android.widget.SearchView) shadowOf(screen).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("12207", true);
        // Idle.until polls while the lookup completes; the null check keeps text from failing
        // before the view exists.
        Idle.until("the UV index", () -> screen.findViewById(R.id.uvindex) != null && text(screen, R.id.uvindex).startsWith("UV Index"));
        assertEquals("UV Index 4", text(screen, R.id.uvindex));

        ((TextView) screen.findViewById(R.id.uvindex)).setText("");
        // Clearing the label first means the next wait cannot pass on the zip code's result, only
        // on the city's.
        search.setQuery("Albany,NY", true);
        Idle.until("the city's UV index", () -> text(screen, R.id.uvindex).startsWith("UV Index"));
        assertEquals("UV Index 4", text(screen, R.id.uvindex));
    }
}
