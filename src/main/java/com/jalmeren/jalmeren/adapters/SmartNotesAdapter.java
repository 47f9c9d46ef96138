/*
 * Renders a JSONArray of note objects, taking the title from "name" or else "title", and the
 * content from "note" or else "description". The first providerNotesSize entries get a blue select
 * button and the rest get a green one. Only entries with "note" show the button, and tapping it
 * passes the note text to SmartNotesActivity.adapterClick, so the context must be that activity.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.activities.SmartNotesActivity;
import com.jalmeren.jalmeren.oem.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartNotesAdapter extends RecyclerView.Adapter<SmartNotesAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    JSONArray notesList = new JSONArray();
    /**
     * Number of leading entries drawn with the blue button. For example, 3 makes positions 0 to 2
     * blue and 3 onward green, and 0 makes every entry green.
     */
    int providerNotesSize;

    public SmartNotesAdapter(Context context, int providerNotesSize, JSONArray notesList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.notesList = notesList;
        this.providerNotesSize = providerNotesSize;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle, txtContent, txtSelect;

        public ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtContent = itemView.findViewById(R.id.txtContent);
            txtSelect = itemView.findViewById(R.id.txtSelect);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_smart_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // The cast requires every array element to be a JSONObject. Only JSONException is
            // caught below.
            final JSONObject object = (JSONObject) notesList.get(position);

            if (object != null) {

                // With a size of 2, position 1 is blue and position 2 is green.
                if(providerNotesSize != 0){
                    if(position < providerNotesSize){
                        holder.txtSelect.setBackground(context.getDrawable(R.drawable.blue_button));
                    }else{
                        holder.txtSelect.setBackground(context.getDrawable(R.drawable.green_button));
                    }
                }else{
                    holder.txtSelect.setBackground(context.getDrawable(R.drawable.green_button));
                }

                // "name" wins over "title". When neither key exists, the title keeps whatever a
                // recycled view last showed.
                if (object.has("name")) {
                    holder.txtTitle.setText(object.getString("name"));

                } else if (object.has("title")) {
                    holder.txtTitle.setText(object.getString("title"));
                }

                // "note" wins over "description". When both are absent, the content text and the
                // button visibility are left unchanged.
                if (object.has("note")) {
                    holder.txtContent.setText(object.getString("note"));
                    holder.txtSelect.setVisibility(View.VISIBLE);

                    holder.txtSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The note is read again from the JSON object at click time. A read
                            // failure is only printed, and adapterClick is not called.
                            try {
                                ((SmartNotesActivity) context).adapterClick(object.getString("note"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else if (object.has("description")) {
                    holder.txtContent.setText(object.getString("description"));
                    // Hidden here and made visible again when a recycled view binds an entry with
                    // "note".
                    holder.txtSelect.setVisibility(View.GONE);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, including any entries that are not note objects.
        return notesList.length();
    }
}
