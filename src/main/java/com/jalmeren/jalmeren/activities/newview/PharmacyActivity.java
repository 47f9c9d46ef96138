/*
 * Lets the user look up a pharmacy by the text typed in the search field, shows the first match,
 * and hands the chosen pharmacy back to the calling screen as an activity result. onCreate binds
 * the views, prefills them from an optional "pharmacyDetails" JSON extra, then wires the buttons.
 * The check button runs searchPharmacy, whose callback fills the detail views and sets the two
 * shared fields strPharmacyName and pharmacyDetails; Next returns those fields with the typed
 * code. An empty result or a failure clears both fields, so Next refuses until a later search
 * succeeds. showLoading and dismissLoading wrap each request in a progress dialog that becomes
 * cancellable after 45 seconds.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchRequest;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchResponse;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.DoseSearchPharmaciesRequest;
import com.jalmeren.jalmeren.retrofit.DoseSearchPharmaciesResponse;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class PharmacyActivity extends Activity
{
   EditText etPharmacySearch;
    Button pharmacyCheck;
    TextView pharmacyNext, txtHeader, pharmacyName, pharmacyAddress, pharmacyCity,
            pharmacyState, pharmacyZip, pharmacyPhone, pharmacyFax;
    /**
     * Name of the last pharmacy found; it is set only inside a search callback, so Next accepts
     * only after a successful lookup on this screen.
     */
    String strPharmacyName;
    /**
     * JSON form of extraDataPharmacy, rebuilt on each successful lookup and returned to the caller
     * under "pharmacyDetails"; an empty string after a miss or failure.
     */
    String pharmacyDetails;
    Activity activity;
    Context context;
    ServiceHandler serviceHandler;
    ImageView imgBack;
    protected CustomProgressDialog progressDialog;
    /**
     * Collects the fields of the current match before it is turned into pharmacyDetails.
     */
    DoseSearchPharmaciesResponse.ExtraDataPharmacy extraDataPharmacy;
    LinearLayout layoutPharmacyDetails;
    /**
     * Pharmacy passed in by the caller, used only to prefill the views in initials().
     */
    DoseSearchPharmaciesResponse.ExtraDataPharmacy details;
    String strPharcyDetaildb;
    /**
     * Delay in milliseconds (two minutes) before the passcode runnable is reposted after a loading
     * dialog closes.
     */
    protected final int PASSCODE_SHOW_DELAY = 120000;
    protected Handler userPasscodeHandler;
    protected Runnable userPasscodeRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacy);
        findings();
        initials();
        onClicks();
    }

    private void findings()
    {
        pharmacyCheck = (Button) findViewById(R.id.pharmacyCheck);
        pharmacyNext = (TextView) findViewById(R.id.pharmacyNext);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        pharmacyName = (TextView) findViewById(R.id.pharmacyName);
        pharmacyAddress = (TextView) findViewById(R.id.pharmacyAddress);
        pharmacyCity = (TextView) findViewById(R.id.pharmacyCity);
        pharmacyState = (TextView) findViewById(R.id.pharmacyState);
        pharmacyZip = (TextView) findViewById(R.id.pharmacyZip);
        pharmacyPhone = (TextView) findViewById(R.id.pharmacyPhone);
        pharmacyFax = (TextView) findViewById(R.id.pharmacyFax);
        etPharmacySearch = (EditText) findViewById(R.id.etPharmacyId);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        layoutPharmacyDetails = (LinearLayout) findViewById(R.id.layoutPharmacyDetails);


        // context is not assigned until initials(), so use the activity itself here
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            txtHeader.setTextColor(ContextCompat.getColor(this,R.color.custom_txt_color));
            pharmacyNext.setTextColor(ContextCompat.getColor(this,R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(this, R.color.custom_txt_color));
        }

    }

    private void initials()
    {
        activity = this;
        context = this;
        serviceHandler = new ServiceHandler(this);
        progressDialog = new CustomProgressDialog(context);
        extraDataPharmacy = new DoseSearchPharmaciesResponse.ExtraDataPharmacy();
        // Kept as the raw string; the parsed copy below is what drives the prefill.
        strPharcyDetaildb = getIntent().getStringExtra("pharmacyDetails");
        Gson gson = new Gson();
        // Gson returns null for a null string, so when no extra was passed details stays null and
        // the details layout keeps its layout-file visibility.
        details = gson.fromJson(getIntent().getStringExtra("pharmacyDetails"),
                                DoseSearchPharmaciesResponse.ExtraDataPharmacy.class);

        if (details != null)
        {
            layoutPharmacyDetails.setVisibility(View.VISIBLE);
            if (details.getPharmacyID() != null)
            {
                etPharmacySearch.setText(details.getPharmacyID());
            }
            if (details.getName() != null)
            pharmacyName.setText(details.getName());
            if (details.getAddress() != null)
            pharmacyAddress.setText(details.getAddress());
            if (details.getCity() != null)
            pharmacyCity.setText(details.getCity() + ",");
            if (details.getState() != null)
            pharmacyState.setText(details.getState());
            if (details.getZip() != null)
            pharmacyZip.setText(details.getZip());
            if (details.getPhone() != null)
            pharmacyPhone.setText("Phone " + details.getPhone());
            if (details.getFax() != null)
            pharmacyFax.setText("Fax " + details.getFax());
        }

    }

    private void onClicks()
    {
        pharmacyCheck.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchPharmacy();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the fields and finishing without setResult leaves the caller with
                // RESULT_CANCELED.
                strPharmacyName = "";
                pharmacyDetails = "";
                PharmacyActivity.this.finish();
            }
        });

        pharmacyNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both branches show the same message; together they mean Next proceeds only when
                // strPharmacyName is non-empty, whatever the search field holds.
                if (TextUtils.isEmpty(etPharmacySearch.getText().toString()) && TextUtils.isEmpty(strPharmacyName))
                {
                    Toast.makeText(activity, "Please enter valid the Pharmacy id", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(strPharmacyName))
                {
                    Toast.makeText(activity, "Please enter valid the Pharmacy id", Toast.LENGTH_SHORT).show();
                }else
                {
                    JsonObject jsonObject = new JsonObject();
                    // The incoming intent is reused as the result, so the prefill extra
                    // "pharmacyDetails" is overwritten by the latest lookup.
                    Intent intent = getIntent();
                    intent.putExtra("pharmacyDetails", pharmacyDetails);
                    intent.putExtra("pharmacyName", strPharmacyName);
                    intent.putExtra("pharmacyCode", etPharmacySearch.getText().toString());
                    setResult(RESULT_OK, intent);
                    PharmacyActivity.this.finish();
                }
            }
        });
    }

    /**
     * Looks up a pharmacy by exact ID through the dose search service, using the shared clinic OEM
     * and user IDs from Engine. Unlike searchPharmacy, it does not clear the views or
     * extraDataPharmacy first, so a field missing from this result keeps whatever it held before.
     */
    private void getPharmacyById()
    {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        DoseSearchPharmaciesRequest doseSearchPharmaciesRequest = new DoseSearchPharmaciesRequest();
        doseSearchPharmaciesRequest.setOemID(Engine.getInstance().clinicOemId);
        doseSearchPharmaciesRequest.setUserID(Engine.getInstance().user_iD);
        doseSearchPharmaciesRequest.setPharmacyID(etPharmacySearch.getText().toString());
        serviceHandler.getDoseSpotSearchPharmacies(doseSearchPharmaciesRequest,
                                                   new DataListener()
        {
            @Override
            public void onSuccess(Object data)
            {
                Log.e("", "");
                // The dialog is closed before the result is read, so it goes away whether or not a
                // match is found.
                dismissLoading();
                DoseSearchPharmaciesResponse doseSearchPharmaciesResponse =
                        (DoseSearchPharmaciesResponse) data;

                // Only the first item is used; further matches are ignored.
                if (doseSearchPharmaciesResponse.getItems().size() != 0)
                {
                    if(doseSearchPharmaciesResponse.getItems().get(0) != null)
                    {
                        layoutPharmacyDetails.setVisibility(View.VISIBLE);
                        if (doseSearchPharmaciesResponse.getItems().get(0).getStoreName() != null)
                        {
                            strPharmacyName = doseSearchPharmaciesResponse.getItems().get(0).getStoreName();
                            pharmacyName.setText(strPharmacyName);
                            // The pharmacy ID stored is the typed text, not a value from the
                            // response.
                            extraDataPharmacy.setName(strPharmacyName);
                            extraDataPharmacy.setPharmacyID(etPharmacySearch.getText().toString());
                        }
                        if (doseSearchPharmaciesResponse.getItems().get(0).getAddress1() != null)
                        {
                            pharmacyAddress.setText(doseSearchPharmaciesResponse.getItems().get(0).getAddress1());
                            extraDataPharmacy.setAddress(doseSearchPharmaciesResponse.getItems().get(0).getAddress1());
                        }
                        if (doseSearchPharmaciesResponse.getItems().get(0).getCity() != null)
                        {
                            pharmacyCity.setText(doseSearchPharmaciesResponse.getItems().get(0).getCity() +
                                                 ",");
                            extraDataPharmacy.setCity(doseSearchPharmaciesResponse.getItems().get(0).getCity());
                        }
                        if (doseSearchPharmaciesResponse.getItems().get(0).getState() != null)
                        {
                            pharmacyState.setText(doseSearchPharmaciesResponse.getItems().get(0).getState());
                            extraDataPharmacy.setState(doseSearchPharmaciesResponse.getItems().get(0).getState());
                        }
                        if (doseSearchPharmaciesResponse.getItems().get(0).getZipCode() != null)
                        {
                            pharmacyZip.setText(doseSearchPharmaciesResponse.getItems().get(0).getZipCode());
                            extraDataPharmacy.setZip(doseSearchPharmaciesResponse.getItems().get(0).getZipCode());
                        }
                        if (doseSearchPharmaciesResponse.getItems().get(0).getPrimaryPhone() != null)
                        {
                            pharmacyPhone.setText("Phone " + doseSearchPharmaciesResponse.getItems().get(0).getPrimaryPhone());
                            extraDataPharmacy.setPhone(doseSearchPharmaciesResponse.getItems().get(0).getPrimaryPhone());
                        }
                        if (doseSearchPharmaciesResponse.getItems().get(0).getPrimaryFax() != null)
                        {
                            pharmacyFax.setText("Fax " + doseSearchPharmaciesResponse.getItems().get(0).getPrimaryFax());
                            extraDataPharmacy.setFax(doseSearchPharmaciesResponse.getItems().get(0).getPrimaryFax());

                        }
                        // pharmacyDetails is rebuilt only here; the miss branches below reset it
                        // to an empty string so Next cannot return an earlier match.
                        Gson gson = new Gson();
                        pharmacyDetails = gson.toJson(extraDataPharmacy);
                    }else
                    {
                        layoutPharmacyDetails.setVisibility(View.GONE);
                        Toast.makeText(activity, "Result not found", Toast.LENGTH_SHORT).show();
                        strPharmacyName = "";
                        pharmacyDetails = "";
                    }
                }else
                {
                    layoutPharmacyDetails.setVisibility(View.GONE);
                    Toast.makeText(activity, "Result not found", Toast.LENGTH_SHORT).show();
                    strPharmacyName = "";
                    pharmacyDetails = "";
                }

            }

            @Override
            public void onFailure(String error)
            {
                layoutPharmacyDetails.setVisibility(View.GONE);
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                strPharmacyName = "";
                pharmacyDetails = "";
                dismissLoading();
            }
        });
    }



    /**
     * Searches by the typed text and shows the first match; the text is sent both as the search
     * term and as the pharmacy ID. On success the views are cleared and a fresh extraDataPharmacy
     * is built so fields from an earlier match never mix in.
     */
    void searchPharmacy(){
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        NewPharmacySearchRequest request = new NewPharmacySearchRequest();
        request.setTerm(etPharmacySearch.getText().toString());
        request.set24hr(false);
        // Fixed paging and location values: page 1, 51 results, zero latitude and longitude, with
        // the 24-hour and online filters off.
        request.setCount(51);
        request.setLatitude(0.0);
        request.setLongitude(0.0);
        request.setOnline(false);
        request.setPage(1);
        request.setPharmacyID(etPharmacySearch.getText().toString());


        // The callback runs later; until then strPharmacyName and pharmacyDetails keep their
        // earlier values.
        serviceHandler.getNewPharmacySearch(Engine.getInstance().user_iD,request, new DataListener() {
            @Override
            public void onSuccess(Object data) {

                Log.e("", "");
                dismissLoading();
                NewPharmacySearchResponse pharmacySearchResposnse =
                        (NewPharmacySearchResponse) data;

                if (pharmacySearchResposnse.getList().size() != 0)
                {
                    if(pharmacySearchResposnse.getList().get(0) != null)
                    {
                        layoutPharmacyDetails.setVisibility(View.VISIBLE);
                        // A new object per match keeps fields from the previous result out of the
                        // returned JSON.
                        extraDataPharmacy = new DoseSearchPharmaciesResponse.ExtraDataPharmacy();
                        // Blank every detail view so that a field absent from this match shows
                        // nothing instead of the old value.
                        pharmacyName.setText("");
                        pharmacyAddress.setText("");
                        pharmacyCity.setText("");
                        pharmacyState.setText("");
                        pharmacyZip.setText("");
                        pharmacyPhone.setText("");
                        pharmacyFax.setText("");
                        if (pharmacySearchResposnse.getList().get(0).getStoreName() != null)
                        {
                            // The name is set only when the store name is present; if it is null,
                            // strPharmacyName keeps any earlier value.
                            strPharmacyName = pharmacySearchResposnse.getList().get(0).getStoreName();
                            pharmacyName.setText(strPharmacyName);
                            extraDataPharmacy.setName(strPharmacyName);
                            extraDataPharmacy.setPharmacyID(etPharmacySearch.getText().toString());
                        }
                        if (pharmacySearchResposnse.getList().get(0).getAddressLine1() != null)
                        {
                            pharmacyAddress.setText(pharmacySearchResposnse.getList().get(0).getAddressLine1());
                            extraDataPharmacy.setAddress(pharmacySearchResposnse.getList().get(0).getAddressLine1());
                        }
                        if (pharmacySearchResposnse.getList().get(0).getCity() != null)
                        {
                            pharmacyCity.setText(pharmacySearchResposnse.getList().get(0).getCity() +
                                    ",");
                            extraDataPharmacy.setCity(pharmacySearchResposnse.getList().get(0).getCity());
                        }
                        if (pharmacySearchResposnse.getList().get(0).getState() != null)
                        {
                            pharmacyState.setText(pharmacySearchResposnse.getList().get(0).getState());
                            extraDataPharmacy.setState(pharmacySearchResposnse.getList().get(0).getState());

                        }
                        if (pharmacySearchResposnse.getList().get(0).getZip() != null)
                        {
                            pharmacyZip.setText(pharmacySearchResposnse.getList().get(0).getZip());
                            extraDataPharmacy.setZip(pharmacySearchResposnse.getList().get(0).getZip());

                        }
                        if (pharmacySearchResposnse.getList().get(0).getPhonePrimary() != null)
                        {
                            // Phone and fax are shown with a label prefix, e.g. "Phone " followed
                            // by the number, while the stored value is the bare number.
                            pharmacyPhone.setText("Phone " + pharmacySearchResposnse.getList().get(0).getPhonePrimary());
                            extraDataPharmacy.setPhone(pharmacySearchResposnse.getList().get(0).getPhonePrimary());

                        }
                        if (pharmacySearchResposnse.getList().get(0).getFax() != null)
                        {
                            pharmacyFax.setText("Fax " + pharmacySearchResposnse.getList().get(0).getFax());
                            extraDataPharmacy.setFax(pharmacySearchResposnse.getList().get(0).getFax());

                        }
                        // Serialize all collected fields at once; this string is what Next hands
                        // back to the caller.
                        Gson gson = new Gson();
                        pharmacyDetails = gson.toJson(extraDataPharmacy);
                    }else
                    {
                        layoutPharmacyDetails.setVisibility(View.GONE);
                        Toast.makeText(activity, "Result not found", Toast.LENGTH_SHORT).show();
                        strPharmacyName = "";
                        pharmacyDetails = "";
                    }
                }else
                {
                    layoutPharmacyDetails.setVisibility(View.GONE);
                    Toast.makeText(activity, "Result not found", Toast.LENGTH_SHORT).show();
                    strPharmacyName = "";
                    pharmacyDetails = "";
                }


            }

            @Override
            public void onFailure(String error) {

                // On failure the service's error text is shown as is and both result fields are
                // cleared, matching the not-found path.
                layoutPharmacyDetails.setVisibility(View.GONE);
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                strPharmacyName = "";
                pharmacyDetails = "";
                dismissLoading();
            }
        });


    }


    /**
     * Shows a fresh non-cancellable loading dialog with the given message on the UI thread. Any
     * dialog already showing is closed first so only one is on screen. After 45 seconds the
     * message changes and the dialog becomes cancellable; cancelling it finishes the activity.
     */
    public void showLoading(final String message)
    {
        dismissLoading();
        // No dialog is built once the activity is finishing, since it could not be shown.
        if (!activity.isFinishing())
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // A new dialog is created per call, replacing the one made in initials().
                        progressDialog = new CustomProgressDialog(context);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.progress_dialog);
                        progressDialog.setCancelable(false);
                        // The message view comes from the progress_dialog layout, looked up by an
                        // ID from the com.chaos.view package.
                        final TextView text = (TextView) progressDialog.findViewById(com.chaos.view.R.id.message);
                        text.setText(message);
                        progressDialog.show();

                        // 45000 ms is 45 seconds; the timer is posted on the thread that runs this
                        // block, which is the UI thread.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                text.setText("The request is taking too long.Tap to try again later");
                                progressDialog.setCancelable(true);

                                // Cancelling the timed-out dialog, by back or by tapping outside,
                                // closes the whole screen.
                                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                                {
                                    @Override
                                    public void onCancel(DialogInterface dialog)
                                    {
                                        PharmacyActivity.this.finish();
                                    }
                                });
                            }
                        }, 45000);
                    }
                    catch (Exception e)
                    {
                        Log.d("[BASE VIEW]", "Unable to show loading");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Closes the loading dialog only if one is showing. Only in that case is the passcode runnable
     * scheduled again, two minutes out, provided both the handler and the runnable are set.
     */
    public void dismissLoading()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();

            if (userPasscodeHandler != null && userPasscodeRunnable != null)
            {

                userPasscodeHandler.postDelayed(userPasscodeRunnable, PASSCODE_SHOW_DELAY);
            }
        }
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts Engine's inactivity timing before the event is dispatched as usual;
        // context is set in onCreate, so it is non-null by the time touches arrive.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Registers this screen with Engine's timer so a timeout dialog can be shown over it.
        Engine.getInstance().setTimercontext(context);

        // The else pairs with the inner if: nothing more happens when no PIN code is set, and with
        // a PIN set the dialog opens at once if time ran out while away.
        if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
        if(Engine.getInstance().timeOver){
            Engine.getInstance().immediateStartDialog(context);
        }else {
            Engine.getInstance().timeOver = false;
        }

    }
}
