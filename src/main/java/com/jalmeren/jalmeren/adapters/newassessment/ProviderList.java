/*
 * Shows schedule entries as rows with name, type and time, plus one small text view for each
 * available time slot. The constructor's list is read directly by getItemCount and
 * onBindViewHolder, and changes to it appear only after the caller notifies the adapter.
 */
package com.jalmeren.jalmeren.adapters.newassessment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.model.ScheduleListModel;
import com.jalmeren.jalmeren.oem.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProviderList extends RecyclerView.Adapter<ProviderList.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * The empty initializer is always replaced by the constructor argument, which must not be null
     * because getItemCount calls size on it.
     */
    private List<ScheduleListModel> items = new ArrayList<>();

    public ProviderList(Context context, List<ScheduleListModel> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row proper layout params and leaves
        // attaching to RecyclerView.
        View view = inflater.inflate(R.layout.activity_visit, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        ScheduleListModel scheduleListModel = items.get(position);
        viewHolder.name_txt.setText(scheduleListModel.getName());
        // The entry's type is shown in the view named medicine_txt.
        viewHolder.medicine_txt.setText(scheduleListModel.getType());
        viewHolder.time_txt.setText(scheduleListModel.getTime());
        // Slot views from earlier binds are removed from lin_layout1 first, so a recycled holder
        // shows only the slots of the row it is bound to.
        // getAvailable_time() must not be null.
        viewHolder.lin_layout1.removeAllViews();
        for (int i = 0; i < scheduleListModel.getAvailable_time().size(); i++){
            // Each slot is inflated against lin_layout1 so its layout params suit a LinearLayout,
            // then added explicitly. For example, three available times give three child views.
            View slotView = inflater.inflate(R.layout.layout_textview,viewHolder.lin_layout1,false);
            TextView textView = slotView.findViewById(R.id.available_time_txt);
            textView.setText(scheduleListModel.getAvailable_time().get(i));
            viewHolder.lin_layout1.addView(slotView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView profile_img;
        TextView profile_txt;
        TextView time_txt;
        TextView medicine_txt;
        TextView name_txt;
        LinearLayout lin_layout1;

        public ViewHolder(View itemView) {
            super(itemView);
            name_txt = itemView.findViewById(R.id.name_txt);
            medicine_txt = itemView.findViewById(R.id.medicine_txt);
            time_txt = itemView.findViewById(R.id.time_txt);
            profile_txt = itemView.findViewById(R.id.profile_txt);
            lin_layout1 = itemView.findViewById(R.id.lin_layout1);
        }
    }

}
