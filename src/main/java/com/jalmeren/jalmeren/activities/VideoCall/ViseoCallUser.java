/*
 * Shows the signed-in user's contact list, fetched from the server, so one of them can be picked
 * for a video call. onCreate builds the Retrofit service before it calls viewinitiator, which
 * binds the list and search box and then starts the fetch. When the reply arrives, the adapter is
 * built from the patient list, and the search box filters it from then on. Picking a row reaches
 * createaconversation through the adapter, which asks for confirmation before VideoCalling is
 * opened. If the reply cannot be turned into an adapter, a dialog is shown whose OK button closes
 * the screen.
 */
package com.jalmeren.jalmeren.activities.VideoCall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.activities.messaging.CreateConversationInt;
import com.jalmeren.jalmeren.adapters.VideoCall.VideoCallUserAdapter;
import com.jalmeren.jalmeren.model.CreateConcersationRequestAPI;
import com.jalmeren.jalmeren.model.MessageUserList;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViseoCallUser extends BaseView implements CreateConversationInt {

    /**
     * Its text is passed to the adapter's filter on every change, once an adapter exists.
     */
    EditText Searchlist;
    ApiEndpointInterface apiService;
    MessageUserList messageUserList;
    String BASE_URL, userID = "", email = "";
    ListView messaging_list;
    CreateConcersationRequestAPI createConcersationRequestAPI;
    Retrofit retrofit;
    VideoCallUserAdapter videoCallUserAdapter;
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    /**
     * Rebuilt on each createaconversation call, so it holds only the last chosen email.
     */
    List<String> users;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createconversation);

        // Retrofit needs the base URL to end in "/" so that relative endpoint paths resolve under
        // resources/.
        BASE_URL = "https://www.telehealth.example/ivisit.ComV5.00/resources/";

        // The stored user id is the only argument to the user-list request.
        userID = restorePreferences("user_iD");
        email = Engine.getInstance().getAsString(Engine.getInstance().user_email);

        OkHttpClient client = new OkHttpClient.Builder()
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // This must be set before viewinitiator runs, because callAPi enqueues on apiService
        // straight away.
        apiService = retrofit.create(ApiEndpointInterface.class);

        viewinitiator();

    }

    /**
     * These BaseView hooks have no work to do on this screen and are left empty.
     */
    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void handleHeightEntry(String height) {

    }

    @Override
    protected void handleDateEntry(Calendar date) {

    }

    @Override
    protected void permission(String message) {

    }

    @Override
    protected void clinicreaded(String response) {

    }

   void viewinitiator(){

        messaging_list=(ListView)findViewById(R.id.messaging_list);
        Searchlist=(EditText)findViewById(R.id.Searchlist);

        Searchlist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once the response has arrived, so text typed earlier is
                // not applied to the list that loads later.
                if(videoCallUserAdapter!=null)
                {
                    videoCallUserAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

       // The fetch runs last so that messaging_list is bound before the callback sets its adapter.
       callAPi();

    }

    void callAPi()
    {
        // The loading indicator is dismissed in both onResponse and onFailure, so it never
        // outlives the request.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        apiService.getmessageuser(userID).enqueue(new Callback<MessageUserList>() {
            @Override
            public void onResponse(Call<MessageUserList> call, Response<MessageUserList> response) {
                dismissLoading();
                // A non-2xx reply only dismisses the loader and leaves the list empty with no
                // message.
                if (response.isSuccessful())
                {

                    // Any exception here, such as a null body or null patient list, leads to the
                    // provider-only dialog instead of a crash.
                    try {

                        messageUserList=response.body();
                        // The activity is passed twice: once as the context and once as the
                        // CreateConversationInt listener, which is how row picks come back to
                        // createaconversation.
                        videoCallUserAdapter = new VideoCallUserAdapter(ViseoCallUser.this,messageUserList.getPatientList(),userID,ViseoCallUser.this);
                        messaging_list.setAdapter(videoCallUserAdapter);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                        onlyproviderdialog();
                    }

                }

            }

            @Override
            public void onFailure(Call<MessageUserList> call, Throwable t) {
            // A network failure leaves the screen open with an empty list and shows a long toast.
            dismissLoading();
                Toast.makeText(ViseoCallUser.this,Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again"), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * This dialog cannot be dismissed with Back, so the user must press OK, which closes this
     * activity, or cancel, which leaves the empty list screen.
     */
    void onlyproviderdialog() {
            final Dialog dialog = new Dialog(ViseoCallUser.this, R.style.borderless_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alertdialog);
            dialog.getWindow().setGravity(Gravity.TOP);
            // Together with top gravity, this places the dialog 200 pixels below the top edge.
            dialog.getWindow().getAttributes().y=200;
            ((TextView) dialog.findViewById(R.id.tvalerthead))
                    .setText("CareConnect");
            ((TextView) dialog.findViewById(R.id.tvalertcontent))
                    .setText("Messaging can only be initiated by your physician");
            TextView btncancel = (TextView) dialog.findViewById(R.id.btncancel);
            TextView btnok = (TextView) dialog.findViewById(R.id.btnok);
            btnok.setVisibility(View.VISIBLE);
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog.cancel();
                    finish();
                }

            });
            btnok.setText("OK");
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            });
            dialog.show();

    }

    /**
     * The adapter calls this for the chosen row, and the call waits for the user to confirm in the
     * dialog.
     */
    @Override
    public void createaconversation(String email, String name) {
        users = new ArrayList<>();
        users.add(email);
        onlyproviderdialogs(email,name);
    }
    /**
     * The layout is the same as in onlyproviderdialog, but OK reads "Call" and the message names
     * the user.
     */
    void onlyproviderdialogs(String Email, String username ) {
        final Dialog dialog = new Dialog(ViseoCallUser.this, R.style.borderless_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alertdialog);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().getAttributes().y=200;
        ((TextView) dialog.findViewById(R.id.tvalerthead))
                .setText("CareConnect");
        ((TextView) dialog.findViewById(R.id.tvalertcontent))
                .setText("Are you sure you want to Call "+ username);
        TextView btncancel = (TextView) dialog.findViewById(R.id.btncancel);
        TextView btnok = (TextView) dialog.findViewById(R.id.btnok);
        btnok.setVisibility(View.VISIBLE);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                // The email is sent under the "imgurl" extra and the name under "name". This
                // activity is not finished, so Back from the call returns to the list.
                startActivity(new Intent(ViseoCallUser.this,VideoCalling.class).putExtra("name",username).putExtra("imgurl",Email));

            }

        });
        btnok.setText("Call");
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.show();

    }

}
