/*
 * Provides a shared list-row adapter for vital-sign history entries. Each entry's vital data
 * arrives as an escaped JSON string. `getView` unescapes and parses it, adds the entry's date
 * under "vitalDate", and passes the resulting object to the subclass's `setElements`. The
 * calendar, timestamp and formatter fields, the preference reader and the metric check are helpers
 * kept for subclasses.
 */
package com.jalmeren.jalmeren.adapters.healthhistory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.utils.Engine;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdapter extends ArrayAdapter<VitalListModel.VitalsList> {
    protected Activity context;
    protected int viewResourceId;
    protected List<VitalListModel.VitalsList> items;
    protected Calendar viewHolderCalendar = Calendar.getInstance();
    protected Timestamp vitalTmstamp;
    /**
     * Parses or formats in the "yyyy-MM-dd HH:mm:ss" form.
     */
    protected SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The display pattern is read from `Engine` once, when the adapter is built, so later changes
     * to `clinicTimeFormat` do not reach an existing adapter.
     */
    protected SimpleDateFormat displayDateFormatter = new SimpleDateFormat(Engine.getInstance().clinicTimeFormat, Locale.getDefault());

    public BaseAdapter(Activity a_context, int a_viewResourceId, List<VitalListModel.VitalsList> a_list) {
        super(a_context, a_viewResourceId, a_list);

        context = a_context;
        viewResourceId = a_viewResourceId;
        items = a_list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if(view == null){
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(viewResourceId, null);
            view.setTag(getElements(view));
        }
        VitalListModel.VitalsList item = items.get(position);
        JSONObject jsonMain = null;
        String jsonSt = "";
        try {
            // First turns each double-backslash-n into a newline, then every remaining backslash
            // into a double quote; for example, `{\pulse\:72}` becomes `{"pulse":72}` before
            // parsing.
            jsonSt = item.getVitalData().replace("\\\\n","\n").replace("\\", "\"");
            jsonMain = new JSONObject(jsonSt);
            jsonMain.put("vitalDate",item.getVitalDate());
            setElements(view,jsonMain);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return view;
    }

    public abstract ViewHolderAdapter getElements(View view);
    public abstract void setElements(View view, JSONObject object);

    /**
     * Reads the key from the private "user" preferences, giving "" when the key is absent and null
     * if reading throws.
     */
    protected String restorePreferences(String preferenceKey) {
        String providerSelected = null;

        try {
            SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);

            providerSelected = settings.getString(preferenceKey, "");
        } catch (Exception e) {}

        return providerSelected;
    }

    protected boolean isMetric(){
        // Metric units apply only when `Engine`'s `ms` is exactly "1"; a null value counts as not
        // metric.
        return Engine.getInstance().ms != null ? Engine.getInstance().ms.equals("1") : false;
    }
}
