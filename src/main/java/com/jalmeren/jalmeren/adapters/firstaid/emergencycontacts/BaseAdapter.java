/*
 * Provides a shared list-row adapter for emergency contacts. `getView` inflates the row layout
 * only when no recycled view is supplied, tags the new view with the holder from `getElements`,
 * and then passes the item cast to `EmergencyContact` to `setElements`. Subclasses decide which
 * views exist and how fields are filled.
 */
package com.jalmeren.jalmeren.adapters.firstaid.emergencycontacts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.rentevia.jalmeren.api.models.EmergencyContact;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.adapters.viewholders.firstaid.emergencycontacts.EmergencyContactViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends ArrayAdapter<RestfulResource> {
    protected Activity context;
    protected int viewResourceId;
    protected List<RestfulResource> list;

    public BaseAdapter(Activity a_context, int a_viewResourceId, ArrayList<RestfulResource> a_list) {
        super(a_context, a_viewResourceId, a_list);

        context = a_context;
        viewResourceId = a_viewResourceId;
        list = a_list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if(view == null){
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(viewResourceId, null);
            view.setTag(getElements(view));
        }

        // A list entry that is not an `EmergencyContact` throws `ClassCastException` here.
        EmergencyContact emergencyContact = (EmergencyContact)list.get(position);
        setElements(view, emergencyContact);
        return view;
    }

    public abstract EmergencyContactViewHolderAdapter getElements(View view);
    public abstract void setElements(View view, EmergencyContact emergencyContact);
}
