package com.jalmeren.jalmeren.activities.newview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmeren.jalmeren.oem.R;

/**
 * The patient's group meetings (home card shown when the clinic's showGroupMeeting is set): hosts the
 * navigation graph of GroupMeetingListFragment and AddToMeetingListFragment.
 */
public class GroupMeetingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_meeting);
    }
}
