/*
 * Provides a searchable symptom list in which tapping a name toggles its selection. Each row shows
 * the name and a check image that is visible when the symptom's isselcted flag is set. A tap
 * toggles that image and sets the flag on every entry with the same name, ignoring case, in both
 * the shown list and the static source list, then refreshes. The filter matches names by
 * case-insensitive substring against the static source list and replaces the shown list. Each
 * constructor call replaces that static list for every instance's filter and click handlers.
 */
package com.jalmeren.jalmeren.adapters.assessment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.model.SymptomsList;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class SymptomsAdapter extends BaseAdapter implements Filterable {
    LayoutInflater inflator;
    /**
     * List currently shown; getView reads it, and publishResults replaces it.
     */
    List<SymptomsList> symptomslist;
    /**
     * Static filter source, set to the same list object as the shown list, so before any filter
     * both fields name one list.
     */
    public static List<SymptomsList> orginalsymptomslist;
    Context ctx;

    public SymptomsAdapter(Context context, List<SymptomsList> symptomslist) {
        this.ctx = context;
        this.symptomslist = symptomslist;
        this.orginalsymptomslist = symptomslist;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return symptomslist.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return the position, not the symptom.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            view = inflator.inflate(R.layout.symptomlistitem, null);
            viewHolder = new ViewHolder(view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag(); // recycle existing view.
        }
        viewHolder.symptomName.setText(symptomslist.get(i).getName());
        // Check visibility is set from the flag on every bind, so a recycled row reflects the
        // symptom it now shows.
        if (symptomslist.get(i).isselcted()) {
            viewHolder.checkb.setVisibility(View.VISIBLE);

        } else {
            viewHolder.checkb.setVisibility(View.GONE);
        }

        return view;
    }
    @Override
    public Filter getFilter() {




        return new Filter()  {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                ArrayList<SymptomsList> FilteredArrList = new ArrayList<SymptomsList>();


                // Only when no source list is held is the shown list copied to become the source.
                if (orginalsymptomslist == null) {
                    orginalsymptomslist = new ArrayList<SymptomsList>(symptomslist); // saves the original data
                }
                // An empty constraint restores the full source; entries are the same objects, so
                // selections made while filtered remain.
                if (constraint == null || constraint.length() == 0) {
                    results.count = orginalsymptomslist.size();
                    results.values = orginalsymptomslist;
                }
                else {
                    // Example: "he" matches "Headache" and "Chest pain", since each lowercased
                    // name contains it.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < orginalsymptomslist.size(); i++) {
                        String charactor = orginalsymptomslist.get(i).getName().toLowerCase();
                        if (charactor.contains(constraint.toString())) {
                            FilteredArrList.add(orginalsymptomslist.get(i));
                        }
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The published list shares its entry objects with the source, so taps on filtered
                // rows mark those same entries.
                symptomslist = (ArrayList<SymptomsList>) results.values;
                notifyDataSetChanged();
            }
        };



    }
    public class ViewHolder {
        View vi;
        TextView symptomName;
        ImageView checkb;

        public ViewHolder(View view) {
            vi = view;

            symptomName = (TextView) view.findViewById(R.id.item);
            checkb = (ImageView) view.findViewById(R.id.checkb);
            // Attached once per inflated row; the symptom is found by the TextView's current text,
            // not by position, so the handler follows whatever symptom a recycled row now shows.
            symptomName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name=symptomName.getText().toString();
                    // The toggle is decided by the check image, which getView keeps in step with
                    // isselcted; a hidden check means the tap selects.
                    if (checkb.getVisibility()==View.GONE){
                        checkb.setVisibility(View.VISIBLE);
                        // Every case-insensitive name match is marked in both lists; when no
                        // filter has run, both loops walk the same list.
                        for (int i=0;i<orginalsymptomslist.size();i++){
                            if (orginalsymptomslist.get(i).getName().equalsIgnoreCase(name)){
                                orginalsymptomslist.get(i).setIsselcted(true);
                            }
                        }
                        for (int i=0;i<symptomslist.size();i++){
                            if (symptomslist.get(i).getName().equalsIgnoreCase(name)){
                                symptomslist.get(i).setIsselcted(true);
                            }
                        }
                    }else {
                        checkb.setVisibility(View.GONE);
                        for (int i=0;i<orginalsymptomslist.size();i++){
                            if (orginalsymptomslist.get(i).getName().equalsIgnoreCase(name)){
                                orginalsymptomslist.get(i).setIsselcted(false);
                            }
                        }
                        for (int i=0;i<symptomslist.size();i++){
                            if (symptomslist.get(i).getName().equalsIgnoreCase(name)){
                                symptomslist.get(i).setIsselcted(false);
                            }
                        }
                    }
                    // Rebinds all rows from their flags, so other rows with the same name update
                    // too.
                    notifyDataSetChanged();
                }
            });


        }
    }
}
