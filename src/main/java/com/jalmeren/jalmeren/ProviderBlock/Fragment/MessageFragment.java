/*
 * Shows the signed-in user's message conversations. Each resume fetches the profile through
 * ServiceHandler, stores its key pair on the Engine singleton, then fetches the conversation list
 * and shows it through a ConversationListAdapter built with the parsed RSA private key.
 * Conversations with new messages come first, and each group runs newest first by its time text. A
 * local "Message_Update_before" broadcast reloads the list without a loading dialog, and a
 * confirmed delete reloads it with one. An Edit/Done label flips the public static isEdit flag, a
 * search box filters the adapter, and one CustomProgressDialog at a time shows progress.
 */
package com.jalmeren.jalmeren.ProviderBlock.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalmeren.jalmeren.ActivityIsOn;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.activities.NewConversationActivity;
import com.jalmeren.jalmeren.activities.messaging.CryptoHelper;
import com.jalmeren.jalmeren.activities.messaging.DeleteConversation;
import com.jalmeren.jalmeren.adapters.messaging.ConversationListAdapter;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.ConversationListAPI;
import com.jalmeren.jalmeren.model.DeleteConversationAPI;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPrivateKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements DeleteConversation so the adapter, which is handed this fragment, has a delete target
 * that asks for confirmation first.
 */
public class MessageFragment extends Fragment implements DeleteConversation {

    View view;
    EditText Searchlist;
    ImageView notifyIcon;
    ListView messaging_list;
    TextView header_txt, doneLabel;
    ConversationListAdapter conversationListAdapter;
    CryptoHelper cryptoHelper;
    /**
     * Static, so one value holds for every instance of the fragment: true after an Edit tap, false
     * after Done or after any list reload, with the adapter redrawn after each tap.
     */
    public static boolean isEdit;
    ServiceHandler serviceHandler;
    private CustomProgressDialog progressDialog;

    UserProfileAPI userProfileAPI;
    ConversationListAPI conversationListAPI;
    String BASE_URL;
    Retrofit retrofit;
    ApiEndpointInterface apiService;
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    /**
     * Key texts copied from the profile response; privKey is parsed into an RSA key again on every
     * list load, so a new profile response changes the key the next adapter gets.
     */
    String privKey = "", pubKey = "";

    /**
     * Builds a Retrofit endpoint over a default OkHttp client with Gson conversion, then wires the
     * views; the server calls in this class go through ServiceHandler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.message_fragment, container, false);
        serviceHandler = new ServiceHandler(getContext());

        BASE_URL = "https://service.example/api/resources/";

        OkHttpClient okClient = new OkHttpClient.Builder()
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiService = retrofit.create(ApiEndpointInterface.class);

        viewinitiator();
        return view;
    }

    /**
     * Runs on every resume, the first included, so coming back from NewConversationActivity or any
     * other screen reloads the profile and, through it, the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserprofile();
        ActivityIsOn.getInstance().messageBeforeActivityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityIsOn.getInstance().messageBeforeActivityPaused();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(MessageUpdateReceiver);
        super.onDestroyView();
    }

    void viewinitiator() {
        messaging_list = view.findViewById(R.id.messaging_list);
        Searchlist = view.findViewById(R.id.Searchlist);
        notifyIcon = view.findViewById(R.id.chaticon_img);
        header_txt = view.findViewById(R.id.header_txt);
        doneLabel = view.findViewById(R.id.doneLabel);
        header_txt.setText(Engine.getInstance().getLocalizedString("KMessages", "Messages"));

        doneLabel.setText("Edit");

        // The receiver is registered each time the view is created, and onDestroyView
        // unregisters it, so only a live view refreshes.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(MessageUpdateReceiver, new IntentFilter("Message_Update_before"));
        header_txt.setVisibility(View.VISIBLE);

        // The Edit label stays in its layout state unless the Engine's deleteChat flag is set.
        if (Engine.getInstance().deleteChat) {

            doneLabel.setVisibility(View.VISIBLE);
        }

        // The colour override is switched by a string resource that must read exactly "true".
        if (getResources().getString(R.string.setCustomColor).equals("true")) {

            header_txt.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
            doneLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
            notifyIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
        }
        Searchlist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is passed to the filter on each change; before the first
                // list arrives the adapter is null and typing only changes the box.
                if (conversationListAdapter != null) {
                    conversationListAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        doneLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label text doubles as the mode: "Edit" enters edit mode, "Done" leaves it,
                // ignoring case, and any other text makes a tap do nothing.
                if (doneLabel.getText().toString().equalsIgnoreCase("Edit")) {

                    doneLabel.setText("Done");

                    isEdit = true;
                    if(conversationListAdapter!=null){
                        conversationListAdapter.notifyDataSetChanged();
                    }
                } else if (doneLabel.getText().toString().equalsIgnoreCase("Done")) {
                    doneLabel.setText("Edit");

                    isEdit = false;
                    if(conversationListAdapter!=null) {
                        conversationListAdapter.notifyDataSetChanged();
                    }
                }


            }
        });


        // The chat icon opens NewConversationActivity; the list refreshes when this fragment
        // resumes afterwards.
        notifyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewConversationActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * First half of the load chain: the profile supplies the private key that callAPi needs to
     * build the adapter, so the list is only requested after it succeeds.
     */
    void getUserprofile() {

        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));

        serviceHandler.getProfileDetails(restorePreferences("user_iD"), new DataListener() {
            @Override
            public void onSuccess(Object result) {

                dismissLoading();
                userProfileAPI = (UserProfileAPI) result;

                // The keys are also stored on the Engine singleton, so other screens read the keys
                // of the last profile loaded here.
                privKey = userProfileAPI.getPrivateKey();
                pubKey = userProfileAPI.getPublicKey();
                Engine.getInstance().UserPrivKey = privKey;
                Engine.getInstance().UserPublicKey = pubKey;
                // A screen left while the profile loaded has no list to load.
                if (getActivity() != null) {
                    callAPi(true);
                }

            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();
                // On failure the list is not requested at all, and the previous adapter, if any,
                // stays on screen.
                Toast.makeText(view.getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the conversation list; showLoading is true for resume and delete reloads and false for
     * broadcast reloads, and it also decides whether the dialog is dismissed in the callbacks.
     */
    void callAPi(final boolean showLoading) {
        if (showLoading) {
            showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        }

        // If parsing throws an IOException or GeneralSecurityException the trace is printed and
        // the key stays null, and the adapter is still built with that null key.
        RSAPrivateKey rsaPrivateKey = null;
        try {
            rsaPrivateKey = CryptoHelper.getPrivateKeyFromString(privKey);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        // A final copy is needed so the anonymous listener can capture the key.
        final RSAPrivateKey finalRsaPrivateKey = rsaPrivateKey;
        serviceHandler.getConversationList(restorePreferences("user_iD"), new DataListener() {
            @Override
            public void onSuccess(Object result) {
                if (showLoading) {
                    dismissLoading();
                }
                conversationListAPI = (ConversationListAPI) result;

                try {
                    // An empty list replaces the old adapter and the shared Engine copy too, so a
                    // conversation deleted last is gone after the refresh; a null list leaves them.
                    if (conversationListAPI.getConversationList() != null) {

                        Engine.getInstance().conversationList = conversationListAPI.getConversationList();
                        // A fresh list always starts outside edit mode.
                        isEdit = false;
                        setSortedList(conversationListAPI.getConversationList(), finalRsaPrivateKey);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (showLoading) {
                    dismissLoading();
                }
                Toast.makeText(view.getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Splits the list into two groups by getHasNewMessage, sorts each newest first and joins them,
     * so an unread conversation is above every read one whatever its time.
     */
    private void setSortedList(List<ConversationList> conversationList, RSAPrivateKey finalRsaPrivateKey) {

        List<ConversationList> haveNewMsg = new ArrayList<>();
        List<ConversationList> oldMsg = new ArrayList<>();

        List<ConversationList> msgsList = new ArrayList<>();

        try {

            for (int i = 0; i < conversationList.size(); i++) {

                if (conversationList.get(i).getHasNewMessage()) {
                    haveNewMsg.add(conversationList.get(i));
                } else {
                    oldMsg.add(conversationList.get(i));
                }
            }


            // Times are compared as text, not parsed, with o2 before o1 for descending order: for
            // "0930" and "1415", "1415".compareToIgnoreCase("0930") is positive, so "1415" comes
            // first. Collections.sort is stable, so equal times keep the server's order.
            Collections.sort(haveNewMsg, new Comparator<ConversationList>() {
                @Override
                public int compare(ConversationList o1, ConversationList o2) {
                    return o2.getLastMessageTime().compareToIgnoreCase(o1.getLastMessageTime());
                }
            });

            Collections.sort(oldMsg, new Comparator<ConversationList>() {
                @Override
                public int compare(ConversationList o1, ConversationList o2) {
                    return o2.getLastMessageTime().compareToIgnoreCase(o1.getLastMessageTime());
                }
            });


            // Unread group first, then the rest; an empty group adds nothing.
            if(haveNewMsg.size()!=0) {
                msgsList.addAll(haveNewMsg);
            }

            if(oldMsg.size()!=0) {
                msgsList.addAll(oldMsg);
            }

            // A new adapter replaces the old one on every load, so the search text is not
            // re-applied to it. The adapter gets the user's e-mail text, this fragment as its
            // delete callback and the key that may be null.
            conversationListAdapter = new ConversationListAdapter(getActivity(), msgsList, Engine.getInstance().getAsString(Engine.getInstance().user_email), this, finalRsaPrivateKey);
            messaging_list.setAdapter(conversationListAdapter);
            messaging_list.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads from the "user" preferences file: "" when the key is absent, null when anything
     * throws, for example when the fragment has no context.
     */
    public String restorePreferences(String key) {
        try {
            SharedPreferences myapp = getContext().getSharedPreferences(
                    "user", Context.MODE_PRIVATE);
            return myapp.getString(key, "");
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Same lookup for booleans, defaulting to false both when the key is absent and on any
     * exception.
     */
    public Boolean restorePreferencesBoolean(String key) {
        try {
            SharedPreferences myapp = getContext().getSharedPreferences(
                    "user", Context.MODE_PRIVATE);
            return myapp.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public void storePreferences(String key, String values) {
        SharedPreferences settings = getContext().getSharedPreferences("user",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(key, values);
        // commit writes synchronously, so the value is on disk before the reload that follows it
        // in the receiver.
        editor.commit();
    }


    public BroadcastReceiver MessageUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // Marks the pending notification as seen before the silent reload, so the flag is
                // cleared even if the reload fails.
                storePreferences("new_notify", "false");

                // false keeps a background update from covering the screen with a loading dialog.
                callAPi(false);

            } catch (Exception e) {
                Log.d("Exception e", "Exp" + e);
                e.printStackTrace();
            }
        }
    };


    /**
     * Entry point of DeleteConversation; it only opens the confirmation, and nothing is deleted
     * until OK is tapped.
     */
    @Override
    public void deleteConversation(String converseID) {
        alertDialog(converseID);
    }

    void alertDialog(final String converseID) {

        final Dialog dialog = new Dialog(getActivity(), R.style.borderless_dialog);
        // Not cancelable, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alertdialog);
        dialog.getWindow().getAttributes();

        TextView head = dialog.findViewById(R.id.tvalerthead);
        head.setText(getResources().getString(R.string.oem_name));

        TextView content = dialog.findViewById(R.id.tvalertcontent);
        content.setText("Are you sure you want delete the conversation?");

        final TextView cancel = dialog.findViewById(R.id.btncancel);
        TextView ok = dialog.findViewById(R.id.btnok);

        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();


                // The request starts only after the dialog is closed, and showLoading in DeleteAPI
                // puts up its own progress dialog.
                DeleteAPI(converseID);


            }
        });
        ok.setText("OK");

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();

            }
        });

        dialog.show();

    }


    /**
     * Sends the conversation id with the stored user id; a missing stored id goes as "" and an
     * exception in the lookup as null.
     */
    private void DeleteAPI(String converseID) {


        showLoading("Deleting");

        DeleteConversationAPI deleteConversationAPI = new DeleteConversationAPI();
        deleteConversationAPI.setConversationID(converseID);
        deleteConversationAPI.setUserID(restorePreferences("user_iD"));

        serviceHandler.deleteMessageAPI(deleteConversationAPI, new DataListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                Toast.makeText(view.getContext(), "Conversation is deleted", Toast.LENGTH_LONG).show();

                // After a delete, the list is reloaded from the server rather than edited locally,
                // while the screen is still there.
                if (getActivity() != null) {
                    callAPi(true);
                }

            }

            @Override
            public void onFailure(String errorMessage) {

                dismissLoading();

                Toast.makeText(view.getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Only one dialog is tracked: the old one is closed before progressDialog is reassigned, and
     * nothing is shown when the activity is finishing.
     */
    public void showLoading(String message) {
        dismissLoading();
        if (!getActivity().isFinishing()) {
            try {
                progressDialog = new CustomProgressDialog(getActivity());
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.progress_dialog);
                progressDialog.setCancelable(false);
                final TextView text = (TextView) progressDialog
                        .findViewById(com.chaos.view.R.id.message);
                // The message view comes from the progress layout by an id from the com.chaos
                // library; if it is missing, setText throws and the catch only logs.
                text.setText(message);
                progressDialog.show();


                // 45000 ms after showing, the text changes and the dialog becomes cancelable;
                // cancelling it then, by back press or similar, finishes the whole hosting
                // activity.
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        text.setText("The request is taking too long." + "Tap to try again later");
                        progressDialog.setCancelable(true);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                getActivity().finish();
                            }
                        });
                    }
                };
                handler.postDelayed(runnable, 45000);

            } catch (Exception e) {
                Log.d("[BASE VIEW]", "Unable to show loading");
                e.printStackTrace();
            }
        }
    }

    /**
     * Safe to call with no dialog or an already closed one; showLoading calls it first for that
     * reason.
     */
    public void dismissLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
