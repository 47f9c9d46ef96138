/*
 * Shows a delivery task received as the serializable "task" extra. Its details field is a JSON
 * string that Gson parses into the patient name, date of birth, pickup location, delivery address
 * and items. The total charge is the sum of quantity times price for each item, and the item names
 * fill the list. Tapping the charge marks it as charged on screen only, and Received By opens
 * SignatureActivity.
 */
package com.jalmeren.jalmeren.activities.deliveryServices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.adapters.ItemsAdapter;
import com.jalmeren.jalmeren.model.Task;
import com.jalmeren.jalmeren.oem.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends AppCompatActivity {
    Gson gson;
    ImageView imgBack;
    TextView txtName, txtDob, txtDeliveryAddress, txtPickUpAddress, txtCharge, txtReceivedBy;
    RecyclerView rvItems;
    /**
     * Grows as a running sum while the items are read; it stays 0 when there are no items or none
     * are parsed.
     */
    float charge = 0;
    Task task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        imgBack = findViewById(R.id.imgBack);
        txtName = findViewById(R.id.txtName);
        txtDob = findViewById(R.id.txtDob);
        txtDeliveryAddress = findViewById(R.id.txtDeliveryAddress);
        txtPickUpAddress = findViewById(R.id.txtPickUpAddress);
        txtCharge = findViewById(R.id.txtCharge);
        txtReceivedBy = findViewById(R.id.txtReceivedBy);

        rvItems = findViewById(R.id.rvItems);
        gson = new Gson();
        rvItems.setLayoutManager(new LinearLayoutManager(this));

        // Without a "task" extra, or with empty task details, the views keep their layout text
        // while the click handlers below are still attached.
        if (getIntent().hasExtra("task")) {
            task = (Task) getIntent().getSerializableExtra("task");
            if (task.getTaskDetails() != null && !task.getTaskDetails().isEmpty()) {
                Task.TaskDetails taskDetails = gson.fromJson(task.getTaskDetails(), Task.TaskDetails.class);

                List<Task.Item> itemList = new ArrayList<>();
                List<String> itemNames = new ArrayList<>();
                // An exception while reading the items, for example a missing items list, is
                // logged; the total and names gathered up to that point are still shown.
                try {
                    List<Task.Item> items = taskDetails.getItems();
                    for (int i = 0; i < items.size(); i++) {
                        Task.Item item = items.get(i);
                        // For example, items of 2 × 3.5 and 1 × 4 give a charge of 11.0, displayed
                        // as "Total Charge: 11.0 (NOT CHARGED)".
                        charge = charge + (item.getQuantity() * item.getPrice());
                        itemNames.add(item.getName());
                        itemList.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setItems(itemNames);
                txtCharge.setText("Total Charge: " + charge + " (NOT CHARGED)");

                txtName.setText(taskDetails.getPatientName());
                txtDob.setText(taskDetails.getDateOfBirth());
                // With no pickup location, the pickup address text stays as the layout set it.
                Task.PickUpLocation pickUpLocation = taskDetails.getPickUpLocation();
                if (pickUpLocation != null) {
                    // Rendered as "name : address city state zip", joined with single spaces.
                    txtPickUpAddress.setText(pickUpLocation.getName() + " : " + pickUpLocation.getAddress() + " " + pickUpLocation.getCity() + " " + pickUpLocation.getState() + " " + pickUpLocation.getZip());
                }
                txtDeliveryAddress.setText(taskDetails.getDeliveryAddress());

            }
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txtCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the text and colour change, and only when the total is above zero; no
                // request is made.
                if (charge > 0) {
                    txtCharge.setText("Total Charge: " + charge + " (CHARGED)");
                    txtCharge.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        txtReceivedBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The signature screen is opened without expecting a result.
                Intent intent = new Intent(TaskDetailActivity.this, SignatureActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setItems(List<String> items) {
        // The adapter receives only the item names; the quantities and prices appear only in the
        // total.
        ItemsAdapter adapter = new ItemsAdapter(this, items);
        rvItems.setAdapter(adapter);
    }
}
