/*
 * Lets the user pick someone to start a message conversation with. onCreate reads the user id and
 * email, builds a Retrofit client and a ServiceHandler, and then viewinitiator wires a search box.
 * callAPi then fetches the contact list into a filterable CreateConversationAdapter, which is
 * given this activity as its CreateConversationInt. The callback createaconversation stores the
 * picked recipient in users and asks for confirmation; OK runs createconversation, which posts
 * userID plus users and closes the screen on success. If the fetched list cannot be shown, a
 * dialog says only the physician can start messaging, and its OK closes the screen.
 */
package com.jalmeren.jalmeren.activities.messaging;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.messaging.CreateConversationAdapter;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.CreateConcersationRequestAPI;
import com.jalmeren.jalmeren.model.MessageUserList;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen based on BaseView; the empty overrides below leave those hooks doing nothing here.
 */
public class CreateConversation  extends BaseView implements CreateConversationInt {
    ListView messaging_list;
    Retrofit retrofit;
    CreateConcersationRequestAPI createConcersationRequestAPI;
    ServiceHandler serviceHandler;
    Context context;
    String BASE_URL;
    /**
     * Empty until onCreate fills them; userID is sent both to fetch contacts and as the creator of
     * the new conversation.
     */
    String userID = "", email = "";
    CreateConversationAdapter createConversationAdapter;
    EditText Searchlist;
    MessageUserList messageUserList;
    /**
     * Recipient ids for the next create request; replaced with a one-element list on each pick.
     */
    List<String> users;
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createconversation);
        context =this;
        BASE_URL = "https://service.example/ivisit.ComV5.00/resources/";
        // Read from stored preferences under the key "user_iD".
        userID =restorePreferences("user_iD");
        email = Engine.getInstance().getAsString(Engine.getInstance().user_email);
        OkHttpClient client = new OkHttpClient.Builder()
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        serviceHandler = new ServiceHandler(context);
        // Runs last, because the list request in callAPi needs serviceHandler and userID already
        // set.
        viewinitiator();
    }

    void viewinitiator() {
        messaging_list = findViewById(R.id.messaging_list);
        Searchlist=findViewById(R.id.Searchlist);
        Searchlist.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after the list arrives, so text typed earlier filters
                // nothing; each later edit filters on the full current text.
                if (createConversationAdapter != null) {
                    createConversationAdapter.getFilter().filter(s.toString());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        callAPi();
    }

    void callAPi(){
        // The loading indicator covers the request, and both callbacks dismiss it first.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.getmessageuser(userID, new DataListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                try {
                    messageUserList = (MessageUserList) obj;
                    // Passing this activity as the last argument lets the adapter report a picked
                    // user back through createaconversation.
                    createConversationAdapter = new CreateConversationAdapter(CreateConversation.this, messageUserList.getPatientList(), userID,CreateConversation.this);
                    messaging_list.setAdapter(createConversationAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    onlyproviderdialog();
                }
            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
                // The server message is shown as is, and the list stays empty.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    protected void clinicreaded(String clinicName) {

    }

    @Override
    protected void permission(String message) {

    }

    @Override
    protected void handleHeightEntry(String cm) {

    }

    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void handleDateEntry(Calendar date) {

    }

    /**
     * The dialog is not cancelable, so only its buttons close it; OK also finishes the activity,
     * while Cancel only closes the dialog and leaves an empty list.
     */
    void onlyproviderdialog() {
        final Dialog onlyproviderdialog = new Dialog(this, R.style.borderless_dialog);
        onlyproviderdialog.setCancelable(false);
        onlyproviderdialog.setContentView(R.layout.custom_alertdialog);
        onlyproviderdialog.getWindow().setGravity(Gravity.TOP);
        // With top gravity, this y value pushes the dialog 200 pixels down from the top edge.
        onlyproviderdialog.getWindow().getAttributes().y = 200;
        TextView tvalerthead = onlyproviderdialog.findViewById(R.id.tvalerthead);
        // The header shows the clinic name stored in Engine.
        tvalerthead.setText(Engine.getInstance().getAsString(Engine.getInstance().userClinicName));
        TextView tvalertcontent = onlyproviderdialog.findViewById(R.id.tvalertcontent);
        tvalertcontent.setText("Messaging can only be initiated by your physician");
        TextView btncancel = onlyproviderdialog.findViewById(R.id.btncancel);
        TextView btnok = onlyproviderdialog.findViewById(R.id.btnok);
        btnok.setVisibility(View.VISIBLE);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlyproviderdialog.dismiss();
                onlyproviderdialog.cancel();
                finish();
            }
        });
        btnok.setText("OK");
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlyproviderdialog.dismiss();
                onlyproviderdialog.cancel();
            }
        });
        onlyproviderdialog.show();
    }

    void createconversation(){
        // users must already hold the recipient, set by createaconversation before the confirm
        // dialog calls this method.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        createConcersationRequestAPI=new CreateConcersationRequestAPI();
        createConcersationRequestAPI.setUserID(userID);
        createConcersationRequestAPI.setUsers(users);
        serviceHandler.createconversation(createConcersationRequestAPI, new DataListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                ConversationList conversationList=(ConversationList) obj;
                // Success simply closes the screen; the returned conversation is not shown here.
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                // Fixed text replaces the server's message, and the screen stays open so the user
                // can pick again.
                Toast.makeText(CreateConversation.this, "Something went wrong, Try Again ", Toast.LENGTH_LONG).show();

            }
        });
    }
    @Override
    public void createaconversation(String toUserId, String ToName) {
        // A new list is made each time, so only the latest pick is sent.
        users=new ArrayList<>();
        users.add(toUserId);
        onlyproviderdialogs(ToName);
    }
    /**
     * Same layout and placement as onlyproviderdialog, but OK sends the create request, and Cancel
     * closes the dialog without clearing users.
     */
    void onlyproviderdialogs(String ToName) {
        final Dialog onlyproviderdialog = new Dialog(this, R.style.borderless_dialog);
        onlyproviderdialog.setCancelable(false);
        onlyproviderdialog.setContentView(R.layout.custom_alertdialog);
        onlyproviderdialog.getWindow().setGravity(Gravity.TOP);
        onlyproviderdialog.getWindow().getAttributes().y = 200;
        TextView tvalerthead = onlyproviderdialog.findViewById(R.id.tvalerthead);
        tvalerthead.setText("JalmeRen");
        TextView tvalertcontent = onlyproviderdialog.findViewById(R.id.tvalertcontent);
        tvalertcontent.setText("Are you sure you want to create conversation with "+ToName);
        TextView btncancel = onlyproviderdialog.findViewById(R.id.btncancel);
        TextView btnok = onlyproviderdialog.findViewById(R.id.btnok);
        btnok.setVisibility(View.VISIBLE);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlyproviderdialog.dismiss();
                onlyproviderdialog.cancel();
                // The request is sent only after the user confirms.
                createconversation();
            }
        });
        btnok.setText("OK");
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlyproviderdialog.dismiss();
                onlyproviderdialog.cancel();
            }
        });
        onlyproviderdialog.show();
    }
}
