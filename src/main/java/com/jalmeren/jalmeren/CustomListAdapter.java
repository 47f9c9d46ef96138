/*
 * Fills each menu row with the name and icon resource at its position, inflating a row only when
 * the list has none to recycle. Names and icons match by index alone, so imgid needs at least as
 * many entries as itemname.
 */
package com.jalmeren.jalmeren;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;

/**
 * Menu list rows: each name with the icon at the same index.
 */
public class CustomListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> itemname;
    private final Integer[] imgid;

    public CustomListAdapter(Activity context, ArrayList<String> itemname, Integer[] imgid) {
        super(context, R.layout.custom_list_row, itemname);
        this.context = context;
        this.itemname = itemname;
        this.imgid = imgid;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row gets both its text and its icon set again, so nothing from its earlier
        // position is left.
        View rowView = view != null ? view : this.context.getLayoutInflater().inflate(R.layout.custom_list_row, parent, false);
        ((TextView) rowView.findViewById(R.id.item)).setText(this.itemname.get(position));
        ((ImageView) rowView.findViewById(R.id.icon)).setImageResource(this.imgid[position]);
        return rowView;
    }
}
