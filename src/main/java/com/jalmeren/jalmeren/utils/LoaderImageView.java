package com.jalmeren.jalmeren.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of a list row whose picture is loaded later (loop invitations).
 */
public class LoaderImageView extends ImageView {

    public LoaderImageView(Context context) {
        super(context);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
