/*
 * Opens Newschedulevisit under Robolectric and reads its RecyclerView to check that three provider
 * rows are bound, that the second row shows name, specialty and distance, and that the first row's
 * time strip lists five slots in order. The list is measured and laid out by hand before any row
 * is read, because view holders only exist after a layout pass.
 */
package com.jalmeren.jalmeren.activities.newview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.oem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The schedule-a-visit screen (nothing in the app starts it yet): each provider row with its open times. */
@RunWith(RobolectricTestRunner.class)
public class NewschedulevisitTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView inside the row, and a
     * missing id throws a NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachProviderIsShownWithItsOpenTimes() {
        // setup() takes the activity through create, start and resume, so its adapter is attached
        // before the list is read.
        Newschedulevisit screen = Robolectric.buildActivity(Newschedulevisit.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Without an explicit measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null. 4000 px of exact height leaves room for
        // all three rows to be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(3, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Nora Quill,M.D", text(second, R.id.name_txt));
        assertEquals("General Practice", text(second, R.id.medicine_txt));
        assertEquals("2.2 mi", text(second, R.id.time_txt));
        LinearLayout times = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_layout1);
        StringBuilder shown = new StringBuilder();
        // Children without an available_time_txt are skipped. Each slot found appends its text and
        // a space, which is why the expected string ends in a space.
        for (int i = 0; i < times.getChildCount(); i++) {
            TextView slot = times.getChildAt(i).findViewById(R.id.available_time_txt);
            if (slot != null) shown.append(slot.getText()).append(' ');
        }
        assertEquals("3.30PM 4.30PM 5.30PM 6.30PM 7.30PM ", shown.toString());
    }
}
