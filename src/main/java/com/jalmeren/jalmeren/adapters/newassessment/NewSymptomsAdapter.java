/*
 * Binds protocol entries to list rows and narrows them with a text filter. Each row uses one of
 * two layouts. The starred layout is used when the entry's name is in a comma-separated preference
 * value, and the plain layout otherwise. Both layouts show a localized title when a var name
 * exists and show the description only when it is non-empty. The filter searches
 * orginalsymptomslist by case-insensitive substring on name or description and publishes the
 * matches into symptomslist, which getCount and getView read. symptomslist is static, so one
 * instance is shared by every adapter object.
 */
package com.jalmeren.jalmeren.adapters.newassessment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.ProtocolListResponseModal;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.api.client.repackaged.com.google.common.base.Splitter;
import com.google.api.client.util.Lists;

import java.util.ArrayList;
import java.util.List;

public class NewSymptomsAdapter extends BaseAdapter implements Filterable {
	Context ctx;
	LayoutInflater inflator;
	 /**
	  * Static, so constructing another adapter overwrites it, and a result published by one
	  * instance's filter changes what every instance reads.
	  */
	 public static List<ProtocolListResponseModal.Lists> symptomslist;
   /**
    * Holds the constructor's list and is the source every filter pass searches; publishResults
    * never replaces it, so each new query starts from the full set.
    */
   List<ProtocolListResponseModal.Lists> orginalsymptomslist;

	
	public NewSymptomsAdapter(Context ctx,List<ProtocolListResponseModal.Lists> symptomslist){
		this.ctx = ctx;
		this.symptomslist=symptomslist;

    this.orginalsymptomslist = symptomslist;

		inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return symptomslist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the entry at that
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
   public View getView(int position, View convertView, ViewGroup parent){
        final ViewHolder holder;
        // Inflating only for a null convertView and keeping the holder in the view's tag lets
        // recycled rows skip the findViewById lookups.
        if(convertView == null){
            convertView = inflator.inflate(R.layout.newsymptomlistitem_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }

		// Read and split on every bind. For example, "Fever,Cough" becomes ["Fever","Cough"], and
		// a row named "Cough" takes the starred layout; contains uses equals, so the match is
		// exact and case-sensitive.
		String isFeatureProtocolIds = Utility.restorePreferences("isFeatureProtocolIds",ctx);
		List<String> isFeatureProtocolIdsList = Lists.newArrayList(Splitter.on(",").split(isFeatureProtocolIds));
		if(isFeatureProtocolIds!=null && !isFeatureProtocolIds.isEmpty() && isFeatureProtocolIdsList.contains(symptomslist.get(position).getName())) {
            holder.relayWithoutStar.setVisibility(View.GONE);
            holder.relayWithStar.setVisibility(View.VISIBLE);

            // With a var name, Engine looks up a localized string keyed by it and falls back to
            // the entry's name.
            if (!TextUtils.isEmpty(symptomslist.get(position).getVarName())) {
                String defaultProperty = symptomslist.get(position).getName();
                String localizedProperty = Engine.getInstance()
                        .getLocalizedString(symptomslist.get(position).getVarName(), defaultProperty);
                holder.protocolName.setText(localizedProperty);
            } else {
                holder.protocolName.setText(symptomslist.get(position).getName());
            }

            // getDescription is called without a null check here, so every entry bound by this
            // adapter needs a non-null description.
            if (!symptomslist.get(position).getDescription().isEmpty()) {
                holder.item1.setVisibility(View.VISIBLE);
                holder.item1.setText(symptomslist.get(position).getDescription());
            } else {
                holder.item1.setVisibility(View.GONE);
            }
        }else{
            // Mirrors the starred branch but writes into symptomName and item, which belong to the
            // plain layout.
            holder.relayWithoutStar.setVisibility(View.VISIBLE);
            holder.relayWithStar.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(symptomslist.get(position).getVarName())) {
                String defaultProperty = symptomslist.get(position).getName();
                String localizedProperty = Engine.getInstance()
                        .getLocalizedString(symptomslist.get(position).getVarName(), defaultProperty);
                holder.symptomName.setText(localizedProperty);
            } else {
                holder.symptomName.setText(symptomslist.get(position).getName());
            }

            if (!symptomslist.get(position).getDescription().isEmpty()) {
                holder.item.setVisibility(View.VISIBLE);
                holder.item.setText(symptomslist.get(position).getDescription());
            } else {
                holder.item.setVisibility(View.GONE);
            }
        }



        return convertView;
    }

    public class ViewHolder {
        TextView symptomName,item,item1, protocolName;
        RelativeLayout relayWithoutStar,relayWithStar;
        View vi;
        public ViewHolder(View v){
            vi=v;
            symptomName = (TextView) v.findViewById(R.id.heading);
            item = (TextView) v.findViewById(R.id.item);
            protocolName = (TextView) v.findViewById(R.id.heading1);
            item1 = (TextView) v.findViewById(R.id.item1);
            relayWithStar = (RelativeLayout) v.findViewById(R.id.relayWithStar);
            relayWithoutStar = (RelativeLayout) v.findViewById(R.id.relayWithoutStar);
        }
    }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        ArrayList<ProtocolListResponseModal.Lists> FilteredArrList = new ArrayList<ProtocolListResponseModal.Lists>();

        // Copies the current list only when no original is held, so later passes keep searching
        // the same source.
        if (orginalsymptomslist == null) {
          orginalsymptomslist = new ArrayList<>(symptomslist); // keeps a copy of the original data
        }

        /********
         *
         *  If constraint is null or empty returns the original values,
         *  else filters by name and description and returns FilteredArrList
         *
         ********/
        if (constraint == null || constraint.length() == 0) {

          // set the Original result to return
          results.count = orginalsymptomslist.size();
          // An empty or null query returns the original list object itself, not a copy.
          results.values = orginalsymptomslist;
        } else {
          // The query is lowercased once and each field is lowercased before the test. For
          // example, "Fev" becomes "fev" and matches a name "Fever" or a description containing
          // "fever".
          constraint = constraint.toString().toLowerCase();
          for (int i = 0; i < orginalsymptomslist.size(); i++) {
            String dataNames = orginalsymptomslist.get(i).getName();
            String dataDescription = "";
            // A null name or description is treated as an empty string, so it never matches a
            // non-empty query.
            if (dataNames != null) {
              dataNames = orginalsymptomslist.get(i).getName();
            } else {
              dataNames = "";
            }
            if (orginalsymptomslist.get(i).getDescription() != null) {
              dataDescription = orginalsymptomslist.get(i).getDescription();
            } else {
              dataDescription = "";
            }
            if (dataNames.toLowerCase().contains(constraint.toString())
                    || dataDescription.toLowerCase().contains(constraint.toString())) {
              FilteredArrList.add(orginalsymptomslist.get(i));
            }
          }
          // set the Filtered result to return
          results.count = FilteredArrList.size();
          results.values = FilteredArrList;
        }
        return results;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // Because an empty query publishes the original list through this cast, the list passed to
        // the constructor must be an ArrayList at runtime.
        symptomslist = (ArrayList<ProtocolListResponseModal.Lists>) results.values;
        // Makes the list view re-read getCount and rebind visible rows from the new symptomslist.
        notifyDataSetChanged();
      }
    };
  }
}
