/*
 * Lists the current clinic's group meetings that the user has not yet joined and lets the user
 * join one. The GroupMeeting passed under the "groupMeeting" argument holds the meetings already
 * on the user's list. getMeetingList fetches the clinic's meetings, removes those with a matching
 * id and shows the rest. A row tap opens a confirm dialog, and Yes sends an add-participant
 * request for the login user; the screen goes back on success or shows the server message on
 * failure.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddToMeetingListFragment extends BaseFragment implements RecyclerClick {

    View view;
    ImageView imgBack;
    AppCompatTextView txtTitle;
    NavController navController;
    RecyclerView rcMeetingList;
    ServiceHandler serviceHandler;
    /**
     * Set by initiateRecycler to the filtered list the adapter shows, so the dialog and request
     * code can use adapter positions as indexes into it.
     */
    List<GroupMeeting.GroupMeetingList> meetingList = new ArrayList<>();
    Context context;
    AppCompatTextView txtNoRecord;
    GroupMeeting meeting;


    public AddToMeetingListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_to_meeting_list, container, false);
        find();
        // initial must run here, before onViewCreated calls getMeetingList, because that call
        // needs the serviceHandler and the meeting argument that initial sets up.
        initial();
        onclick();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The NavController comes from the parent fragment, so this fragment must sit inside one;
        // requireParentFragment throws otherwise.
        navController = NavHostFragment.findNavController(this.requireParentFragment());
        getMeetingList();
    }

    private void getMeetingList() {
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        GroupMeeting.Request request = new GroupMeeting.Request();
        request.setClinicID(Engine.getInstance().clinicId);
        serviceHandler.getGroupMeetingList(Engine.getInstance().user_iD, request, new DataListener() {
            @Override
            public void onSuccess(Object value) {
                dismissLoading();
                GroupMeeting gMeetingLists = (GroupMeeting) value;
                // This local list shadows the field of the same name. It is filtered in place
                // first, and only then handed to initiateRecycler, which stores it in the field.
                List<GroupMeeting.GroupMeetingList> meetingList = gMeetingLists.getMeetingList();
                // drop meetings the user already belongs to
                for (int i = 0; i < meetingList.size(); i++) {
                    for (int j = 0; j < meeting.getMeetingList().size(); j++) {
                        if (meetingList.get(i).getId().equals(meeting.getMeetingList().get(j).getId())) {
                            // After a removal the later items shift left, so i is stepped back to
                            // check the item now at i, and break ends the inner scan. For server
                            // ids [A, B, C] and existing [B], B is removed at i = 1, i goes to 0
                            // and then 1, and C is checked, leaving [A, C].
                            meetingList.remove(i);
                            i--;
                            break;
                        }
                    }
                }
                // An empty result shows txtNoRecord, whether the server sent no meetings or all of
                // them were already joined. A failed request shows it too.
                if (meetingList.size() > 0) {
                    initiateRecycler(meetingList);
                } else {
                    txtNoRecord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                txtNoRecord.setVisibility(View.VISIBLE);
                dismissLoading();
            }
        });
    }

    private void initiateRecycler(List<GroupMeeting.GroupMeetingList> mList) {
        meetingList = mList;
        rcMeetingList.setHasFixedSize(true);
        rcMeetingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        GroupMeetingListAdapter mAdapter = new GroupMeetingListAdapter(mList, this);
        rcMeetingList.setAdapter(mAdapter);
    }

    private void find() {
        imgBack = view.findViewById(R.id.imgBack);
        txtTitle = view.findViewById(R.id.txtTitle);
        rcMeetingList = view.findViewById(R.id.rcMeeting);
        txtNoRecord = view.findViewById(R.id.txtNoRecord);
    }

    private void initial() {
        context = getContext();
        serviceHandler = new ServiceHandler(context);
        txtTitle.setText(Engine.getInstance().setLanguageValue("kMeeting"));
        // The arguments must hold a Serializable GroupMeeting under "groupMeeting". Null arguments
        // fail here, and a missing key leaves meeting null, which fails when getMeetingList reads
        // its list.
        meeting = (GroupMeeting) getArguments().getSerializable("groupMeeting");
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            txtTitle.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
        }
    }

    private void onclick() {
        imgBack.setOnClickListener(v -> navController.navigateUp());
    }

    @Override
    public void onClicked(int value, int position, Object object) {
        Log.e("", "");
        meetingDialog(position);
    }

    private void meetingDialog(int position) {
        Dialog dialog;
        dialog = new Dialog(requireActivity(), R.style.borderless_dialog);
        // Back presses and outside taps cannot close the dialog, so only the two buttons end it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.ios_like_alert);
        TextView tvalertmessage = (TextView) dialog.findViewById(R.id.tvalertcontent);
        // The meeting title is inserted into HTML and rendered by Html.fromHtml, so any markup in
        // a title is interpreted.
        tvalertmessage.setText(Html.fromHtml("Are you sure want to add <b>" + meetingList.get(position).getTitle() + "</b> in your group meeting list"));
        TextView btnok = (TextView) dialog.findViewById(R.id.btnOk);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        btnok.setText(Engine.getInstance().getLocalizedString("kYes", "Yes"));
        btnCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
        btnok.setOnClickListener(v -> {
            dialog.dismiss();
            addParticipant(position);
        });
        btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    void addParticipant(int position) {
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        GroupMeeting.AddParticipantRequest addParticipantRequest = new GroupMeeting.AddParticipantRequest();
        // The participant is Engine.loginUserId, while the request itself is sent under
        // Engine.user_iD, as in getMeetingList.
        addParticipantRequest.setParticipant(Engine.getInstance().loginUserId);
        addParticipantRequest.setId(meetingList.get(position).getId());
        serviceHandler.addGroupMeeting(Engine.getInstance().user_iD, addParticipantRequest, new DataListener() {
            @Override
            public void onSuccess(Object value) {
                dismissLoading();
                // On success the screen closes without refreshing. On failure it stays open, so
                // another meeting can be picked.
                navController.navigateUp();
            }

            @Override
            public void onFailure(String failureMsg) {
                dismissLoading();
                Toast.makeText(requireContext(), failureMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout is inflated in onCreateView, so this hook returns null.
        return null;
    }

    @Override
    protected void permission(String permission) {

    }

    @Override
    protected void handleDateEntry(Calendar calender) {

    }
}
