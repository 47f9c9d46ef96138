/*
 * Shows the signed-in user's notifications in a list and turns a tap on one into an action.
 * onActivityCreated gets the view model and wires the adapter to its LiveData, so each update
 * replaces the shared notificationList. It then asks the view model to load notifications for the
 * stored user id. A tap outside edit mode parses the notification's command text as JSON and
 * branches on its "cmd" number: it opens a screen, downloads a PDF, loads provider details or
 * shows a caregiver/dependent dialog. Dialog answers call the server through serviceHandler and
 * can send a follow-up notification to the other user through sendToUsers.
 */
package com.jalmeren.jalmeren.ProviderBlock.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.NotificationsAdapter;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.activities.newassessment.QuestionsAssessment;
import com.jalmeren.jalmeren.activities.newview.AdvancedWebViewActivity;
import com.jalmeren.jalmeren.activities.newview.NewProviderDetailsActivity;
import com.jalmeren.jalmeren.activities.notifications.NotificationCommand;
import com.jalmeren.jalmeren.activities.notifications.RateAndReview;
import com.jalmeren.jalmeren.model.AddDependant;
import com.jalmeren.jalmeren.model.AssessDocUpdateSuccess;
import com.jalmeren.jalmeren.model.AuthorizeRequest;
import com.jalmeren.jalmeren.model.EncounterCreateApi;
import com.jalmeren.jalmeren.model.MessageList;
import com.jalmeren.jalmeren.model.SendNotificationToDependentModel;
import com.jalmeren.jalmeren.model.SpecalistRespModel;
import com.jalmeren.jalmeren.oem.BuildConfig;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views are found in onCreateView, and initials runs later from onActivityCreated, because
 * initials needs rvNotifications to exist.
 */
public class NotificationsFragment extends Fragment {

    /**
     * Assigned in onActivityCreated and null before it; both initials and fetchNotification use
     * it, so they must run after that assignment.
     */
    private NotificationsViewModel mViewModel;
    /**
     * Passed to onItemClick on each tap; when true, the tap rebuilds actionMode's menu instead of
     * running the notification's command.
     */
    protected boolean editMode;
    protected RecyclerView rvNotifications;
    NotificationsAdapter adapter;
    /**
     * The adapter holds this same list object, so the observer changes it in place rather than
     * replacing it, and then notifies the adapter.
     */
    List<MessageList> notificationList=new ArrayList<>();
    /**
     * Read only in edit mode, so it must be non-null whenever editMode is true, or onItemClick
     * throws a NullPointerException.
     */
    ActionMode actionMode;
    protected TextView listLabel;
    MessageList notification;
    /**
     * Created in initials; every server call in this class goes through it, including the
     * notification load that fetchNotification starts.
     */
    ServiceHandler serviceHandler;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =
                inflater.inflate(R.layout.notifications_fragment, container, false);
        findings(view);
        return view;
    }

    private void initials() {
        serviceHandler=new ServiceHandler(getContext());
        // The click callback ignores position and forWhat; it casts the data object to MessageList
        // and passes the current editMode.
        adapter=new NotificationsAdapter(getContext(), notificationList, new RecyclerClick<Object>() {
            @Override
            public void onClicked(int position, int forWhat, Object data) {
                NotificationsFragment.this.onItemClick((MessageList) data,editMode);
            }
        });
        rvNotifications.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNotifications.setAdapter(adapter);
        // Observing with the view's lifecycle owner removes the observer when the view is
        // destroyed, so a recreated view does not stack a second observer.
        mViewModel.messageList.observe(getViewLifecycleOwner(), new Observer<List<MessageList>>() {
            @Override
            public void onChanged(List<MessageList> notificationsLists) {
                // Clearing before addAll replaces the contents. For example, 3 shown items
                // followed by an update holding 2 leave exactly those 2.
                notificationList.clear();
                notificationList.addAll(notificationsLists);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void fetchNotification() {
        // Reads the stored "user_iD" and hands it to the view model with serviceHandler; the
        // results come back only through the messageList observer registered in initials.
        mViewModel.getNotifications(Engine.getInstance().restorePreferences(getActivity(), "user_iD"),serviceHandler);
    }

    private void findings(View view) {
        rvNotifications=view.findViewById(R.id.rvNotifications);
        listLabel=view.findViewById(R.id.listLabel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes while the fragment lives.
        mViewModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
        // initials must come first: it creates serviceHandler, which fetchNotification passes on.
        initials();
        fetchNotification();
    }

    private void onItemClick(MessageList messageList, Boolean isEditMode) {

        // In edit mode the menu items with ids 1, 2 and 3 are removed, and one "Delete" item is
        // added with group 1, id 2 and order 1; 2 for setShowAsAction is
        // MenuItem.SHOW_AS_ACTION_ALWAYS.
        if (isEditMode) {
            actionMode.getMenu().removeItem(1);
            actionMode.getMenu().removeItem(2);
            actionMode.getMenu().removeItem(3);
            actionMode.getMenu().add(1, 2, 1, "Delete").setShowAsAction(2);
        } else if (!TextUtils.isEmpty(messageList.getCommand())) {
            try {
                String commandString = messageList.getCommand();

                // Each backslash becomes a double quote before parsing; for example the text
                // {\cmd\:2} becomes {"cmd":2}.
                commandString = commandString.replace("\\", "\"");

                // A missing required key in any branch throws JSONException, which the catch at
                // the end only prints, so that tap does nothing further.
                JSONObject jsonObject = new JSONObject(commandString);
                // A command without "cmd" does nothing, and cmd values with no branch here, such
                // as 8, 9 or 11, fall through silently.
                if (jsonObject.has("cmd")) {
                    int cmd = jsonObject.getInt("cmd");
                    if (cmd == 1) {
                        // The guides array is passed on as JSON text, so NotificationCommand must
                        // parse it again.
                        JSONArray jsonArray = jsonObject.getJSONArray("guidesList");
                        Intent intent = new Intent(getContext(), NotificationCommand.class);
                        intent.putExtra("commendArray", jsonArray.toString());
                        startActivity(intent);
                    } else if (cmd == 2) {
                        // The "SOAPNote" value is used as the address from which getpdf downloads
                        // the note.
                        String pdfurl = jsonObject.getString("SOAPNote");
                        getpdf(pdfurl);
                    } else if (cmd == 3) {
                        String EncounterID = jsonObject.getString("encounterID");
                        // The details address joins the stored user id and the encounter id with
                        // slashes after a fixed base path.
                        String urlchange = "https://health-portal.example/ivisit.ComV5.00/resources/Encounters/Details/" + Engine.getInstance().restorePreferences(getActivity(), "user_iD") + "/" + EncounterID;
                        Intent detailsintent = new Intent(getContext(), WebViewcustom.class);
                        detailsintent.putExtra("title", "My Assessment");
                        detailsintent.putExtra("showtitle", true);
                        detailsintent.putExtra("url", urlchange);
                        detailsintent.putExtra("fromNotification","true");
                        startActivity(detailsintent);
                    } else if (cmd == 4) {
                        // encounterID is optional here; without it the review screen gets an empty
                        // string.
                        String encounterID = "";
                        if (jsonObject.has("encounterID")) {
                            encounterID = jsonObject.getString("encounterID");
                        }
                        Intent reviewIntent = new Intent(getContext(), RateAndReview.class);
                        reviewIntent.putExtra("encounterID", encounterID);
                        startActivity(reviewIntent);
                    } else if (cmd == 0) {
                        String assessmentName = jsonObject.getString("assessmentName");
                        // Stored before addencounter runs, because addencounter reads the
                        // assessment name back from "Encounter_assessments" rather than taking it
                        // as a parameter.
                        Engine.getInstance().storePreferences(getActivity(), "Encounter_assessments", assessmentName);
                        String assess_ID = jsonObject.getString("assessmentID");
                        // The stored clinic id is the default; a "clinicID" in the command
                        // overrides it.
                        String assessclinicID = Engine.getInstance().restorePreferences(getActivity(), "clinicID");
                        if (jsonObject.has("clinicID")) {
                            assessclinicID = jsonObject.getString("clinicID");
                        }
                        // The "newlook" string resource picks the flow: "true" creates an
                        // encounter and opens QuestionsAssessment, and any other value opens
                        // NotificationCommand with the raw ids.
                        if(getResources().getString(R.string.newlook).equals("true"))
                        {
                            // addencounter returns before the server answers, so the Encounter_ID
                            // it stores arrives after QuestionsAssessment has been started.
                            addencounter(assessclinicID, assess_ID);
                            Engine.getInstance().storePreferences(getActivity(), "Protocol_ID", assess_ID);
                            Intent assessmentIntent=new Intent(getContext(), QuestionsAssessment.class);
                            assessmentIntent.putExtra("visitFee",Engine.getInstance().restorePreferences(getActivity(),"asyncCharge"));
                            // parseInt throws NumberFormatException for a non-numeric assessment
                            // id; only JSONException is caught below, so that exception leaves
                            // this method.
                            assessmentIntent.putExtra("IllnessID",Integer.parseInt(assess_ID));
                            assessmentIntent.putExtra("assessmentname",assessmentName);
                            assessmentIntent.putExtra("clinicId",assessclinicID);
                            assessmentIntent.putExtra("encounterAdded",true);

                            startActivity(assessmentIntent);
                        }
                        else
                        {
                            startActivity(new Intent(getContext(), NotificationCommand.class)
                                    .putExtra("assessmentID", assess_ID)
                                    .putExtra("assessmentName", assessmentName)
                                    .putExtra("assess_clinicID", assessclinicID)
                            );
                        }
                    } else if (cmd == 5) {
                        // The branch needs "providerID"; a command that has it but lacks
                        // "clinicID" throws JSONException at the next call.
                        if (jsonObject.has("providerID")) {
                            String providerId = jsonObject.getString("providerID");
                            String clinicId = jsonObject.getString("clinicID");
                            getProviderDetails(providerId, clinicId);
                        }

                    } else if (cmd == 6) {
                        if (jsonObject.has("doc")) {
                            // "doc" holds JSON as a string, so it is parsed a second time into its
                            // own object.
                            JSONObject jsonObjectDoc = new JSONObject(jsonObject.getString("doc"));
                            Intent detailsintent = new Intent(getContext(), WebViewcustom.class);
                            if (jsonObjectDoc.has("title")) {
                                detailsintent.putExtra("title", jsonObjectDoc.getString("title"));
                                detailsintent.putExtra("showtitle", true);
                            }
                            if (jsonObjectDoc.has("link")) {
                                String linkToFile = jsonObjectDoc.getString("link");
                                // A link containing ".pdf" anywhere, for example "a.pdf?x=1", is
                                // URL-encoded and wrapped in an embedded document viewer address,
                                // and originalUrl keeps the raw link. Any other link opens
                                // directly.
                                if (linkToFile.contains(".pdf")) {
                                    String pdfpath = null;
                                    try {
                                        // UTF-8 is always supported, so the exception and the null
                                        // check below only guard the checked-exception signature.
                                        pdfpath = URLEncoder.encode(linkToFile, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    if (pdfpath != null) {
                                        String urlchange = "http://docs.google.com/gview?embedded=true&url=" + pdfpath;
                                        detailsintent.putExtra("url", urlchange);
                                        detailsintent.putExtra("originalUrl", linkToFile);
                                        detailsintent.putExtra("fromNotification","true");
                                        startActivity(detailsintent);
                                    }
                                } else {
                                    detailsintent.putExtra("url", jsonObjectDoc.getString("link"));
                                    detailsintent.putExtra("fromNotification","true");
                                    startActivity(detailsintent);
                                }
                            }
                        }

                    } else if (cmd == 7) {
                        // cmd 7 is the command that sendNotificationToDependent sends, so this is
                        // the receiving side of that request.
                        if (jsonObject.has("caregiverUsername")) {
                            String username = jsonObject.getString("caregiverUsername");
                            askAddAsDependent(cmd, jsonObject, username);
                        }
                    } else if (cmd == 10) {
                        // cmd 10 asks this user to become a caregiver; without
                        // "careReceiverUsername" the tap does nothing.
                        if (jsonObject.has("careReceiverUsername")) {
                            String username = jsonObject.getString("careReceiverUsername");
                            askAddAsCareGiver(cmd, jsonObject, username);
                        }
                    } else if(cmd == 12) {
                        if(jsonObject.has("prescription_id")) {
                            String prescriptionId = jsonObject.getString ("prescription_id");
                            // cmd 12 and cmd 13 open the same web view screen with the stored
                            // clinic id and login user id; they differ only in the title and in
                            // whether the extra is named prescription_id or order_id.
                            Intent activity = new Intent (getContext (), AdvancedWebViewActivity.class);
                            activity.putExtra("title", "Prescription");
                            activity.putExtra ("clinicID", Engine.getInstance ().restorePreferences (getActivity (), "clinicID"));
                            activity.putExtra ("userName", Engine.getInstance ().getAsString (Engine.getInstance ().loginUserId));
                            activity.putExtra ("prescription_id",prescriptionId );
                            startActivity(activity);
                        }
                    } else if(cmd == 13) {
                        if(jsonObject.has ("order_id")) {
                            String orderId = jsonObject.getString ("order_id");
                            Intent activity = new Intent (getContext (), AdvancedWebViewActivity.class);
                            activity.putExtra("title", "Order History");
                            activity.putExtra ("clinicID", Engine.getInstance ().restorePreferences (getActivity (), "clinicID"));
                            activity.putExtra ("userName", Engine.getInstance ().getAsString (Engine.getInstance ().loginUserId));
                            activity.putExtra ("order_id",orderId );
                            startActivity(activity);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows a bottom dialog asking whether to authorize a caregiver. Yes calls authorizeDependent
     * with username, or adddependuser when cmd is 10 with a "careReceiverUsername"; cancel
     * dismisses, sending a decline only in that same cmd 10 case. onItemClick calls this only with
     * cmd 7, so there the prompt text keeps its layout default.
     */
    protected void askAddAsDependent(final int cmd, final JSONObject jsonObject, final String username) {
        try {
            final Dialog dialog = new Dialog(getContext(), R.style.bottom_dialog);
            // Not cancelable, so the dialog closes only through its own buttons.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.ask_add_as_dependent);
            dialog.getWindow();

            TextView contentTxt = dialog.findViewById(R.id.txtContent);
            TextView yesTxt = dialog.findViewById(R.id.txtYes);
            TextView cancelTxt = dialog.findViewById(R.id.txtCancel);
            TextView headerTxt = dialog.findViewById(R.id.header_txt);

            // The prompt is replaced only for cmd 10 with a "careReceiverName"; otherwise the
            // layout's own text stays.
            if (cmd == 10) {
                if (jsonObject.has("careReceiverName")) {
                    String careReceiverName = jsonObject.getString("careReceiverName");
                    String textContent = "Do you agree to become a caregiver to " + careReceiverName + " ?";
                    contentTxt.setText(textContent);
                }
            }

            yesTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cmd == 10 && jsonObject.has("careReceiverUsername")) {
                        try {
                            adddependuser(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        authorizeDependent(username);
                    }
                    // Dismissed after the call is started; the server request goes on in the
                    // background with its own loading indicator.
                    dialog.dismiss();
                }
            });

            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cmd == 10 && jsonObject.has("careReceiverUsername")) {
                        dialog.dismiss();
                        try {
                            // The decline goes to "requesterUsername"; if that key or
                            // "careReceiverName" is missing, the JSONException is printed and
                            // nothing is sent.
                            sendNotificationForDeclineMessage(jsonObject.getString("requesterUsername"), jsonObject.getString("careReceiverName"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the loading indicator and sends a cmd 11 notification to userID; sendToUsers closes
     * the indicator when the server answers. The message text is the current user's name with
     * degrees, and the subject is the oem_name string.
     */
    protected void sendNotificationForDeclineMessage(String userID, String fullName) {
        Engine.getInstance().showLoading(getActivity(), "Loading...");

        SendNotificationToDependentModel model = new SendNotificationToDependentModel();

        String message = Engine.getInstance().userNameWithDegrees();

        List<String> userIds = new ArrayList<>();
        userIds.add(userID);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd",11);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String oemCode = getResources().getString(R.string.oem_name);
        sendToUsers(model, userIds, message, jsonObject, oemCode);

    }

    /**
     * The same flow as askAddAsDependent, with a third button: decline tells the requester no in
     * the cmd 10 case, while cancel only closes the dialog and sends nothing.
     */
    protected void askAddAsCareGiver(final int cmd, final JSONObject jsonObject, final String username) {
        try {
            final Dialog dialog = new Dialog(getContext(), R.style.bottom_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.ask_add_as_caregiver);
            dialog.getWindow();

            TextView contentTxt = dialog.findViewById(R.id.txtContent);
            TextView yesTxt = dialog.findViewById(R.id.txtYes);
            TextView declineTxt = dialog.findViewById(R.id.txtDecline);
            TextView cancelTxt = dialog.findViewById(R.id.txtCancel);
            TextView headerTxt = dialog.findViewById(R.id.header_txt);

            if (cmd == 10) {
                if (jsonObject.has("careReceiverName")) {
                    String careReceiverName = jsonObject.getString("careReceiverName");
                    String textContent = "Do you agree to become a caregiver to " + careReceiverName + " ?";
                    contentTxt.setText(textContent);
                }
            }

            yesTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When onItemClick calls this, cmd is 10 and "careReceiverUsername" is
                    // present, so yes always goes to adddependuser; authorizeDependent is reached
                    // only from other callers.
                    if (cmd == 10 && jsonObject.has("careReceiverUsername")) {
                        try {
                            adddependuser(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        authorizeDependent(username);
                    }
                    dialog.dismiss();
                }
            });

            declineTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cmd == 10 && jsonObject.has("careReceiverUsername")) {
                        dialog.dismiss();
                        try {
                            sendNotificationForDeclineMessage(jsonObject.getString("requesterUsername"), jsonObject.getString("careReceiverName"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers the care receiver as a dependant of the current user, marked authorized. On
     * success it shows a toast and notifies the requester through sendNotificationForCareGiver. If
     * "careReceiverUsername" is missing, the JSONException is printed and the request is still
     * sent without a username.
     */
    void  adddependuser(final JSONObject jsonObject){
        Engine.getInstance().showLoading(getActivity(), "Loading...");
        AddDependant dependant=new AddDependant();
        String userId= Engine.getInstance().restorePreferences(getActivity(), "user_iD");
        dependant.setUserID(userId);
        try {
            dependant.setUsername(jsonObject.getString("careReceiverUsername"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dependant.setAuthorized(true);
        // The loading indicator opened above is closed in both outcomes; only a failure shows the
        // server's error text.
        serviceHandler.addDependUser(dependant, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                Engine.getInstance().dismissLoading();
                Toast.makeText(rvNotifications.getContext(), "User Added", Toast.LENGTH_LONG).show();

                sendNotificationForCareGiver(jsonObject);
            }

            @Override
            public void onFailure(String error) {
                Engine.getInstance().dismissLoading();
                Toast.makeText(rvNotifications.getContext(), error, Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Sends a cmd 11 notification to "requesterUsername" after a successful add. A missing key
     * leaves that value as an empty string, so the notification is then addressed to "". It opens
     * no loading indicator, but sendToUsers still calls dismissLoading.
     */
    protected void sendNotificationForCareGiver(JSONObject jsonObject) {

        SendNotificationToDependentModel model = new SendNotificationToDependentModel();

        String message = Engine.getInstance().userNameWithDegrees();

        String careReceiverName = "";
        String requesterUsername = "";

        List<String> userIds = new ArrayList<>();
        try {
            careReceiverName = jsonObject.getString("careReceiverName");
            requesterUsername = jsonObject.getString("requesterUsername");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObjectNotification = new JSONObject();
        try {
            jsonObjectNotification.put("cmd", 11);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Resources come from rvNotifications because this can run from a server callback.
        String oemCode = rvNotifications.getResources().getString(R.string.oem_name);
        userIds.add(requesterUsername);
        sendToUsers(model, userIds, message, jsonObjectNotification, oemCode);
    }

    /** Sends the answer to the users (Notifications/NotifyUsersWithOptions) and closes the loader. */
    private void sendToUsers(SendNotificationToDependentModel model, List<String> userIds, String message, JSONObject command, String subject) {
        // The command travels as JSON text in a string field, and the subject carries the oem code
        // the callers pass.
        model.setUsers(userIds);
        model.setMessage(message);
        model.setCommand(command.toString());
        model.setSubject(subject);
        serviceHandler.sendNotificationToDependent(model, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                // Both outcomes close the loading indicator, so each caller that opens one relies
                // on this callback to close it.
                Engine.getInstance().dismissLoading();
            }

            @Override
            public void onFailure(String error) {
                Engine.getInstance().dismissLoading();
                Toast.makeText(rvNotifications.getContext(), error, Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Marks the given caregiver username as authorized for the current user. On success it closes
     * the loading indicator and sends a cmd 7 notification back through
     * sendNotificationToDependent; on failure it shows the error.
     */
    void authorizeDependent(final String username) {
        Engine.getInstance().showLoading(getActivity(), "Loading...");
        AuthorizeRequest authorizeRequest=new AuthorizeRequest();
        String userId= Engine.getInstance().restorePreferences(getActivity(), "user_iD");
        authorizeRequest.setUserID(userId);
        authorizeRequest.setCaregiverUsername(username);
        authorizeRequest.setAuthorized(true);
        serviceHandler.getAuthorizeDependent(authorizeRequest, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                Engine.getInstance().dismissLoading();
                sendNotificationToDependent(username);
            }

            @Override
            public void onFailure(String error) {
                Engine.getInstance().dismissLoading();
                Toast.makeText(rvNotifications.getContext(), error, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Sends cmd 7 with "caregiverUsername" set to the current user's email. When the receiver taps
     * that notification, onItemClick passes the email to askAddAsDependent.
     */
    protected void sendNotificationToDependent(String username) {

        SendNotificationToDependentModel model = new SendNotificationToDependentModel();

        String message = Engine.getInstance().userNameWithDegrees();

        List<String> userIds = new ArrayList<>();
        userIds.add(username);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd",7);
            jsonObject.put("caregiverUsername", Engine.getInstance().getAsString(Engine.getInstance().user_email));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String oemCode = rvNotifications.getResources().getString(R.string.oem_name);
        sendToUsers(model, userIds, message, jsonObject, oemCode);

    }





    /**
     * Loads one provider's details and opens NewProviderDetailsActivity with them; a failure only
     * closes the loading indicator, with no message.
     */
    protected void getProviderDetails(String speialistID,String clinicId) {
        Engine.getInstance().showLoading(getActivity(), "Loading...");
        serviceHandler.getProviderDetails(speialistID, clinicId, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                Engine.getInstance().dismissLoading();
                // A screen left while the details loaded has nothing to open them from.
                if (getActivity() == null) {
                    return;
                }
                // The callback's data must be a NetworkHcpList, or the cast throws; the whole
                // object goes to the next screen as Gson JSON text in the "provider" extra.
                SpecalistRespModel.NetworkHcpList providerDetails = (SpecalistRespModel.NetworkHcpList) data;
                Gson gson = new Gson();
                String Providerdetaillist = gson.toJson(providerDetails);
                Intent details = new Intent(getContext(), NewProviderDetailsActivity.class);
                details.putExtra("provider", Providerdetaillist);
                // Joining with "" turns the NPI into a string whatever its type.
                details.putExtra("npinumber",""+providerDetails.getNpi());
                details.putExtra("serviceProviderType",providerDetails.getServiceType());
                // Each social link and the image address is added only when non-null and
                // non-empty, so the next screen sees a missing extra rather than an empty string.
                if(providerDetails.getFacebook()!=null&&!providerDetails.getFacebook().isEmpty())
                {
                    details.putExtra("facebook",providerDetails.getFacebook());
                }
                if(providerDetails.getTwitter()!=null&&!providerDetails.getTwitter().isEmpty())
                {
                    details.putExtra("twitter",providerDetails.getTwitter());
                }
                if(providerDetails.getLinkedIn()!=null&&!providerDetails.getLinkedIn().isEmpty())
                {
                    details.putExtra("linkedIn",providerDetails.getLinkedIn());
                }
                if(providerDetails.getImageUrl()!=null&&!providerDetails.getImageUrl().isEmpty())
                {
                    details.putExtra("profileUrl",providerDetails.getImageUrl());
                }
                startActivity(details);
            }

            @Override
            public void onFailure(String error) {
                Engine.getInstance().dismissLoading();
            }
        });
    }


    /**
     * Creates a server encounter for the chosen assessment and, on success, stores its id under
     * "Encounter_ID". The assessment name and symptoms come from preferences, not from parameters.
     * extraData is the stored "Selected_patient" if that is non-empty, otherwise a profile JSON
     * built here.
     */
    void addencounter(String ClinicId,String assessmentId){
        String json;
        String dob="";
        try {
            // If reading the date of birth throws, dob stays empty and the encounter is still
            // created.
            dob= Engine.getInstance().getAsString(Engine.getInstance().dob);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Builds the profile JSON by joining strings; every value, age included, is written as a
        // quoted string.
        json="{\"firstName\":"+"\""+Engine.getInstance().getAsString(Engine.getInstance().user_firstName)+"\""+",\"profileImageUrl\":"+"\""+Engine.getInstance().getAsString(Engine.getInstance().image_uRL)+"\""+",\"lastName\":"+"\""+Engine.getInstance().getAsString(Engine.getInstance().user_lastName)+"\""+",\"age\":"+"\""+Engine.getInstance().getAsString(Engine.getInstance().user_age)+"\""+
                ",\"gender\":"+"\""+Engine.getInstance().getAsString(Engine.getInstance().user_gender)+"\""+",\"pregnant\":"+"\""+Engine.getInstance().getAsString(Engine.getInstance().user_pregnant)+"\""+",\"dob\":"+"\""+dob+"\""+"}";

        EncounterCreateApi add=new EncounterCreateApi();
        add.setUserID(Engine.getInstance().restorePreferences(getActivity(),"user_iD"));
        add.setClinicID(ClinicId);
        add.setPatientID(Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
        String caregiverUserName = Engine.getInstance().restorePreferences(getActivity(), "parentCareReceiverEmail");
        // The submitter is the stored "parentCareReceiverEmail" when it is non-empty, otherwise
        // the current user's email.
        add.setSubmitterID(!caregiverUserName.equals("")?Engine.getInstance().restorePreferences(getActivity(),"parentCareReceiverEmail"):Engine.getInstance().getAsString(Engine.getInstance().user_email));
        add.setProviderID("");
        add.setPharmacyID("");
        add.setAssessmentName(Engine.getInstance().restorePreferences(getActivity(),"Encounter_assessments"));
        add.setAssessmentID(assessmentId);
        // The creation time is the epoch time in milliseconds, written as decimal text.
        add.setCreated(""+System.currentTimeMillis());
        add.setType(0);
        add.setDiagnosis("");
        add.setSymptoms(Engine.getInstance().restorePreferences(getActivity(),"Encounter_Symptoms"));
        add.setTreatment("");
        add.setInterview("");
        add.setAssessment("");
        add.setConfig("");
        add.setStatus(-1);
        add.setExtraData(!Engine.getInstance().restorePreferences(getActivity(),"Selected_patient").equals("")?Engine.getInstance().restorePreferences(getActivity(),"Selected_patient"):json);

        add.setEndPoint(-1);

        serviceHandler.addencounter(add, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                Engine.getInstance().dismissLoading();
                AssessDocUpdateSuccess success = (AssessDocUpdateSuccess) data;
                // The encounter id is stored in preferences rather than returned, so later screens
                // read "Encounter_ID" once this answer has arrived.
                Engine.getInstance().storePreferences(getActivity(),"Encounter_ID",success.getEncounterID());
            }

            @Override
            public void onFailure(String error) {
                Engine.getInstance().dismissLoading();
            }
        });
    }


    /**
     * Downloads the note at pdfurl, saves it through writeResponseBodyToDisk and hands it to a PDF
     * viewer; a failure closes the loading indicator and shows the error.
     */
    void getpdf(String pdfurl){
        Engine.getInstance().showLoading(getActivity(), "Loading");
        serviceHandler.getPdfHome(pdfurl,new DataListener() {
            @Override
            public void onSuccess(Object data) {
                Engine.getInstance().dismissLoading();
                // A screen left while the note loaded has nothing to open it from.
                if (getActivity() == null) {
                    return;
                }
                // On success the data must be an OkHttp ResponseBody, or the cast throws.
                ResponseBody responseBody=(ResponseBody) data;
                File pfdFile= writeResponseBodyToDisk(responseBody);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FileProvider turns the file into a content URI; the authority must match a
                // provider declared as the application id plus ".fileProvider", or getUriForFile
                // throws.
                intent.setDataAndType(FileProvider.getUriForFile(getContext(), BuildConfig.APPLICATION_ID + ".fileProvider", pfdFile), "application/pdf");
                // The read grant lets the outside viewer open the content URI, and NO_HISTORY
                // keeps the viewer out of the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }

            @Override
            public void onFailure(String error) {
                Engine.getInstance().dismissLoading();
                Toast.makeText(rvNotifications.getContext(), error, Toast.LENGTH_LONG).show();
            }
        });
    }

    // Saves the body to external storage; the file is returned even if writing failed.
    private File writeResponseBodyToDisk(ResponseBody body) {
        File futureStudioIconFile=null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The fixed name at the root of external storage means each download overwrites the
            // previous SoapNote.pdf.
            futureStudioIconFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SoapNote.pdf");

            byte[] fileReader = new byte[4096];

            // contentLength is -1 when the size is unknown; it is used only in the log line.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(futureStudioIconFile);

            while (true) {
                // Streams the body through a 4096-byte buffer, so a large note is never held in
                // memory at once.
                int read = inputStream.read(fileReader);

                // read returns -1 only at the end of the stream; a return of 0 just writes nothing
                // and loops again.
                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                // A running total for the log; a 10000-byte body read in full chunks logs 4096,
                // 8192 and then 10000.
                fileSizeDownloaded += read;

                Log.d("File Download", "file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            outputStream.flush();
        } catch (IOException e) {
        } finally {
            // Each stream is closed in its own guarded block, so a failure closing one does not
            // stop the other from being closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return futureStudioIconFile;
    }
}
