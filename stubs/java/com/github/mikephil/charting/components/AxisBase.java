// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting): an axis's range, label
// step (granularity), grid and line switches and its label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected Float mAxisMinimum;
    protected Float mAxisMaximum;
    protected IAxisValueFormatter mAxisValueFormatter;

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }

    /** Also turns granularity on, as the library does. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() { return mGranularity; }
    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }
    public boolean isGranularityEnabled() { return mGranularityEnabled; }
    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    public void setAxisMaximum(float max) { mAxisMaximum = max; }
    public Float getAxisMinimumSet() { return mAxisMinimum; }
    public Float getAxisMaximumSet() { return mAxisMaximum; }
    public void setValueFormatter(IAxisValueFormatter f) { mAxisValueFormatter = f; }

    /** The set formatter, or one that prints the value with up to two decimals. */
    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter != null) return mAxisValueFormatter;
        return new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value == Math.rint(value)) return String.valueOf((long) value);
                return String.valueOf(Math.round(value * 100f) / 100f);
            }
        };
    }
}
