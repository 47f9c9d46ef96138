/*
 * Base for list adapters over PenpList entries: getView inflates viewResourceId when no row is
 * recycled, stores the holder from the subclass's getElements as the row tag, and calls the
 * subclass's setElements to fill the row.
 */
package com.jalmeren.jalmeren.adapters.conditions;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalmeren.jalmeren.ProviderBlock.Model.PenpList;
import com.jalmeren.jalmeren.adapters.viewholders.conditions.ConditionsViewHolderAdapter;

import java.util.ArrayList;

abstract public class SearchBaseAdapter extends ArrayAdapter<PenpList> {

    protected Activity context;
    protected ArrayList<PenpList> list;
    protected int viewResourceId;

    public SearchBaseAdapter(Activity context, int textViewResourceId,  ArrayList<PenpList> list){
        super(context, textViewResourceId, list);
        this.context = context;
        viewResourceId = textViewResourceId;
        this.list = list;
    }

    public abstract void setElements(View row, final PenpList penpList);

    public abstract ConditionsViewHolderAdapter getElements(View row);

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(viewResourceId, null);
            row.setTag(getElements(row));
        }
        // Null entries are skipped, so their row keeps whatever a recycled view last showed, or
        // the bare inflated layout.
        final PenpList obj = (list.get(position));
        if (obj != null) {
            setElements(row, obj);
        }
        return row;
    }

}
