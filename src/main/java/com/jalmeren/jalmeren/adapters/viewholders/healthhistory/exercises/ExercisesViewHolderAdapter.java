package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.exercises;

import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Exercises
 * Adapter
 */
public class ExercisesViewHolderAdapter extends ViewHolderAdapter {

    /**
     * This date hides the date inherited from ViewHolderAdapter. Code that goes through the base
     * type reads the base field.
     */
    public TextView exercise, date, userEntered, distance, numberOfSteps, calories,
            hours, mins, notes; // Stores the pointer towards the TextView on
    // screen
    public TextView minLabel, hrLabel;
}
