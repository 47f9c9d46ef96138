/*
 * Lists encounters by assessment name and creation time, and can narrow the list by a
 * case-insensitive substring of the assessment name through Filterable. A tap either goes to the
 * RecyclerClick callback (MHC mode) or opens the encounter's detail page in an in-app web view.
 * The filter swaps the displayed list, while originalList keeps the full set.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.ViewHolder> implements Filterable {

    List<Encounters.EncounterList> list = new ArrayList<>();
    /**
     * Starts as the same reference as list. Filtering replaces only list, so this still holds
     * every encounter.
     */
    List<Encounters.EncounterList> originalList = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    /**
     * Shows the weekday, date, 24-hour time and an AM/PM marker. The format uses the device's
     * default locale and time zone.
     */
    DateFormat df = new SimpleDateFormat("E yyyy-MM-dd HH:mm aa");
    String userId;
    RecyclerClick recyclerClick;
    boolean isMHC, CEA;

    public ListingAdapter(Context context, List<Encounters.EncounterList> list, String userId, boolean CEA, boolean isMHC, RecyclerClick recyclerClick) {
        this.context = context;
        this.list = list;
        originalList = list;
        inflater = LayoutInflater.from(context);
        this.userId = userId;
        this.isMHC = isMHC;
        this.CEA = CEA;
        this.recyclerClick = recyclerClick;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.row_listing, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.textView.setText(list.get(i).getAssessmentName());

        // created is read as epoch milliseconds; a non-numeric value throws NumberFormatException
        // during the bind.
        Date date = new Date(Long.parseLong(list.get(i).getCreated()));

        viewHolder.txtTime.setText(df.format(date));
        viewHolder.txtTime.setTextColor(context.getResources().getColor(R.color.blue));
        viewHolder.layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // list is read when clicked, but i was captured at bind time. Both refer to the
                // displayed, possibly filtered, list.
                if (isMHC){
                    recyclerClick.onClicked(0,i,list.get(i));
                }else{
                    moveToSoapNoteActivity(list.get(i));
                }

            }
        });
    }

    private void moveToSoapNoteActivity(Encounters.EncounterList encounterList) {


        // The detail URL is the fixed base path followed by userId and the encounter ID. It is
        // passed as the "url" extra.
        String url = "https://www.portal.example/ivisit.ComV5.00/resources/Encounters/Details/"+userId+"/"+encounterList.getEncounterID();


        if (encounterList != null) {
            // An assessment ID of "0" or a protocol ID of -1 marks an on-demand call with no
            // detail page, so only an alert is shown.
            if (encounterList.getAssessmentID().equals("0")
                    || encounterList.getProtocolID() == -1) {
                Engine.getInstance().iosLikeAlert(context, "On Demand Call. No more data to display.");
            } else {
                if (encounterList.getDiagnosis() != null) {
                    if (!encounterList.getDiagnosis().isEmpty()) {
                        Intent intent = new Intent(context, WebViewcustom.class);
                        intent.putExtra("title", encounterList.getAssessmentName() + "");
                        intent.putExtra("showtitle", true);
                        // The e-prescribe flag is added only when CEA is false; the web view
                        // receives every other extra in both cases.
                        if (!CEA) {
                            intent.putExtra("isEPrescribe", true);
                        }

                        intent.putExtra("fromProvider", true);
                        intent.putExtra("Encounter", encounterList);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    } else {
                        // An empty diagnosis leads to the same alert as a null one, so the detail
                        // page opens only when there is a diagnosis.
                        Engine.getInstance().iosLikeAlert(context, "On Demand Call. No more data to display.");
                    }
                } else {
                    Engine.getInstance().iosLikeAlert(context, "On Demand Call. No more data to display.");
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            //Automatic on background thread
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // A new filter is returned on each call. This method builds new results and does
                // not touch list.
                FilterResults oReturn = new FilterResults();
                final ArrayList<Encounters.EncounterList> results = new ArrayList<>();
                // originalList is set by the constructor, so this rebuild runs only if it was
                // null, copying whatever list then holds.
                if (originalList == null) {
                    originalList = new ArrayList<>(list);
                }
                if (constraint != null && constraint.length() != 0) {
                    // Both sides are lowercased, so "Cough" matches an assessment named "Dry
                    // Cough".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalList.size(); i++) {
                        final String data = originalList.get(i).getAssessmentName().toLowerCase();
                        if (data.contains(constraint.toString())) {
                            results.add(originalList.get(i));
                        }
                    }
                    oReturn.count = results.size();
                    oReturn.values = results;
                } else {
                    // An empty or null constraint restores the full list.
                    oReturn.count = originalList.size();
                    oReturn.values = originalList;
                }


                return oReturn;
            }

            //Automatic on UI thread
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the filtered results and redraws every row; item positions now index
                // into the filtered list.
                list = (ArrayList<Encounters.EncounterList>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView, txtTime;
        LinearLayout layItem;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            txtTime = itemView.findViewById(R.id.txtTime);
            layItem = itemView.findViewById(R.id.layItem);
        }
    }

}
