/*
 * Lists group meetings with title, start time, moderator and a recurring marker, and reports a tap
 * along with the meeting object. Times arrive as strings of epoch milliseconds and are formatted
 * with Engine's defaultTimeFormat in the device locale. Each row is rebound from the list passed
 * to the constructor.
 */
package com.jalmeren.jalmeren.adapters.newiVisit;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.newModel.GroupMetting.GroupMeeting;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GroupMeetingListAdapter extends RecyclerView.Adapter<GroupMeetingListAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument, which must not be null.
     */
    List<GroupMeeting.GroupMeetingList> list = new ArrayList<>();
    RecyclerClick recyclerClick;

    public GroupMeetingListAdapter(List<GroupMeeting.GroupMeetingList> list, RecyclerClick recyclerClick) {
        this.list = list;
        this.recyclerClick = recyclerClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_meeting, parent, false);
        return new GroupMeetingListAdapter.ViewHolder(rowView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GroupMeeting.GroupMeetingList data = list.get(position);
        // The title is set only when it has a value and is never cleared otherwise, so a
        // recycled row can keep the title from an earlier meeting.
        if (!TextUtils.isEmpty(data.getTitle())) {
            holder.txtMeetingTitle.setText(data.getTitle());
        }
        // Cleared first so a recycled row shows no stale time. An empty value or "0" leaves it
        // blank, and any other value must parse as a long or Long.valueOf throws
        // NumberFormatException.
        holder.txtScheduleTime.setText("");
        if (!TextUtils.isEmpty(data.getMeetingTime())) {
            if (!data.getMeetingTime().equals("0")) {
                holder.txtScheduleTime.setText(convertScheduleTime(Long.valueOf(data.getMeetingTime())));
            }
        }
        // The text is cleared on every bind, but the view is only ever made visible here, never
        // hidden.
        holder.txtModerator.setText("");
        if (!TextUtils.isEmpty(data.getModerator())) {
            holder.txtModerator.setVisibility(View.VISIBLE);
            holder.txtModerator.setText(data.getModerator());
        }
        // getRecurringInterval() must not be null; its string is never empty, so this block always
        // runs. A value of 1 shows the recurring icon, and any other value hides the icon and sets
        // the text to "-" on a view that was just hidden.
        if (!TextUtils.isEmpty(data.getRecurringInterval().toString())) {
            holder.txtRecurring.setVisibility(View.GONE);
            if (data.getRecurringInterval() == 1) {
                holder.imgRecurring.setVisibility(View.VISIBLE);
            } else {
                holder.imgRecurring.setVisibility(View.GONE);
                holder.txtRecurring.setText("-");
            }
        }
        // The position is read when the tap happens, while data is the object captured when the
        // row was bound.
        holder.layMeeting.setOnClickListener(view -> recyclerClick.onClicked(0, holder.getAbsoluteAdapterPosition(), data));
    }


    /**
     * Returns an empty string for 0 and otherwise formats the millisecond value; a null argument
     * throws on unboxing.
     */
    private String convertEndTime(Long endTime) {
        String time = "";
        if (endTime != 0) {
            SimpleDateFormat formatter = new SimpleDateFormat(Engine.getInstance().defaultTimeFormat, Locale.getDefault());
            return formatter.format(new Date(endTime));
        }
        return time;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layMeeting;
        AppCompatTextView txtMeetingTitle, txtScheduleTime, txtModerator, txtRecurring, recurring, txtEndTime, endTime, moderator;
        AppCompatImageView imgRecurring;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtMeetingTitle = itemView.findViewById(R.id.txtMeetingTitle);
            txtScheduleTime = itemView.findViewById(R.id.txtScheduleTime);
            txtModerator = itemView.findViewById(R.id.txtModerator);
            txtRecurring = itemView.findViewById(R.id.txtRecurring);
            txtEndTime = itemView.findViewById(R.id.txtEndTime);
            layMeeting = itemView.findViewById(R.id.layMeeting);
            imgRecurring = itemView.findViewById(R.id.imgRecurring);

        }
    }

    /**
     * Builds a new SimpleDateFormat on each call with the pattern held by Engine.
     */
    String convertScheduleTime(Long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(Engine.getInstance().defaultTimeFormat, Locale.getDefault());
        return formatter.format(new Date(time));
    }
}
