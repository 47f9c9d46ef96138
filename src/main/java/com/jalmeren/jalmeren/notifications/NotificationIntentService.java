/*
 * Handles the accept and reject actions of an incoming-call notification. onHandleIntent runs on
 * the IntentService worker thread, reads the intent's action and posts the work to the main
 * looper. Both branches cancel the notification with id 144; accept also copies the call extras
 * into a fresh intent, starts VideoCalling in a new cleared task and shows a short toast.
 */
package com.jalmeren.jalmeren.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.jalmeren.jalmeren.activities.VideoCall.VideoCalling;

public class NotificationIntentService extends IntentService {

    public NotificationIntentService() {
        super("notificationIntentService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        String action = intent.getAction();
        // Any action other than "accept" or "reject" matches no case, and the intent is dropped
        // without effect.
        switch (action) {
            case "accept":

                // Posting to the main looper moves the cancel, activity start and toast onto the
                // UI thread; the runnable runs after onHandleIntent returns, reading the request
                // through the final intent parameter.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Dismiss the incoming call notification
                        mNotifyMgr.cancel(144);
                        Intent callIntent = new Intent(NotificationIntentService.this.getBaseContext(),VideoCalling.class);
                        // Each extra is copied only when present, so VideoCalling sees the same
                        // missing keys the notification intent had.
                        if (intent.hasExtra("encounterID")) {
                            callIntent.putExtra("encounterID", intent.getStringExtra("encounterID"));
                        }
                        // isFromRemote is always set to "yes" on the accept path, unlike the
                        // conditional extras around it.
                        callIntent.putExtra("isFromRemote","yes");
                        if (intent.hasExtra("callType")) {
                            callIntent.putExtra("callType", intent.getBooleanExtra("callType",true));
                        }
                        if (intent.hasExtra("callerName")) {
                            callIntent.putExtra("callerName", intent.getStringExtra("callerName"));
                        }
                        // NEW_TASK is needed to start an activity from a service context, and
                        // CLEAR_TASK removes activities already in that task so VideoCalling
                        // becomes its root.
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        NotificationIntentService.this.startActivity(callIntent);
                        Toast.makeText(NotificationIntentService.this.getBaseContext(), "accpted", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case "reject":
                // Reject only cancels the same notification; it starts no activity and shows no
                // toast.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Dismiss the incoming call notification
                        mNotifyMgr.cancel(144);
                    }
                });
                break;
        }
    }

    /**
     * Logs that the call was rejected.
     */
    private void rejectCall() {
        Log.e("Voip","reject");
    }

    /**
     * Logs that the call was connected.
     */
    private void connectCall() {
        Log.e("Voip","connect");
    }
}
