/*
 * Supplies the integers from minValue to maxValue to a wheel, each shown in 16-point sans-serif.
 * The item whose index equals current is drawn in the highlight colour. The comparison uses the
 * index, not the value, so with minValue 1 and current 0 the value 1 is highlighted.
 */
package com.jalmeren.jalmeren.managers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Numeric Wheel adapter.
 */
public class DateNumericAdapter extends NumericWheelAdapter {
    
    // Index of current item
    int currentItem;
    // Index of item to be highlighted
    int currentValue;
	
    /**
     * Constructor
     */
    public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
        super(context, minValue, maxValue);
        this.currentValue = current;
        setTextSize(16);
    }
    
    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        if (currentItem == currentValue) {
            view.setTextColor(0xFF0000F0);
        }
        view.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // The index is stored before super builds the view, so configureTextView compares the
        // index of the item being drawn.
        currentItem = index;
        return super.getItem(index, cachedView, parent);
    }
}
