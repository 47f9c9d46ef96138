/*
 * Feeds a ListView with clinic patients, showing each patient's full name and profile picture, and
 * opens PatientInteractionActivity with the tapped patient attached as the "patientDetails" extra.
 * It also implements Filterable: getFilter narrows the shown list by a case-insensitive match on
 * first name, while conversationListsorg keeps the full list so that clearing the query restores
 * it. getView and getCount read conversationLists, which publishResults swaps for each filter
 * result.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.ProviderBlock.Model.PatientListModel;
import com.jalmeren.jalmeren.ProviderBlock.activities.PatientInteractionActivity;
import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PatientListAdapter extends BaseAdapter implements Filterable {

    Context ctx;
    /**
     * Both start as the same list object; only publishResults points conversationLists at another
     * list, leaving conversationListsorg as the unfiltered source.
     */
    List<PatientListModel.ClinicPatientList> conversationLists, conversationListsorg;
    LayoutInflater inflator;

    /**
     * The constructor declares throws Exception, so callers must catch or declare it even though
     * no checked exception is thrown in its body.
     */
    public PatientListAdapter(Context context, List<PatientListModel.ClinicPatientList> conversationLists)
            throws Exception {

        this.conversationLists = conversationLists;
        this.conversationListsorg = conversationLists;
        this.ctx = context;
        inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return conversationLists.size();
    }

    /**
     * Returns null for every position, so code that needs a patient must read conversationLists
     * directly.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Each position is its own view type, so ListView only offers back a convertView that was
     * built for that same position; Math.max keeps the count at 1 for an empty list, since
     * ListView requires at least one type.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        if (convertView == null) {

            convertView = inflator.inflate(R.layout.converslistitem, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Time and message views are hidden on every bind; this list shows only name and picture.
        mHolder.time.setVisibility(View.GONE);
        mHolder.message.setVisibility(View.GONE);

        mHolder.patientName.setText(conversationLists.get(position).getFirstName() + " " + conversationLists.get(position).getLastName());

        // getImageUrl must not be null. When it is empty, no load happens and the default picture
        // is shown.
        if (!conversationLists.get(position).getImageUrl().equals("")) {
            Picasso.with(ctx)
                    .load(conversationLists.get(position).getImageUrl())
                    .placeholder(R.drawable.anonymous_big)
                    .error(R.drawable.anonymous_big)
                    .into(mHolder.profile_image);
        } else {
            Picasso.with(ctx).cancelRequest(mHolder.profile_image);
            mHolder.profile_image.setImageResource(R.drawable.anonymous_big);
        }

        // A new listener is set per bind; position indexes the current, possibly filtered,
        // conversationLists, and the patient object must be Parcelable or Serializable for
        // putExtra.
        mHolder.wholeitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, PatientInteractionActivity.class);
                intent.putExtra("patientDetails", conversationLists.get(position));
                ctx.startActivity(intent);
            }
        });

        return convertView;
    }


    public class ViewHolder {
        View vi;
        TextView patientName, time, message;
        ImageView close_btn, newstar;

        CircleImageView profile_image;
        RelativeLayout wholeitem;

        public ViewHolder(View v) {
            vi = v;
            patientName = (TextView) vi.findViewById(R.id.item);
            time = (TextView) vi.findViewById(androidx.media.R.id.time);
            message = (TextView) vi.findViewById(com.chaos.view.R.id.message);
            close_btn = (ImageView) vi.findViewById(R.id.close_btn);
            newstar = (ImageView) vi.findViewById(R.id.newstar);
            wholeitem = (RelativeLayout) vi.findViewById(R.id.wholeitem);

            profile_image = (CircleImageView) vi.findViewById(R.id.profile_image);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the Filter's worker thread; the result is handed to publishResults on
                // the UI thread.
                FilterResults results = new FilterResults();
                ArrayList<PatientListModel.ClinicPatientList> FilteredArrList = new ArrayList<>();

                // Runs only when the saved list is null; otherwise the constructor has already
                // stored the full list there.
                if (conversationListsorg == null) {
                    conversationListsorg = new ArrayList<PatientListModel.ClinicPatientList>(conversationLists); // saves the original data
                }


                if (charSequence == null || charSequence.length() == 0) {
                    // set the Original result to return
                    results.count = conversationListsorg.size();
                    results.values = conversationListsorg;
                } else {
                    // Lower-casing both sides makes the match case-insensitive: query "an" keeps
                    // "Anna" and "Daniel" but not "Maria"; a null first name throws.
                    charSequence = charSequence.toString().toLowerCase();

                    for (int i = 0; i < conversationListsorg.size(); i++) {
                        String data = conversationListsorg.get(i).getFirstName();
                        if (data.toLowerCase().contains(charSequence.toString())) {
                            FilteredArrList.add(conversationListsorg.get(i));
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;

            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The full list is published as is, not copied, so an empty query puts
                // conversationLists back onto the same object as conversationListsorg.
                conversationLists = (ArrayList<PatientListModel.ClinicPatientList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
