/*
 * Shows a list of PenpList items as single-line titles in a RecyclerView and opens the tapped
 * item. The constructor's list feeds both the displayed list and the unfiltered source, and the
 * Filter returned by getFilter narrows the displayed list by title, then rebinds. A tap either
 * hands the item to EncounterListingActivity or starts WebViewcustom with the item's URL and the
 * patient id. When the host activity was itself launched with a wizardMode value, that value is
 * passed on as well.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.Model.PenpList;
import com.jalmeren.jalmeren.ProviderBlock.activities.EncounterListingActivity;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.oem.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PenpListAdapter extends RecyclerView.Adapter<PenpListAdapter.ViewHolder> implements Filterable {

    Activity activity;
    LayoutInflater inflater;
    /**
     * list is what gets bound and counted, while originalList is the source that every filter pass
     * searches, so filtering never loses items. Both point at the constructor's list object until
     * a filter publishes a new list.
     */
    List<PenpList> list =new ArrayList<>();
    List<PenpList> originalList = new ArrayList<>();
    String patientId;

    public PenpListAdapter(Activity activity, List<PenpList> list, String patientId,boolean providerNote) {
        this.activity = activity;
        this.list =list;
        this.originalList =list;
        inflater = LayoutInflater.from(activity);
        this.patientId = patientId;
        this.providerNote = providerNote;
    }
    @NonNull
    @Override
    public PenpListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_listing, parent, false);
        return new ViewHolder(view);
    }

    boolean providerNote;

    DateFormat df = new SimpleDateFormat("E yyyy-MM-dd HH:mm aa");

    @Override
    public void onBindViewHolder(@NonNull PenpListAdapter.ViewHolder holder, final int position) {

        holder.textView.setText(list.get(position).getTitle());
        // The time view is hidden on every row, so only the title shows.
        holder.txtTime.setVisibility(View.GONE);

        holder.layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are read by the position captured at bind time, from whichever list is
                // current when the row is tapped.
                String urlMain = list.get(position).getUrl();
                // When providerNote is true the host activity must be an EncounterListingActivity,
                // since it is cast to that type to receive the item.
                if(providerNote){
                    ((EncounterListingActivity) activity).educationClickListener(list.get(position));
                }else {
                    Intent intentpenp = new Intent(activity, WebViewcustom.class);
                    intentpenp.putExtra("title", list.get(position).getTitle());
                    intentpenp.putExtra("showtitle", true);
                    // Any URL containing ".pdf" anywhere is wrapped in the Google Docs viewer
                    // instead of being loaded directly.
                    if (urlMain.contains(".pdf")) {
                        String urlencod = null;
                        try {
                            urlencod = URLEncoder.encode(urlMain, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // If encoding threw, urlencod stays null and no activity is started.
                        if (urlencod != null) {
                            intentpenp.putExtra("url", "http://docs.google.com/gview?embedded=true&url=" + urlencod);
                            intentpenp.putExtra("patientId", patientId);
                            intentpenp.putExtra("fromSendDocuments", urlMain);
                            // A wizardMode extra on the host's own intent is passed on and also
                            // used as the request code, so the result comes back to the host
                            // activity. Without it, the viewer starts with no result expected.
                            if (activity.getIntent().hasExtra("wizardMode")){
                                intentpenp.putExtra("wizardMode", activity.getIntent().getIntExtra("wizardMode",0));
                                activity.startActivityForResult(intentpenp, activity.getIntent().getIntExtra("wizardMode",0));
                            }else {
                                activity.startActivity(intentpenp);
                            }
                        }
                    } else {
                        // Non-PDF URLs go to the viewer unchanged, with the same extras as the PDF
                        // branch.
                        intentpenp.putExtra("url", urlMain);
                        intentpenp.putExtra("patientId", patientId);
                        intentpenp.putExtra("fromSendDocuments", urlMain);
                        if (activity.getIntent().hasExtra("wizardMode")){
                            intentpenp.putExtra("wizardMode", activity.getIntent().getIntExtra("wizardMode",0));
                            activity.startActivityForResult(intentpenp, activity.getIntent().getIntExtra("wizardMode",0));
                        }else {
                            activity.startActivity(intentpenp);
                        }
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs this on a worker thread, and the matches are handed back through
                // FilterResults.
                final FilterResults oReturn = new FilterResults();
                final ArrayList<PenpList> results = new ArrayList<PenpList>();
                // If originalList is null, it is rebuilt as a copy of the list currently shown.
                if (originalList == null)
                    originalList = new ArrayList<PenpList>(list);
                // A null or empty query returns originalList itself, restoring every item.
                if (charSequence == null || charSequence.length() == 0) {
                    oReturn.count = originalList.size();
                    oReturn.values = originalList;
                } else {

                    // Matching is a case-insensitive substring test on the title, so the query
                    // "Cold" matches the title "common cold".
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < originalList.size(); i++) {
                        if (originalList.get(i).getTitle().
                                toLowerCase().contains(charSequence.toString())) {
                            results.add(originalList.get(i));
                        }

                    }
                    oReturn.count = results.size();
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread: the displayed list is replaced by the result and every
                // row is rebound.
                list =(ArrayList<PenpList>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView txtTime;
        LinearLayout layItem;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textView);
            txtTime = view.findViewById(R.id.txtTime);
            layItem = view.findViewById(R.id.layItem);
        }
    }
}
