/*
 * Lets a provider view and change their service status, held as a bit mask where 1 means
 * available, 2 waiting room, 4 scheduled appointments, 8 async visits and 16 callback. On creation
 * it binds views, sets localized labels and attaches listeners, then fetches the current mask. The
 * fetched value seeds both serviceType and options and sets the five toggles. Each toggle listener
 * sets or clears its own bit in options. Done sends options back with the clinic, NPI and user ID,
 * and the screen closes only when that save succeeds.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.model.SetServiceRequest;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ServiceType;
import com.jalmeren.jalmeren.utils.Engine;

public class ProviderStatusActivity extends BaseNewView {

    Context context;
    ToggleButton switchAvailable,switchWaitingRoom,switchScheduledAppointments,switchAsyncVisits,switchCallback;
    /**
     * serviceType keeps the mask as it was fetched; options is the working copy that the toggles
     * edit and that Done submits.
     */
    int serviceType, options;
    ServiceHandler serviceHandler;
    private TextView txtAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_status);
        // Order matters: views must be bound before initials sets labels and creates
        // serviceHandler, and both must exist before the listeners and the fetch use them.
        findings();
        initials();
        onClicks();
        getCurrentStatusOfProvider();
    }

    private void getCurrentStatusOfProvider() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        // Fetches the stored mask for the provider's NPI. On failure the toggles keep their layout
        // defaults and options keeps its default of 0.
        serviceHandler.getProviderServiceType(Engine.getInstance().npi, new DataListener() {
            @Override
            public void onSuccess(Object _object) {
                dismissLoading();
                ServiceType serviceTypeModel = (ServiceType) _object;
                serviceType = serviceTypeModel.getServiceType();
                // options starts equal to the fetched mask, so bits the toggles never touch (above
                // 16) are sent back unchanged.
                options = serviceTypeModel.getServiceType();
                // Listeners are already attached at this point, so a setChecked call that changes
                // a toggle's state fires them. They set the same bits the mask already has, which
                // leaves options unchanged.
                serviceTypeBasedUI(serviceType);
            }

            @Override
            public void onFailure(String _strError) {
                dismissLoading();
                Toast.makeText(ProviderStatusActivity.this, _strError, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setCurrentStatusOfProvider() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        SetServiceRequest setServiceRequest = new SetServiceRequest();
        // The clinic ID is converted to a string by the engine; the user ID comes from saved
        // preferences under user_iD.
        setServiceRequest.setClinicID(Engine.getInstance().getAsString(Engine.getInstance().clinicId));
        setServiceRequest.setNpi(Engine.getInstance().npi);
        setServiceRequest.setServiceType(options);
        setServiceRequest.setUserID(restorePreferences("user_iD"));

        serviceHandler.setServiceType(setServiceRequest, new DataListener() {
            @Override
            public void onSuccess(Object _object) {
                // On success the screen closes; on failure it stays open with the error shown, so
                // the user can retry.
                dismissLoading();
                finish();
            }

            @Override
            public void onFailure(String _strError) {
                dismissLoading();
                Toast.makeText(ProviderStatusActivity.this, _strError, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Tests each bit on its own, so any combination can be shown. For example, a mask of 5 (1+4)
     * checks Available and Scheduled Appointments and leaves the other three off.
     */
    private void serviceTypeBasedUI(int serviceType) {
        boolean availableValue = false,waitingRoomValue = false,scheduledAppointmentsValue = false,asyncVisitsValue = false,callbackValue = false;
        if((serviceType&1) == 1) {
            availableValue = true;
        } if((serviceType&2) == 2) {
            waitingRoomValue = true;
        }
        if((serviceType&4) == 4) {
            scheduledAppointmentsValue = true;
        }
        if((serviceType&8) == 8) {
            asyncVisitsValue = true;
        }
        if((serviceType&16) == 16) {
            callbackValue = true;
        }
        // Only the Available toggle also drives the status label: blue Available text when the bit
        // is set, red Offline text when it is clear.
        if(availableValue) {
            switchAvailable.setChecked(true);
            txtAvailable.setText(Engine.getInstance().getLocalizedString("KAvailable", "Available"));
            txtAvailable.setTextColor(getResources().getColor(R.color.blue));
        } else {
            switchAvailable.setChecked(false);
            txtAvailable.setText(Engine.getInstance().getLocalizedString("kOffline", "Offline"));
            txtAvailable.setTextColor(getResources().getColor(R.color.red));
        }
        switchWaitingRoom.setChecked(waitingRoomValue);
        switchScheduledAppointments.setChecked(scheduledAppointmentsValue);
        switchAsyncVisits.setChecked(asyncVisitsValue);
        switchCallback.setChecked(callbackValue);
    }

    private void onClicks() {

        switchAvailable.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (!isChecked) {
                        txtAvailable.setText(Engine.getInstance().getLocalizedString("kOffline", "Offline"));
                        txtAvailable.setTextColor(getResources().getColor(R.color.red));
                        // Clearing uses AND with the complement so only bit 1 changes; for
                        // example, 7 & ~1 gives 6.
                        options = options&~1;
                    } else {
                        options = options|1;
                        txtAvailable.setText(Engine.getInstance().getLocalizedString("KAvailable", "Available"));
                        txtAvailable.setTextColor(getResources().getColor(R.color.blue));
                    }
                });

        switchWaitingRoom.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        // OR sets bit 2 whatever its earlier state; for example, 5 | 2 gives 7,
                        // and repeating it still gives 7.
                        options = options|2;
                    } else {
                        options = options&~2;
                    }
                });


        switchScheduledAppointments.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {

                    if (isChecked) {
                        // Same set-or-clear pattern for bit 4; the async visit and callback
                        // toggles below use bits 8 and 16 the same way.
                        options = options|4;
                    } else {
                        options = options&~4;
                    }
                });


        switchAsyncVisits.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        options = options|8;
                    } else {
                        options = options&~8;
                    }

                });


        switchCallback.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        options = options|16;
                    } else {
                        options = options&~16;
                    }
                });

        // Done submits the current options mask; Cancel closes without saving.
        txtNext.setOnClickListener(v-> {
            setCurrentStatusOfProvider();
        });

        txtCancel.setOnClickListener(v-> {
            finish();
        });
    }

    /**
     * Sets up the inherited header by showing and localizing Cancel, Done and the title. It also
     * creates the service handler that both the fetch and the save use.
     */
    private void initials() {
        context = this;
        txtCancel.setVisibility(View.VISIBLE);
        txtNext.setVisibility(View.VISIBLE);
        title.setText(Engine.getInstance().getLocalizedString("kServiceStatus", "Service Status"));
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
        txtNext.setText(Engine.getInstance().getLocalizedString("kTextDone", "Done"));
        serviceHandler = new ServiceHandler(context);
    }

    /**
     * Binds the five toggles and the status label kept as fields; the four caption views are
     * needed only here, to receive their localized text.
     */
    private void findings() {
        txtAvailable= findViewById(R.id.txtAvailable);
        switchAvailable = findViewById(R.id.switchAvailable);
        switchWaitingRoom = findViewById(R.id.switchWaitingRoom);
        switchScheduledAppointments = findViewById(R.id.switchScheduledAppointments);
        switchAsyncVisits = (ToggleButton) findViewById(R.id.switchAsyncVisits);
        switchCallback = (ToggleButton) findViewById(R.id.switchCallback);
        TextView txtEnableWaitingRoom= findViewById(R.id.txtEnableWaitingRoom);
        TextView txtScheduleEnable= findViewById(R.id.txtScheduleEnable);
        TextView txtAcceptAsyncVisit= findViewById(R.id.txtAcceptAsyncVisit);
        TextView txtAsyncCallBack= findViewById(R.id.txtAsyncCallBack);

        txtEnableWaitingRoom.setText(Engine.getInstance().getLocalizedString("kEnableWaitingRoom", "Enable Waiting Room"));
        txtScheduleEnable.setText(Engine.getInstance().getLocalizedString("kAcceptScheduledAppointments", "Accept Scheduled Appointments"));
        txtAcceptAsyncVisit.setText(Engine.getInstance().getLocalizedString("kAcceptAsyncVisits", "Accept Async Visits"));
        txtAsyncCallBack.setText(Engine.getInstance().getLocalizedString("kAsyncWithCallBackOnly", "Async with Callback Only"));

    }
}
