// Stand-in for android-segmentedradiobutton's SegmentedRadioGroup (com.makeramen.segmented): a
// horizontal RadioGroup whose radio buttons are shown as joined segments, the checked one filled.
package com.makeramen.segmented;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SegmentedRadioGroup extends RadioGroup {
    private static final int CHECKED = 0xFF1976D2;
    private static final int UNCHECKED = 0xFFE3E3E3;

    public SegmentedRadioGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) styleSegment(getChildAt(i));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        styleSegment(child);
    }

    /**
     * Every segment gets the same flat fill, with no border or rounded outer ends, whereas the
     * library gives the first, middle and last buttons their own shaped backgrounds.
     */
    private void styleSegment(View child) {
        if (!(child instanceof RadioButton)) return;
        RadioButton b = (RadioButton) child;
        b.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        b.setGravity(Gravity.CENTER);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(CHECKED));
        bg.addState(new int[0], new ColorDrawable(UNCHECKED));
        b.setBackground(bg);
        b.setTextColor(new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{Color.WHITE, Color.BLACK}));
    }
}
