/*
 * Shows one provider's details, appointment date picker and status banner on top of
 * NewProviderDetailsView, whose inherited fields and helpers this class fills and drives. Intent
 * extras decide the flow: a Gson-decoded provider is either handed to a ProviderController, whose
 * results come back through the ProviderListener callbacks, or passed straight to fetchProvider
 * when "userDefined" is set. The options menu either adds the provider to favorites through
 * ServiceHandler or checks slot availability for "Next". getStats posts a six-entry type request
 * and shows the waiting count for type "6". Touches and onResume report to the shared Engine
 * singleton, which may raise its PIN dialog.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.rentevia.jalmeren.api.controllers.ProviderController;
import br.com.rentevia.jalmeren.api.models.Provider;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.resourcelisteners.ProviderListener;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.ProviderBlock.Model.ProviderSetReqModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.ProviderSetRespModel;
import com.jalmeren.jalmeren.activities.findproviders.MyProvidersActivity;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.managers.DateArrayAdapter;
import com.jalmeren.jalmeren.managers.DateNumericAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.AddProviderFav;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class NewProviderDetailsActivity extends NewProviderDetailsView implements ProviderListener {
    /**
     * Item id that onOptionsItemSelected matches to start the add-to-favorites flow.
     */
    private static int MENU_ADD = 300;
    /**
     * Comes from the "clinicId" extra, or from the "clinicID" preference when the extra is absent,
     * and is sent as the clinic in getStats.
     */
    public String clinicId;
    Context context;
    ApiEndpointInterface apiService;
    ServiceHandler serviceHandler;
    /**
     * English names for the month wheel; index 0 is January, which matches Calendar.MONTH
     * numbering, so wheel items and calendar months convert without offset.
     */
    private String[] months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class must finish its setup first, because the inherited views such as
        // slotlayout and layProviderStatus are used directly below.
        super.onCreate(savedInstanceState);
        // Runs before the provider handling so context, serviceHandler and apiService exist before
        // any callback or fetch can use them.
        init();
        if (getIntent().hasExtra("isHospital")) {
            isHospital = getIntent().getBooleanExtra("isHospital", false);
        }
        if (getIntent().hasExtra("provider")) {
            String proiderJson = getIntent().getStringExtra("provider");
            provider = new Gson().fromJson(proiderJson, Provider.class);
            // Registering this activity before start() lets the controller's results arrive
            // through created, taxonomyTypesLoaded and providerLoaded.
            provider.addResourceListener(NewProviderDetailsActivity.this);
            ProviderController providerController = new ProviderController();
            providerController.setProvider(provider);
            providerController.setAction(10);
            providerController.start();
        }

        // The physicians flow hides both the slot area and the status banner.
        if (getIntent().hasExtra("isFromPhysicians")) {
            slotlayout.setVisibility(View.GONE);
            layProviderStatus.setVisibility(View.GONE);

        }
        // Checked after the physicians block, so a true "RequestClinicVisit" shows the banner
        // again even when both extras are present.
        if (getIntent().hasExtra("RequestClinicVisit")) {
            if(getIntent().getBooleanExtra("RequestClinicVisit",false)) {
                layProviderStatus.setVisibility(View.VISIBLE);
                providerstatus_txt.setText(clinicVisitMsg);
                providerstatus_txt.setBackground(getResources().getDrawable(R.drawable.purple_button));
            }
        }
        if (getIntent().hasExtra("clinicId")) {
            clinicId = getIntent().getStringExtra("clinicId");
        } else {
            clinicId = restorePreferences("clinicID");
        }
        // This path decodes the "provider" extra a second time and calls fetchProvider directly
        // with serviceProviderType, which defaults to 0 when its extra is missing.
        if (getIntent().hasExtra("userDefined")) {
            String proiderJson = getIntent().getStringExtra("provider");
            provider = new Gson().fromJson(proiderJson, Provider.class);
            int serviceProviderType = 0;
            if (getIntent().hasExtra("serviceProviderType")) {
                serviceProviderType = getIntent().getIntExtra("serviceProviderType", 0);
            }
            fetchProvider(provider, serviceProviderType);
        } else {
            // With no "userDefined" extra, the loading indicator is shown for a fixed 2000 ms and
            // dismissed by the timer, whether or not loading has finished.
            showLoading("Loading Details...");
            Handler myhandler = new Handler();
            myhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();

                }
            }, 2000);
        }
        if (getIntent().hasExtra("npinumber")) {
            npinumber = getIntent().getStringExtra("npinumber");
        }
        // Tapping the provider row swaps the scroll view for the details panel and hides the
        // action bar; the cancel listener below undoes all three changes.
        layProvider1.setOnClickListener(view -> {
            includeProviderDetails.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            getActionBar().hide();

        });
        txtProviderDetailCancel.setOnClickListener(view -> {
            includeProviderDetails.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            getActionBar().show();
        });

        // isNextDay is set before the call so setAppointmentDay and any later reader of the field
        // see the same direction.
        nextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNextDay = true;
                setAppointmentDay(isNextDay);
            }
        });

        previousDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNextDay = false;
                setAppointmentDay(isNextDay);

            }
        });


    }

    private void init() {
        context = this;
        serviceHandler = new ServiceHandler(this);
        apiService = ApiClient.buildService(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD) {

            // A logged-in user goes straight to addprovider; anyone else gets a dialog that cannot
            // be dismissed by tapping outside it.
            if (isLoggedIn()) {
                addprovider();
            }else{
                // Both "Sign Up" and "Login" open OemMainActivity, and the "Cancel" positive
                // button has no listener, so it only closes the dialog.
                AlertDialog updateDialog = new AlertDialog.Builder(NewProviderDetailsActivity.this)
                        .setTitle(getResources().getString(R.string.oem_name))
                        .setIcon(R.drawable.jalmeren_cover)
                        .setMessage(getString(R.string.jalmeren_hint))
                        .setPositiveButton("Cancel", null)
                        .setNegativeButton("Sign Up", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(NewProviderDetailsActivity.this, OemMainActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNeutralButton("Login", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(NewProviderDetailsActivity.this, OemMainActivity.class);
                                startActivity(intent);
                            }
                        }).setCancelable(false).show();

            }
        }else if (item.getTitle().toString().equalsIgnoreCase("Next")){
            // The "Next" item is matched by title, ignoring case, and sends the next* slot values
            // with a fixed "0" as the last argument.
            checkSlotIsAvailable(providerInfo,nextFinalTimeMills,nextInterval,nextFees,"0");
        }
        // Returning false reports the selection as not consumed, so normal menu processing
        // continues.
        return false;
    }

    @Override
    public void created(RestfulResource providerInfo) {    //Open the next screen once the provider is created


        // With "hg_wizard", OemMain becomes the root of a fresh task; otherwise CLEAR_TOP returns
        // to MyProvidersActivity if it is already in the stack. In both cases the loading
        // indicator is dismissed after this activity finishes.
        if (getIntent().hasExtra("hg_wizard")) {

            Intent intent = new Intent(NewProviderDetailsActivity.this, OemMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            dismissLoading();
        } else {
            Intent intent = new Intent(NewProviderDetailsActivity.this, MyProvidersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            dismissLoading();
        }
    }

    @Override
    public void taxonomyTypesLoaded(final Provider provider) {
        // The work is posted to the UI thread so fetchProvider's view updates run there, whatever
        // thread the controller uses for this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int serviceProviderType = 0;
                if (getIntent().hasExtra("serviceProviderType")) {
                    serviceProviderType = getIntent().getIntExtra("serviceProviderType", 0);
                }
                fetchProvider(provider, serviceProviderType);

            }
        });
    }

    @Override
    public void providerLoaded(RestfulResource providerInfo, ArrayList<RestfulResource> arr, ArrayList<RestfulResource> arrayList, ArrayList<RestfulResource> timeSlots) {


    }

    /**
     * Builds an AddProviderFav request from the current user and provider and sends it through
     * serviceHandler. Both callbacks dismiss the loading indicator started below.
     */
    protected void addprovider() {

        AddProviderFav addProviderFav = new AddProviderFav();
        addProviderFav.setUserID(user.getUserId());
        addProviderFav.setProviderType(provider.getProviderType());
        addProviderFav.setSyncLabData(false);
        addProviderFav.setNpi(provider.getNpi());
        // A provider with a non-empty id is referenced by that id alone. Without one, its full
        // contact details are sent so the entry can be described from them.
        if (provider.getId() != null && !provider.getId().equals("")) {
            addProviderFav.setUserProviderID(provider.getId());
        } else {
            addProviderFav.setAddress(provider.getAddress());
            addProviderFav.setCity(provider.getCity());
            addProviderFav.setFax(provider.getFax());
            addProviderFav.setName(provider.getName());
            addProviderFav.setPhone(provider.getPhone());
            addProviderFav.setState(provider.getState());
            addProviderFav.setZipCode(provider.getZipcode());
        }

        showLoading("Adding Provider...");

        serviceHandler.addProvider(addProviderFav, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                Utility.showToastMessage(NewProviderDetailsActivity.this, "Added to favorites");


            }

            @Override
            public void onFailure(String responseMessage) {
                dismissLoading();
                Toast.makeText(NewProviderDetailsActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public void setAppointmentTime(long time) {
        // The value is epoch milliseconds, as produced by Calendar.getTime().getTime() in
        // dateEntry.
        appointmentDate = time;
    }

    @Override
    public long getAppointmentTime() {
        return appointmentDate;
    }

    /**
     * Date number Picker
     *
     * @param calendar
     */
    @Override
    protected void dateEntry(Boolean checkBackdate, final Calendar calendar, String title) {

        // Three wheels are placed side by side in one row, in the order month, day, year.
        LinearLayout wheelLayout = new LinearLayout(NewProviderDetailsActivity.this);

        final WheelView month = new WheelView(NewProviderDetailsActivity.this);
        final WheelView year = new WheelView(NewProviderDetailsActivity.this);
        final WheelView day = new WheelView(NewProviderDetailsActivity.this);
        // Attached to the month and year wheels only, so the day wheel is refreshed through
        // updateDays whenever either of them moves.
        OnWheelChangedListener listener = new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, month, day, true);

            }

        };
        // 119 dp converted to pixels. It is passed as the height; the width is 0 with weight 1, so
        // the three wheels split the row equally.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 119, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, width, 1);

        DateArrayAdapter adapter = new DateArrayAdapter(NewProviderDetailsActivity.this, months, Calendar.getInstance().get(Calendar.MONTH));
        adapter.setItemResource(R.layout.wheel_text_item_small);
        adapter.setItemTextResource(R.id.text);
        month.setViewAdapter(adapter);
        month.setLayoutParams(layoutParams);
        // Calendar.MONTH is 0-based, the same as the months array, so March (2) selects item 2.
        month.setCurrentItem(calendar.get(Calendar.MONTH));
        month.setVisibleItems(5);
        month.addChangingListener(listener);
        wheelLayout.addView(month);
        // Fills the day wheel before its current item is chosen on the next line.
        updateDays(year, month, day, true);
        // Day items are 0-based, so day 15 of the month is item 14.
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        day.setLayoutParams(layoutParams);
        day.setVisibleItems(5);
        wheelLayout.addView(day);
        DateNumericAdapter numericAdapter = new DateNumericAdapter(this, 1900, 2100, 200);
        numericAdapter.setItemResource(R.layout.wheel_text_item_small);
        numericAdapter.setItemTextResource(R.id.text);
        year.setViewAdapter(numericAdapter);
        // Year items start at 1900, so year Y is item Y − 1900 and item 0 is 1900.
        year.setCurrentItem(calendar.get(Calendar.YEAR) - 1900);
        year.setLayoutParams(layoutParams);
        year.setVisibleItems(5);
        year.addChangingListener(listener);
        wheelLayout.addView(year);
        NumericWheelAdapter monthvalue = new NumericWheelAdapter(this, 1, 12);
        monthvalue.setItemResource(R.layout.wheel_text_item_small);

        monthvalue.setItemTextResource(R.id.text);
        AlertDialog dateDialog = new AlertDialog.Builder(NewProviderDetailsActivity.this)
                .setView(wheelLayout)
                .setTitle(title)
                .setPositiveButton("Done ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reverses the wheel offsets: item + 1900 for the year, the item as the
                        // 0-based month, and item + 1 for the day. The passed calendar is changed
                        // here even if the date is rejected below.
                        calendar.set(year.getCurrentItem() + 1900, month.getCurrentItem(), day.getCurrentItem() + 1);

                        if (checkBackdate) {


                            // A date before getCurrentCalendar only shows a toast, and
                            // appointmentDate and the shown time stay as they were.
                            if (calendar.getTimeInMillis() < getCurrentCalendar().getTimeInMillis()) {
                                Utility.showToastMessage(NewProviderDetailsActivity.this, "Please select a timeslot on the current date or dates in the future.");
                            } else {
                                System.out.println(day.getCurrentItem());
                                // An accepted date is stored in milliseconds, shown formatted, and
                                // then the previous-day button visibility is re-evaluated.
                                setAppointmentTime(calendar.getTime().getTime());
                                txtAppointmentTime.setText(getFormattedDate(new Timestamp(calendar.getTime().getTime())));
                                setPreviousButtonVisibility();
                            }
                        } else {
                            System.out.println(day.getCurrentItem());
                            setAppointmentTime(calendar.getTime().getTime());
                            txtAppointmentTime.setText(getFormattedDate(new Timestamp(calendar.getTime().getTime())));
                            setPreviousButtonVisibility();
                        }

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    void getStats(String providerId) {

        List<ProviderSetReqModel.Type> list_two = new ArrayList<>();
        // Six request entries; the type number skips 2 and 5, giving 0, 1, 3, 4, 6, 7
        int typeIndex = 0;
        for (int count = 0; count < 6; count++) {
            // A new outer model is created each time only because the inner Type class needs an
            // enclosing instance.
            ProviderSetReqModel model = new ProviderSetReqModel();
            ProviderSetReqModel.Type obj_type = model.new Type();
            // Trace of the six passes (type, providerOnly, statuses): 0 false [0,1]; 1 true
            // [0,1,4]; 2 jumps to 3 false [0,1]; 4 true [7]; 5 jumps to 6 true [0,1,4]; 7 reaches
            // the else branch as true [2].
            if (typeIndex == 0) {
                obj_type.setType(typeIndex);
                obj_type.setProviderOnly(false);
                List<Integer> status_list = new ArrayList<>();
                status_list.add(0);
                status_list.add(1);
                obj_type.setStatus(status_list);
            } else if (typeIndex == 2) {
                typeIndex = 3;
                obj_type.setType(typeIndex);
                obj_type.setProviderOnly(false);
                List<Integer> status_list = new ArrayList<>();
                status_list.add(0);
                status_list.add(1);
                obj_type.setStatus(status_list);
            } else if (typeIndex == 5) {
                typeIndex = 6;
                obj_type.setType(typeIndex);
                obj_type.setProviderOnly(true);
                List<Integer> status_list = new ArrayList<>();
                status_list.add(0);
                status_list.add(1);
                status_list.add(4);
                obj_type.setStatus(status_list);
            } else if (typeIndex == 1) {
                obj_type.setType(typeIndex);
                obj_type.setProviderOnly(true);
                List<Integer> status_list = new ArrayList<>();
                status_list.add(0);
                status_list.add(1);
                status_list.add(4);
                obj_type.setStatus(status_list);
            } else if (typeIndex == 4) {
                obj_type.setType(typeIndex);
                obj_type.setProviderOnly(true);
                List<Integer> status_list = new ArrayList<>();
                status_list.add(7);
                obj_type.setStatus(status_list);
            } else {
                List<Integer> status_list = new ArrayList<>();
                status_list.add(2);
                obj_type.setType(typeIndex);
                obj_type.setProviderOnly(true);
                obj_type.setStatus(status_list);
            }
            list_two.add(obj_type);
            // Runs after the jumps, so a pass that set 3 leaves 4 for the next pass, and one that
            // set 6 leaves 7.
            typeIndex++;
        }
        // The request sent holds the provider, the clinicId field, the user id from the "user_iD"
        // preference, and the six types.
        ProviderSetReqModel model = new ProviderSetReqModel();
        model.setProviderID(providerId);
        model.setClinicID(clinicId);
        model.setUserID(restorePreferences("user_iD"));
        model.setTypes(list_two);


        serviceHandler.getStartFromNewProviderDetails(model, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                ProviderSetRespModel responseMessage = (ProviderSetRespModel) object;
                Integer count = null;
                for (ProviderSetRespModel.Type type : responseMessage.getTypes()) {
                    // Types in the response are compared as strings. Only the first type equal to
                    // "6" is read.
                    if (type.getType().equals("6")) {
                        count = type.getCount();
                        break;
                    }
                }

                // The banner turns red with the count only when type "6" is present with a count
                // above zero; otherwise, and on failure, the banner stays unchanged.
                if (count != null && count > 0) {
                    providerstatus_txt.setBackgroundResource(R.drawable.red_button);
                    providerstatus_txt.setText(count + " " + patientsWaitingTapToEnter);
                }
            }

            @Override
            public void onFailure(String responseMessage) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch before the views receive it, so the shared Engine's time handling
        // restarts with each user interaction.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Engine is given this activity's context before any dialog it raises below.
        Engine.getInstance().setTimercontext(context);

        // The immediate dialog is shown only when a security PIN is set and Engine's timeOver flag
        // is already true.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }

    @Override
    protected void clinicreaded(String response) {

    }

    @Override
    protected void permission(String response) {

    }
}
