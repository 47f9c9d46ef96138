// Stand-in for MPAndroidChart's BarLineChartBase (com.github.mikephil.charting): a chart with an X
// axis and two Y axes. Draws its data sets as lines (fill and circles as each set asks), the axis
// labels through their formatters and the legend, and reports the point nearest a tap to the
// value-selected listener. It neither zooms nor drags: the whole x range is always visible.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * Only stored and never read here, so no grid background is filled and dragging never
     * highlights, though MPAndroidChart does both when these are on.
     */
    protected boolean mDragEnabled = true, mScaleEnabled = true, mPinchZoom, mDrawGridBackground = true,
            mHighlightPerDrag = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Highlight highlighted;
    private float left, top, right, bottom, minX, maxX, minY, maxY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDrag = enabled; }

    /** The width of the x range on screen: all of the data's, since the stand-in does not zoom. */
    public float getVisibleXRange() {
        if (mData == null || mData.getEntryCount() == 0) return 0f;
        return Math.abs(mData.getXMax() - mData.getXMin());
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    /** Works out the drawing area and the value ranges shown on it. */
    private void layoutRanges() {
        left = dp(40);
        right = getWidth() - dp(16);
        top = dp(mLegend.isEnabled() ? 28 : 12);
        bottom = getHeight() - dp(24);
        minX = mData.getXMin();
        maxX = mData.getXMax();
        if (maxX == minX) { minX -= 1; maxX += 1; }
        // Only the left axis sets the Y range and labels; the right axis is never drawn or
        // consulted, unlike MPAndroidChart, which scales and draws each axis for its own sets.
        Float setMin = mAxisLeft.getAxisMinimumSet(), setMax = mAxisLeft.getAxisMaximumSet();
        minY = setMin != null ? setMin : mData.getYMin();
        maxY = setMax != null ? setMax : mData.getYMax();
        // With one bound fixed, the free side gets no padding, whereas MPAndroidChart still adds
        // its space to it.
        if (setMin == null && setMax == null) {
            float pad = (maxY - minY) * 0.1f;
            minY -= pad;
            maxY += pad;
        }
        if (maxY == minY) { minY -= 1; maxY += 1; }
    }

    private float px(float x) {
        return left + (x - minX) / (maxX - minX) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - minY) / (maxY - minY) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (!hasEntries()) {
            paint.setColor(0xFFF7BD3E);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        layoutRanges();
        drawAxes(canvas);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawSet(canvas, mData.getDataSetByIndex(i));
        }
        if (highlighted != null) {
            DataSet<?> set = mData.getDataSetByIndex(highlighted.getDataSetIndex());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(set != null ? set.getHighLightColor() : 0xFFFFBB73);
            canvas.drawLine(px(highlighted.getX()), top, px(highlighted.getX()), bottom, paint);
            canvas.drawLine(left, py(highlighted.getY()), right, py(highlighted.getY()), paint);
        }
        drawLegend(canvas);
        if (mDescription.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(dp(mDescription.getTextSize()));
            paint.setColor(mDescription.getTextColor());
            canvas.drawText(mDescription.getText(), right, getHeight() - dp(4), paint);
        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // Y labels and grid: five steps between the bounds.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(dp(mAxisLeft.getTextSize()));
        for (int i = 0; i <= 4; i++) {
            // Labels sit at raw quarters of the padded range, not at rounded intervals as in
            // MPAndroidChart: data 0..100 pads to -10..110 and gives labels -10, 20, 50, 80, 110.
            float v = minY + (maxY - minY) * i / 4f;
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(0xFFCCCCCC);
                canvas.drawLine(left, py(v), right, py(v), paint);
            }
            paint.setColor(mAxisLeft.getTextColor());
            canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(v, mAxisLeft), left - dp(4), py(v), paint);
        }
        // X labels: one per granularity step, thinned to about six across the width.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(mXAxis.getTextSize()));
        paint.setColor(mXAxis.getTextColor());
        float step = Math.max(mXAxis.isGranularityEnabled() ? mXAxis.getGranularity() : 0f, (maxX - minX) / 6f);
        if (mXAxis.isGranularityEnabled() && mXAxis.getGranularity() > 0) {
            step = (float) Math.ceil(step / mXAxis.getGranularity()) * mXAxis.getGranularity();
        }
        float labelY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? top - dp(2) : bottom + dp(14);
        for (float x = (float) Math.ceil(minX); x <= maxX && step > 0; x += step) {
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(x, mXAxis), px(x), labelY, paint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            paint.setColor(0xFF888888);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    private void drawSet(Canvas canvas, DataSet<?> set) {
        if (set == null || set.getEntryCount() == 0) return;
        LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) path.moveTo(px(e.getX()), py(e.getY()));
            else path.lineTo(px(e.getX()), py(e.getY()));
        }
        if (line != null && line.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), bottom);
            fill.lineTo(px(set.getEntryForIndex(0).getX()), bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((line.getFillAlpha() << 24) | (line.getFillColor() & 0xFFFFFF));
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(line != null ? line.getLineWidth() : 1f));
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        if (set.isDrawValuesEnabled()) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(9));
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // Uses the left axis's formatter, not the set's own value formatter as
                // MPAndroidChart does.
                canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(e.getY(), mAxisLeft),
                        px(e.getX()), py(e.getY()) - dp(6), paint);
            }
        }
        if (line == null) return;
        // Circles are drawn for each line set; MPAndroidChart skips them when the set turns
        // circles off.
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            paint.setColor(line.getCircleColor());
            canvas.drawCircle(px(e.getX()), py(e.getY()), dp(line.getCircleRadius()), paint);
            if (line.isDrawCircleHoleEnabled()) {
                paint.setColor(line.getCircleHoleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), dp(line.getCircleRadius()) / 2f, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(dp(mLegend.getTextSize()));
        // The legend runs across the top with a short bar per set; MPAndroidChart's default puts
        // it bottom left with square forms.
        float x = left, y = dp(16);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - dp(6), x + dp(12), y - dp(4), paint);
            x += dp(16);
            paint.setColor(mLegend.getTextColor());
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + dp(12);
        }
    }

    /** A tap picks the nearest point on screen and tells the listener; a tap with no data picks nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            // Any tap selects the nearest point however far away it is, and tapping the
            // highlighted point again keeps it; MPAndroidChart has a maximum highlight distance
            // and clears the highlight on a repeat tap.
            Highlight h = hasEntries() ? nearest(event.getX(), event.getY()) : null;
            highlighted = h;
            invalidate();
            if (mSelectionListener != null) {
                if (h == null) mSelectionListener.onNothingSelected();
                else {
                    Entry e = mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForIndex(nearestIndex);
                    mSelectionListener.onValueSelected(e, h);
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int nearestIndex;

    private Highlight nearest(float touchX, float touchY) {
        layoutRanges();
        Highlight best = null;
        double bestDist = Double.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            DataSet<?> set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                double d = Math.hypot(px(e.getX()) - touchX, py(e.getY()) - touchY);
                if (d < bestDist) {
                    bestDist = d;
                    nearestIndex = i;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }
}
