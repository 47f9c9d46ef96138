/*
 * A text view that draws its text in a bold font loaded from the app's assets. It follows the same
 * pattern as the bold button: each constructor stores the context, then sets the typeface.
 */
package com.jalmeren.jalmeren.controllers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HelveticaBoldTextview extends  androidx.appcompat.widget.AppCompatTextView{

	Context mContext;

	/** Font file loaded from the assets folder. */
	static String textFont = "helvetica-bold_0.otf";


    public HelveticaBoldTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		// Assigned before setFonts is called, because setFonts opens the font through this
		// context's assets.
		this.mContext = context;

        setFonts();
    }

    public HelveticaBoldTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.mContext = context;

        setFonts();
    }

    public HelveticaBoldTextview(Context context) {
        super(context);
		this.mContext = context;

        setFonts();
    }

    /**
     * Does nothing in the editor preview, so layouts can render without the asset. On a device it
     * builds the typeface anew for each view.
     */
    private void setFonts() {
        if (!isInEditMode()) {
			if (textFont!="" && textFont!=null) {
				Typeface typeface = Typeface.createFromAsset(this.mContext.getAssets(), textFont);

				this.setTypeface(typeface);
			}

        }
    }
}
