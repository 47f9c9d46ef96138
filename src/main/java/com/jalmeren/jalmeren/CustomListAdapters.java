package com.jalmeren.jalmeren;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The same menu list rows as CustomListAdapter (name and icon), for the health information and
 * personal health record menus.
 */
public class CustomListAdapters extends CustomListAdapter {

    /**
     * Behaves exactly as CustomListAdapter; it overrides nothing.
     */
    public CustomListAdapters(Activity context, ArrayList<String> itemname, Integer[] imgid) {
        super(context, itemname, imgid);
    }
}
