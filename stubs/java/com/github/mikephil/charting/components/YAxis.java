// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting): a vertical axis (left or right side).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency side;
    private boolean drawZeroLine;

    public YAxis(AxisDependency side) { this.side = side; }
    public AxisDependency getAxisDependency() { return side; }
    /**
     * Only stored: unlike MPAndroidChart, this stub never draws a zero line.
     */
    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }
    public boolean isDrawZeroLineEnabled() { return drawZeroLine; }
}
