/*
 * Android screen that lists the signed-in user's secure conversations and lets the user search,
 * delete or open them, or start a support chat. Loading is a chain: onCreate calls viewinitiator,
 * which calls getUserprofile; that stores the user's key pair and then calls callAPi; callAPi
 * fetches the list and hands it to setSortedList, which builds the adapter. The fields
 * conversationListAPI, privKey and the static isEdit are shared by these steps, by the support
 * lookup and by the edit toggles. Deleting runs from the adapter's deleteConversation call,
 * through a confirm dialog and DeleteAPI, and ends in another callAPi. A local broadcast and
 * onResume reload the list, but onResume does so only after one load has succeeded.
 */
package com.jalmeren.jalmeren.activities.messaging;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalmeren.jalmeren.ActivityIsOn;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.messaging.ConversationListAdapter;
import com.jalmeren.jalmeren.model.AddTokenAPI;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.ConversationListAPI;
import com.jalmeren.jalmeren.model.CreateConcersationRequestAPI;
import com.jalmeren.jalmeren.model.DeleteConversationAPI;
import com.jalmeren.jalmeren.model.User;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPrivateKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

public class Secure_Messaging extends BaseNewView implements DeleteConversation {

    /**
     * Static, so one flag is shared by every instance of this activity. The menu item and txtEdit
     * toggle it, and callAPi resets it to false whenever a non-empty list is loaded.
     */
    public static boolean isEdit = false;
    EditText Searchlist;
    ListView messaging_list;
    TextView noconvers;
    Activity activity;
    Context context;
    ConversationListAdapter conversationListAdapter;

    /**
     * English defaults, overwritten by setLocalization in onCreate before any view text is set.
     */
    String KMessages = "Messages";
    String kTextEdit = "Edit";
    String kTextDone = "Done";
    String kMsgLoading = "Loading...";
    String kSomethingWentWrong = "Something went wrong";
    String kOk = "Ok";
    String kCancel = "Cancel";
    String kTextDeleting =  "Deleting...";
    String kAlertDeleteConversation = "Are you sure you want delete the conversation?";
    String kMsgConversationDeleted = "Conversation is deleted";
    /**
     * Not localized, so the Support menu title only matches this English text.
     */
    private String textSupport = "Support";

    protected SwipeRefreshLayout swipeContainer;

    ApiEndpointInterface apiService;
    AddTokenAPI addTokenAPI;
    ServiceHandler serviceHandler;
    /**
     * userID comes from the "user_iD" preference, email from Engine, and token from Firebase in
     * onCreate.
     */
    String userID = "", email = "", token;
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    UserProfileAPI userProfileAPI;
    ConversationListAPI conversationListAPI;
    /**
     * Filled from the profile response in getUserprofile; callAPi parses privKey into the RSA key
     * the adapter receives.
     */
    String privKey= "", pubKey= "";
    /**
     * Stays false until the first successful list load, so the first onResume after onCreate does
     * not fetch the list a second time.
     */
    Boolean isfromcreate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagelist);

        activity = this;
        context = this;

        setLocalization();

        token = FirebaseInstanceId.getInstance().getToken();
        serviceHandler  = new ServiceHandler(context);
        // Clears the "new_chat_msg" flag because the user is now looking at the conversation list.
        storePreferences("new_chat_msg", "false");
        userID = restorePreferences("user_iD");

        email = Engine.getInstance().getAsString(Engine.getInstance().user_email);
        // Must run after setContentView, because it looks up views in the inflated layout and then
        // starts the profile and list loading chain.
        viewinitiator();
    }

    private void setLocalization(){
        KMessages = Engine.getInstance().getLocalizedString("KMessages", "Messages");
        kTextEdit = Engine.getInstance().getLocalizedString("kTextEdit", "Edit");
        kTextDone = Engine.getInstance().getLocalizedString("kTextDone", "Done");
        kMsgLoading = Engine.getInstance().getLocalizedString("kMsgLoading", "Loading...");
        kSomethingWentWrong = Engine.getInstance().getLocalizedString("kSomethingWentWrong", "Something went wrong");
        kOk = Engine.getInstance().getLocalizedString("kOk", "Ok");
        kCancel = Engine.getInstance().getLocalizedString("kCancel", "Cancel");
        kTextDeleting =  Engine.getInstance().getLocalizedString("kTextDeleting", "Deleting...");
        kAlertDeleteConversation = Engine.getInstance().getLocalizedString("kAlertDeleteConversation", "Are you sure you want delete the conversation?");
        kMsgConversationDeleted = Engine.getInstance().getLocalizedString("kMsgConversationDeleted", "Conversation is deleted");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The PIN lock dialog appears only when a PIN is stored and Engine reports that the
        // inactivity time has run out.
        Engine.getInstance().setTimercontext(context);
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
            if (Engine.getInstance().timeOver){
                Engine.getInstance().immediateStartDialog(context);
            }else {
                Engine.getInstance().timeOver = false;
            }
        }
        ActivityIsOn.getInstance().messageBeforeActivityResumed();
        // Reloads on every resume after the first successful load, so the list picks up changes
        // made on the messaging page.
        if(isfromcreate)
        callAPi();

    }

    @Override
    public void onPause()
    {
        super.onPause();
        ActivityIsOn.getInstance().messageBeforeActivityPaused();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in viewinitiator, so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(MessageUpdateReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu titles are matched case-insensitively against the localized Edit and Done strings,
        // so the same item flips between the two. The method always returns false.
        if(item.getTitle().toString().equalsIgnoreCase(kTextEdit)) {
            item.setTitle(kTextDone);
            isEdit = true;
            if (conversationListAdapter != null){
                conversationListAdapter.notifyDataSetChanged();
            }
        } else if(item.getTitle().toString().equalsIgnoreCase(kTextDone)) {
            item.setTitle(kTextEdit);
            isEdit = false;
            if (conversationListAdapter != null){
                conversationListAdapter.notifyDataSetChanged();
            }
        }else if(item.getTitle().toString().equalsIgnoreCase(textSupport)){
           createOrOpenConversation();
        }
        return false;
    }

    /**
     * Reuses an existing chat with the clinic assistant if one is in the loaded list; otherwise it
     * asks the server to create one.
     */
    private void createOrOpenConversation(){
        ConversationList toOpen = findAlreadyChatInitiated();
        if(toOpen == null){
            createConversation();
        }else {
            moveToMessagingPage(toOpen);
        }
    }

    /**
     * Scans every conversation's users for the clinic assistant's email. The break leaves only the
     * inner user loop, so the scan goes on and the last matching conversation is returned. It
     * returns null when no list has loaded yet or nothing matches.
     */
    private ConversationList findAlreadyChatInitiated(){
        ConversationList toOpen = null;

        if(conversationListAPI != null){
            if(conversationListAPI.getConversationList() != null){
                List<ConversationList> conversationLists = conversationListAPI.getConversationList();
                for(ConversationList list : conversationLists){
                    List<User> users = list.getUsers();
                    for(User user : users){
                        if(user != null && user.getEmail() != null){
                            if(Engine.getInstance().clinicAssistant.equals(user.getEmail())){
                                toOpen = list;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return toOpen;
    }

    /**
     * Sends a request with only the assistant's email as a member, and the user id read from
     * preferences. A successful reply is cast to ConversationList and opened straight away.
     */
    private void createConversation(){
        List<String> userEmails = new ArrayList<>();
        userEmails.add(Engine.getInstance().clinicAssistant);

        CreateConcersationRequestAPI apirequest  = new CreateConcersationRequestAPI();
        apirequest.setUserID(Engine.getInstance().restorePreferences(activity, "user_iD"));
        apirequest.setUsers(userEmails);

        serviceHandler.createconversation(apirequest, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                Engine.getInstance().dismissLoading();
                if(data != null){
                    ConversationList conversationID = (ConversationList) data;
                    moveToMessagingPage(conversationID);

                }
            }
            @Override
            public void onFailure(String message) {
                Engine.getInstance().dismissLoading();
                Toast.makeText(context, "Something went wrong, Try Again ", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens the messaging page only when the conversation has an id and at least two users, and
     * the user at index 1 has both a screen name and an image URL. For example, a conversation
     * with one user opens nothing and shows no message. The ""+ prefix turns each value into a
     * String extra.
     */
    private void moveToMessagingPage(ConversationList conversationID){
        if (conversationID != null)
            if(conversationID.getConversationID()!=null)
                if (conversationID.getUsers() != null)
                    if (conversationID.getUsers().size() > 1){
                        User user = conversationID.getUsers().get(1);
                        if (user.getScreenName()!= null)
                            if (user.getImageURL() != null)
                                startActivity(new Intent(activity, Messaging_page.class)
                                        .putExtra("ConversationID", ""+conversationID
                                                .getConversationID())
                                        .putExtra("profile_image", ""+user
                                                .getImageURL())
                                        .putExtra("user_name", ""+user
                                                .getScreenName()).putExtra("UserList", conversationID));
                    }

    }

    void viewinitiator() {
        messaging_list = (ListView) findViewById(R.id.messaging_list);
        Searchlist = (EditText) findViewById(R.id.Searchlist);
        Engine.getInstance().setLanguageForEditTextHint(Searchlist, "kTextTypeToSearch");
        noconvers = (TextView) findViewById(R.id.noconvers);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Listens for the local "Message_Update_before" action; MessageUpdateReceiver reloads the
        // list when it arrives.
        LocalBroadcastManager.getInstance(this).registerReceiver(MessageUpdateReceiver, new IntentFilter("Message_Update_before"));

        // title, txtNext and txtEdit are not declared here, so they come from the superclass
        // layout handling.
        title.setText(KMessages);

        // The Support button is shown only when Engine holds a non-empty clinic assistant email.
        if (Engine.getInstance().clinicAssistant != null && !Engine.getInstance().clinicAssistant.isEmpty()){
            txtNext.setVisibility(View.VISIBLE);
            txtNext.setText(textSupport);
        }

        // Edit mode is offered only when Engine's deleteChat flag allows deleting chats.
        if (Engine.getInstance().deleteChat){
            txtEdit.setVisibility(View.VISIBLE);
            txtEdit.setText(kTextEdit);
        }

        onClick();

        // Profile loading has to come first: its callback calls callAPi only after the private key
        // is known.
        getUserprofile();
    }

   private void onClick(){
       Searchlist.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
               if (conversationListAdapter != null){
                   // Filters again on every keystroke. Nothing is filtered until an adapter
                   // exists, which is after the first non-empty load.
                   conversationListAdapter.getFilter().filter(charSequence.toString());
               }
           }

           @Override
           public void afterTextChanged(Editable editable) {
           }
       });
       swipeContainer.setOnRefreshListener(() -> {
           // Stops the swipe spinner at once; the loading dialog shown by callAPi covers the
           // fetch.
           swipeContainer.setRefreshing(false);
           callAPi();
       });


       // Does the same Edit/Done toggle as the menu item, driven by the button's own text.
       txtEdit.setOnClickListener(view -> {
           if(txtEdit.getText().toString().equalsIgnoreCase(kTextEdit)) {
               txtEdit.setText(kTextDone);
               isEdit =true;
               if (conversationListAdapter != null){
                   conversationListAdapter.notifyDataSetChanged();
               }
           } else if(txtEdit.getText().toString().equalsIgnoreCase(kTextDone)) {
               txtEdit.setText(kTextEdit);
               isEdit = false;
               if (conversationListAdapter != null){
                   conversationListAdapter.notifyDataSetChanged();
               }
           }

       });
       txtNext.setOnClickListener(view -> {
           createOrOpenConversation();
       });
    }

    /**
     * If the key string fails to parse, the errors are only printed and the adapter receives a
     * null key.
     */
    void callAPi() {
        showLoading(kMsgLoading);
        RSAPrivateKey parsedPrivateKey = null;

        try {
            parsedPrivateKey = CryptoHelper.getPrivateKeyFromString(privKey);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        // Copied into a final local so that the anonymous listener below can capture it.
        final RSAPrivateKey rsaPrivateKey = parsedPrivateKey;
        serviceHandler.getConversationList(userID, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                conversationListAPI = (ConversationListAPI) data;
                try {
                    if (conversationListAPI.getConversationList() != null
                            && conversationListAPI.getConversationList().size() > 0) {
                        // A fresh list always starts outside edit mode.
                        isEdit = false;
                        setSortedList(conversationListAPI.getConversationList(),rsaPrivateKey);
                    } else {
                        // An empty or null list hides the ListView and shows the "no
                        // conversations" text instead.
                        messaging_list.setVisibility(View.GONE);
                        noconvers.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Set even if building the list threw, since the exception is caught above. From
                // now on onResume reloads.
                isfromcreate=true;
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(Secure_Messaging.this,kSomethingWentWrong, Toast.LENGTH_LONG).show();
            }
        });
    }

    // Conversations with new messages come first; each group is ordered newest first.
    private void setSortedList(List<ConversationList> list, RSAPrivateKey rsaPrivateKey) {
        List<ConversationList> newMessageList = new ArrayList<>();
        List<ConversationList> normalList = new ArrayList<>();
        List<ConversationList> sortedList = new ArrayList<>();

        for(int i=0; i < list.size();i++){
            if(list.get(i).getHasNewMessage()){
                newMessageList.add(list.get(i));
            }else {
                normalList.add(list.get(i));
            }
        }

        // Compares p2 with p1, which gives descending order of the time strings, compared as text
        // ignoring case. With values "B" and "A", "B" comes first.
        Collections.sort(newMessageList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ConversationList p1 = (ConversationList) o1;
                ConversationList p2 = (ConversationList) o2;
                return p2.getLastMessageTime().
                        compareToIgnoreCase(p1.getLastMessageTime());
            }
        });


        Collections.sort(normalList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ConversationList p1 = (ConversationList) o1;
                ConversationList p2 = (ConversationList) o2;
                return p2.getLastMessageTime().
                        compareToIgnoreCase(p1.getLastMessageTime());
            }
        });

        // Unread conversations are placed before the rest, so the two sorted groups stay separate.
        if (newMessageList.size() != 0) {
            sortedList.addAll(newMessageList);
        }

        if (normalList.size() != 0) {
            sortedList.addAll(normalList);
        }

        try {
            // If the constructor throws, conversationListAdapter keeps its previous value, or
            // stays null, and that is what the ListView gets.
            conversationListAdapter = new ConversationListAdapter(Secure_Messaging.this, sortedList, email, Secure_Messaging.this,rsaPrivateKey);
        }catch (Exception e){
           e.printStackTrace();
        }
        messaging_list.setAdapter(conversationListAdapter);
        noconvers.setVisibility(View.GONE);
        messaging_list.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the profile for the stored user id to get the key pair. On failure only a toast
     * appears, and the conversation list is not loaded.
     */
    void getUserprofile(){
        showLoading(kMsgLoading);
        serviceHandler.getProfileDetails(userID, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                userProfileAPI = (UserProfileAPI)data;
                privKey = userProfileAPI.getPrivateKey();
                pubKey = userProfileAPI.getPublicKey();
                // Also stored on the Engine singleton, where other code can read the keys without
                // fetching the profile again.
                Engine.getInstance().UserPrivKey = privKey;
                Engine.getInstance().UserPublicKey = pubKey;

                callAPi();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(Secure_Messaging.this,kSomethingWentWrong, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Callback from the DeleteConversation interface; it asks for confirmation before anything is
     * sent.
     */
    @Override
    public void deleteConversation(String id) {

        alertDialog(id);
    }

    void alertDialog(String converseID)
    {
        // Not cancelable, so back presses and outside taps cannot close it; only the two buttons
        // can.
        final Dialog dialog = new Dialog(this, R.style.borderless_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alertdialog);
        dialog.getWindow().getAttributes();

        final TextView heading = (TextView) dialog.findViewById(R.id.tvalerthead);
        heading.setText(getResources().getString(R.string.oem_name));
        final TextView content = (TextView) dialog.findViewById(R.id.tvalertcontent);
        content.setText(kAlertDeleteConversation);

        final  TextView btnCancel = (TextView) dialog.findViewById(R.id.btncancel);
        final TextView btnOk = (TextView) dialog.findViewById(R.id.btnok);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();
                // The dialog is closed before the request so that the loading indicator is not
                // covered.
                DeleteAPI(converseID);
            }
        });
        btnOk.setText(kOk);

        btnCancel.setText(kCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Sends the conversation id with the current user id. On success the list is fetched again; on
     * failure the server's message is shown as given.
     */
    void DeleteAPI(String converseID)
    {
        showLoading(kTextDeleting);
        DeleteConversationAPI deleteConversationAPI = new DeleteConversationAPI();
        deleteConversationAPI.setConversationID(converseID);
        deleteConversationAPI.setUserID(userID);
        serviceHandler.deleteMessageAPI(deleteConversationAPI, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Toast.makeText(Secure_Messaging.this,kMsgConversationDeleted, Toast.LENGTH_LONG).show();

                callAPi();

            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText( Secure_Messaging.this,message, Toast.LENGTH_LONG).show();


            }
        });}

        @Override
        public boolean dispatchTouchEvent (MotionEvent event){
            // Restarts the inactivity timer on every touch before normal dispatch, so the PIN lock
            // counts from the user's last interaction.
            Engine.getInstance().timeHandlingStart(context);
            return super.dispatchTouchEvent(event);
        }

    /**
     * Runs on the "Message_Update_before" broadcast: it clears the "new_notify" preference and
     * reloads the list. Any exception is logged and printed, so a failure does not crash the
     * receiver.
     */
    public BroadcastReceiver MessageUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                storePreferences("new_notify", "false");
                callAPi();
            }catch (Exception ex)
            {
                Log.d("Exception e", "Exp"+ex);
                ex.printStackTrace();
            }
        }
    };
    }
