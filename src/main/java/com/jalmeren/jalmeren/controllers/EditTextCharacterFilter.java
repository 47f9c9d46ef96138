/*
 * Limits what can be typed or pasted into a HelveticaRegularEditText to the characters in a string
 * resource. It reads the resource through the field's stored context and tests each character with
 * the field's contains method.
 */
package com.jalmeren.jalmeren.controllers;

import android.text.InputFilter;
import android.text.Spanned;

import com.jalmeren.jalmeren.oem.R;

/** Rejects input containing any character not listed in R.string.edt_chars. */
class EditTextCharacterFilter implements InputFilter {

        HelveticaRegularEditText editText;
        EditTextCharacterFilter(HelveticaRegularEditText editText){
            this.editText = editText;
        }

        /**
         * Receives the new characters as source[start,end). Returning "" drops the whole
         * insertion, and returning null keeps it unchanged. For example, pasting "ab#" when '#' is
         * not listed inserts nothing at all.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            String alphaName = editText.mContext.getString(R.string.edt_chars);
            for(int i=start; i < end; i++) {
                if (editText.contains(alphaName, source.charAt(i)));
                else return "";
            }
            return null;
        }

    }
