/*
 * Lists store products from the shared Engine.itemsArray, which DeliveryInformationActivity fills,
 * in a list the user can search. Add to cart turns each selected entry into a DeliveryTask.Item.
 * It then returns them as a JSON array under the "result" extra with RESULT_OK. If nothing is
 * selected, a dialog lets the user keep shopping or return "[]", meaning no extra items. onCreate
 * binds the views, creates the adapter, loads the items and only then attaches the listeners.
 */
package com.jalmeren.jalmeren.activities.deliveryServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.conditions.AdditionalItemAdapter;
import com.jalmeren.jalmeren.model.DeliveryTask;
import com.jalmeren.jalmeren.model.TaskOtherItem;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AdditionalItemsActivity extends AppCompatActivity {
    RecyclerView rvItems;
    TextView txtAddToCart, txtNoItems;
    /**
     * Owned by this screen and passed to the adapter, which reads the same list instance; any
     * change here needs a notify call on the adapter.
     */
    List<TaskOtherItem> itemList = new ArrayList<>();
    Activity activity;
    Context context;
    ServiceHandler serviceHandler;
    ImageView imgBack;
    EditText edtSearchBox;
    private AdditionalItemAdapter adapter;
    private String searchedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_items);

        // findings must run first because initials uses rvItems, and initials must run before
        // getItems so the adapter exists when it is notified.
        findings();
        initials();
        getItems();
        listeners();
    }

    private void getItems() {
        // Copies the shared items rather than keeping a reference to them; an empty shared list
        // leaves the screen with no rows.
        if (Engine.getInstance().itemsArray.size() != 0) {
            itemList.addAll(Engine.getInstance().itemsArray);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void listeners() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txtAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<DeliveryTask.Item> items = new ArrayList<>();
                // Only entries the adapter marked as selected are sent, with their name, quantity
                // and price as they are at that moment.
                for (TaskOtherItem taskOtherItem : itemList) {
                    if (taskOtherItem.isSelected()) {

                        DeliveryTask deliveryTask = new DeliveryTask();
                        // Item is an inner class, so each one needs an enclosing DeliveryTask
                        // instance; a throwaway instance is created for every item.
                        DeliveryTask.Item item = deliveryTask.new Item();
                        item.setName(taskOtherItem.getName());
                        item.setQuantity(taskOtherItem.getQuantity());
                        item.setPrice(taskOtherItem.getPrice());
                        items.add(item);
                    }
                }
                if (items.size() != 0) {

                    String strItemList = "[]";
                    if (items.size() != 0) {
                        Gson gson = new Gson();
                        // For example, two selected entries become a JSON array with two objects,
                        // which the caller reads as its item list.
                        strItemList = gson.toJson(items);
                    }
                    // The launching intent is reused as the result, so any extras it already
                    // carried go back to the caller as well.
                    Intent intent = getIntent();
                    intent.putExtra("result", strItemList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showNotSelectedAlert();
                }
            }
        });
        edtSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is left to the adapter, and each keystroke re-filters using the full
                // current text.
                if (adapter != null)
                    adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: continue shopping only closes it,
     * while the other option ends the screen with RESULT_OK and an empty "[]" result; any
     * exception while building it is logged and no dialog appears.
     */
    public void showNotSelectedAlert() {

        try {
            final Dialog notifyMsgDialog = new Dialog(AdditionalItemsActivity.this, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.item_not_selected_alert);

            TextView txtContinueShopping = notifyMsgDialog.findViewById(R.id.txtContinueShopping);
            TextView txtDoNotNeedAnything = notifyMsgDialog.findViewById(R.id.txtDoNotNeedAnything);
            txtDoNotNeedAnything.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                    Intent intent = getIntent();
                    intent.putExtra("result", "[]");
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });
            txtContinueShopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                }
            });
            notifyMsgDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initials() {
        activity = this;
        context = this;
        Gson gson = new Gson();
        serviceHandler = new ServiceHandler(context);

        // The adapter is built on itemList before any items are copied in, which is why getItems
        // notifies it afterwards.
        rvItems.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdditionalItemAdapter(context, itemList);
        rvItems.setAdapter(adapter);
    }


    private void findings() {
        rvItems = findViewById(R.id.rvItems);
        txtAddToCart = findViewById(R.id.txtAddToCart);
        txtNoItems = findViewById(R.id.txtNoItems);
        imgBack = findViewById(R.id.imgBack);
        edtSearchBox = findViewById(R.id.edtSearchBox);

    }
}
