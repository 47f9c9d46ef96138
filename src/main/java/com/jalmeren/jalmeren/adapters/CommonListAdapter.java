/*
 * Fills a list view with strings, one row each. getView inflates a new common_list_view row on
 * every call and sets its text to the string at that position.
 */
package com.jalmeren.jalmeren.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

import java.util.List;

public class CommonListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final List<String> itemname;
    public CommonListAdapter(Activity context, List<String> itemname) {
        // The lvview layout given to the superclass is not used for rows, because getView inflates
        // its own.
        super(context, R.layout.lvview, itemname);

        this.context = context;
        this.itemname = itemname;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.common_list_view, null, true);
        TextView txtView = (TextView) rowView.findViewById(R.id.txtView);
        txtView.setText(itemname.get(position));
        return rowView;
    }
}
