/*
 * Drives a PullRefreshContainerView under Robolectric with synthetic touch events. It checks the
 * order of states the listener reports over a full pull, release and completeRefresh.
 */
package com.dorritia.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Pulling the list down far enough and letting go starts a refresh. */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshContainerViewTest {

    @Test
    public void pullAndReleaseRefreshesUntilCompleted() {
        PullRefreshContainerView view = new PullRefreshContainerView(RuntimeEnvironment.getApplication());
        List<Integer> states = new ArrayList<>();
        view.setOnChangeStateListener((v, state) -> {
            // Only changes are recorded, since the same state can be reported again on each move.
            // The Integer is unboxed for the comparison.
            if (states.isEmpty() || states.get(states.size() - 1) != state) states.add(state);
        });
        // This is 100 dp in pixels. At a density of 1, the moves go to y = 10, 60, 120 and 200,
        // and the release happens at 200.
        float pull = view.getResources().getDisplayMetrics().density * 100;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        for (float y : new float[]{pull * 0.1f, pull * 0.6f, pull * 1.2f, pull * 2f}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, pull * 2f, 0));
        // Ends the refresh that the release started, before the recorded states are compared.
        view.completeRefresh();
        assertEquals("[1, 2, 3, 0]", states.toString());
    }
}
