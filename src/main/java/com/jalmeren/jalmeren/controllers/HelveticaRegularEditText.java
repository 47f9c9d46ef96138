/*
 * An edit field that draws text in the regular font from assets, applied in each constructor after
 * the context is stored. It also offers a character-membership test, which EditTextCharacterFilter
 * uses together with this field's mContext to check input.
 */
package com.jalmeren.jalmeren.controllers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class HelveticaRegularEditText extends EditText{

	/**
	 * Read by EditTextCharacterFilter to look up its allowed-character resource.
	 */
	Context mContext;

	/** Font file loaded from the assets folder. */
	static String textFont = "helvetica.ttf";

	public HelveticaRegularEditText(Context context) {
		super(context);
		this.mContext = context;

		setFonts();
	}

	public HelveticaRegularEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		setFonts();
	}
	
	public HelveticaRegularEditText(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.mContext = context;

	    setFonts();
	}
	
	private void setFonts() {
	    if (!isInEditMode()) {

			if (textFont!="" && textFont!=null) {
				Typeface tf = Typeface.createFromAsset(this.mContext.getAssets(), textFont);

				this.setTypeface(tf);
			}

		}


	}

	/**
	 * True when ch occurs anywhere in string, found with indexOf. For example, contains("abc",
	 * 'b') is true and contains("", 'x') is false; a null string throws NullPointerException.
	 */
	public boolean contains(String string, char ch){

		int index = string.indexOf(ch);


		return !(index==-1);
	}
}
