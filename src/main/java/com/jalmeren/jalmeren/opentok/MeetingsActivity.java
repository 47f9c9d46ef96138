/*
 * Shows the signed-in user's appointments in a list and handles the row callbacks from the
 * adapter. onCreate wires the Edit/Done toggle and the back button, then calls load. load fetches
 * the list for the stored user id, refills the shared meetings list and installs a fresh adapter.
 * deletemeeting either just reloads or cancels the appointment at a position and then reloads.
 * joinMeeting reports a start to the server.
 */
package com.jalmeren.jalmeren.opentok;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.VideoCall.MeetingListAdapter;
import com.jalmeren.jalmeren.model.EncounterMeetingList;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.StartMeeting;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The patient's appointments (Encounters/ListBasedOnMeeting): join, previsit answers, reschedule,
 * cancel; Edit shows each row's remove (Meetings/Delete).
 */
public class MeetingsActivity extends BaseNewView implements DeleteMeeting {

    /**
     * This is static, so it is shared by every instance and can be read without a reference to
     * this activity.
     */
    public static boolean editMode;
    ServiceHandler serviceHandler;
    ListView lvMeetings;
    TextView txtNoMeetings;
    /**
     * This is the one list handed to each adapter that load creates. It is cleared and refilled in
     * place, so the positions rows pass back index into its current contents.
     */
    final List<EncounterMeetingList.EncounterList> meetings = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetings);
        serviceHandler = new ServiceHandler(this);
        // The flag is reset here because it is static and would otherwise keep the value left by
        // an earlier instance of this screen.
        editMode = false;
        title.setText(getLocalizedString("kTextMyAppointments", "My Appointments"));
        lvMeetings = findViewById(R.id.lvMeetings);
        txtNoMeetings = findViewById(R.id.txtNoMeetings);
        txtEdit.setVisibility(View.VISIBLE);
        txtEdit.setText(getLocalizedString("kEdit", "Edit"));
        txtEdit.setOnClickListener(v -> {
            editMode = !editMode;
            txtEdit.setText(editMode ? getLocalizedString("kDone", "Done") : getLocalizedString("kEdit", "Edit"));
            // The adapter is null until the first load response arrives. Redrawing lets each row
            // pick up the new mode.
            if (lvMeetings.getAdapter() != null) ((MeetingListAdapter) lvMeetings.getAdapter()).notifyDataSetChanged();
        });
        imgBack.setOnClickListener(v -> finish());
        load();
    }

    void load() {
        showLoading(getLocalizedString("kMsgLoading", "Loading..."));
        // The user id is read from preferences under "user_iD", and the request runs
        // asynchronously, reporting back through the callback below.
        ApiClient.buildService(this).getmeetinglist(restorePreferences("user_iD")).enqueue(new Callback<EncounterMeetingList>() {
            @Override
            public void onResponse(Call<EncounterMeetingList> call, Response<EncounterMeetingList> response) {
                runOnUiThread(() -> {
                    dismissLoading();
                    // The list is cleared before refilling so a reload never duplicates entries.
                    // An unsuccessful reply, or a missing body or list, leaves it empty, which
                    // shows the no-meetings text instead of an error.
                    meetings.clear();
                    if (response.isSuccessful() && response.body() != null && response.body().getEncounterList() != null) {
                        meetings.addAll(response.body().getEncounterList());
                    }
                    // A new adapter is set on every load instead of notifying the old one, so the
                    // edit mode is read afresh as the new rows are drawn.
                    lvMeetings.setAdapter(new MeetingListAdapter(MeetingsActivity.this, meetings,
                            Engine.getInstance().getAsString(Engine.getInstance().user_Names), MeetingsActivity.this, MeetingsActivity.this));
                    txtNoMeetings.setVisibility(meetings.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onFailure(Call<EncounterMeetingList> call, Throwable t) {
                runOnUiThread(() -> {
                    dismissLoading();
                    // On failure, meetings and the adapter are left untouched, so whatever was
                    // loaded before stays on screen.
                    Toast.makeText(MeetingsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    @Override
    public void deletemeeting(String meetingId, int position, boolean isJoin, boolean refresh) {
        // Either flag means there is nothing to cancel here, so the list is only fetched again.
        if (refresh || meetingId == null) {
            load();
            return;
        }
        // The appointment is taken from meetings by position, not looked up by meetingId. A
        // position that no longer fits the last loaded list throws IndexOutOfBoundsException.
        serviceHandler.cancelAppointment(this, position, meetings.get(position), false, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                // The list is reloaded after a successful cancel so it matches the server again.
                load();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(MeetingsActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** tells the server the patient is joining the meeting */
    @Override
    public void joinMeeting(String meetingId, int position, boolean isJoin) {
        StartMeeting start = new StartMeeting();
        start.setUserID(restorePreferences("user_iD"));
        start.setClinicID(restorePreferences("clinicID"));
        // Integer.valueOf turns "123" into 123 but throws NumberFormatException for a null or
        // non-numeric id such as "abc".
        start.setMeetingID(Integer.valueOf(meetingId));
        serviceHandler.startMeeting(start, new DataListener() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
