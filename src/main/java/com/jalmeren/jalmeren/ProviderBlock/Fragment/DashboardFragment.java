/*
 * Drives a provider dashboard that shows six encounter categories, each with a tappable icon and a
 * count badge. Once the views are bound and the helpers created, callApi builds one request
 * listing six type codes with their status filters, sends it through ServiceHandler, and writes
 * the six counts from the reply into the badges by position. Counts reload on pull-to-refresh, on
 * return from a list opened for a result, on a local broadcast, and once the host activity reports
 * its language data ready. The bell icon turns red from a stored new_notify flag, a server check
 * or a broadcast.
 */
package com.jalmeren.jalmeren.ProviderBlock.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalmeren.jalmeren.ActivityIsOn;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Model.ProviderSetReqModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.ProviderSetRespModel;
import com.jalmeren.jalmeren.ProviderBlock.activities.DashboardActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.EncounterListType;
import com.jalmeren.jalmeren.activities.newview.ProviderStatusActivity;
import com.jalmeren.jalmeren.activities.notifications.NotificationsActivity;
import com.jalmeren.jalmeren.managers.NotificationTonePlayer;
import com.jalmeren.jalmeren.newModel.UserHasNewNotification;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted by DashboardActivity: several methods cast requireActivity() to that class, so any other
 * host makes the cast throw ClassCastException.
 */
public class DashboardFragment extends Fragment {

    /**
     * Six category icons open the encounter lists, onmenu opens the provider status screen and
     * notifyIcon opens the notifications list. All are bound in findings, which has to run before
     * initials and onClicks use them.
     */
    ImageView onmenu, waitingroom_img, scheduled_img, asynchronus_img, callback_img, followup_img, completed_img, notifyIcon;
    TextView header_txt;
    /**
     * Count badges: each is hidden when its count is zero and capped at the label "9+".
     */
    TextView scheduled_count_txt, asynch_count_txt, callback_count_txt, follow_count_txt, waiting_count_txt, completed_count_txt;
    /**
     * The single dialog showLoading creates; dismissLoading closes it before a new one replaces
     * it.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Last reply from callApi, written and read only inside its onSuccess.
     */
    ProviderSetRespModel providerSetRespModel;
    /**
     * Category labels whose text setLanguage fills from Engine's language keys.
     */
    TextView txtWaitingRoom, txtScheduled, txtAsync, txtCallBack, txtFollowUp, txtCompleted;

    ServiceHandler serviceHandler;
    NotificationTonePlayer notificationTonePlayer;

    protected SwipeRefreshLayout swipeContainer;

    /**
     * Request code for every encounter list launch; onActivityResult reloads for any code, so this
     * value is never compared.
     */
    private static final int REFRESH = 78;
    Context context;

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs the
     * fragment; the language poll runs on it.
     */
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first because initials and onClicks use them, and initials must create
        // serviceHandler and notificationTonePlayer before callApi or the bell click can run.
        View rootView = inflater.inflate(R.layout.dashboard_fragment, container, false);
        findings(rootView);
        initials();
        onClicks();
        // When the host already has its language data, labels and counts load now without a
        // dialog; the poll posted in initials still fires after one second and, finding the flag
        // set, loads again with a dialog.
        if (((DashboardActivity) requireActivity()).isLang) {
            setLanguage();
            callApi(false);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from an activity launched for a result, whatever its request or result code,
        // reloads the counts without a progress dialog.
        callApi(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityIsOn.getInstance();
        // The flag is true only between onResume and onPause, and it is also cleared before each
        // encounter list is opened.
        ActivityIsOn.setDashboardFragmentVisible(true);
        // This call is asynchronous and its success can only turn the bell red, so it can replace
        // the white bell chosen below but never clear a red one.
        getUserHasNewNotification();


        // restorePreferences returns "" for a missing key and null when the read fails; both, like
        // any value other than "true", give the white bell.
        if (restorePreferences("new_notify") == null || !restorePreferences("new_notify").equals("true")) {
            notifyIcon.setImageResource(R.drawable.white_bell);

            if (notifyIcon != null) {
                notifyIcon.setImageResource(R.drawable.white_bell); // Set the new icon
            }
        } else {
            notifyIcon.setImageResource(R.drawable.red_bell);

            if (notifyIcon != null) {
                notifyIcon.setImageResource(R.drawable.red_bell);
            }

        }
    }

    private void onClicks() {

        // Started without a request code, so returning from the status screen does not reach
        // onActivityResult and does not reload the counts.
        onmenu.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), ProviderStatusActivity.class));
        });

        waitingroom_img.setOnClickListener(view -> {
            // 6 for waiting room
            ActivityIsOn.setDashboardFragmentVisible(false);
            // Each status extra matches a type code sent by callApi: 6 here, then 1, 0, 3, 4 and 7
            // for the other icons. Launching for a result makes the return trigger a reload.
            Intent intent = new Intent(getContext(), EncounterListType.class).putExtra("status", 6);
            startActivityForResult(intent, REFRESH);
        });


        scheduled_img.setOnClickListener(view -> {
            // 1 for scheduled
            ActivityIsOn.setDashboardFragmentVisible(false);
            Intent intent = new Intent(getContext(), EncounterListType.class).putExtra("status", 1);
            startActivityForResult(intent, REFRESH);
        });


        asynchronus_img.setOnClickListener(view -> {
            // 0 for async
            ActivityIsOn.setDashboardFragmentVisible(false);
            Intent intent = new Intent(getContext(), EncounterListType.class).putExtra("status", 0);
            startActivityForResult(intent, REFRESH);
        });


        callback_img.setOnClickListener(view -> {
            // 3 for callback
            ActivityIsOn.setDashboardFragmentVisible(false);
            Intent intent = new Intent(getContext(), EncounterListType.class).putExtra("status", 3);
            startActivityForResult(intent, REFRESH);

        });

        followup_img.setOnClickListener(view -> {
            // 4 for followup
            ActivityIsOn.setDashboardFragmentVisible(false);
            Intent intent = new Intent(getContext(), EncounterListType.class).putExtra("status", 4);
            startActivityForResult(intent, REFRESH);

        });


        completed_img.setOnClickListener(view -> {
            // 7 for completed
            ActivityIsOn.setDashboardFragmentVisible(false);
            Intent intent = new Intent(getContext(), EncounterListType.class).putExtra("status", 7);
            startActivityForResult(intent, REFRESH);

        });

        notifyIcon.setOnClickListener(view -> {
            if (getActivity() != null) {
                // Stops any tone started by MessageUpdateReceiver before the notifications list
                // opens.
                notificationTonePlayer.stop();
                Intent notificationsIntent = new Intent(getActivity(),
                        NotificationsActivity.class);
                // The extra is the string "yes", not a boolean.
                notificationsIntent.putExtra("isFromProvider", "yes");
                notificationsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(notificationsIntent);
            }
        });


        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and the modal dialog from callApi(true) shows
                // the wait instead.
                swipeContainer.setRefreshing(false);

                callApi(true);

            }
        });
    }

    private void initials() {
        // Captured once here and reused by the failure Toast in callApi.
        context = getContext();
        serviceHandler = new ServiceHandler(context);
        notificationTonePlayer = new NotificationTonePlayer();

        onmenu.setImageResource(R.drawable.online);
        notifyIcon.setVisibility(View.VISIBLE);
        header_txt.setVisibility(View.VISIBLE);
        header_txt.setText(Engine.getInstance().userNameWithDegrees());
        notifyIcon.setImageResource(R.drawable.white_bell);

        // Local broadcasts with action "DashboardFragment" signal a new notification to this
        // screen; onDestroyView unregisters the receiver, so only a live view refreshes.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(MessageUpdateReceiver,
                new IntentFilter("DashboardFragment")
        );

        // The setCustomColor string resource acts as a switch: only the exact text "true" tints
        // the header, the bell and the menu icon.
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            header_txt.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
            notifyIcon.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
            onmenu.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
        }

        // Poll every second until the language data is ready
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("language ", "over");
                // When the flag is set, the runnable reloads with a dialog, applies the labels and
                // stops by not posting itself again; otherwise it checks again one second later.
                // requireActivity throws once the fragment is detached, which is why onDestroyView
                // clears this handler.
                if (((DashboardActivity) requireActivity()).isLang) {
                    callApi(true);
                    setLanguage();
                    handler.removeCallbacks(this);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }


    /**
     * Runs on each "DashboardFragment" local broadcast: plays a tone while attached, reloads the
     * counts with a dialog, stores new_notify as "true" so onResume keeps the bell red, and turns
     * the bell red now. Any exception is logged and dropped.
     */
    public BroadcastReceiver MessageUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (getActivity() != null) {
                    notificationTonePlayer.play(getActivity());
                }


                callApi(true);

                storePreferences("new_notify", "true");
                notifyIcon.setImageResource(R.drawable.red_bell);
            } catch (Exception e) {
                Log.d("Exception e", "Exp" + e);
                e.printStackTrace();
            }
        }
    };


    private void getUserHasNewNotification() {
        serviceHandler.userHasNewNotification(Engine.getInstance().user_iD,
                new DataListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The listener hands back an untyped Object, cast here to
                        // UserHasNewNotification; only a true flag changes the bell. On failure
                        // the bell keeps its current icon.
                        UserHasNewNotification userHasNewNotification = (UserHasNewNotification) data;
                        boolean status = userHasNewNotification.getNewNotification();

                        if (status) {
                            notifyIcon.setImageResource(R.drawable.red_bell);
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    private void findings(View rootView) {
        // Every view the other methods use is looked up here; an id missing from the layout leaves
        // its field null, and the first later use throws.
        notifyIcon = (ImageView) rootView.findViewById(R.id.notifyIcon);
        onmenu = (ImageView) rootView.findViewById(R.id.onmenu);
        waitingroom_img = (ImageView) rootView.findViewById(R.id.waitingroom_img);
        scheduled_img = (ImageView) rootView.findViewById(R.id.scheduled_img);
        asynchronus_img = (ImageView) rootView.findViewById(R.id.asynchronus_img);
        callback_img = (ImageView) rootView.findViewById(R.id.callback_img);
        followup_img = (ImageView) rootView.findViewById(R.id.followup_img);
        completed_img = (ImageView) rootView.findViewById(R.id.completed_img);
        header_txt = (TextView) rootView.findViewById(R.id.header_txt);
        waiting_count_txt = (TextView) rootView.findViewById(R.id.waiting_count_txt);
        completed_count_txt = (TextView) rootView.findViewById(R.id.completed_count_txt);
        scheduled_count_txt = (TextView) rootView.findViewById(R.id.scheduled_count_txt);
        asynch_count_txt = (TextView) rootView.findViewById(R.id.asynch_count_txt);
        callback_count_txt = (TextView) rootView.findViewById(R.id.callback_count_txt);
        follow_count_txt = (TextView) rootView.findViewById(R.id.follow_count_txt);

        txtWaitingRoom = (TextView) rootView.findViewById(R.id.txtWaitingRoom);
        txtScheduled = (TextView) rootView.findViewById(R.id.txtScheduled);
        txtAsync = (TextView) rootView.findViewById(R.id.txtAsync);
        txtCallBack = (TextView) rootView.findViewById(R.id.txtCallBack);
        txtFollowUp = (TextView) rootView.findViewById(R.id.txtFollowUp);
        txtCompleted = (TextView) rootView.findViewById(R.id.txtCompleted);

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
    }

    private void setLanguage() {

        // Each label gets the text Engine holds for its key. Both callers first check that the
        // host reports isLang true.
        Engine.getInstance().setLanguageForTextView(txtWaitingRoom, "kWaitingRoom");
        Engine.getInstance().setLanguageForTextView(txtScheduled, "kScheduled");
        Engine.getInstance().setLanguageForTextView(txtAsync, "kAsynchronous");
        Engine.getInstance().setLanguageForTextView(txtCallBack, "kCallBack");
        Engine.getInstance().setLanguageForTextView(txtFollowUp, "kFollowUp");
        Engine.getInstance().setLanguageForTextView(txtCompleted, "kCompleted");
    }

    void callApi(boolean isProgress) {

        // i is the type code sent and n only counts six passes. Trace: i=0 gives type 0 with
        // [0,1], not provider-only; i=1 gives type 1 with [0,1,4], provider-only; i=2 is raised to
        // 3 with [0,1]; i=4 gives 4 with [7], provider-only; i=5 is raised to 6 with [0,1,4]; i=7
        // falls to the else branch, giving 7 with [2], provider-only. Codes sent, in order:
        // 0,1,3,4,6,7.
        int i = 0;
        List<ProviderSetReqModel.Type> types = new ArrayList<>();

        // Six request types; the type counter skips 2 and 5
        for (int n = 0; n < 6; n++) {
            // Type is an inner class, so each one is created through a new ProviderSetReqModel
            // instance.
            ProviderSetReqModel.Type ref = new ProviderSetReqModel().new Type();
            if (i == 0) {
                ref.setType(i);
                ref.setProviderOnly(false);
                List<Integer> statuses = new ArrayList<>();
                statuses.add(0);
                statuses.add(1);
                ref.setStatus(statuses);

            } else if (i == 2) {
                ref.setType(++i);
                ref.setProviderOnly(false);
                List<Integer> statuses = new ArrayList<>();
                statuses.add(0);
                statuses.add(1);
                ref.setStatus(statuses);

            } else if (i == 5) {
                ref.setType(++i);
                ref.setProviderOnly(false);
                List<Integer> statuses = new ArrayList<>();
                statuses.add(0);
                statuses.add(1);
                statuses.add(4);
                ref.setStatus(statuses);

            } else if (i == 1) {

                ref.setType(i);
                ref.setProviderOnly(true);
                List<Integer> statuses = new ArrayList<>();
                statuses.add(0);
                statuses.add(1);
                statuses.add(4);
                ref.setStatus(statuses);

            } else if (i == 4) {

                ref.setType(i);
                ref.setProviderOnly(true);
                List<Integer> statuses = new ArrayList<>();
                statuses.add(7);
                ref.setStatus(statuses);

            } else {
                List<Integer> statuses = new ArrayList<>();
                statuses.add(2);
                ref.setType(i);
                ref.setProviderOnly(true);

                ref.setStatus(statuses);

            }

            types.add(ref);
            i++;
        }
        ProviderSetReqModel providerSetReqModel = new ProviderSetReqModel();
        // The provider id comes from Engine's stored email; the clinic and user ids come from the
        // "user" preferences and are "" when never stored.
        providerSetReqModel.setProviderID(Engine.getInstance().getAsString(Engine.getInstance().user_email));
        providerSetReqModel.setClinicID(restorePreferences("clinicID"));
        providerSetReqModel.setUserID(restorePreferences("user_iD"));
        providerSetReqModel.setTypes(types);
        // Only the poll, the swipe and the broadcast pass true; both callbacks dismiss the dialog
        // under the same flag.
        if (isProgress)
            showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.getStartFromNewProviderDetails(providerSetReqModel, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                if (isProgress)
                    dismissLoading();
                providerSetRespModel = (ProviderSetRespModel) data;

                // Badges are filled by reply position, and each position pairs with the request
                // type at that position: 0 async (type 0), 1 scheduled (1), 2 callback (3), 3
                // follow-up (4), 4 waiting room (6), 5 completed (7). A count of 0 hides the
                // badge, 1 to 8 show the number and 9 or more show "9+", so 8 shows "8" and 9
                // shows "9+".
                if (providerSetRespModel.getTypes().get(0).getCount() == 0) {

                    asynch_count_txt.setVisibility(View.GONE);
                } else {
                    asynch_count_txt.setVisibility(View.VISIBLE);
                    asynch_count_txt.setText("" + (providerSetRespModel.getTypes().get(0).getCount() < 9 ? providerSetRespModel.getTypes().get(0).getCount() : "9+"));
                }


                if (providerSetRespModel.getTypes().get(1).getCount() == 0) {
                    scheduled_count_txt.setVisibility(View.GONE);
                } else {
                    scheduled_count_txt.setVisibility(View.VISIBLE);
                    scheduled_count_txt.setText("" + (providerSetRespModel.getTypes().get(1).getCount() < 9 ? providerSetRespModel.getTypes().get(1).getCount() : "9+"));

                }

                if (providerSetRespModel.getTypes().get(2).getCount() == 0) {

                    callback_count_txt.setVisibility(View.GONE);
                } else {
                    callback_count_txt.setVisibility(View.VISIBLE);
                    callback_count_txt.setText("" + (providerSetRespModel.getTypes().get(2).getCount() < 9 ? providerSetRespModel.getTypes().get(2).getCount() : "9+"));
                }

                if (providerSetRespModel.getTypes().get(3).getCount() == 0) {

                    follow_count_txt.setVisibility(View.GONE);

                } else {
                    follow_count_txt.setVisibility(View.VISIBLE);
                    follow_count_txt.setText("" + (providerSetRespModel.getTypes().get(3).getCount() < 9 ? providerSetRespModel.getTypes().get(3).getCount() : "9+"));
                }

                if (providerSetRespModel.getTypes().get(4).getCount() == 0) {
                    waiting_count_txt.setVisibility(View.GONE);
                } else {
                    waiting_count_txt.setVisibility(View.VISIBLE);
                    waiting_count_txt.setText("" + (providerSetRespModel.getTypes().get(4).getCount() < 9 ? providerSetRespModel.getTypes().get(4).getCount() : "9+"));
                }

                if (providerSetRespModel.getTypes().get(5).getCount() == 0) {
                    completed_count_txt.setVisibility(View.GONE);
                } else {
                    completed_count_txt.setVisibility(View.VISIBLE);
                    completed_count_txt.setText("" + (providerSetRespModel.getTypes().get(5).getCount() < 9 ? providerSetRespModel.getTypes().get(5).getCount() : "9+"));
                }

            }

            @Override
            public void onFailure(String message) {
                if (isProgress)
                    dismissLoading();
                // The server's message appears as a long Toast, and the badges keep their previous
                // values.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showLoading(final String message) {
        // Any open dialog is closed first, so repeated reloads leave at most one dialog held in
        // progressDialog.
        dismissLoading();
        if (!getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog = new CustomProgressDialog(getActivity());
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.progress_dialog);
                        progressDialog.setCancelable(false);
                        // The message view id comes from the com.chaos.view library's R class; if
                        // progress_dialog lacks it, text is null, setText throws and the catch
                        // logs it.
                        final TextView text = (TextView) progressDialog.findViewById(com.chaos.view.R.id.message);
                        text.setText(message);
                        progressDialog.show();

                        // 45000 ms, that is 45 seconds, after showing, this runnable rewrites the
                        // text and makes the dialog cancelable; cancelling it then finishes the
                        // host activity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                text.setText("The request is taking too long.Tap to try again later");
                                progressDialog.setCancelable(true);
                                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        getActivity().finish();
                                    }
                                });
                            }
                        }, 45000);

                    } catch (Exception e) {
                        Log.d("[BASE VIEW]", "Unable to show loading");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void dismissLoading() {
        // Does nothing when no dialog was ever made or the current one is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Writes to the private "user" preferences file that restorePreferences reads; commit writes
     * at once, before returning. Does nothing while the fragment is detached.
     */
    public void storePreferences(String key, String value) {
        if (getActivity() != null){
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        }

    }

    /**
     * Returns "" for a missing key and null when the read throws, as it does when getContext() is
     * null while the fragment is detached.
     */
    public String restorePreferences(String key) {
        String restoredText = "";
        try {
            SharedPreferences prefs = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
            restoredText = prefs.getString(key, "");
        } catch (Exception e) {
            return null;
        }
        return restoredText;
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityIsOn.getInstance();
        // Cleared here so the flag stays true only while this screen is resumed.
        ActivityIsOn.setDashboardFragmentVisible(false);
    }

    @Override
    public void onDestroyView() {
        // The language poll posted in initials ends with the view that started it.
        handler.removeCallbacksAndMessages(null);
        // Unregisters the same receiver instance that initials registered; requireContext throws
        // if the fragment is already detached.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(MessageUpdateReceiver);
        super.onDestroyView();
    }
}
