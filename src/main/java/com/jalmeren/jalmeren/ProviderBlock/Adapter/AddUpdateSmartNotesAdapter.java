/*
 * Binds a JSONArray of smart notes to rows that show a title, a body, and either edit/delete
 * controls or a select button. The host Context must be a SmartNotesActivity, because every click
 * is forwarded to it by cast. Its static isEdit flag decides, on each bind, which set of controls
 * is visible. A select click passes the note text back to the activity, while edit and delete pass
 * the row's position.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.activities.SmartNotesActivity;
import com.jalmeren.jalmeren.oem.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddUpdateSmartNotesAdapter extends RecyclerView.Adapter<AddUpdateSmartNotesAdapter.ViewHolder> {

    LayoutInflater inflater;
    JSONArray notesList = new JSONArray();
    Context context;

    public AddUpdateSmartNotesAdapter(Context context, JSONArray notesList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The array is held by reference, not copied, so getItemCount always reports its current
        // length.
        this.notesList = notesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_add_update_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            final JSONObject object = (JSONObject) notesList.get(position);

            if (object != null) {
                // The title falls back from "name" to "title", and the content falls back from
                // "note" to "description".
                if (object.has("name")) {
                    holder.txtTitle.setText(object.getString("name"));
                } else if (object.has("title")) {
                    holder.txtTitle.setText(object.getString("title"));
                }
                if (object.has("note")) {
                    holder.txtContent.setText(object.getString("note"));
                } else if (object.has("description")) {
                    holder.txtContent.setText(object.getString("description"));
                }

                // Selecting is wired only for entries with a "note" key. Otherwise the listener is
                // cleared, because a recycled holder would still carry the previous row's
                // listener.
                if (object.has("note")) {
                    holder.txtSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ((SmartNotesActivity) context).adapterClick(object.getString("note"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    holder.txtSelect.setOnClickListener(null);
                }
            }

            // The position captured here is the one at bind time, and the activity treats it as
            // the index of the entry to edit or delete.
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SmartNotesActivity) context).addUpdateAdapterClick(position, false);
                }
            });

            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SmartNotesActivity) context).deleteSmartNotesAdapterClick(position);
                }
            });

            // isEdit is read only while binding, so after it changes the activity has to rebind
            // the rows before the switch shows.
            if (SmartNotesActivity.isEdit) {
                holder.layAddUpdate.setVisibility(View.VISIBLE);
                holder.txtSelect.setVisibility(View.GONE);
            } else {
                holder.layAddUpdate.setVisibility(View.GONE);
                holder.txtSelect.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return notesList.length();
    }

    /**
     * Caches the child views of one row_add_update_list layout so that binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtContent, txtSelect;
        ImageView imgEdit, imgDelete;
        LinearLayout layAddUpdate;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtContent = itemView.findViewById(R.id.txtContent);
            imgEdit = itemView.findViewById(R.id.imgEdit);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            layAddUpdate = itemView.findViewById(R.id.layAddUpdate);
            txtSelect = itemView.findViewById(R.id.txtSelect);
        }
    }
}
