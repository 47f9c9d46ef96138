/*
 * Builds a booking page around a chosen day that the subclass stores through setAppointmentTime
 * and getAppointmentTime. Every change of day rebuilds the slot list and drops the picked slot.
 * The picked slot's start sits in nextFinalTimeMills, which also decides whether the menu offers
 * Next. Booking runs checkSlotIsAvailable and then book, which either fills ConfirmBooking's
 * extras or hands off to reschedule. reschedule is a chain of three server calls, and each call
 * starts only after the one before it succeeds. fetchProvider fills the header and status once the
 * subclass has a provider.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.model.CheckSlot;
import com.jalmeren.jalmeren.model.CreateMeeting;
import com.jalmeren.jalmeren.model.EncounterMeetingList;
import com.jalmeren.jalmeren.model.SlotAvailable;
import com.jalmeren.jalmeren.model.SpecalistRespModel;
import com.jalmeren.jalmeren.model.SymptomsloginAPI;
import com.jalmeren.jalmeren.oem.ConfirmBooking;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.opentok.MeetingsActivity;
import com.jalmeren.jalmeren.utils.Engine;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import br.com.rentevia.jalmeren.api.models.Provider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A provider's page (extra "provider", the list row's JSON; "npinumber"): name, specialty, address,
 * phone and what the provider offers now, and the visit slots of a day (9:00 to 17:00, every
 * interval minutes) with the previous and next day. A picked slot puts "Next" in the menu, which
 * checks the slot with the server (Meetings/CheckSlot) and goes on to ConfirmBooking with the
 * booking (isSlot, appointmentParams), or moves the appointment being rescheduled there. The
 * subclass loads the provider, keeps the chosen day and shows the waiting count.
 */
public abstract class NewProviderDetailsView extends BaseNewView {

    /**
     * Slot starts run from FIRST_HOUR up to, but not including, LAST_HOUR. With the default
     * 30-minute interval the last slot is 16:30, which gives 16 slots a day.
     */
    static final int FIRST_HOUR = 9, LAST_HOUR = 17;

    /**
     * Set by fetchProvider and null until then, so book falls back to providerInfo for the name.
     */
    protected Provider provider;
    /**
     * The list row parsed from the provider extra in onCreate. It stays null when that extra is
     * absent, and book allows for that.
     */
    protected SpecalistRespModel.NetworkHcpList providerInfo;
    protected boolean isHospital;
    protected boolean isNextDay;
    /**
     * fetchProvider fills this from the provider's NPI only while it is still empty, so a value
     * set earlier wins. It goes into the slot check, the booking extras and every reschedule call.
     */
    protected String npinumber = "";
    protected String clinicVisitMsg, patientsWaitingTapToEnter;
    protected long appointmentDate;
    /**
     * Start of the tapped slot in epoch milliseconds. 0 means no slot is picked, which keeps Next
     * out of the menu.
     */
    protected long nextFinalTimeMills;
    /**
     * Minutes between one slot start and the next in showSlots.
     */
    protected int nextInterval = 30;
    /**
     * Fee as text. onCreate replaces it with the saved videoCharge preference when that preference
     * is not empty.
     */
    protected String nextFees = "0";
    protected ScrollView scrollView;
    protected View includeProviderDetails, layProvider1, txtProviderDetailCancel;
    protected LinearLayout slotlayout, layProviderStatus, laySlots;
    protected TextView providerstatus_txt, txtAppointmentTime, txtProviderName, txtSpecialty, txtAddress, txtPhone;
    protected ImageView nextDay, previousDay;

    /**
     * Every method here reads the chosen day back through getAppointmentTime, so the subclass's
     * storage is the single source of the day.
     */
    public abstract void setAppointmentTime(long time);

    public abstract long getAppointmentTime();

    /**
     * Called from the date label with true and a calendar set to the currently chosen day.
     */
    protected abstract void dateEntry(Boolean checkBackdate, Calendar calendar, String title);

    abstract void getStats(String providerId);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_provider_details);
        scrollView = findViewById(R.id.scrollView);
        includeProviderDetails = findViewById(R.id.includeProviderDetails);
        layProvider1 = findViewById(R.id.layProvider1);
        txtProviderDetailCancel = findViewById(R.id.txtProviderDetailCancel);
        slotlayout = findViewById(R.id.slotlayout);
        laySlots = findViewById(R.id.laySlots);
        layProviderStatus = findViewById(R.id.layProviderStatus);
        providerstatus_txt = findViewById(R.id.providerstatus_txt);
        txtAppointmentTime = findViewById(R.id.txtAppointmentTime);
        txtProviderName = findViewById(R.id.txtProviderName);
        txtSpecialty = findViewById(R.id.txtSpecialty);
        txtAddress = findViewById(R.id.txtAddress);
        txtPhone = findViewById(R.id.txtPhone);
        nextDay = findViewById(R.id.imgNext);
        previousDay = findViewById(R.id.imgPrevious);
        clinicVisitMsg = getLocalizedString("kMsgClinicVisit", "Clinic visit requested");
        patientsWaitingTapToEnter = getLocalizedString("kPatientsWaitingTapToEnter", "patients waiting, tap to enter");
        if (getIntent().hasExtra("provider")) {
            providerInfo = new Gson().fromJson(getIntent().getStringExtra("provider"), SpecalistRespModel.NetworkHcpList.class);
        }
        String fee = restorePreferences("videoCharge");
        if (!TextUtils.isEmpty(fee)) nextFees = fee;
        // The page opens on today at midnight, so showSlots drops any slot that has already begun.
        setAppointmentTime(getCurrentCalendar().getTimeInMillis());
        txtAppointmentTime.setText(getFormattedDate(new Timestamp(getAppointmentTime())));
        // Each tap builds a fresh calendar from the stored time, so the picker always opens on the
        // day now shown.
        txtAppointmentTime.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(getAppointmentTime());
            dateEntry(true, calendar, getLocalizedString("kSelectDate", "Select Date"));
        });
        // Today is the chosen day, so the previous arrow starts hidden.
        setPreviousButtonVisibility();
        showSlots();
    }

    /** Shows the provider and, by its service bits, what it offers now. */
    protected void fetchProvider(Provider provider, int serviceType) {
        this.provider = provider;
        // Name and degrees join as "name, degrees"; a null name starts from empty text.
        String name = provider.getName() != null ? provider.getName() : "";
        if (!TextUtils.isEmpty(provider.getDegrees())) name += ", " + provider.getDegrees();
        txtProviderName.setText(name);
        getActionBar().setTitle(name);
        // Uses the plural specialties field when the single specialty is null or empty.
        txtSpecialty.setText(!TextUtils.isEmpty(provider.getSpecialty()) ? provider.getSpecialty() : provider.getSpecialties());
        // Turns each literal backslash-n pair in the server text into a real line break.
        txtAddress.setText(provider.getAddress() != null ? provider.getAddress().replace("\\n", "\n") : "");
        txtPhone.setText(provider.getPhone());
        if (TextUtils.isEmpty(npinumber) && provider.getNpi() != null) npinumber = provider.getNpi();
        // A clinic visit request overrides the service bits for the status text. Otherwise a clear
        // bit 1 means Offline. With bit 1 set, bit 2 wins over bit 4: 3 or 7 read Available Now
        // and 5 reads Accepts Scheduled Visits. A value of 1 alone matches no branch and leaves
        // the text unchanged.
        if (getIntent().getBooleanExtra("RequestClinicVisit", false)) {
            providerstatus_txt.setText(clinicVisitMsg);
        } else if ((serviceType & 1) == 0) {
            providerstatus_txt.setText(getLocalizedString("KOffline", "Offline"));
        } else if ((serviceType & 2) == 2) {
            providerstatus_txt.setText(getLocalizedString("KAvailableNow", "Available Now"));
        } else if ((serviceType & 4) == 4) {
            providerstatus_txt.setText(getLocalizedString("KAcceptsScheduledVisits", "Accepts Scheduled Visits"));
        }
        // Slot visibility depends only on bit 4, whatever the status text says. For example, 4
        // shows slots beside Offline, and 3 hides them.
        slotlayout.setVisibility((serviceType & 4) == 4 ? View.VISIBLE : View.GONE);
    }

    /** Today at midnight. */
    protected Calendar getCurrentCalendar() {
        // Every field is cleared down to the millisecond, so the comparisons in
        // setPreviousButtonVisibility and setAppointmentDay match a day stored at midnight
        // exactly.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    protected String getFormattedDate(Timestamp timestamp) {
        // Short weekday, short month, day and four-digit year, in the device's default locale.
        return new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault()).format(timestamp);
    }

    /** No day before today can be chosen. */
    protected void setPreviousButtonVisibility() {
        // The arrow shows only when the chosen day is later than today's midnight. INVISIBLE hides
        // it but still keeps its space in the layout.
        previousDay.setVisibility(getAppointmentTime() > getCurrentCalendar().getTimeInMillis() ? View.VISIBLE : View.INVISIBLE);
        // Every visibility check also rebuilds the slots, so any change of day ends with a fresh
        // list.
        showSlots();
    }

    protected void setAppointmentDay(boolean next) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(getAppointmentTime());
        // Moves the chosen time one calendar day forward or back and keeps its time of day.
        day.add(Calendar.DAY_OF_MONTH, next ? 1 : -1);
        // A step back to before today's midnight is dropped with no change. From today, going back
        // gives yesterday, which falls below this bound.
        if (day.getTimeInMillis() < getCurrentCalendar().getTimeInMillis()) return;
        setAppointmentTime(day.getTimeInMillis());
        txtAppointmentTime.setText(getFormattedDate(new Timestamp(day.getTimeInMillis())));
        // Updates the previous arrow and, through it, rebuilds the slot list for the new day.
        setPreviousButtonVisibility();
    }

    /** The day's slots that have not begun; a tapped one is the visit's time. */
    void showSlots() {
        // Every rebuild drops the earlier pick and refreshes the menu, so Next disappears until a
        // new slot is tapped.
        laySlots.removeAllViews();
        nextFinalTimeMills = 0;
        invalidateOptionsMenu();
        Calendar slot = Calendar.getInstance();
        slot.setTimeInMillis(getAppointmentTime());
        // Only the hour and minute are reset, so seconds and milliseconds come from the stored
        // time.
        slot.set(Calendar.HOUR_OF_DAY, FIRST_HOUR);
        slot.set(Calendar.MINUTE, 0);
        SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.getDefault());
        // With an interval of 45, the starts are 9:00, 9:45 and so on up to 16:30, which makes 11
        // slots; the next step reaches 17:15 and ends the loop.
        while (slot.get(Calendar.HOUR_OF_DAY) < LAST_HOUR) {
            // Captured once per pass, so each row's listener keeps its own start time.
            final long start = slot.getTimeInMillis();
            // Slots that have already begun are left out. Late on the current day, the list can
            // end up empty.
            if (start > System.currentTimeMillis()) {
                TextView row = new TextView(this);
                row.setText(time.format(slot.getTime()));
                row.setPadding(24, 24, 24, 24);
                row.setOnClickListener(v -> {
                    // Clears the selected state on every row first, so only one slot looks picked.
                    for (int i = 0; i < laySlots.getChildCount(); i++) laySlots.getChildAt(i).setSelected(false);
                    v.setSelected(true);
                    nextFinalTimeMills = start;
                    // Rebuilds the menu so that Next appears now that nextFinalTimeMills is above
                    // 0.
                    invalidateOptionsMenu();
                });
                laySlots.addView(row);
            }
            slot.add(Calendar.MINUTE, nextInterval);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The "no add" extra hides the favorites item (id 300). Next (id 1) shows only while a
        // slot is picked.
        if (!getIntent().hasExtra("no add")) {
            menu.add(0, 300, 0, "Add to favorites").setIcon(R.drawable.add2_1).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (nextFinalTimeMills > 0) {
            menu.add(0, 1, 0, "Next").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }

    /** Books the slot when the server finds the provider free then. */
    protected void checkSlotIsAvailable(SpecalistRespModel.NetworkHcpList info, long time, int interval, String fee, String slot) {
        // Asks about this user, this NPI, the slot's start in milliseconds and the given interval
        // as its duration.
        CheckSlot check = new CheckSlot();
        check.setUserID(restorePreferences("user_iD"));
        check.setNpi(npinumber);
        check.setStartTime(time);
        check.setDuration(interval);
        showLoading(getLocalizedString("kMsgLoading", "Loading..."));
        // The call is asynchronous; the loading dialog shown above stays until either callback
        // dismisses it.
        ApiClient.buildService(this).checkSlot(check).enqueue(new Callback<SlotAvailable>() {
            @Override
            public void onResponse(Call<SlotAvailable> call, Response<SlotAvailable> response) {
                runOnUiThread(() -> {
                    dismissLoading();
                    // Only an HTTP success whose body says slotAvailable is TRUE goes on to book.
                    // A false or null flag, an empty body or an error status all show the
                    // not-available message.
                    if (response.isSuccessful() && response.body() != null && Boolean.TRUE.equals(response.body().getSlotAvailable())) {
                        book(info, time, interval, fee, slot);
                    } else {
                        Toast.makeText(NewProviderDetailsView.this, getLocalizedString("kMsgSlotNotAvailable", "This time is no longer available. Please pick another."), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<SlotAvailable> call, Throwable t) {
                runOnUiThread(() -> {
                    dismissLoading();
                    // A network failure shows the exception's message and books nothing.
                    Toast.makeText(NewProviderDetailsView.this, t.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    void book(SpecalistRespModel.NetworkHcpList info, long time, int interval, String fee, String slot) {
        // A reschedule skips the confirmation page: it moves the existing appointment and returns
        // without building any booking extras.
        if (getIntent().hasExtra("toReSchedule")) {
            reschedule((EncounterMeetingList.EncounterList) getIntent().getSerializableExtra("toReSchedule"), time, interval);
            return;
        }
        // isSlot keeps the fee as the given text, while appointmentParams carries it parsed as a
        // double. So fee must read as a decimal number, such as "0" or "25.5".
        JsonObject isSlot = new JsonObject();
        isSlot.addProperty("slot", slot);
        isSlot.addProperty("fee", fee);
        isSlot.addProperty("time", time);
        JsonObject params = new JsonObject();
        params.addProperty("fee", Double.parseDouble(fee));
        params.addProperty("npi", npinumber);
        params.addProperty("time", time);
        params.addProperty("interval", interval);
        params.addProperty("slot", slot);
        // Uses the loaded provider's name first, then the list row's name, then empty text.
        String name = provider != null && provider.getName() != null ? provider.getName()
                : info != null ? info.getName() : "";
        String image = info != null && info.getImageUrl() != null ? info.getImageUrl() : "";
        Intent intent = new Intent(this, ConfirmBooking.class)
                .putExtra("providerName", name)
                .putExtra("imageUrl", image)
                .putExtra("npinumber", npinumber)
                .putExtra("clinicId", getIntent().hasExtra("clinicId") ? getIntent().getStringExtra("clinicId") : restorePreferences("clinicID"))
                .putExtra("isSlot", isSlot.toString())
                .putExtra("appointmentParams", params.toString())
                .putExtra("encType", 1);
        startActivity(intent);
    }

    /**
     * An appointment being rescheduled (toReSchedule, from My Appointments) moves to the slot without
     * a new payment: its meeting is made again there with the provider's account, the old one is
     * cancelled as rescheduled, and My Appointments opens anew.
     */
    void reschedule(EncounterMeetingList.EncounterList old, long time, int interval) {
        ServiceHandler service = new ServiceHandler(this);
        // Looks up the provider's account by NPI first, because the new meeting invites that
        // account's username.
        service.getprovider(npinumber, new Step() {
            @Override
            public void onSuccess(Object account) {
                CreateMeeting meeting = new CreateMeeting();
                meeting.setUserID(restorePreferences("user_iD"));
                meeting.setNpi(npinumber);
                // The account result is cast to SymptomsloginAPI, and its username becomes the
                // single invitee.
                meeting.setUsers(Collections.singletonList(((SymptomsloginAPI) account).getUsername()));
                meeting.setStartTime(String.valueOf(time));
                meeting.setDuration(interval);
                // Type, price, clinic and subject carry over from the old appointment; only the
                // start, duration and time zone are new.
                meeting.setType(old.getMeeting().getType());
                meeting.setPrice(old.getMeeting().getPrice());
                meeting.setClinicID(old.getClinicID());
                meeting.setSubject(old.getSymptoms());
                // The patient's zone is the device's default time zone ID.
                meeting.setPatientTimeZone(TimeZone.getDefault().getID());
                service.createMeeting(meeting, new Step() {
                    @Override
                    public void onSuccess(Object created) {
                        // The old appointment is cancelled only after the new meeting exists, so a
                        // failed create leaves it in place.
                        service.cancelAppointment(NewProviderDetailsView.this, -1, old, true, new Step() {
                            @Override
                            public void onSuccess(Object cancelled) {
                                // When MeetingsActivity is already in the task, CLEAR_TOP removes
                                // the activities above it, this page included.
                                startActivity(new Intent(NewProviderDetailsView.this, MeetingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        });
                    }
                });
            }
        });
    }

    /** a step of the reschedule: a failure is shown and the page stays */
    abstract class Step implements DataListener<Object> {
        /**
         * A failing step ends the chain here: later steps never start, and earlier steps that
         * succeeded are not undone.
         */
        @Override
        public void onFailure(String message) {
            Toast.makeText(NewProviderDetailsView.this, message, Toast.LENGTH_LONG).show();
        }
    }
}
