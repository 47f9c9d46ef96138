/*
 * Supplies a shared list-row adapter for `RestfulResource` items shown as providers. `getView`
 * inflates the row layout only when no recycled view is passed in, and stores whatever
 * `getElements` returns as that view's tag. It then casts the item at the position to `Provider`
 * and passes it to `setElements`, so subclasses supply only the view lookup and the binding.
 */
package com.jalmeren.jalmeren.adapters.findproviders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.rentevia.jalmeren.api.models.Provider;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.adapters.viewholders.findproviders.MyProvidersHolderAdapter;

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

        // Every entry in the list must be a `Provider`; any other `RestfulResource` here throws
        // `ClassCastException`.
        Provider provider = (Provider)list.get(position);
        setElements(view, provider);

        return view;
    }

    public abstract MyProvidersHolderAdapter getElements(View view);
    public abstract void setElements(View view, Provider provider);
}
