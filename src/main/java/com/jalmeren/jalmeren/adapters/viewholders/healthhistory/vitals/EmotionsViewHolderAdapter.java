package com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.oem.R;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Emotions
 * Adapter
 */
public class EmotionsViewHolderAdapter extends ViewHolderAdapter {


    /**
     * The emotion image and the label are chosen by the owning adapter.
     */
    public ImageView emotion_image; // Stores the pointer towards the ImageView
    // on
    // screen
    public TextView emotion, txtUser; // Stores the pointer towards the TextView
    // on screen

    public String[] emotions = {"Happy", "OK", "Satisfied", "Angry", "Sad",
            "Depressed"};

    /**
     * This array must stay in step with emotions by index. For example, index 3 pairs "Angry" with
     * R.drawable.angry. Both arrays hold six entries.
     */
    public int[] emotion_images = new int[]{R.drawable.happy, R.drawable.okay,
            R.drawable.satisfied, R.drawable.angry, R.drawable.sad,
            R.drawable.depressed};
}
