/*
 * Shows a fixed list of three sample providers, each with its specialty, distance and open times,
 * in a vertical RecyclerView through the ProviderList adapter. All values are hard-coded in
 * onCreate and setValues; nothing is loaded from a server.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.adapters.newassessment.ProviderList;
import com.jalmeren.jalmeren.model.ScheduleListModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class Newschedulevisit extends Activity {
    RecyclerView recyclerView;
    ImageView browse_img,time_img;
    /**
     * Filled by setValues and handed to the adapter as the same list.
     */
    List<ScheduleListModel> models= new ArrayList<>();
    ProviderList adapter;

    /**
     * One time list per sample provider: list_one holds five times, list_two one, and list_three
     * two.
     */
    List<String> list_one = new ArrayList<>();
    List<String> list_two = new ArrayList<>();
    List<String> list_three = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newschedule_layout);
        recyclerView=findViewById(R.id.recyclerView);
        browse_img=findViewById(R.id.browse_img);
        time_img=findViewById(R.id.time_img);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list_one.add("3.30PM");
        list_one.add("4.30PM");
        list_one.add("5.30PM");
        list_one.add("6.30PM");
        list_one.add("7.30PM");

        list_two.add("5.45PM");

        list_three.add("4.30PM");
        list_three.add("5.30PM");


        // models is filled before the adapter is built, so the first layout already shows all
        // three rows without any change notification.
        setValues();
        adapter= new ProviderList(this,models);
        recyclerView.setAdapter(adapter);


    }
    private void setValues(){

        ScheduleListModel model_one = new ScheduleListModel();
        model_one.setName("Alan Brook,M.D");
        model_one.setType("Internal Medicine");
        model_one.setAvailable_time(list_one);
        // This field holds a distance string, not a time.
        model_one.setTime("1.3 mi");
        models.add(model_one);

        ScheduleListModel model_two = new ScheduleListModel();
        model_two.setName("Nora Quill,M.D");
        model_two.setType("General Practice");
        model_two.setAvailable_time(list_two);
        model_two.setTime("2.2 mi");
        models.add(model_two);

        ScheduleListModel model_three = new ScheduleListModel();
        model_three.setName("Peter Lund,M.D");
        model_three.setType("Internal Medicine");
        model_three.setAvailable_time(list_three);
        model_three.setTime("3.3 mi");

        models.add(model_three);

    }
}
