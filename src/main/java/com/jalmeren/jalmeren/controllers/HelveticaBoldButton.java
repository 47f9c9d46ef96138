/*
 * A button that draws its text in a bold font loaded from the app's assets. Each of the three
 * constructors stores the context and then applies the font, so the font is set whether the view
 * is inflated from XML or built in code.
 */
package com.jalmeren.jalmeren.controllers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class HelveticaBoldButton extends AppCompatButton {

	Context mContext;

	/** Font file loaded from the assets folder. */
	static String textFont = "helvetica-bold_0.otf";

	public HelveticaBoldButton(Context context) {
		super(context);
		// The context must be stored before setFonts, which reaches the asset manager through it.
		this.mContext = context;

		setFonts();
	}

	public HelveticaBoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		setFonts();
	}
	
	public HelveticaBoldButton(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.mContext = context;

	    setFonts();
	}
	
	/**
	 * Skipped in the layout editor preview, where isInEditMode is true. Otherwise a new Typeface
	 * is created from the asset on every construction.
	 */
	private void setFonts() {
	    if (!isInEditMode()) {
			if (textFont!="" && textFont!=null) {
				Typeface tf = Typeface.createFromAsset(this.mContext.getAssets(), textFont);
				this.setTypeface(tf);
			}

		}

	}
	

}
