/*
 * Sends a message notification by first asking the server for a reply token and then posting a
 * combined push, email and SMS payload. getTokenForMessage builds the token request from an
 * assessment, an encounter or raw notification JSON, in that order of preference. Its success
 * callback either sends the summary directly or goes through callClinicList, which looks up clinic
 * settings for a link before sending. Every successful token path ends in sendSummaryNotification,
 * which reports an empty string on success or a fixed error text on failure. The single instance
 * keeps one ServiceHandler for all three methods, and callClinicList uses it without creating it,
 * so it relies on getTokenForMessage having set it.
 */
package com.jalmeren.jalmeren.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Model.NotifySummaryToPatient;
import com.jalmeren.jalmeren.ProviderBlock.Model.NotifyToGetTokenRequestModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.NotifyToGetTokenResponseModel;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.model.LastAssessmentResponse;
import com.jalmeren.jalmeren.oem.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCall {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static NotificationCall instance;
    /**
     * Shared by all methods: getTokenForMessage replaces it whenever it gets a context,
     * sendSummaryNotification creates one only while it is still null, and callClinicList uses
     * whatever is already there.
     */
    ServiceHandler serviceHandler;

    public static NotificationCall getInstance() {

        NotificationCall tmpInstance = instance;
        if (tmpInstance == null) {

            tmpInstance = new NotificationCall();
            instance = tmpInstance;
        }

        return tmpInstance;
    }

    /**
     * Requests a reply token and then sends the notification. notificationData is read only when
     * both assessmentResponse and encounters are null. title, msgForPush, emailTitle and
     * messageType are passed on unchanged to the sending step, and dataListener receives the final
     * outcome.
     */
    public void getTokenForMessage(Context context, LastAssessmentResponse assessmentResponse,
                                   Encounters.EncounterList encounters, JSONObject notificationData, String title,
                                   String msgForPush, String emailTitle, int messageType,
                                   DataListener dataListener) {
        NotifyToGetTokenRequestModel requestModel = new NotifyToGetTokenRequestModel();
        JSONObject jsonObject = new JSONObject();
        String oemId = "";
        String clinicId = "";
        // Without a context, the handler from an earlier call is kept and used.
        if (context != null) {
            serviceHandler = new ServiceHandler(context);
        }
        try {
            jsonObject.put("userID", Engine.getInstance().user_iD);
            jsonObject.put("message", msgForPush);
            jsonObject.put("providername", Engine.getInstance().loginUserId);
            jsonObject.put("providerID", Engine.getInstance().loginUserId);
            // A provider sends with senderType C and targets the submitter, taken from the
            // assessment first and from the encounter second.
            if (Engine.getInstance().isProvider) {
                jsonObject.put("senderType", "C");
                if (assessmentResponse != null && (assessmentResponse.getSubmitterID() != null)) {
                    clinicId = assessmentResponse.getSubmitterID();
                } else {
                    if (encounters != null && encounters.getSubmitterID() != null) {
                        clinicId = encounters.getSubmitterID();
                    }
                }
            } else {
                jsonObject.put("senderType", "P");
                // The assessment's provider id is used when present, otherwise the encounter's.
                if (assessmentResponse != null && assessmentResponse.getProviderID() != null) {
                    clinicId = assessmentResponse.getProviderID();
                } else {
                    if (encounters != null && encounters.getProviderID() != null) {
                        clinicId = encounters.getProviderID();
                    }
                }
            }
            // Patient details come from the assessment if present, otherwise from the encounter,
            // otherwise from notificationData.
            if (assessmentResponse != null) {
                if (assessmentResponse.getEncounterID() != null) {
                    jsonObject.put("encounterID", assessmentResponse.getEncounterID());
                }
                if (assessmentResponse.getSubmitterID() != null) {
                    jsonObject.put("patientUserName", assessmentResponse.getSubmitterID());
                }

                // Any failure in this block is caught here, whether extraData is null, not JSON,
                // or lacks profileImageUrl, firstName or lastName. The encounterID and
                // patientUserName already put stay in the request. oemId is assigned before the
                // image is read, so a missing image key still keeps the base URL.
                try {
                    JSONObject extraData = new JSONObject(assessmentResponse.getExtraData());
                    String url = "";
                    if (extraData.has("patientBaseUrl")) {
                        url = extraData.getString("patientBaseUrl");
                        // A trailing slash is added if missing, so "base" becomes "base/". Without
                        // the patientBaseUrl key, oemId stays empty.
                        if (!url.endsWith("/")) {
                            url = url + "/";
                        }
                    }
                    oemId = url;
                    jsonObject.put("patientImage", extraData.getString("profileImageUrl"));
                    jsonObject.put("patientName", extraData.getString("firstName") + " " + extraData.getString("lastName"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (encounters != null) {
                if (encounters.getEncounterID() != null) {
                    jsonObject.put("encounterID", encounters.getEncounterID());
                }
                if (encounters.getSubmitterID() != null) {
                    jsonObject.put("patientUserName", encounters.getSubmitterID());
                }
                try {
                    JSONObject extraData = new JSONObject(encounters.getExtraData());
                    String url = "";
                    if (extraData.has("patientBaseUrl")) {
                        url = extraData.getString("patientBaseUrl");
                        if (!url.endsWith("/")) {
                            url = url + "/";
                        }
                    }
                    oemId = url;
                    jsonObject.put("patientImage", extraData.getString("profileImageUrl"));
                    jsonObject.put("patientName", extraData.getString("firstName") + " " + extraData.getString("lastName"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                // Each optional key is copied only if present.
                if (notificationData.has("senderFirstName")) {
                    jsonObject.put("patientName", notificationData.getString("senderFirstName"));
                }
                if (notificationData.has("callerID")) {
                    jsonObject.put("patientUserName", notificationData.getString("callerID"));
                }
                if (notificationData.has("senderImageUrl")) {
                    jsonObject.put("patientImage", notificationData.getString("senderImageUrl"));
                }
                // callerID also becomes the recipient. If it is missing, getString throws, the
                // exception is caught below, and clinicId stays empty.
                clinicId = notificationData.getString("callerID");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestModel.setData(jsonObject.toString());
        // This object is serialized and sent as the push command string, carrying the logged-in
        // user's ID, image and first name and a response flag.
        JSONObject dataToGetSmsAndMail = new JSONObject();
        try {
            dataToGetSmsAndMail.put("cmd", 16);
            dataToGetSmsAndMail.put("callerID", Engine.getInstance().loginUserId);
            dataToGetSmsAndMail.put("allowResponse", "1");
            dataToGetSmsAndMail.put("senderImageUrl", Engine.getInstance().image_uRL);
            dataToGetSmsAndMail.put("senderFirstName", Engine.getInstance().user_firstName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String finalOemId = oemId;
        final String finalClinicId = clinicId;
        // The token response decides which sending path runs.
        serviceHandler.notifyToGetToken(requestModel, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                NotifyToGetTokenResponseModel notifyToGetTokenResponseModel = (NotifyToGetTokenResponseModel) object;
                // The reply link is a fixed portal address with the returned token appended as a
                // query parameter.
                String urlToPatientReply = "https://www.patient-portal.example/apps/patient/#/100567/message" + "?" + "token=" + notifyToGetTokenResponseModel.getToken();
                // Both the patient-message and provider-message placeholders are filled with
                // msgForPush. The clinic name is empty when there is no context.
                String emailMgs = Engine.getInstance().setLanguageValue("kNotifyEmailBodyProviderOnDemandCall").replace("[PatientName]", Engine.getInstance().user_Names).replace("[PatientEnteredMessage]", msgForPush).replace("[ProviderEnteredMessage]", msgForPush).replace("[ClinicName]", context != null ? context.getResources().getString(R.string.oem_name) : "").replace("[Url]", urlToPatientReply).replace("[ProviderName]", Engine.getInstance().userNameWithDegrees());
                String respondLinkMsg = "To respond back click the link below. \n" + urlToPatientReply;
                String smsMgs = Engine.getInstance().user_Names + "\n\n" + msgForPush;
                // An encounter with non-empty extraData goes through the clinic lookup. Otherwise
                // the texts built above are used and sent directly; emailMgs, smsMgs and
                // respondLinkMsg are used only on that direct path.
                if (encounters != null && !TextUtils.isEmpty(encounters.getExtraData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(encounters.getExtraData());
                        // For one specific oemID value, a missed-video-consult email, an HTML body
                        // using <Br /> breaks, and an SMS are built. Other encounters pass empty
                        // strings, so callClinicList falls back to its generic texts.
                        if (jsonObject.has("oemID") && jsonObject.getString("oemID").equals("410")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
                            // videoStart is read as a string of epoch milliseconds and formatted
                            // in the default locale as abbreviated month, day, year and 12-hour
                            // time.
                            String date = sdf.format(new Date((Long.parseLong(jsonObject.getString("videoStart")))));

                            String body = "Dear " + jsonObject.getString("firstName") + " " + jsonObject.getString("lastName") + "<Br /> <Br />" + Engine.getInstance().setLanguageValue("kWeHopeEverythingRight") + ". <Br /> <Br />" + Engine.getInstance().setLanguageValue("kMissedVideoConsultWith") + " " + Engine.getInstance().userNameWithDegrees() + ". " + Engine.getInstance().setLanguageValue("kDoctorWasReadyForYou") + " " + date + ".<Br /> <Br />" + Engine.getInstance().setLanguageValue("kPleaseMakeNewAppointment") + "<Br /> <Br />" + Engine.getInstance().setLanguageValue("kThankYou2") + ".<Br /> <Br />" + Engine.getInstance().setLanguageValue("kYoursSincerely") + "<Br />" + Engine.getInstance().setLanguageValue("kTheHealthPassTeam");
                            String smsBody = Engine.getInstance().setLanguageValue("kYouMissedVideoConsultWith") + " " + Engine.getInstance().userNameWithDegrees() + ". " + Engine.getInstance().setLanguageValue("kDoctorWasReadyForYou") + " " + date + ". " + Engine.getInstance().setLanguageValue("kPleaseMakeNewAppointment") + ".";
                            // smsBody fills callClinicList's smsTitle parameter and body fills its
                            // emailTitle parameter. This method's emailTitle goes into
                            // msgForPatient, which becomes the email subject.
                            callClinicList(smsBody, body, encounters, dataToGetSmsAndMail.toString(), title,
                                    msgForPush, emailTitle, messageType, context, finalOemId,
                                    dataListener);
                        } else {
                            callClinicList("", "", encounters, dataToGetSmsAndMail.toString(), title,
                                    msgForPush, emailTitle, messageType, context, finalOemId,
                                    dataListener);
                        }
                    } catch (Exception exception) {
                        // A missing or non-numeric videoStart, or bad extraData, falls back to the
                        // generic texts instead of reporting a failure.
                        exception.printStackTrace();
                        callClinicList("", "", encounters, dataToGetSmsAndMail.toString(), title,
                                msgForPush, emailTitle, messageType, context, finalOemId,
                                dataListener);

                    }
                } else {
                    // finalClinicId is passed as the recipient userID, and the clinic ID is left
                    // empty so the engine's clinic ID is used. The SMS list receives the
                    // sender-name message and then the reply-link text.
                    sendSummaryNotification(context, "", finalClinicId, dataToGetSmsAndMail.toString(),
                            title, msgForPush, emailTitle, emailMgs, smsMgs,
                            respondLinkMsg, messageType, "", finalOemId,
                            dataListener);
                }

            }

            @Override
            public void onFailure(String erroMessage) {
                Log.e("", "");
                dataListener.onFailure("Something went Wrong, please try later");
            }
        });
    }

    /**
     * Builds the NotifySummaryToPatient payload and posts it. A non-empty userID makes it the
     * single listed recipient. An empty userID leaves the user list empty and sets protocolId and
     * the user's state instead. cmd, title, message and messageId fill the push part, and
     * emailTitle and emailMsg fill the email part.
     */
    public void sendSummaryNotification(final Context context, final String protocolId, final String userID, final String cmd, final String title,
                                        final String message, final String emailTitle, final String emailMsg,
                                        final String smsMgs, final String secondSmsMgs, final int messageId,
                                        final String clinicId, final String oemID, final DataListener dataListener) {
        if (context != null && serviceHandler==null) {
            serviceHandler = new ServiceHandler(context);
        }
        List<String> listReceiver = new ArrayList<>();
        NotifySummaryToPatient notifySummaryToPatient = new NotifySummaryToPatient();

        // An empty or null clinicId falls back to the engine's clinic ID.
        if (TextUtils.isEmpty(clinicId)) {
            notifySummaryToPatient.setClinicID(Engine.getInstance().clinicId);
        } else {
            notifySummaryToPatient.setClinicID(clinicId);
        }
        notifySummaryToPatient.setUserID(Engine.getInstance().user_iD);
        notifySummaryToPatient.setUsers(listReceiver);

        if (TextUtils.isEmpty(userID)) {
            notifySummaryToPatient.setProtocolID(protocolId);
            notifySummaryToPatient.setLocation(Engine.getInstance().user_state);
        } else {
            listReceiver.add(userID);
        }

        NotifySummaryToPatient.Payload payload = new NotifySummaryToPatient.Payload();
        NotifySummaryToPatient.PushNotification pushNotification = new NotifySummaryToPatient.PushNotification();
        NotifySummaryToPatient.Email emailNotification = new NotifySummaryToPatient.Email();
        // The SMS list holds zero, one or two messages in argument order; empty texts are skipped.
        List<String> listSmsMgs = new ArrayList<>();
        if (!TextUtils.isEmpty(smsMgs)) {
            listSmsMgs.add(smsMgs);
        }
        if (!TextUtils.isEmpty(secondSmsMgs)) {
            listSmsMgs.add(secondSmsMgs);
        }

        pushNotification.setCommand(cmd);
        pushNotification.setMessage(message);
        pushNotification.setMessageType(messageId);
        pushNotification.setRecord(true);
        pushNotification.setTitle(title);
        // The push URL is the engine's image URL, passed through getAsString.
        pushNotification.setUrl(Engine.getInstance().getAsString(Engine.getInstance().image_uRL));

        emailNotification.setSubject(emailTitle);
        emailNotification.setBody(emailMsg);

        payload.setPushNotification(pushNotification);
        payload.setEmail(emailNotification);
        payload.setSmsMessages(listSmsMgs);

        notifySummaryToPatient.setPayload(payload);
        // The server response object is discarded, and success is reported as an empty string.
        serviceHandler.sendSummaryNotificationToPatient(notifySummaryToPatient, oemID, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dataListener.onSuccess("");
            }

            @Override
            public void onFailure(String erroMessage) {
                dataListener.onFailure("Something went Wrong, please try later");
            }
        });
    }

    /**
     * Looks up the encounter's clinic to find a link or contact to include, then sends. A
     * non-empty smsTitle or emailTitle replaces the generic missed-call text. msgForPatient
     * becomes the email subject.
     */
    private void callClinicList(String smsTitle, String emailTitle, Encounters.EncounterList encounters, String cmd,
                                String title, String message, String msgForPatient, Integer messageId,
                                Context context, String oemID, DataListener dataListener) {
        serviceHandler.getClinicDetails(encounters.getClinicID(), Engine.getInstance().loginUserId, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                ClinicDetails clinicDetails = (ClinicDetails) object;
                Log.w("clinicDetails", clinicDetails.toString());
                try {
                    String clinicPhoneNo = "";
                    // clinicConfig must be JSON with a "config" object; if it is not, the catch
                    // below routes to onFailure.
                    JSONObject jsonObject = new JSONObject(clinicDetails.getClinicConfig());
                    JSONObject config = jsonObject.getJSONObject("config");
                    if (config.has("extendedSettings")) {
                        try {
                            // extendedSettings is a JSON string inside config. It is tried as an
                            // object first, keyed by "patientURL" plus the clinic ID, so clinic ID
                            // "12" looks up "patientURL12".
                            JSONObject extendedSettings = new JSONObject(config.getString("extendedSettings"));
                            if (extendedSettings.has("patientURL" + encounters.getClinicID())) {
                                clinicPhoneNo = extendedSettings.getString("patientURL" + encounters.getClinicID());
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                            try {
                                // This is reached only when the object parse throws. Each array
                                // element with emergencyContact overwrites the previous one, so
                                // the last match wins. An object that lacks the key leaves
                                // clinicPhoneNo empty without trying the array.
                                JSONArray jsonArray = new JSONArray(config.getString("extendedSettings"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject setting = new JSONObject(jsonArray.get(i).toString());
                                    if (setting.has("emergencyContact")) {
                                        clinicPhoneNo = setting.getString("emergencyContact");
                                    }
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    // A non-empty emailTitle is used as is. Otherwise, when a link was found, the
                    // missed-call body is followed by a hyperlink to it; if no link was found the
                    // missed-call body is sent alone.
                    String emailMgs = TextUtils.isEmpty(emailTitle) ? !TextUtils.isEmpty(clinicPhoneNo) ? Engine.getInstance().setLanguageValue("kNotifyEmailBodyProviderCallMissed").replace("[ProviderName]", Engine.getInstance().userNameWithDegrees()) + "<Br/>" + "<a  href='" + clinicPhoneNo + "'" + ">" + clinicPhoneNo + "</a>" : Engine.getInstance().setLanguageValue("kNotifyEmailBodyProviderCallMissed").replace("[ProviderName]", Engine.getInstance().userNameWithDegrees()) : emailTitle;
                    // The custom SMS text wins; otherwise the found link or contact is used. If
                    // both are empty, sendSummaryNotification drops the text.
                    String smsMgs = !TextUtils.isEmpty(smsTitle) ? smsTitle : clinicPhoneNo;

                    // On this path the first SMS is always the generic missed-call text and the
                    // second is smsMgs, so a custom SMS is sent alongside the generic one.
                    sendSummaryNotification(context, "", encounters.getSubmitterID(), cmd,
                            title, message, msgForPatient, emailMgs, Engine.getInstance().setLanguageValue("kNotifySmsProviderCallMissed").replace("[ProviderName]", Engine.getInstance().userNameWithDegrees())
                            , smsMgs, messageId, encounters.getClinicID(), oemID,
                            dataListener);


                } catch (Exception e) {
                    // If clinicConfig is missing, lacks "config" or is not JSON, the generic texts
                    // are sent as when the lookup fails.
                    e.printStackTrace();
                    onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(String erroMessage) {
                // On lookup failure there is no link. The generic texts are used unless custom
                // ones were given, and only one SMS is sent.
                String emailMgs = TextUtils.isEmpty(emailTitle) ? Engine.getInstance().setLanguageValue("kNotifyEmailBodyProviderCallMissed").replace("[ProviderName]", Engine.getInstance().userNameWithDegrees()) : emailTitle;
                String smsMgs = TextUtils.isEmpty(smsTitle) ? Engine.getInstance().setLanguageValue("kNotifySmsProviderCallMissed").replace("[ProviderName]", Engine.getInstance().userNameWithDegrees()) : smsTitle;
                sendSummaryNotification(context, "", encounters.getSubmitterID(), cmd,
                        title, message, msgForPatient, emailMgs, smsMgs
                        , "", messageId, encounters.getClinicID(), oemID,
                        dataListener);
            }
        });
    }

}
