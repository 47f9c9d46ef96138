/*
 * Wraps each backend endpoint in a method that forwards its arguments to the matching
 * ApiEndpointInterface call and hands that call to enqueue, the one place where replies become
 * listener callbacks. Most calls use the service built once in the constructor;
 * addCustomPrescription and sendSummaryNotificationToPatient build another service on each call.
 * errorMessage turns a failed reply into text, getLocalizationData converts its body before the
 * caller sees it, and cancelAppointment builds its request from an encounter and the stored user
 * id. Nothing is cached between calls, so the methods can be called in any order.
 */
package com.jalmeren.jalmeren.HandlingServices;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.ProviderBlock.Model.CustomPrescription;
import com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial.RequestModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.MedicalCodesRequest;
import com.jalmeren.jalmeren.ProviderBlock.Model.NotifySummaryToPatient;
import com.jalmeren.jalmeren.ProviderBlock.Model.NotifyToGetTokenRequestModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.ProviderSetReqModel;
import com.jalmeren.jalmeren.model.ActivationCheckModel;
import com.jalmeren.jalmeren.model.AddAuditRequestModel;
import com.jalmeren.jalmeren.model.AddDependant;
import com.jalmeren.jalmeren.model.AddProviderFav;
import com.jalmeren.jalmeren.model.AddpatientToClinic;
import com.jalmeren.jalmeren.model.AssessmentDocupdateAPI;
import com.jalmeren.jalmeren.model.AssessmentReqestApi;
import com.jalmeren.jalmeren.model.AuthorizeRequest;
import com.jalmeren.jalmeren.model.ChangePassword;
import com.jalmeren.jalmeren.model.CreateConcersationRequestAPI;
import com.jalmeren.jalmeren.model.CreateCustomerModel;
import com.jalmeren.jalmeren.model.CreateGGHUser;
import com.jalmeren.jalmeren.model.CreateMeeting;
import com.jalmeren.jalmeren.model.DeleteConversationAPI;
import com.jalmeren.jalmeren.model.DeleteMeetings;
import com.jalmeren.jalmeren.model.DeleteUser;
import com.jalmeren.jalmeren.model.DeliveryTask;
import com.jalmeren.jalmeren.model.EmailSignUp;
import com.jalmeren.jalmeren.model.EncounterCreateApi;
import com.jalmeren.jalmeren.model.EncounterMeetingList;
import com.jalmeren.jalmeren.model.Encounterhistory;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.model.FACPaymentRequest;
import com.jalmeren.jalmeren.model.GetMedicalURL;
import com.jalmeren.jalmeren.model.GoodRxReqModel;
import com.jalmeren.jalmeren.model.LocalizationModel;
import com.jalmeren.jalmeren.model.NewAssessmentList;
import com.jalmeren.jalmeren.model.NotifyUser;
import com.jalmeren.jalmeren.model.PaymentAPI;
import com.jalmeren.jalmeren.model.Profile;
import com.jalmeren.jalmeren.model.RatingModel;
import com.jalmeren.jalmeren.model.RecurringCollectionModel;
import com.jalmeren.jalmeren.model.RequestClinicTasks;
import com.jalmeren.jalmeren.model.Requestforemail;
import com.jalmeren.jalmeren.model.SendNotificationToDependentModel;
import com.jalmeren.jalmeren.model.SendUserNameRequest;
import com.jalmeren.jalmeren.model.SetServiceRequest;
import com.jalmeren.jalmeren.model.SignOutAPI;
import com.jalmeren.jalmeren.model.StopAssessment;
import com.jalmeren.jalmeren.model.SubscriptionCall;
import com.jalmeren.jalmeren.model.SympLoginRequestAPI;
import com.jalmeren.jalmeren.model.TransactionRequest;
import com.jalmeren.jalmeren.model.UpdateGGH;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.model.UserProfileNew;
import com.jalmeren.jalmeren.newModel.DrugDetailsRequest;
import com.jalmeren.jalmeren.newModel.DrugSearchRequest;
import com.jalmeren.jalmeren.newModel.GroupMetting.GroupMeeting;
import com.jalmeren.jalmeren.newModel.GroupMetting.MeetingInfo;
import com.jalmeren.jalmeren.newModel.LabResult.LaboratoryResultRequest;
import com.jalmeren.jalmeren.newModel.RaiseEventRequestModel;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchRequest;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.retrofit.DoseSearchPharmaciesRequest;
import com.jalmeren.jalmeren.retrofit.DoseSpotAddUser;
import com.jalmeren.jalmeren.retrofit.EShopCheckLogin;
import com.jalmeren.jalmeren.retrofit.MedicationAdd;
import com.jalmeren.jalmeren.retrofit.NexioPaymentRequest;
import com.jalmeren.jalmeren.retrofit.RUserAllergy;
import com.jalmeren.jalmeren.retrofit.StartMeeting;
import com.jalmeren.jalmeren.retrofit.UserConditionList;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's one way to reach the backend: each method sends the matching ApiEndpointInterface
 * request through ApiClient and hands the parsed body of a 2xx reply to the caller's
 * DataListener.onSuccess, or a message to onFailure for any other status or a failed call. Both
 * are called on the main thread, so listeners may touch views.
 */
public class ServiceHandler {

    /**
     * Kept to build the alternate services and read preferences; the api field is built from it
     * once.
     */
    private final Context context;
    private final ApiEndpointInterface api;
    /**
     * Posts each listener callback to the main looper, so listeners run on the main thread
     * whichever thread Retrofit calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ServiceHandler(Context context) {
        this.context = context;
        this.api = ApiClient.buildService(context);
    }

    /** Runs the call and reports its outcome to the listener on the main thread. */
    private <T> void enqueue(Call<T> call, final DataListener listener) {
        // This is asynchronous: the method returns at once, and exactly one of onSuccess or
        // onFailure is posted later. A 2xx reply with no body, such as a 204, reaches onSuccess as
        // null.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    // The body is read here on the callback thread, and only the value is posted.
                    T body = response.body();
                    mainHandler.post(() -> listener.onSuccess(body));
                } else {
                    // The error text is read before posting, because errorMessage consumes and
                    // closes the error body.
                    String message = errorMessage(response);
                    mainHandler.post(() -> listener.onFailure(message));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Some throwables have no message; toString then gives at least the exception
                // class, so onFailure never receives null.
                String message = t.getMessage() != null ? t.getMessage() : t.toString();
                mainHandler.post(() -> listener.onFailure(message));
            }
        });
    }

    /** The server's error text when it sent one, else the HTTP status. */
    private static String errorMessage(Response<?> response) {
        // try-with-resources closes the error body whether reading succeeds or not; an IOException
        // while reading falls through to the status line.
        try (ResponseBody errorBody = response.errorBody()) {
            if (errorBody != null) {
                String text = errorBody.string();
                if (!text.isEmpty()) {
                    // the screens show this text: the message of a JSON error body, else the body
                    try {
                        // A JSON object without errorMessage, a JSON array or plain text throws
                        // JSONException and returns the raw text instead; for example,
                        // {"errorMessage":"Expired"} gives "Expired", while Bad input is returned
                        // as is.
                        return new org.json.JSONObject(text).getString("errorMessage");
                    } catch (org.json.JSONException notJson) {
                        return text;
                    }
                }
            }
        } catch (IOException ignored) {
        }
        // Reached for an empty or absent error body; for example, code 404 with message "Not
        // Found" gives "404 Not Found".
        return response.code() + " " + response.message();
    }

    /** The signed-in user's id, as the screens store it in the "user" preferences. */
    private String userId() {
        // Returns an empty string when no user is stored; only cancelAppointment uses it.
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_iD", "");
    }

    /**
     * Posts a StartMeeting model, the same type startMeeting sends, but to the subscription
     * increment endpoint; like every wrapper, it returns at once and reports through the listener.
     */
    public void SubscriptionIncrementCall(StartMeeting model, DataListener listener) {
        enqueue(api.SubscriptionIncrementCall(model), listener);
    }

    /**
     * Posts ActivationCheckModel to api.activateioncheck; sendActivationCodeInEmail sends the same
     * model type to its own endpoint.
     */
    public void activateionCheck(ActivationCheckModel model, DataListener listener) {
        enqueue(api.activateioncheck(model), listener);
    }

    /**
     * The endpoint is api.getAddAudit, so that name, not this method's, is the one to look for in
     * ApiEndpointInterface.
     */
    public void addAuditAfterEncounter(AddAuditRequestModel model, DataListener listener) {
        enqueue(api.getAddAudit(model), listener);
    }

    public void addCustomPrescription(String token, CustomPrescription model, DataListener listener) {
        // Uses the API-root service instead of the shared api field, so this request goes to that
        // base URL; a new service is built on every call.
        enqueue(ApiClient.buildApiRootService(context).addCustomPrescription(token, model), listener);
    }

    public void addDependUser(AddDependant model, DataListener listener) {
        enqueue(api.addexisidependant(model), listener);
    }

    /**
     * The token passes through unchanged as the endpoint's first argument; neither this method nor
     * enqueue adds a header of its own.
     */
    public void addGroupMeeting(String token, GroupMeeting.AddParticipantRequest model, DataListener listener) {
        enqueue(api.addGroupMeeting(token, model), listener);
    }

    public void addMedication(MedicationAdd model, DataListener listener) {
        enqueue(api.addMedication(model), listener);
    }

    public void addPatienttoClinic(AddpatientToClinic model, DataListener listener) {
        enqueue(api.addpatienttoclinic(model), listener);
    }

    public void addProvider(AddProviderFav model, DataListener listener) {
        enqueue(api.addprovidertofav(model), listener);
    }

    public void addUserAllergies(RUserAllergy model, DataListener listener) {
        enqueue(api.addUserAllergies(model), listener);
    }

    public void addUserConditions(UserConditionList model, DataListener listener) {
        enqueue(api.addUserConditions(model), listener);
    }

    public void addVitalList(VitalListModel.VitalsList model, DataListener listener) {
        enqueue(api.addVitalData(model), listener);
    }

    public void addencounter(EncounterCreateApi model, DataListener listener) {
        enqueue(api.encounter(model), listener);
    }

    /**
     * symptomIds goes as a second argument beside the model, forwarded as given.
     */
    public void assesmentresp(AssessmentReqestApi model, String symptomIds, DataListener listener) {
        enqueue(api.assesmentresp(model, symptomIds), listener);
    }

    public void changePassword(ChangePassword model, DataListener listener) {
        enqueue(api.changePassword(model), listener);
    }

    /**
     * oemId is the only argument; getVersioncheck takes the same id alongside a platform.
     */
    public void cliniclist(String oemId, DataListener listener) {
        enqueue(api.cliniclist(oemId), listener);
    }

    /**
     * Creates through api.createmeeting; startMeeting and SubscriptionIncrementCall use a
     * different model type, StartMeeting.
     */
    public void createMeeting(CreateMeeting model, DataListener listener) {
        enqueue(api.createmeeting(model), listener);
    }

    public void createconversation(CreateConcersationRequestAPI model, DataListener listener) {
        enqueue(api.createconversation(model), listener);
    }

    public void createcustomer(CreateCustomerModel model, DataListener listener) {
        enqueue(api.createcustomer(model), listener);
    }

    public void createuserid(EmailSignUp model, DataListener listener) {
        enqueue(api.createuserid(model), listener);
    }

    /**
     * Sends the same AddParticipantRequest type as addGroupMeeting; only the endpoint differs.
     */
    public void deleteGroupMeeting(String token, GroupMeeting.AddParticipantRequest model, DataListener listener) {
        enqueue(api.deleteGroupMeeting(token, model), listener);
    }

    /**
     * Uses the DeleteMeetings model, like cancelAppointment, but goes to api.deleterecord, not
     * api.deleteMeeting.
     */
    public void deleteMedicalRecord(DeleteMeetings model, DataListener listener) {
        enqueue(api.deleterecord(model), listener);
    }

    public void deleteMessageAPI(DeleteConversationAPI model, DataListener listener) {
        enqueue(api.deleteMessageAPI(model), listener);
    }

    public void deleteUser(String token, DeleteUser model, DataListener listener) {
        enqueue(api.deleteUser(token, model), listener);
    }

    /**
     * Sends the same RUserAllergy model type as addUserAllergies, to the delete endpoint.
     */
    public void deleteUserAllergies(RUserAllergy model, DataListener listener) {
        enqueue(api.deleteUserAllergies(model), listener);
    }

    /**
     * Sends the same UserConditionList type as addUserConditions, to the delete endpoint.
     */
    public void deleteUserConditions(UserConditionList model, DataListener listener) {
        enqueue(api.deleteUserConditions(model), listener);
    }

    /**
     * addVitalList, updateVitalList and this method all send a VitalsList; only the endpoint tells
     * them apart.
     */
    public void deleteVitalList(VitalListModel.VitalsList model, DataListener listener) {
        enqueue(api.deleteVitalData(model), listener);
    }

    public void docupdate(AssessmentDocupdateAPI model, DataListener listener) {
        enqueue(api.docupdate(model), listener);
    }

    public void doseSpotAddPatient(DoseSpotAddUser model, DataListener listener) {
        enqueue(api.doseSpotAddPatient(model), listener);
    }

    public void ehsSumReportCall(String username, DataListener listener) {
        enqueue(api.ehsSumReportCall(username), listener);
    }

    public void encounterUpdateForProvider(Encounters.EncounterList model, DataListener listener) {
        enqueue(api.encounterUpdateForProvider(model), listener);
    }

    public void encounterUpdateSummary(Encounters.EncounterSummaryList model, DataListener listener) {
        enqueue(api.encounterUpdateSummary(model), listener);
    }

    /**
     * addencounter, this method and the first getEncounterList overload all send
     * EncounterCreateApi; only the endpoint differs.
     */
    public void encounterupdate(EncounterCreateApi model, DataListener listener) {
        enqueue(api.encounterupdate(model), listener);
    }

    public void getAuthorizeDependent(AuthorizeRequest model, DataListener listener) {
        enqueue(api.authorize(model), listener);
    }

    public void getCallAPiFromProfile(SympLoginRequestAPI model, DataListener listener) {
        enqueue(api.call(model), listener);
    }

    /**
     * Unlike getProviderDetails, the arguments keep the caller's order: clinic first, then user.
     */
    public void getClinicDetails(String clinicId, String userId, DataListener listener) {
        enqueue(api.getclinic(clinicId, userId), listener);
    }

    public void getClinicShort(String clinicId, DataListener listener) {
        enqueue(api.getClinicShort(clinicId), listener);
    }

    public void getClinicTasks(String token, RequestClinicTasks model, DataListener listener) {
        enqueue(api.getClinicTasks(token, model), listener);
    }

    /**
     * The caller's userId is sent, not the stored one from userId(); only cancelAppointment reads
     * the stored id.
     */
    public void getConversationList(String userId, DataListener listener) {
        enqueue(api.conversationList(userId), listener);
    }

    public void getCreateGGH(CreateGGHUser model, DataListener listener) {
        enqueue(api.createGGH(model), listener);
    }

    public void getDocuments(String loginUserId, String npi, DataListener listener) {
        enqueue(api.getDocuments(loginUserId, npi), listener);
    }

    public void getDoseSpotSearchPharmacies(DoseSearchPharmaciesRequest model, DataListener listener) {
        enqueue(api.doseSpotSearchPharmacies(model), listener);
    }

    /**
     * category and search are sent in that order; getDrugListForAllergy takes only a search
     * string.
     */
    public void getDrugAllergyList(String category, String search, DataListener listener) {
        enqueue(api.getDrugAllergyList(category, search), listener);
    }

    public void getDrugDetails(DrugDetailsRequest model, DataListener listener) {
        enqueue(api.getDrugDetails(model), listener);
    }

    /**
     * Takes a single drug name, whereas getDrugSearchResult and getDrugDetails take request
     * models.
     */
    public void getDrugList(String drugName, DataListener listener) {
        enqueue(api.getDrugList(drugName), listener);
    }

    public void getDrugListForAllergy(String search, DataListener listener) {
        enqueue(api.getDrugListForAllergy(search), listener);
    }

    public void getDrugSearchResult(DrugSearchRequest model, DataListener listener) {
        enqueue(api.getDrugSearchResult(model), listener);
    }

    public void getEducationMaterial(RequestModel model, DataListener listener) {
        enqueue(api.educationMaterial(model), listener);
    }

    /**
     * The three strings go to the endpoint in the order given: clinic, user, code.
     */
    public void getEmployeeCodes(String clinicId, String userId, String code, DataListener listener) {
        enqueue(api.getEmployeeCodes(clinicId, userId, code), listener);
    }

    public void getEncounterHistoryList(Encounterhistory model, DataListener listener) {
        enqueue(api.getEncounterHistoryList(model), listener);
    }

    public void getEncounterList(EncounterCreateApi model, DataListener listener) {
        enqueue(api.getEncounterList(model), listener);
    }

    /**
     * The overload is chosen by the argument's compile-time type; ProviderSetReqModel is also what
     * getStartFromNewProviderDetails sends to its own endpoint.
     */
    public void getEncounterList(ProviderSetReqModel model, DataListener listener) {
        enqueue(api.getEncounterList(model), listener);
    }

    public void getFACPaymentURL(FACPaymentRequest model, DataListener listener) {
        enqueue(api.getFACPaymentURL(model), listener);
    }

    public void getGoodRx(GoodRxReqModel model, DataListener listener) {
        enqueue(api.getGoodRx(model), listener);
    }

    /**
     * GroupMeeting.Request here and AddParticipantRequest for add and delete: the nested model
     * type tells the three group-meeting calls apart.
     */
    public void getGroupMeetingList(String token, GroupMeeting.Request model, DataListener listener) {
        enqueue(api.getGroupMeetingList(token, model), listener);
    }

    public void getHealthpluscall(String username, DataListener listener) {
        enqueue(api.healthpluscall(username), listener);
    }

    public void getLaboratoryResult(String token, LaboratoryResultRequest model, DataListener listener) {
        enqueue(api.getLaboratoryResult(token, model), listener);
    }

    /**
     * Needs no input; the listener gets the body as api.getLanguages types it.
     */
    public void getLanguages(DataListener listener) {
        enqueue(api.getLanguages(), listener);
    }

    public void getMedicalCodes(MedicalCodesRequest model, DataListener listener) {
        enqueue(api.getCodesFromSearch(model), listener);
    }

    public void getMeetingInfo(String token, MeetingInfo.MeetingInfoRequest model, DataListener listener) {
        enqueue(api.getMeetingInfo(token, model), listener);
    }

    public void getNewPharmacySearch(String token, NewPharmacySearchRequest model, DataListener listener) {
        enqueue(api.getNewPharmacySearch(token, model), listener);
    }

    /**
     * Sends UserProfileNew to api.newupdateuserprofile, while updateuserprofile sends
     * UserProfileAPI and profileUpdate sends Profile, each to its own endpoint.
     */
    public void getNewlyUpdateUserProfile(UserProfileNew model, DataListener listener) {
        enqueue(api.newupdateuserprofile(model), listener);
    }

    public void getNexioPaymentURL(NexioPaymentRequest model, DataListener listener) {
        enqueue(api.getNexioPaymentURL(model), listener);
    }

    /**
     * The URL is forwarded unchanged to the endpoint, and the body passes through enqueue like any
     * other reply.
     */
    public void getPdfHome(String url, DataListener listener) {
        enqueue(api.downloadFileWithDynamicUrlSync(url), listener);
    }

    public void getProfileDetails(String userId, DataListener listener) {
        enqueue(api.getuserprofile(userId), listener);
    }

    /**
     * Here the user id comes before the token, unlike the methods that take the token first.
     */
    public void getProtocol(String userId, String token, DataListener listener) {
        enqueue(api.getProtocol(userId, token), listener);
    }

    /** The caller names the provider first and the clinic second; the path takes the clinic first. */
    public void getProviderDetails(String providerUsername, String clinicId, DataListener listener) {
        enqueue(api.getProviderDetails(clinicId, providerUsername), listener);
    }

    public void getProviderServiceType(String npi, DataListener listener) {
        enqueue(api.getProviderServiceType(npi), listener);
    }

    public void getRecurringCollection(RecurringCollectionModel model, DataListener listener) {
        enqueue(api.getrecurringcollection(model), listener);
    }

    public void getSmartDeviceList(String userId, DataListener listener) {
        enqueue(api.getSmartDeviceList(userId), listener);
    }

    public void getStartFromNewProviderDetails(ProviderSetReqModel model, DataListener listener) {
        enqueue(api.getprovidersets(model), listener);
    }

    /**
     * clinicId and then pharmacyId, forwarded in the order given.
     */
    public void getStoreProducts(String clinicId, String pharmacyId, DataListener listener) {
        enqueue(api.getStoreProducts(clinicId, pharmacyId), listener);
    }

    /**
     * Posts SubscriptionCall to api.subscriptionCall; SubscriptionIncrementCall is a separate
     * endpoint with a StartMeeting model.
     */
    public void getSubscriptionCall(SubscriptionCall model, DataListener listener) {
        enqueue(api.subscriptionCall(model), listener);
    }

    public void getTransactionDetails(TransactionRequest model, DataListener listener) {
        enqueue(api.getTransaction(model), listener);
    }

    /**
     * The file arrives as a prepared multipart part; building it, with its name and media type, is
     * the caller's job.
     */
    public void getUploadAPI(String userId, MultipartBody.Part file, DataListener listener) {
        enqueue(api.uploadmessagefile(userId, file), listener);
    }

    public void getUserAllergies(String userId, DataListener listener) {
        enqueue(api.getUserAllergies(userId), listener);
    }

    public void getUserConditions(String userId, DataListener listener) {
        enqueue(api.getUserConditions(userId), listener);
    }

    public void getVersioncheck(String oemId, String platform, DataListener listener) {
        enqueue(api.getversion(oemId, platform), listener);
    }

    /**
     * The four strings go to the endpoint in this order: user, search id, start date, end date. No
     * date checking or formatting happens here.
     */
    public void getVitalList(String userId, String searchId, String startDate, String endDate, DataListener listener) {
        enqueue(api.getVitalList(userId, searchId, startDate, endDate), listener);
    }

    public void getassessmentlist(NewAssessmentList model, DataListener listener) {
        enqueue(api.getassessmentlist(model), listener);
    }

    public void geteShopCheckLogin(EShopCheckLogin model, DataListener listener) {
        enqueue(api.eShopCheckLogin(model), listener);
    }

    /**
     * The user id comes before the encounter id, matching the endpoint's order.
     */
    public void getencounter(String userId, String encounterId, DataListener listener) {
        enqueue(api.getencounter(userId, encounterId), listener);
    }

    public void getmedicalrecord(String userId, DataListener listener) {
        enqueue(api.getmedicalrecord(userId), listener);
    }

    /**
     * path goes as a separate argument in front of the model, unchanged.
     */
    public void getmedicalrecordurl(String path, GetMedicalURL model, DataListener listener) {
        enqueue(api.getmedicalrecordurl(path, model), listener);
    }

    public void getmessageuser(String userId, DataListener listener) {
        enqueue(api.getmessageuser(userId), listener);
    }

    /**
     * Like getspecality, this takes just the clinic id.
     */
    public void getprovider(String clinicId, DataListener listener) {
        enqueue(api.getprovider(clinicId), listener);
    }

    public void getspecality(String clinicId, DataListener listener) {
        enqueue(api.getspecality(clinicId), listener);
    }

    public void getuserextraprofile(String userId, DataListener listener) {
        enqueue(api.getuserextraprofile(userId), listener);
    }

    /**
     * Posts to api.signOut; ServiceHandler keeps no session state, so nothing here is cleared,
     * whatever the reply.
     */
    public void logout(SignOutAPI model, DataListener listener) {
        enqueue(api.signOut(model), listener);
    }

    public void notifyToGetToken(NotifyToGetTokenRequestModel model, DataListener listener) {
        enqueue(api.notifyToGetToken(model), listener);
    }

    public void notifyuser(NotifyUser model, DataListener listener) {
        enqueue(api.notifyuser(model), listener);
    }

    public void paymentconfirm(PaymentAPI model, DataListener listener) {
        enqueue(api.paymentconfirm(model), listener);
    }

    public void paymenthistory(String username, String email, DataListener listener) {
        enqueue(api.paymenthistory(username, email), listener);
    }

    public void profileUpdate(Profile model, DataListener listener) {
        enqueue(api.profileUpdate(model), listener);
    }

    /**
     * Sends EmailSignUp, the same type createuserid sends, to api.resestpssw.
     */
    public void resestpssw(EmailSignUp model, DataListener listener) {
        enqueue(api.resestpssw(model), listener);
    }

    public void sendActivationCodeInEmail(ActivationCheckModel model, DataListener listener) {
        enqueue(api.sendActivationCodeInEmail(model), listener);
    }

    public void sendemail(Requestforemail model, DataListener listener) {
        enqueue(api.sendemail(model), listener);
    }

    public void sendUserName(SendUserNameRequest model, DataListener listener) {
        enqueue(api.sendUserName(model), listener);
    }

    public void sendNotificationToDependent(SendNotificationToDependentModel model, DataListener listener) {
        enqueue(api.sendNotificationToDependent(model), listener);
    }

    public void setRaiseEvent(String token, RaiseEventRequestModel model, DataListener listener) {
        enqueue(api.setRaiseEvent(token, model), listener);
    }

    public void setServiceType(SetServiceRequest model, DataListener listener) {
        enqueue(api.setServiceType(model), listener);
    }

    /**
     * Same StartMeeting type as SubscriptionIncrementCall; the two differ only in endpoint.
     */
    public void startMeeting(StartMeeting model, DataListener listener) {
        enqueue(api.startMeeting(model), listener);
    }

    public void stopassessment(StopAssessment model, DataListener listener) {
        enqueue(api.stopassessment(model), listener);
    }

    /**
     * Token first, then the DeliveryTask model; getClinicTasks uses the same token-then-model
     * order.
     */
    public void taskUpdate(String token, DeliveryTask model, DataListener listener) {
        enqueue(api.taskUpdate(token, model), listener);
    }

    public void updateRating(RatingModel model, DataListener listener) {
        enqueue(api.updateRating(model), listener);
    }

    public void updateUsers(UpdateGGH model, String token, DataListener listener) {
        // Like getProviderDetails, the argument order flips: the caller gives the model and then
        // the token, and the endpoint takes the token first.
        enqueue(api.updateGGH(token, model), listener);
    }

    public void updateVitalList(VitalListModel.VitalsList model, DataListener listener) {
        enqueue(api.updateVitalData(model), listener);
    }

    public void updateuserprofile(UserProfileAPI model, DataListener listener) {
        enqueue(api.updateuserprofile(model), listener);
    }

    /**
     * All six values pass straight through; recordDate is a boxed Long, so a caller may pass null,
     * while fileType is a plain int.
     */
    public void uploadMedicalRecordWithHeaders(String userId, String fileName, String description, int fileType, Long recordDate, MultipartBody.Part file, DataListener listener) {
        enqueue(api.uploadMedicalRecordWithHeaders(userId, fileName, description, fileType, recordDate, file), listener);
    }

    public void userHasNewNotification(String userId, DataListener listener) {
        enqueue(api.userHasNewNotification(userId), listener);
    }

    /**
     * passportNumber is sent as given, with no trimming or format check here.
     */
    public void validateNRIC(String passportNumber, DataListener listener) {
        enqueue(api.validateNRIC(passportNumber), listener);
    }

    /** The provider's inbox, first page: offset 0, 20 messages, page 1. */
    public void getNotificationHome(String loginUserId, DataListener listener) {
        enqueue(api.getInbox(loginUserId, 0, 20, 1), listener);
    }

    /**
     * The clinic's strings in one language. The reply's JSON object is handed on as a
     * LocalizationModel, whose list holds the strings as JSON array text.
     */
    public void getLocalizationData(String masterOemId, String oemId, String languageId, final DataListener listener) {
        // Wraps the listener, so the JSON is converted before the caller sees it, while failures
        // pass through unchanged.
        enqueue(api.getLocalizationData(masterOemId, oemId, languageId), new DataListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                // This runs on the main thread inside the posted callback, with a new Gson each
                // time; a null body, as from a 204 reply, is passed on as null rather than as an
                // empty model.
                listener.onSuccess(response == null ? null : new Gson().fromJson(response, LocalizationModel.class));
            }

            @Override
            public void onFailure(String msg) {
                // The failure text comes from enqueue unchanged and is already on the main thread.
                listener.onFailure(msg);
            }
        });
    }

    /**
     * Notifies the patient through the patient's own organization server (patientBaseUrl); an
     * empty URL falls back to the default server.
     */
    public void sendSummaryNotificationToPatient(NotifySummaryToPatient model, String patientBaseUrl, DataListener listener) {
        // Builds a fresh service from patientBaseUrl on every call instead of using the shared api
        // field.
        enqueue(ApiClient.buildService(context, patientBaseUrl).sendSummaryNotifyToPatient(model), listener);
    }

    /**
     * Cancels a booked appointment. The interface has no cancel endpoint, so this deletes the
     * encounter's meeting (Meetings/Delete) for the signed-in user, as the list's own delete does.
     * The caller's activity, index and reschedule flag (-1 and false from the appointment list)
     * do not change the request.
     */
    public void cancelAppointment(Activity activity, int index, EncounterMeetingList.EncounterList encounter,
                                  boolean reschedule, DataListener listener) {
        // The request holds just the stored user id and the meeting id of the encounter, which is
        // null when the encounter has no meeting.
        DeleteMeetings model = new DeleteMeetings();
        // Read from the "user" preferences on each call, so a change to the stored id is picked up
        // by the next call.
        model.setUserID(userId());
        model.setId(encounter.getMeeting() != null ? encounter.getMeeting().getMeetingId() : null);
        enqueue(api.deleteMeeting(model), listener);
    }
}
