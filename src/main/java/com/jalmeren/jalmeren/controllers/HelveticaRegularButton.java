/*
 * A button that draws its text in the regular font from the app's assets. Each of its three
 * constructors stores the context and then applies that font.
 */
package com.jalmeren.jalmeren.controllers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class HelveticaRegularButton extends AppCompatButton {


	Context mContext;

	/** Font file loaded from the assets folder. */
	static String textFont = "helvetica.ttf";

	public HelveticaRegularButton(Context context) {
		super(context);
		this.mContext = context;

		setFonts();
	}

	public HelveticaRegularButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		setFonts();
	}
	
	public HelveticaRegularButton(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    // The context must be set first, because setFonts reads the asset manager from it.
	    this.mContext = context;

	    setFonts();
	}
	
	/**
	 * Skipped in the layout editor preview. Otherwise a fresh Typeface is loaded from the asset on
	 * each construction.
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
