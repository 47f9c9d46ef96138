/*
 * Shows SubjectiveNotesAdd notes with their text, provider name and a time line tagged PRIVATE or
 * SHARED. Note text is coloured by the private flag and by whether the note's providerId equals
 * the email stored in Engine. Edit and delete icons appear only while the static
 * ProviderPrivateNotesActivity.isEdit is true and the note belongs to that email. Taps on the
 * icons go to the RecyclerClick listener, with 0 for delete and 1 for edit as the second argument.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.activities.ProviderPrivateNotesActivity;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.SubjectiveNotesAdd;
import com.jalmeren.jalmeren.utils.Engine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrivateNotesAdapter extends RecyclerView.Adapter<PrivateNotesAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    List<SubjectiveNotesAdd> notesList = new ArrayList<>();
    RecyclerClick listener;
    /**
     * Formats a day name, the date and a 12-hour time with an AM/PM marker, using the default
     * locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE yyyy-MM-dd hh:mm a");

    public PrivateNotesAdapter(Context context, List<SubjectiveNotesAdd> notesList, RecyclerClick listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.notesList = notesList;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtNotes, txtTime, txtProvidername;
        ImageView imgDelete, imgEdit;

        public ViewHolder(View itemView) {
            super(itemView);

            txtNotes = itemView.findViewById(R.id.txtNotes);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtProvidername = itemView.findViewById(R.id.txtProviderName);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgEdit = itemView.findViewById(R.id.imgEdit);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_private_notes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Stays null when getCheckPrivate() is null. In that case no text colour is set and the
        // time line is left unchanged, so a recycled row keeps its earlier colour and time.
        String shared = null;

        if (notesList.get(position).getCheckPrivate() != null) {

            if (notesList.get(position).getCheckPrivate()) {
                shared = "PRIVATE";
                holder.txtNotes.setTextColor(context.getResources().getColor(R.color.private_notes_green));
            } else {
                shared = "SHARED";
                // Shared notes whose providerId matches the stored email are blue; shared notes
                // from other providers are brown.
                if(Engine.getInstance().getAsString(Engine.getInstance().email).equals(notesList.get(position).getProviderId())){
                    holder.txtNotes.setTextColor(context.getResources().getColor(R.color.private_notes_blue));
                }else{
                    holder.txtNotes.setTextColor(context.getResources().getColor(R.color.private_notes_brown));
                }
            }
        }

        if (notesList.get(position).getDate() != null) {
            // getDate() is passed to Date as milliseconds since the epoch.
            Date date = new Date(notesList.get(position).getDate());
            if (shared != null)
                holder.txtTime.setText(simpleDateFormat.format(date) + " - " + shared);
        }

        if (notesList.get(position).getProviderName() != null) {
            holder.txtProvidername.setText(notesList.get(position).getProviderName());
        }

        if (notesList.get(position).getNote() != null) {
            holder.txtNotes.setText(notesList.get(position).getNote());
        }

        // Uses the same ownership test as the colouring above. Both icons are shown or hidden
        // together.
        if (ProviderPrivateNotesActivity.isEdit && Engine.getInstance().getAsString(Engine.getInstance().email).equals(notesList.get(position).getProviderId())) {
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.imgEdit.setVisibility(View.VISIBLE);
        } else {
            holder.imgDelete.setVisibility(View.GONE);
            holder.imgEdit.setVisibility(View.GONE);
        }

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the note at the position captured at bind time, with second argument 0
                // meaning delete.
                listener.onClicked(0, 0, notesList.get(position));
            }
        });

        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Second argument 1 means edit.
                listener.onClicked(0, 1, notesList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
