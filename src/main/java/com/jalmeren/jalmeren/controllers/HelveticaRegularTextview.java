/*
 * A text view that draws text in the regular font loaded from assets. Each constructor stores the
 * context and then sets the typeface.
 */
package com.jalmeren.jalmeren.controllers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HelveticaRegularTextview extends TextView {

	Context mContext;

	/** Font file loaded from the assets folder. */
	static String textFont = "helvetica.ttf";


    public HelveticaRegularTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		// Set before setFonts runs, because setFonts loads the font through this context's asset
		// manager.
		this.mContext = context;

        setFonts();
    }

    public HelveticaRegularTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.mContext = context;

        setFonts();
    }

    public HelveticaRegularTextview(Context context) {
        super(context);
		this.mContext = context;

        setFonts();
    }

    /**
     * In the editor preview the default typeface is kept. On a device a new Typeface is created
     * from the asset for each view.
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
