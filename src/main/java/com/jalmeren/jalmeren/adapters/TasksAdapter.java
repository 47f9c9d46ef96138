/*
 * Binds a list of tasks to RecyclerView rows that show pickup and delivery addresses, the
 * requested time and an assignment status. On every bind, onBindViewHolder decodes the task's JSON
 * details with Gson and formats the task date with a fixed US-locale pattern. A tap anywhere on
 * the row is passed to the RecyclerClick callback together with the task.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.model.Task;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TasksAdapter extends RecyclerView.Adapter<TasksAdapter.ViewHolder> {

    List<Task> taskList = new ArrayList<>();
    /**
     * Day name, a year-month-day date and a 12-hour time with an AM/PM marker, always in US
     * English whatever the device locale.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("EEE yyyy-MM-dd hh:mm a", Locale.US);
    SimpleDateFormat hoursMinutesFormatter = new SimpleDateFormat("hh 'Hours' mm 'Mins'", Locale.US);
    Context context;
    RecyclerClick recyclerClick;

    /**
     * Status codes for comparison with task.getStatus(); this adapter tests only TASK_CREATED.
     */
    public final int TASK_NOTSTARTED = -1;
    public final int TASK_CREATED = 0;
    public final int TASK_ACCEPTED = 1;
    public final int TASK_ITEMSBILLED = 2;
    public final int TASK_ITEMSPICKUP = 3;
    public final int TASK_ENROUTE = 4;
    public final int TASK_DELIVERED = 5;


    public TasksAdapter(Context context, List<Task> taskList, RecyclerClick<Object> recyclerClick) {
        this.context = context;
        this.taskList = taskList;
        this.recyclerClick = recyclerClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context)
                .inflate(R.layout.row_tasks, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is copied into a final local so the click listener can capture it; it keeps
        // the value from bind time.
        final int pos = position;

        final Task task = taskList.get(position);
        // Address text is cleared first, so rows without details or without a pickup location
        // show nothing rather than what the recycled holder last showed.
        holder.txtPickUpAddres.setText("");
        holder.txtDeliveryAddress.setText("");
        // When the details are null or empty, parsing is skipped and both address views stay
        // blank.
        if (task.getTaskDetails() != null && !task.getTaskDetails().isEmpty()) {
            Task.TaskDetails taskDetails = new Gson().fromJson(task.getTaskDetails(), Task.TaskDetails.class);

            Task.PickUpLocation pickUpLocationModel = taskDetails.getPickUpLocation();
            if (pickUpLocationModel != null) {
                // Pickup text is the location name, " : ", then address, city, state and zip
                // separated by single spaces.
                String pickUpLocation = pickUpLocationModel.getName() + " : " + pickUpLocationModel.getAddress() + " " + pickUpLocationModel.getCity()
                        + " " + pickUpLocationModel.getState() + " " + pickUpLocationModel.getZip();
                holder.txtPickUpAddres.setText(pickUpLocation);
            }
            holder.txtDeliveryAddress.setText(taskDetails.getDeliveryAddress());
        }

        Date resultdate = new Date(task.getTaskDate());
        // The time zone text from Engine is appended after the formatted date; the formatter
        // itself uses the device's default time zone.
        holder.txtRequested.setText(formatter.format(resultdate) + " " + Engine.getInstance().getTimeZone());

        // Every status other than TASK_CREATED, TASK_NOTSTARTED included, shows the green assigned
        // text.
        if (task.getStatus() == TASK_CREATED) {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.red));
            holder.txtStatus.setText("Not Assigned. Tap to Accept");
        } else {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.green));
            holder.txtStatus.setText("Task is Assigned");
        }
        holder.layWhole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 0 as the first argument, then the bound position and the task itself.
                recyclerClick.onClicked(0, pos, task);
            }
        });


    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtPickUpAddres;
        TextView txtDeliveryAddress;
        TextView txtRequested;
        TextView txtTimeToDelivery;
        TextView txtStatus;
        LinearLayout layWhole;

        public ViewHolder(View itemView) {
            super(itemView);
            layWhole = (LinearLayout) itemView.findViewById(R.id.layWhole);
            txtPickUpAddres = (TextView) itemView.findViewById(R.id.txtPickUpAddress);
            txtDeliveryAddress = (TextView) itemView.findViewById(R.id.txtDeliveryAddress);
            txtRequested = (TextView) itemView.findViewById(R.id.txtRequested);
            txtTimeToDelivery = (TextView) itemView.findViewById(R.id.txtTimeToDelivery);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);

        }
    }


}
