/*
 * An EditText that accepts only the characters listed in the edt_chars string resource and handles
 * editor actions itself. In a field whose input type is exactly capitalized multi-line text, a key
 * event other than a key-down inserts a line separator at the cursor. In other fields, an action
 * with no key event hides the keyboard and clears focus, then moves the cursor to the end and
 * requests focus again. Each of the three constructors stores the context and calls init.
 */
package com.jalmeren.jalmeren.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

public class CustomEditText extends EditText {

	Context context;

	public CustomEditText(Context context) {

		super(context);
		this.context = context;

		init();
	}

	public CustomEditText(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;

		init();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		this.context = context;

		init();
	}

	private void init(){
		OnEditorActionListener editorListener = new OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The input type is compared for exact equality, so a field with any extra flag
				// counts as single-line.
				int multiLineType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

				// A hardware Enter sends down and up events, and acting only on the non-down event
				// inserts one line per press. A null event, as from an IME action button, goes to
				// the else-if branch instead.
				if( (event != null && (event.getAction() != KeyEvent.ACTION_DOWN))){

					if(v.getInputType() == multiLineType){

						getText().insert(getSelectionStart(), System.getProperty("line.separator"));
						return true;
					}
				}

				else if(v.getInputType() != multiLineType){

					clearFocusAndHideKeyboard();
					setSelection(v.getText().toString().length());
					requestFocus();
				}

				// Every path returns true and consumes the action; a key event in a single-line
				// field, or a null event in the multi-line field, simply does nothing.
				return true;
			}
		};

		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {

				// The allowed set is read from resources on each call, so it follows the current
				// configuration.
				String allowed = context.getString(R.string.edt_chars);

				for (int i = start; i < end; i++) { 
					// One disallowed character rejects the whole inserted chunk; pasting "ab!"
					// when '!' is not allowed inserts nothing. Returning null keeps the input
					// unchanged.
					if (!contains(allowed, src.charAt(i))) { 
						return "";
					}
				}
				return null;
			}
		};

		setFilters(new InputFilter[]{filter});
		setOnEditorActionListener(editorListener);		
	}

	public boolean contains(String test, char c) {

		return test.indexOf(c) != -1;

	}

	/**
	 * @method 				clearFocusAndHideKeyboard
	 * Method hides keyboard and clears home grown focus when done button is pressed.
	 */
	private void clearFocusAndHideKeyboard(){

		//Hides the keyboard
		InputMethodManager imm = (InputMethodManager)this.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, 0);
		// The context must be an Activity with a focused view, otherwise the cast or
		// getCurrentFocus() fails.
		imm.hideSoftInputFromWindow(((Activity)this.getContext()).getCurrentFocus().getWindowToken(), 0);
		((Activity)this.getContext()).getCurrentFocus().clearFocus();

		// shift focus to an invisible top view so there is no cursor left on screen.
		LinearLayout ll = new LinearLayout(this.getContext());
		ll.requestFocus();
	}
}
