/*
 * Collects a delivery location, address and instructions, then returns them to the caller as
 * RESULT_OK extras on its own intent. When a pharmacy is passed in, it loads that store's products
 * into the shared Engine.itemsArray. It then shows the option to order other items, but only when
 * that list is not empty. That option opens AdditionalItemsActivity for a result, and the JSON
 * item list it returns is passed back under "itemList".
 */
package com.jalmeren.jalmeren.activities.deliveryServices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.StoreProducts;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryInformationActivity extends AppCompatActivity {
    /**
     * Request code that links the AdditionalItemsActivity result to the check in onActivityResult.
     */
    private static final int GET_ITEM_LIST = 48;
    Activity activity;
    Context context;
    EditText edtLocation, edtAddress, edtDeliveryInstruction;
    ImageView imgBack;
    /**
     * Stays empty when no "deliveryCharge" extra is passed, so the prompt then shows nothing after
     * the dollar sign.
     */
    String deliveryCharge = "";
    ServiceHandler serviceHandler;
    TextView txtPrompt, txtOrderOtherItems, txtNext;
    /**
     * Stays null until AdditionalItemsActivity returns RESULT_OK; after that it holds a JSON array
     * string, which is "[]" when the user wanted nothing extra.
     */
    String itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_information);

        findings();
        initials();
        getItems();
        listeners();
    }

    private void listeners() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the address is required; the location and the instructions may be empty
                // strings.
                if (!edtAddress.getText().toString().isEmpty()) {
                    Intent intent = getIntent();
                    intent.putExtra("location", edtLocation.getText().toString());
                    intent.putExtra("address", edtAddress.getText().toString());
                    intent.putExtra("deliveryInstruction", edtDeliveryInstruction.getText().toString());
                    // The "itemList" extra is added only after a returned selection, so callers
                    // must handle it being absent.
                    if (itemList != null) {
                        intent.putExtra("itemList", itemList);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Engine.getInstance().iosLikeAlert(context, "Please specify delivery address.");
                }
            }
        });
        txtOrderOtherItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AdditionalItemsActivity.class);
                // Forwards the pharmacy JSON unchanged to the item picker.
                if (getIntent().hasExtra("pharmacyObject")) {
                    intent.putExtra("pharmacyObject", getIntent().getStringExtra("pharmacyObject"));
                }
                startActivityForResult(intent, GET_ITEM_LIST);
            }
        });
    }

    private void initials() {
        activity = this;
        context = this;
        serviceHandler = new ServiceHandler(this);
        if (getIntent().hasExtra("deliveryCharge")) {
            deliveryCharge = getIntent().getStringExtra("deliveryCharge");
        }
        // For example, a "deliveryCharge" of "5" gives "we charge the actual prescription cost
        // plus $5 for delivery."
        txtPrompt.setText("we charge the actual prescription cost plus $" + deliveryCharge + " for delivery.");
    }

    private void findings() {
        imgBack = findViewById(R.id.imgBack);
        txtNext = findViewById(R.id.txtNext);
        edtLocation = findViewById(R.id.edtLocation);
        edtAddress = findViewById(R.id.edtAddress);
        edtDeliveryInstruction = findViewById(R.id.edtDeliveryInstruction);
        txtPrompt = findViewById(R.id.txtPrompt);
        txtOrderOtherItems = findViewById(R.id.txtOrderOtherItems);

    }

    private void getItems() {
        // The shared list is cleared first, so products from a previously viewed pharmacy never
        // reach the item picker.
        Engine.getInstance().itemsArray.clear();
        if (getIntent().hasExtra("pharmacyObject")) {
            try {
                // Pharmacy JSON that cannot be parsed is only logged: no products load and the
                // order option stays as the layout left it.
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("pharmacyObject"));

                String pharmacyId = "";
                // A pharmacy object without "pharmacyID" still triggers the request, sending an
                // empty id.
                if (jsonObject.has("pharmacyID")) {
                    pharmacyId = jsonObject.getString("pharmacyID");
                }

                Engine.getInstance().showLoading(activity, "Loading...");
                serviceHandler.getStoreProducts(Engine.getInstance().clinicId, pharmacyId, new DataListener() {
                    @Override
                    public void onSuccess(Object returnObj) {
                        // The loading indicator is dismissed on both outcomes before anything else
                        // happens.
                        Engine.getInstance().dismissLoading();

                        StoreProducts storeProducts = (StoreProducts) returnObj;
                        // This is the only place that makes the order-other-items option visible,
                        // and only when at least one product came back.
                        if (storeProducts.getList().size() != 0) {
                            txtOrderOtherItems.setVisibility(View.VISIBLE);

                            Engine.getInstance().itemsArray.addAll(storeProducts.getList());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Engine.getInstance().dismissLoading();
                        Utility.showToastMessage(activity, message);
                    }
                });

            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other request codes, cancelled results and results without "result" leave
        // itemList unchanged.
        if (requestCode == GET_ITEM_LIST && resultCode == RESULT_OK && data.hasExtra("result")) {
            itemList = data.getStringExtra("result");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the context for the Engine inactivity timer.
        Engine.getInstance().setTimercontext(context);
    }
}
