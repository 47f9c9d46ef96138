/*
 * Lists the group meetings that the logged-in user belongs to at the current clinic, fetched
 * through ServiceHandler each time the fragment resumes. Tapping a row opens a dialog with two
 * actions. Join fetches the meeting's token and session and starts TwoPartyVideoChat. Delete
 * removes the user from the meeting and then fetches the list again. meetingList holds the last
 * fetched rows, and the dialog actions index it by adapter position. The add icon navigates onward
 * with the last GroupMeeting response.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.adapters.newiVisit.GroupMeetingListAdapter;
import com.jalmeren.jalmeren.newModel.GroupMetting.GroupMeeting;
import com.jalmeren.jalmeren.newModel.GroupMetting.MeetingInfo;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.opentok.TwoPartyVideoChat;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GroupMeetingListFragment extends BaseFragment implements RecyclerClick {
    View view;
    RecyclerView rcMeetingList;
    /**
     * This is replaced by each fetched list in initiateRecycler(), so the positions the adapter
     * reports index the same rows that are shown.
     */
    List<GroupMeeting.GroupMeetingList> meetingList = new ArrayList<>();
    ImageView imgAdd,imgBack;
    Context context;
    GroupMeetingListAdapter adapter;
    NavController navController;
    AppCompatTextView txtTitle,txtNoRecord;
    ServiceHandler serviceHandler;
    /**
     * Holds the last successful response. It is null until a fetch succeeds and is passed as-is to
     * the add screen.
     */
    GroupMeeting groupMeeting;

    public GroupMeetingListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_group_meeting_list, container, false);
        find();
        initial();
        onclick();
        return view;
    }

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, @Nullable ViewGroup parent, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The NavController is found through the parent fragment, so this fragment must sit as a
        // child of a NavHostFragment; requireParentFragment() throws otherwise.
        navController = NavHostFragment.findNavController(requireParentFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the list after returning from the add screen or from a
        // call.
        getMeetingList();
    }

    /**
     * Asks for meetings at Engine's clinicId where loginUserId is a participant; user_iD is passed
     * to the handler separately from the request.
     */
    private void getMeetingList() {
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        GroupMeeting.Request request = new GroupMeeting.Request();
        request.setClinicID(Engine.getInstance().clinicId);
        request.setParticipantID(Engine.getInstance().loginUserId);
        serviceHandler.getGroupMeetingList(Engine.getInstance().user_iD, request, new DataListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                groupMeeting = (GroupMeeting) result;
                List<GroupMeeting.GroupMeetingList> list = ((GroupMeeting) result).getMeetingList();
                // The list is replaced even when empty, so a meeting just left does not stay shown.
                initiateRecycler(list);
                // Zero meetings show the no-record text; three meetings hide it while the recycler
                // shows three rows.
                txtNoRecord.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the adapter keeps whatever rows it had, but the no-record text is
                // made visible.
                txtNoRecord.setVisibility(View.VISIBLE);
                dismissLoading();
            }
        });
    }

    @Override
    protected void handleDateEntry(Calendar date) {

    }

    private void initiateRecycler(List<GroupMeeting.GroupMeetingList> list) {
        meetingList = list;
        // A new adapter is built for every fetch, so the rows always match meetingList.
        adapter = new GroupMeetingListAdapter(list, this);
        rcMeetingList.setAdapter(adapter);
    }

    private void find() {
        imgBack=view.findViewById(R.id.imgBack);
        imgAdd=view.findViewById(R.id.imgAdd);
        txtTitle=view.findViewById(R.id.txtTitle);
        rcMeetingList=view.findViewById(R.id.rcGroupMeeting);
        txtNoRecord=view.findViewById(R.id.txtNoRecord);
    }

    private void initial() {
        context=getContext();
        // serviceHandler is created here, during onCreateView, which runs before onResume, so it
        // exists before the first getMeetingList().
        serviceHandler = new ServiceHandler(context);
        rcMeetingList.setHasFixedSize(true);
        rcMeetingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        txtTitle.setText(Engine.getInstance().setLanguageValue("kMyGroupMeeting"));
        imgAdd.setVisibility(View.VISIBLE);
        // The back icon is hidden, though its listener still finishes the activity if it is shown.
        imgBack.setVisibility(View.GONE);

        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            txtTitle.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgAdd.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
        }
    }

    private void onclick() {
        imgBack.setOnClickListener(view -> requireActivity().finish());
        imgAdd.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupMeeting",groupMeeting);
            // The add screen receives the fetched GroupMeeting under "groupMeeting"; it is null if
            // no fetch has succeeded yet.
            navController.navigate(R.id.action_groupMeetingListFragment_to_addToMeetingListFragment,bundle);
        });
    }

    @Override
    public void onClicked(int type, int pos, Object object) {
        Log.e("","");
        meetingDialog(pos);
    }

    /**
     * Reuses the audio/video choice layout: the video option becomes "Join Meeting", the audio
     * option becomes "Delete Meeting", and the call-bridge row and its separators are hidden.
     */
    private void meetingDialog(int pos){
        Dialog dialog=new Dialog(requireActivity(),R.style.borderless_dialog);
        // The dialog cannot be dismissed by tapping outside it; only Cancel, Join or Delete close
        // it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.audio_or_video_alert);
        TextView tvalerthead=dialog.findViewById(R.id.tvalerthead);
        TextView txtVideo=dialog.findViewById(R.id.txtVideo);
        TextView txtAudio=dialog.findViewById(R.id.txtAudio);
        TextView txtCallBridge=dialog.findViewById(R.id.txtCallBridge);
        TextView txtCancel=dialog.findViewById(R.id.txtCancel);
        View aboveCallBridge=dialog.findViewById(R.id.aboveCallBridge);
        View aboveVideo=dialog.findViewById(R.id.aboveVideo);
        txtCallBridge.setVisibility(View.GONE);
        aboveCallBridge.setVisibility(View.GONE);
        aboveVideo.setVisibility(View.GONE);
        tvalerthead.setText("Meeting");
        txtVideo.setText("Join Meeting");
        txtAudio.setText("Delete Meeting");
        txtAudio.setTextColor(getResources().getColor(R.color.black));
        txtVideo.setTextColor(getResources().getColor(R.color.black));
        txtCancel.setOnClickListener(view -> dialog.dismiss());
        txtVideo.setOnClickListener(view -> {
            dialog.dismiss();
            // pos indexes meetingList as it stands at the moment of the tap, and Join sends that
            // row's meeting ID.
            getMeetingInfo(meetingList.get(pos).getMeetingID());
        });
        txtAudio.setOnClickListener(view -> {
            dialog.dismiss();
            deleteParticipant(pos);
        });
        dialog.show();
    }

    /**
     * Requests the session details for one meeting as loginUserId. Only a successful reply leads
     * to the video call.
     */
    private void getMeetingInfo(int meetingID) {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        MeetingInfo.MeetingInfoRequest request = new MeetingInfo.MeetingInfoRequest();
        request.setUsername(Engine.getInstance().loginUserId);
        request.setMeetingID(meetingID);
        serviceHandler.getMeetingInfo(Engine.getInstance().user_iD, request, new DataListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                try {
                    String name = Engine.getInstance().user_Names;
                    String singleimageurl = Engine.getInstance().image_uRL;
                    Intent intent = new Intent(requireContext(), TwoPartyVideoChat.class);
                    intent.putExtra("assessmentNameFromProvider", "On Demand Provider Call");
                    intent.putExtra("justFinish", "yes");
                    intent.putExtra("imageurl", singleimageurl);
                    // The result is cast to MeetingInfo; its token and session ID are what the
                    // video screen uses to join.
                    intent.putExtra("token", ((MeetingInfo) result).getToken());
                    intent.putExtra("sessionId", ((MeetingInfo) result).getSessionID());
                    intent.putExtra("meet_clinicID", Engine.getInstance().clinicId);
                    // The meeting ID is passed as a string, unlike the clinic ID, which is passed
                    // as Engine holds it.
                    intent.putExtra("meetingID", String.valueOf(meetingID));
                    intent.putExtra("fromvideocalling", true);
                    intent.putExtra("callername", name);
                    intent.putExtra("type", "3");
                    intent.putExtra("videoTrack",true);
                    intent.putExtra("meetingDuration", ((MeetingInfo) result).getDuration());
                    intent.putExtra("fromPatientProfile", true);
                    intent.putExtra("groupMeeting", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Removes only the current user from the meeting. The row is identified by getId(), not by the
     * getMeetingID() that Join uses.
     */
    void deleteParticipant(int pos) {
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        GroupMeeting.AddParticipantRequest request = new GroupMeeting.AddParticipantRequest();
        request.setParticipant(Engine.getInstance().loginUserId);
        request.setId(meetingList.get(pos).getId());
        serviceHandler.deleteGroupMeeting(Engine.getInstance().user_iD, request, new DataListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                // Fetching again after success drops the left meeting from the rows and from
                // meetingList.
                getMeetingList();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void permission(String from) {

    }
}
