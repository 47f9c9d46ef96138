/*
 * Declares the HTTP API of the app as a Retrofit service interface, with one method per server
 * endpoint and no state of its own. Retrofit builds a proxy from it: calling a method assembles an
 * unsent Call from the annotations, and the request goes out only when the caller executes or
 * enqueues it. Parameters become path segments, query parameters, headers, form fields, multipart
 * parts or a JSON body. Replies are parsed into the declared model by the converter registered on
 * the Retrofit instance. Several server paths are declared more than once with different request
 * or reply types, so the method a caller picks decides only how the same endpoint's body is
 * written and read. Relative paths resolve against the base URL of whichever Retrofit instance
 * created the proxy.
 */
package com.jalmeren.jalmeren.retrofit;

import com.jalmeren.jalmeren.ProviderBlock.Model.CustomPrescription;
import com.jalmeren.jalmeren.ProviderBlock.Model.DocumentModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.EPrescribeRequest;
import com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial.ConditionMaterialModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial.RequestModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.LoginDeviceResponseModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.LoginDevicesModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.MedicalCodesRequest;
import com.jalmeren.jalmeren.ProviderBlock.Model.MedicalCodesResponse;
import com.jalmeren.jalmeren.ProviderBlock.Model.NotifySummaryToPatient;
import com.jalmeren.jalmeren.ProviderBlock.Model.NotifyToGetTokenRequestModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.NotifyToGetTokenResponseModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.PatientListModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.PatientRequestModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.ProviderSetReqModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.ProviderSetRespModel;
import com.jalmeren.jalmeren.model.ActivationCheckModel;
import com.jalmeren.jalmeren.model.AddAuditRequestModel;
import com.jalmeren.jalmeren.model.AddDependant;
import com.jalmeren.jalmeren.model.AddProviderFav;
import com.jalmeren.jalmeren.model.AddTaskResponse;
import com.jalmeren.jalmeren.model.AddTokenAPI;
import com.jalmeren.jalmeren.model.AddpatientToClinic;
import com.jalmeren.jalmeren.model.AssesmentResponseAPI;
import com.jalmeren.jalmeren.model.AssessDocUpdateSuccess;
import com.jalmeren.jalmeren.model.AssessmentDocupdateAPI;
import com.jalmeren.jalmeren.model.AssessmentReqestApi;
import com.jalmeren.jalmeren.model.AssessmentRequest;
import com.jalmeren.jalmeren.model.AssessmentResponse;
import com.jalmeren.jalmeren.model.AuthorizeRequest;
import com.jalmeren.jalmeren.model.ChangePassword;
import com.jalmeren.jalmeren.model.ChargePatient;
import com.jalmeren.jalmeren.model.ChatmessageResponse;
import com.jalmeren.jalmeren.model.CheckSlot;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.model.ClinicList;
import com.jalmeren.jalmeren.model.ClinicListForProfile;
import com.jalmeren.jalmeren.model.ClinicResponse;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.ConversationListAPI;
import com.jalmeren.jalmeren.model.CreateConcersationRequestAPI;
import com.jalmeren.jalmeren.model.CreateCustomerModel;
import com.jalmeren.jalmeren.model.CreateGGHUser;
import com.jalmeren.jalmeren.model.CreateMeeting;
import com.jalmeren.jalmeren.model.CreateSmsId;
import com.jalmeren.jalmeren.model.CreateSmsIdResponse;
import com.jalmeren.jalmeren.model.CreateVideoCall;
import com.jalmeren.jalmeren.model.DeleteConversationAPI;
import com.jalmeren.jalmeren.model.DeleteEncounterModel;
import com.jalmeren.jalmeren.model.DeleteMeetings;
import com.jalmeren.jalmeren.model.DeleteMessage;
import com.jalmeren.jalmeren.model.DeleteResponse;
import com.jalmeren.jalmeren.model.DeleteUser;
import com.jalmeren.jalmeren.model.DeliveryAddItems;
import com.jalmeren.jalmeren.model.DeliveryTask;
import com.jalmeren.jalmeren.model.DependentenList;
import com.jalmeren.jalmeren.model.DrugDetailList;
import com.jalmeren.jalmeren.model.DrugList;
import com.jalmeren.jalmeren.model.EPrescribeResponse;
import com.jalmeren.jalmeren.model.EasySumRepModel;
import com.jalmeren.jalmeren.model.EmailSignUp;
import com.jalmeren.jalmeren.model.EmergencyContacts;
import com.jalmeren.jalmeren.model.EncounterCreateApi;
import com.jalmeren.jalmeren.model.EncounterMeetingList;
import com.jalmeren.jalmeren.model.Encounterhistory;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.model.FACPaymentRequest;
import com.jalmeren.jalmeren.model.FACPaymentResponse;
import com.jalmeren.jalmeren.model.FormsModel;
import com.jalmeren.jalmeren.model.GGHSoapNote;
import com.jalmeren.jalmeren.model.GenerateUniqueIdIdResponse;
import com.jalmeren.jalmeren.model.GenerateUniqueIdRequest;
import com.jalmeren.jalmeren.model.GetMedicalURL;
import com.jalmeren.jalmeren.model.GooRxModel;
import com.jalmeren.jalmeren.model.GoodRxReqModel;
import com.jalmeren.jalmeren.model.GoogleAPI.Example;
import com.jalmeren.jalmeren.model.InboxMsgs;
import com.jalmeren.jalmeren.model.IncrementPromotionCount;
import com.jalmeren.jalmeren.model.JoinMeeting;
import com.jalmeren.jalmeren.model.Joinmeetingresponse;
import com.jalmeren.jalmeren.model.LastAssessmentResponse;
import com.jalmeren.jalmeren.model.MedicalRecordList;
import com.jalmeren.jalmeren.model.MedicationListModel;
import com.jalmeren.jalmeren.model.MeetingCancelFee;
import com.jalmeren.jalmeren.model.MeetingCreatedResponse;
import com.jalmeren.jalmeren.model.MessageUserList;
import com.jalmeren.jalmeren.model.NewAssessmentList;
import com.jalmeren.jalmeren.model.NewAssessmentListResponse;
import com.jalmeren.jalmeren.model.NewSymptomList;
import com.jalmeren.jalmeren.model.NotifyProviderReq;
import com.jalmeren.jalmeren.model.NotifyUser;
import com.jalmeren.jalmeren.model.OHMCheckResult;
import com.jalmeren.jalmeren.model.OhmApptResponseModel;
import com.jalmeren.jalmeren.model.ParkSpecalistModel;
import com.jalmeren.jalmeren.model.ParkwayMSWLogin;
import com.jalmeren.jalmeren.model.ParkwayMSWLoginModel;
import com.jalmeren.jalmeren.model.PatientDetail;
import com.jalmeren.jalmeren.model.PaymentAPI;
import com.jalmeren.jalmeren.model.PaymentHistoryModel;
import com.jalmeren.jalmeren.model.Paymentresponse;
import com.jalmeren.jalmeren.model.Pharmacies;
import com.jalmeren.jalmeren.model.PractiseAddressListModel;
import com.jalmeren.jalmeren.model.Profile;
import com.jalmeren.jalmeren.model.PromoCodesModel;
import com.jalmeren.jalmeren.model.PromotionCount;
import com.jalmeren.jalmeren.model.ProtocolListResponseModal;
import com.jalmeren.jalmeren.model.ProviderPatients;
import com.jalmeren.jalmeren.model.ProviderServiceType;
import com.jalmeren.jalmeren.model.QuestionRequestAPI;
import com.jalmeren.jalmeren.model.QuestionResponseAPI;
import com.jalmeren.jalmeren.model.RatingModel;
import com.jalmeren.jalmeren.model.ReAssignResponse;
import com.jalmeren.jalmeren.model.Reassign;
import com.jalmeren.jalmeren.model.ReassignRequest;
import com.jalmeren.jalmeren.model.RecurringCollectionModel;
import com.jalmeren.jalmeren.model.RemoveMessage;
import com.jalmeren.jalmeren.model.RequestClinicTasks;
import com.jalmeren.jalmeren.model.RequestOnDemandProvider;
import com.jalmeren.jalmeren.model.Requestforemail;
import com.jalmeren.jalmeren.model.SendMessageRequest;
import com.jalmeren.jalmeren.model.SendNotificationToDependentModel;
import com.jalmeren.jalmeren.model.SendSmsRequest;
import com.jalmeren.jalmeren.model.SendUserNameRequest;
import com.jalmeren.jalmeren.model.SetServiceRequest;
import com.jalmeren.jalmeren.model.SignOutAPI;
import com.jalmeren.jalmeren.model.SlotAvailable;
import com.jalmeren.jalmeren.model.SpecalistRespModel;
import com.jalmeren.jalmeren.model.SpecalityListModel;
import com.jalmeren.jalmeren.model.StartAssessmentModel;
import com.jalmeren.jalmeren.model.StopAssessment;
import com.jalmeren.jalmeren.model.StoreProducts;
import com.jalmeren.jalmeren.model.SubmitApptModel;
import com.jalmeren.jalmeren.model.SubscriptionCall;
import com.jalmeren.jalmeren.model.SubscriptionCallResponse;
import com.jalmeren.jalmeren.model.SubscriptionsModel;
import com.jalmeren.jalmeren.model.SympLoginRequestAPI;
import com.jalmeren.jalmeren.model.SymptomsList;
import com.jalmeren.jalmeren.model.SymptomsloginAPI;
import com.jalmeren.jalmeren.model.TaskList;
import com.jalmeren.jalmeren.model.TransactionDetailsResponse;
import com.jalmeren.jalmeren.model.TransactionRequest;
import com.jalmeren.jalmeren.model.TruePillRequest;
import com.jalmeren.jalmeren.model.UpdateGGH;
import com.jalmeren.jalmeren.model.UpdatrPDPAModel;
import com.jalmeren.jalmeren.model.UploadImageAPI;
import com.jalmeren.jalmeren.model.UploadResponseAPI;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.model.UserProfileNew;
import com.jalmeren.jalmeren.model.VersionCheck;
import com.jalmeren.jalmeren.newModel.AllergyListCategory;
import com.jalmeren.jalmeren.newModel.CancelNylasCalenderRequest;
import com.jalmeren.jalmeren.newModel.DiscountPointsModel;
import com.jalmeren.jalmeren.newModel.DrugDetailsRequest;
import com.jalmeren.jalmeren.newModel.DrugDetailsResponse;
import com.jalmeren.jalmeren.newModel.DrugListModel;
import com.jalmeren.jalmeren.newModel.DrugSearchRequest;
import com.jalmeren.jalmeren.newModel.DrugSearchResponse;
import com.jalmeren.jalmeren.newModel.GroupMetting.GroupMeeting;
import com.jalmeren.jalmeren.newModel.GroupMetting.MeetingInfo;
import com.jalmeren.jalmeren.newModel.LabResult.LaboratoryResultRequest;
import com.jalmeren.jalmeren.newModel.LabResult.LaboratoryResultResponse;
import com.jalmeren.jalmeren.newModel.MedicationDeleteModel;
import com.jalmeren.jalmeren.newModel.NricValidationModel;
import com.jalmeren.jalmeren.newModel.NylasCalenderRequest;
import com.jalmeren.jalmeren.newModel.NylasCalenderResponse;
import com.jalmeren.jalmeren.newModel.ProductDrugDetails;
import com.jalmeren.jalmeren.newModel.RaiseEventRequestModel;
import com.jalmeren.jalmeren.newModel.SearchConditionModel;
import com.jalmeren.jalmeren.newModel.SmartDevices.SmartDevicesModel;
import com.jalmeren.jalmeren.newModel.SphereCardInfoModel;
import com.jalmeren.jalmeren.newModel.SubscriptionDiscountModel;
import com.jalmeren.jalmeren.newModel.TranslateCall.CallTranslationRequest;
import com.jalmeren.jalmeren.newModel.TranslateCall.CallTranslationResponse;
import com.jalmeren.jalmeren.newModel.TranslateCall.TranslateLangRequest;
import com.jalmeren.jalmeren.newModel.TranslateCall.TranslateLangResponse;
import com.jalmeren.jalmeren.newModel.TranslateCall.TranslationTokenModel;
import com.jalmeren.jalmeren.newModel.UserHasNewNotification;
import com.jalmeren.jalmeren.newModel.VitalDataResponseModel;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.newModel.pharmacySearch.DoordashRequest;
import com.jalmeren.jalmeren.newModel.pharmacySearch.DoordashResponse;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchRequest;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchResponse;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiEndpointInterface {
    /**
     * The sign-in reply is parsed into the same model that sign-up, password reset, activation and
     * the activation check return, so one handler can read all of these account replies.
     */
    @POST("Email/SignIn")
    Call<ParkwayMSWLogin> loginuserid(@Body SympLoginRequestAPI mItem);

    @POST("Email/SignOut")
    Call<ResponseBody> signOut(@Body SignOutAPI mItem);

    /**
     * This method and sendactivationcode below post the same activation request type. Only the
     * path differs, so the server alone decides how the code is delivered.
     */
    @POST("Email/SendActivationEmail")
    Call<ResponseBody> sendActivationCodeInEmail(@Body ActivationCheckModel model);

    @POST("Sms/SendActivationCode")
    Call<ResponseBody> sendactivationcode(@Body ActivationCheckModel model);

    @PUT("Email/SignUp")
    Call<ParkwayMSWLogin> createuserid(@Body EmailSignUp mSignUp);

    @POST("Email/ResetPassword")
    Call<ParkwayMSWLogin> resestpssw(@Body EmailSignUp mSignUp);

    @POST("Email/Activate")
    Call<ParkwayMSWLogin> activateioncheck(@Body ActivationCheckModel mActivate);

    /**
     * The user name is placed in a single path segment. Retrofit percent-encodes characters not
     * allowed there, including "/", so the value stays one segment.
     */
    @GET("Email/IsUserActivated/{username}")
    Call<ParkwayMSWLogin> isactivationcheck(@Path("username") String username);

    /**
     * This and getuserprofile take only the user id in the path but read different models: the
     * ExtraData path returns the symptom-login model, the plain path the full profile.
     */
    @GET("Profile/ExtraData/{USERID}")
    Call<SymptomsloginAPI> getuserextraprofile(@Path("USERID") String username);

    @GET("Profile/{USERID}")
    Call<UserProfileAPI> getuserprofile(@Path("USERID") String username);

    /**
     * The three path values are positional. Swapping clinic id, user id and user name at the call
     * site asks for a different resource instead of failing.
     */
    @GET("Profile/UserProfile/{clinicId}/{userId}/{userName}")
    Call<UserProfileAPI> getuserprofileForProvider(@Path("clinicId") String clinicId, @Path("userId") String userId, @Path("userName") String userName);

    /**
     * Same path as getcliniclistInProfile below. The two differ only in the model the reply is
     * parsed into. The argument named mUSERNAME fills the PatientID segment.
     */
    @GET("Clinics/List/{CLINICID}/{PatientID}/{UserID}")
    Call<ClinicList> getcliniclist(@Path("CLINICID") String mCLINIC, @Path("PatientID") String mUSERNAME, @Path("UserID") String userId);

    @GET("Clinics/List/{CLINICID}/{PatientID}/{UserID}")
    Call<ClinicListForProfile> getcliniclistInProfile(@Path("CLINICID") String mCLINIC, @Path("PatientID") String mUSERNAME, @Path("UserID") String userId);

    @GET("Clinics/List/Short/{CLINICID}")
    Call<ClinicListForProfile> getclinicListShort(@Path("CLINICID") String mCLINIC);

    @GET("Clinics/{CLINICID}/{UserID}")
    Call<ClinicDetails> getclinic(@Path("CLINICID") String mCLINIC, @Path("UserID") String userId);

    /**
     * This is a shorter form of getclinic without the user id segment, and it reads the reply into
     * the same detail model.
     */
    @GET("Clinics/{CLINICID}")
    Call<ClinicDetails> getClinicShort(@Path("CLINICID") String mCLINIC);

    @POST("TextMessaging/CreateConversation")
    Call<ConversationList> createconversation(@Body CreateConcersationRequestAPI mItem);

    /**
     * Profile/Update is declared three times. This method and newupdateuserprofile post different
     * request models but read the reply as a conversation list model, while profileUpdate hands
     * back the raw body.
     */
    @POST("Profile/Update")
    Call<ConversationList> updateuserprofile(@Body UserProfileAPI mProfile);

    @POST("Profile/Update")
    Call<ConversationList> newupdateuserprofile(@Body UserProfileNew mProfile);

    @POST("Profile/Update")
    Call<ResponseBody> profileUpdate(@Body Profile mProfile);

    @POST("Meetings/Create")
    Call<MeetingCreatedResponse> createmeeting(@Body CreateMeeting mItem);

    @POST("Meetings/Join")
    Call<Joinmeetingresponse> joinmeeting(@Body JoinMeeting mItem);

    /**
     * The request type sent here is also the body of SubscriptionIncrementCall at the end of this
     * interface.
     */
    @POST("Meetings/Start")
    Call<Joinmeetingresponse> startMeeting(@Body StartMeeting mItem);

    /**
     * Encounters/Update is declared again below with two other request and reply pairings. The
     * server sees the same path each time; only the JSON shape differs.
     */
    @POST("Encounters/Update")
    Call<EncounterMeetingList.EncounterList> encounterupdate(@Body EncounterCreateApi mItem);

    @GET("DependentResources/List/{USERID}")
    Call<DependentenList> getdependent(@Path("USERID") String username);

    /**
     * The user id and user name are positional path segments, in that order.
     */
    @GET("DependentResources/CareGivers/{USERID}/{userName}")
    Call<DependentenList> getCareTeam(@Path("USERID") String userId, @Path("userName") String userName);

    @GET("Encounters/SubjectiveNotes/Get/{userId}/{patientId}")
    Call<SubjectiveNotesList> getSubjectiveNotes(@Path("userId") String username, @Path("patientId") String patientId);

    /**
     * subjectiveNotesAdd and privateNotesAdd both post to the same Add path with different request
     * types. privateNotesUpdate reuses the private-note add model for updates.
     */
    @POST("Encounters/SubjectiveNotes/Add")
    Call<ResponseBody> subjectiveNotesAdd(@Body SubjectiveNotesAdd mAdd);

    /**
     * Deletion is declared only with the private-note delete type, even though it shares the
     * subjective-notes path.
     */
    @POST("Encounters/SubjectiveNotes/Delete")
    Call<ResponseBody> privateNotesDelete(@Body PrivateNotesDelete mItem);

    @POST("Encounters/SubjectiveNotes/Add")
    Call<ResponseBody> privateNotesAdd(@Body PrivateNotesAdd mAdd);

    @POST("Encounters/SubjectiveNotes/Update")
    Call<ResponseBody> privateNotesUpdate(@Body PrivateNotesAdd mAdd);

    /**
     * Creating and deleting a dependent send the same request type. The path alone selects the
     * action.
     */
    @POST("DependentResources/CreateDependent")
    Call<ResponseBody> addexisidependant(@Body AddDependant mDependant);

    @POST("DependentResources/DeleteDependent")
    Call<ResponseBody> deletedependant(@Body AddDependant mDependant);

    /**
     * Add, update and delete of vitals all post a single VitalsList entry. Add and update read the
     * reply into the same response model; delete returns the raw body.
     */
    @POST("Vitals/Update")
    Call<VitalDataResponseModel> updateVitalData(@Body VitalListModel.VitalsList mVitalList);

    @POST("Vitals/Add")
    Call<VitalDataResponseModel> addVitalData(@Body VitalListModel.VitalsList mVitalList);

    @POST("Vitals/Delete")
    Call<ResponseBody> deleteVitalData(@Body VitalListModel.VitalsList mVitalList);

    /**
     * This one returns the raw body. encounterUpdateSummary below posts a summary model to the
     * same path and parses the reply into an encounter entry.
     */
    @POST("Encounters/Update")
    Call<ResponseBody> encounterUpdateForProvider(@Body Encounters.EncounterList mItem);

    @POST("Encounters/Update")
    Call<Encounters.EncounterList> encounterUpdateSummary(@Body Encounters.EncounterSummaryList mItem);

    /**
     * getencounterForProvider uses the same GET path. The two differ only in which encounter model
     * the reply is parsed into.
     */
    @GET("Encounters/Encounter/{userID}/{encounterID}")
    Call<EncounterMeetingList.EncounterList> getencounter(@Path("userID") String username, @Path("encounterID") String encounterid);

    @GET("Encounters/Encounter/{userID}/{encounterID}")
    Call<Encounters.EncounterList> getencounterForProvider(@Path("userID") String username, @Path("encounterID") String encounterid);

    @GET("Encounters/ListBasedOnMeeting/{userID}")
    Call<EncounterMeetingList> getmeetinglist(@Path("userID") String username);

    @POST("DependentResources/Authorize")
    Call<ResponseBody> authorize(@Body AuthorizeRequest mItem);

    @POST("DependentResources/DeleteCareGiver")
    Call<ResponseBody> deleteCareGiver(@Body DeleteCareGiver model);

    /**
     * The same meeting-delete request type is also posted by deleterecord to the medical-record
     * delete path.
     */
    @POST("Meetings/Delete")
    Call<ResponseBody> deleteMeeting(@Body DeleteMeetings mItem);

    @GET("CareGroups/PatientList/{USERID}")
    Call<MessageUserList> getmessageuser(@Path("USERID") String username);

    /**
     * The reply is parsed straight into a list, so the server must answer with a bare JSON array
     * rather than a wrapper object.
     */
    @GET("Emergency/Contacts/{USERID}")
    Call<List<EmergencyContacts>> getQuickAccessEmergencyContacts(@Path("USERID") String username);

    /**
     * This and getQuickAccessProviders return the raw ResponseBody. The caller parses it and must
     * close it to free the connection.
     */
    @GET("HealthInsurance/UserPlans/{USERID}")
    Call<ResponseBody> getQuickAccessInsurance(@Path("USERID") String username);

    @GET("HealthcareProvider/UserProviderEx/List/{USERID}")
    Call<ResponseBody> getQuickAccessProviders(@Path("USERID") String username);

    /**
     * The three int counters are written into the path as decimal text. They are positional, so
     * their order at the call site must match the segment order.
     */
    @GET("User/Inbox/{loginUserId}/{count1}/{count2}/{count3}")
    Call<InboxMsgs> getInbox(@Path("loginUserId") String loginUserId, @Path("count1") int count1,
                             @Path("count2") int count2, @Path("count3") int count3);

    /**
     * The encounter details come back as a raw body, not a parsed model, and the caller must close
     * it after reading.
     */
    @GET("Encounters/Details/{userID}/{encounterID}")
    Call<ResponseBody> getHtml(@Path("userID") String username, @Path("encounterID") String encounterid);

    /**
     * The token travels in a header named "token". A null token omits the header instead of
     * failing the call.
     */
    @POST("Email/DeleteUser")
    Call<ResponseBody> deleteUser(@Header("token") String token, @Body DeleteUser mItem);

    /**
     * This and ehsSumReportCall read the same model from different paths. ehsSumReportCall shares
     * its path with getmedicalrecord, which parses that reply into another model.
     */
    @GET("Web/WebLinks/{username}")
    Call<EasySumRepModel> healthpluscall(@Path("username") String username);

    @GET("MedicalRecords/RecordsList/{username}")
    Call<EasySumRepModel> ehsSumReportCall(@Path("username") String username);

    @GET("TextMessaging/Conversations/{USERID}")
    Call<ConversationListAPI> conversationList(@Path("USERID") String userId);

    /**
     * All five path values are strings, including the direction and count. Callers format them as
     * text; Retrofit only percent-encodes them.
     */
    @GET("TextMessaging/GetMessages/{USERID}/{CONID}/{MSSGID}/{DIRECT}/{COUNT}")
    Call<ChatmessageResponse> chatmessageAPI(@Path("USERID") String userId, @Path("CONID") String conId, @Path("MSSGID") String mssgixd, @Path("DIRECT") String type, @Path("COUNT") String count);

    @GET("MedicalRecords/Documents/{loginUserId}/{npi}")
    Call<DocumentModel> getDocuments(@Path("loginUserId") String loginUserId, @Path("npi") String npi);

    /**
     * Adding and deleting a condition post the same request type. The allergy pair below follows
     * the same pattern with its own type.
     */
    @POST("UserConditions/Add")
    Call<ResponseBody> addUserConditions(@Body UserConditionList model);

    @POST("UserConditions/Delete")
    Call<ResponseBody> deleteUserConditions(@Body UserConditionList model);

    @POST("UserAllergies/Add")
    Call<ResponseBody> addUserAllergies(@Body RUserAllergy model);

    @POST("UserAllergies/Delete")
    Call<ResponseBody> deleteUserAllergies(@Body RUserAllergy model);

    @POST("TextMessaging/SendMessage")
    Call<ResponseBody> sendMessage(@Body SendMessageRequest mItem);

    /**
     * The file name and description are path segments. Retrofit percent-encodes them, including
     * any "/", so the server must decode them. uploadMedicalRecordWithHeaders sends the same values as
     * headers instead.
     */
    @Multipart
    @POST("Files/UploadMrToS3/{USERID}/{fileName}/{description}/{fileType}/{patientId}")
    Call<UploadImageAPI> sendDocumentToPatinetMedicalRecord(@Path("USERID") String username,
                                                            @Path("fileName") String fileName,
                                                            @Path("description") String description,
                                                            @Path("fileType") int fileType,
                                                            @Path("patientId") String patientId,
                                                            @Part MultipartBody.Part file
    );

    @Multipart
    @POST("Files/UploadFile/{USERID}")
    Call<UploadImageAPI> uploadmessagefile(
            @Path("USERID") String username,
            @Part MultipartBody.Part file);

    /**
     * Each element of the list is sent as its own part, in list order, inside one multipart
     * request.
     */
    @Multipart
    @POST("advert/fileupload")
    Call<UploadImageAPI> uploadmessagefilearray(
            @Part List<MultipartBody.Part> file);

    /**
     * The token travels as a path segment, and the reply must be a bare JSON array.
     */
    @GET("assessment.allsymptoms/{Token}")
    Call<List<SymptomsList>> symptomList(@Path("Token") String token);

    /**
     * This path lacks the folder prefix that docupdate and questionsnext use, so it resolves to a
     * different URL under the same base. symptomIds rides as a query parameter next to the JSON
     * body and is dropped when null.
     */
    @POST("GGHPost")
    Call<List<AssesmentResponseAPI>> assesmentresp(@Body AssessmentReqestApi mItem, @Query("symptomIds") String id);

    @POST("GGH/GGHPost")
    Call<AssessDocUpdateSuccess> docupdate(@Body AssessmentDocupdateAPI mItem);

    /**
     * AssessmentId is a query parameter. A null id omits it, leaving only the token in the path.
     */
    @GET("GGH/GGHGet/assessment.GetAssessmentXML/{Token}")
    Call<GGHSoapNote> gghsoapnote(@Path("Token") String token, @Query("AssessmentId") String assessmentId);

    /**
     * type, illnessId and symptomIds are query parameters, each dropped when null, so callers can
     * send any subset. The reply uses the same model that questionsnext returns for later steps.
     */
    @GET("GGH/GGHGet/assessment.start/{Token}")
    Call<QuestionResponseAPI> questions(@Path("Token") String token, @Query("type") String type,
                                        @Query("illnessId") String illnessId, @Query("symptomIds") String symptomIds);

    /**
     * This continues the question flow started by questions, using the matching request model and
     * the same reply model.
     */
    @POST("GGH/GGHPost")
    Call<QuestionResponseAPI> questionsnext(@Body QuestionRequestAPI mItem);

    /**
     * The same login request type is posted to the unprefixed path here and to the prefixed path
     * by call below. Both replies parse into the symptom-login model.
     */
    @POST("GGHPost")
    Call<SymptomsloginAPI> changepassword(@Body SympLoginRequestAPI mItem);

    @POST("GGH/GGHPost")
    Call<SymptomsloginAPI> call(@Body SympLoginRequestAPI mItem);

    /**
     * The token is a header named "token". A null token sends the request without it.
     */
    @POST("patient/profile")
    Call<SymptomsloginAPI> updateGGH(@Header("token") String token, @Body UpdateGGH mItem);

    @POST("account/CreatePatient")
    Call<SymptomsloginAPI> createGGH(@Body CreateGGHUser mItem);

    @GET("Assessments/LastAssessment/{username}")
    Call<ResponseBody> lastassessment(@Path("username") String username);

    @POST("Notifications/NotifyUsersVoip")
    Call<ResponseBody> callvideouser(@Body CreateVideoCall mVideo);

    /**
     * This is separate from changepassword above: a different path and request type, and the reply
     * comes back as a raw body.
     */
    @POST("Email/ChangePassword")
    Call<ResponseBody> changePassword(@Body ChangePassword mPassword);

    @GET("ExternalData/OEM/Text/{OEMID}")
    Call<ClinicResponse> cliniclist(@Path("OEMID") String clinic);

    /**
     * Both segments are caller-supplied strings, so the value for the Android segment is passed in
     * rather than fixed in the path.
     */
    @GET("system/version/{OemID}/{Android}")
    Call<VersionCheck> getversion(@Path("OemID") String s, @Path("Android") String android);

    /**
     * This reuses the join-meeting request type to add a participant to an existing meeting.
     */
    @POST("Meetings/AddParticipant")
    Call<ResponseBody> addusertomeet(@Body JoinMeeting mJoin);

    @POST("system/SendEmail")
    Call<ResponseBody> sendemail(@Body Requestforemail mRequest);

    /**
     * The token goes in a header. A null value drops the header rather than failing.
     */
    @POST("system/RaiseEvent")
    Call<ResponseBody> setRaiseEvent(@Header("token") String token, @Body RaiseEventRequestModel mRequest);

    @POST("Clinics/AddPatient")
    Call<ResponseBody> addpatienttoclinic(@Body AddpatientToClinic mAdd);

    @POST("Meetings/CheckSlot")
    Call<SlotAvailable> checkSlot(@Body CheckSlot mCheckSlot);

    @POST("Meetings/Reassign")
    Call<ResponseBody> reAssign(@Body Reassign mReassign);

    /**
     * reAssignProviderList posts a request body, while providerList below reads by clinic id in
     * the path. Both parse into the same provider list model.
     */
    @POST("Clinics/Providers/List")
    Call<ReAssignResponse> reAssignProviderList(@Body ReassignRequest mReqBody);

    @GET("Clinics/Providers/List/{clinicId}")
    Call<ReAssignResponse> providerList(@Path("clinicId") String clinicId);

    /**
     * The request model here is also the body of the getEncounterList overload that targets
     * Encounters/List/Encounters.
     */
    @POST("Encounters/GetStats")
    Call<ProviderSetRespModel> getprovidersets(@Body ProviderSetReqModel mRequest);

    @GET("User/GetUsername/{CLINICID}")
    Call<SymptomsloginAPI> getprovider(@Path("CLINICID") String s);

    @GET("HealthcareProvider/NetworkCategory/List/{ClinicID}")
    Call<SpecalityListModel> getspecality(@Path("ClinicID") String s);

    @POST("HealthcareProvider/NetworkHcp/List")
    Call<SpecalistRespModel> getspecalitylist(@Body ParkSpecalistModel mReq);

    @POST("Appointments/RecurringCollection")
    Call<ResponseBody> getrecurringcollection(@Body RecurringCollectionModel mSearch);

    @GET("HealthcareProvider/PracticeList/{oemID}/{npi}")
    Call<PractiseAddressListModel> getpractiseaddres(@Path("oemID") String s, @Path("npi") String npi);

    @GET("HealthcareProvider/Provider/{oemID}/{username}")
    Call<SpecalistRespModel.NetworkHcpList> getProviderDetails(@Path("oemID") String s, @Path("username") String username);

    /**
     * getLanguagesList reads a different path into the same model.
     */
    @GET("system/Languages")
    Call<LanguageModel> getLanguages();

    /**
     * getEncounterList is overloaded. Java picks the version by argument type, so an
     * EncounterCreateApi posts to Encounters/Encounter and a ProviderSetReqModel posts to
     * Encounters/List/Encounters.
     */
    @POST("Encounters/Encounter")
    Call<Encounters> getEncounterList(@Body EncounterCreateApi mRequest);

    @POST("Encounters/List/Encounters")
    Call<Encounters> getEncounterList(@Body ProviderSetReqModel mRequest);

    /**
     * Same path as the first getEncounterList overload, with a history request type as the body.
     */
    @POST("Encounters/Encounter")
    Call<Encounters> getEncounterHistoryList(@Body Encounterhistory mRequest);

    @POST("system/MakeWsCall")
    Call<CallTranslationResponse> callVoiceTranslate(@Body CallTranslationRequest mRequest);

    @POST("system/SignToken")
    Call<TranslateLangResponse> getListLangTranslate(@Body TranslateLangRequest mRequest);

    /**
     * The request type here is also the body of updateuserPPDA, which posts to a different path.
     */
    @POST("Parkway/OhmMemeberCheck")
    Call<OHMCheckResult> checkOhmMember(@Body UpdatrPDPAModel mItem);

    @POST("MedicalRecords/Delete")
    Call<ResponseBody> deleterecord(@Body DeleteMeetings mItem);

    /**
     * getServiceType below uses the same GET path. The two differ only in the reply model.
     */
    @GET("Appointments/GetServiceType/{npi}")
    Call<ServiceType> getProviderServiceType(@Path("npi") String mNpi);

    @POST("Appointments/SetServiceType")
    Call<ResponseBody> setServiceType(@Body SetServiceRequest mRequestModel);

    @GET("Appointments/GetServiceType/{npi}")
    Call<ProviderServiceType> getServiceType(@Path("npi") String mNpi);

    /**
     * This posts the shared login request type and reads a login model. loginparkway posts the
     * same type and reads a full profile instead.
     */
    @POST("Parkway/MHWLogin")
    Call<ParkwayMSWLoginModel> loginparkwayMHW(@Body SympLoginRequestAPI loginRequest);

    @POST("Parkway/GetMedicalRecord")
    Call<GetMedicalURL> getmedicalrecordurl(@Query("") String path, @Body GetMedicalURL meetingInfo);

    @GET("MedicalRecords/RecordsList/{userID}")
    Call<MedicalRecordList> getmedicalrecord(@Path("userID") String s);

    /**
     * The email is placed in a path segment. Retrofit percent-encodes characters that a segment
     * cannot hold, and the value stays a single segment.
     */
    @GET("Payment/History/{username}/{email}")
    Call<PaymentHistoryModel> paymenthistory(@Path("username") String username, @Path("email") String email);

    @GET("OemData/OemUserData/{oemID}/{username}")
    Call<MedicationListModel> medicationlist(@Path("oemID") String oemId, @Path("username") String username);

    @POST("Stripe/CreateCharge")
    Call<Paymentresponse> paymentconfirm(@Body PaymentAPI mItem);

    /**
     * Start, stop and next all return the same assessment model. Start and next send the same
     * request type, so the path alone tells the server whether a new assessment begins.
     */
    @POST("Assessment/StartWithName")
    Call<AssessmentResponse> startassessment(@Body StartAssessmentModel mRequest);

    @POST("Assessment/Stop")
    Call<AssessmentResponse> stopassessment(@Body StopAssessment mRequest);

    @POST("Assessment/Response")
    Call<AssessmentResponse> nextAssessment(@Body StartAssessmentModel mRequest);

    /**
     * The user id goes in a header named "userID", not in the path. A null id sends the request
     * without that header.
     */
    @GET("Notifications/UserHasNewNotification")
    Call<UserHasNewNotification> userHasNewNotification(@Header("userID") String loginUserId);

    @POST("Nexio/TransactionStatus")
    Call<NexioTransactionResponse> checkNexioPaymentDone(@Body NexioTransacitonStatus nexioTransacitonStatus);

    @POST("Stripe/ChargeCustomer")
    Call<ResponseBody> chargecustomer(@Body MeetingCancelFee customerModel);

    @POST("Stripe/CreateCustomer")
    Call<ResponseBody> createcustomer(@Body CreateCustomerModel customerModel);

    @POST("HealthcareProvider/AddUserProviderEx")
    Call<ResponseBody> addprovidertofav(@Body AddProviderFav addPatient);

    /**
     * Declared as Call<Void>, so Retrofit discards any reply body. Callers learn the outcome only
     * from the HTTP status.
     */
    @POST("Devices/AddToken")
    Call<Void> addtoken(@Body AddTokenAPI token);

    @POST("TextMessaging/deleteConversation")
    Call<ResponseBody> deleteMessageAPI(@Body DeleteConversationAPI deleteConversation);

    @POST("TextMessaging/deleteMessage")
    Call<ResponseBody> deleteMessage(@Body DeleteMessage deleteMessage);

    /**
     * Also Call<Void>: only the status shows whether the encounter was deleted.
     */
    @POST("Encounters/Delete")
    Call<Void> deleteEncounter(@Body DeleteEncounterModel deleteEncounterModel);

    /**
     * recordDate is a long and is written into the path as decimal digits. fileName and
     * description are path segments, as in sendDocumentToPatinetMedicalRecord.
     */
    @Multipart
    @POST("Files/UploadMrToS3WithDate/{USERID}/{fileName}/{description}/{fileType}/{recordDate}")
    Call<UploadImageAPI> uploadMedicalRecord(@Path("USERID") String username,
                                             @Path("fileName") String fileName,
                                             @Path("description") String description,
                                             @Path("fileType") int fileType,
                                             @Path("recordDate") long recordDate,
                                             @Part MultipartBody.Part file
    );

    /**
     * Here name and description go in headers, so the path carries only user id, file type and
     * date. OkHttp rejects header values with characters outside printable ASCII and tab, so names
     * the path variant would encode can fail here.
     */
    @Multipart
    @POST("Files/UploadMrToS3WithDate/{USERID}/{fileType}/{recordDate}")
    Call<UploadImageAPI> uploadMedicalRecordWithHeaders(@Path("USERID") String username,
                                              @Header("name") String fileName,
                                              @Header("description") String description,
                                              @Path("fileType") int fileType,
                                              @Path("recordDate") long recordDate,
                                              @Part MultipartBody.Part file
    );

    @POST("TextMessaging/ClearNewMessageFlag")
    Call<ResponseBody> clearNewMessageFlag(@Body RemoveMessage mRemove);

    @POST("MedicalCode/GetCodes")
    Call<MedicalCodesResponse> getCodesFromSearch(@Body MedicalCodesRequest mRequest);

    /**
     * The header argument comes after the path argument. Retrofit binds by annotation, not
     * position, so the order matters only to callers.
     */
    @GET("Files/GetClinicForms/{clinicID}")
    Call<FormsModel> getForm(@Path("clinicID") String s, @Header("token") String token);

    @POST("PaymentService/GetPaymentUrl")
    Call<FACPaymentResponse> getFACPaymentURL(@Body FACPaymentRequest facPaymentRequest);

    @GET("PaymentService/GetTransactionStatus/{userId}")
    Call<SphereCardInfoModel> getSphereCardInfo(@Path("userId") String userId);

    /**
     * The user id is sent in the "userID" header, as in userHasNewNotification.
     */
    @GET("Devices/SmartDevices/List")
    Call<SmartDevicesModel> getSmartDeviceList(@Header("userID") String s);

    /**
     * The request and reply are nested types of one discount model.
     */
    @POST("Subscription/GetDiscountedFee")
    Call<SubscriptionDiscountModel.SubscriptionDiscountModelResponse> getSubscriptionDiscountFees(@Body SubscriptionDiscountModel.SubscriptionDiscountModelRequest mFess);

    @POST("Nexio/GetiFrameUrl")
    Call<NexioPaymentResponse> getNexioPaymentURL(@Body NexioPaymentRequest nexioPaymentRequest);

    /**
     * A search term containing "/" is percent-encoded and stays one segment after the category
     * segment.
     */
    @GET("Allergy/List/{AllergyCategory}/{search}")
    Call<AllergyListCategory> getDrugAllergyList(@Path("AllergyCategory") String category, @Path("search") String search);

    /**
     * The trailing false segment is fixed in the path; only the search term varies.
     */
    @GET("Search/ConditionEx/List/{search}/false")
    Call<SearchConditionModel> searchConditions(@Path("search") String s);

    @POST("Nexio/ProcessPayment")
    Call<ResponseBody> nexioPayment(@Body NexioPaymnet mRequest);

    @POST("PaymentTransactions/GetTransactions")
    Call<TransactionDetailsResponse> getTransaction(@Body TransactionRequest mRequest);

    @POST("Notifications/NotifyUser")
    Call<ResponseBody> notifyuser(@Body NotifyUser mNotifyUser);

    /**
     * Adding an encounter returns the same success model as docupdate, so one handler can read
     * both replies.
     */
    @POST("Encounters/Add")
    Call<AssessDocUpdateSuccess> encounter(@Body EncounterCreateApi mRequest);

    /**
     * Adding and deleting a plan send the same request type. Add returns a parsed model; delete
     * returns the raw body.
     */
    @POST("Subscription/AddUserPlan")
    Call<SubscriptionCallResponse> subscriptionCall(@Body SubscriptionCall mSubscriptionCall);

    @POST("Subscription/DeleteUserPlan")
    Call<ResponseBody> unSubscriptionPlan(@Body SubscriptionCall mSubscriptionCall);

    /**
     * All three values are positional segments. The codes string is placed in a single segment as
     * given.
     */
    @GET("Subscription/Plans/List/{CLINICID}/{UserID}/{companyCodes}")
    Call<SubscriptionsModel> getSubscriptions(@Path("CLINICID") String clinicId, @Path("UserID") String UserID, @Path("companyCodes") String mCodes);

    @POST("Tasks/AddItems")
    Call<ResponseBody> taskAddItems(@Body DeliveryAddItems mRequest);

    @GET("StoreProducts/List/{clinicID}/{pharmacyID}")
    Call<StoreProducts> getStoreProducts(@Path("clinicID") String clinicId, @Path("pharmacyID") String pharmacyId);

    @POST("TruePill/FillRequest")
    Call<TruePillResponse> truePillRequest(@Header("token") String token, @Body TruePillRequest mRequest);

    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String contentUrl);

    /**
     * This and the start, complete and cancel calls below all send the same request type with a
     * token header. Each returns a raw body the caller must read and close.
     */
    @POST("EnzymeHealth/RequestClinician")
    Call<ResponseBody> requestOnDemandProvider(@Header("token") String token, @Body RequestOnDemandProvider mRequest);

    @POST("EnzymeHealth/StartConsult")
    Call<ResponseBody> onDemandProviderStartConsult(@Header("token") String token, @Body RequestOnDemandProvider mRequest);

    @POST("EnzymeHealth/CompleteConsult")
    Call<ResponseBody> onDemandProviderCompleteConsult(@Header("token") String token, @Body RequestOnDemandProvider mRequest);

    @POST("EnzymeHealth/CancelConsult")
    Call<ResponseBody> onDemandProviderCancelConsult(@Header("token") String token, @Body RequestOnDemandProvider mRequest);

    @POST("Pharmacy/ePrescribe")
    Call<EPrescribeResponse> ePrescribe(@Body EPrescribeRequest mRequest);

    /**
     * addTask parses a reply model, while taskUpdate below posts the same task type and returns
     * the raw body. Both carry the token header.
     */
    @POST("Tasks/Add")
    Call<AddTaskResponse> addTask(@Header("token") String token, @Body DeliveryTask mRequest);

    @POST("Tasks/Update")
    Call<ResponseBody> taskUpdate(@Header("token") String token, @Body DeliveryTask mRequest);

    @POST("Tasks/GetClinicTasks")
    Call<TaskList> getClinicTasks(@Header("token") String token, @Body RequestClinicTasks mRequest);

    @POST("MerckContent/Search")
    Call<ConditionMaterialModel> educationMaterial(@Body RequestModel mRequest);

    /**
     * Clinic id and user id are positional path segments.
     */
    @GET("Meetings/GetSipToken/{clinicID}/{userID}")
    Call<TranslationTokenModel> getTranslationKeyToken(@Path("clinicID") String clinicId, @Path("userID") String userId);

    @FormUrlEncoded
    @POST("oms/api/getwebview")
    Call<ResponseBody> charge(@Header("Content-Type") String type, @Header("Authorization") String auth,
                              @Field("uid") String uid,
                              @Field("gmd") String gmd,
                              @Field("tk") String tk,
                              @Field("rt") String rt,
                              @Field("wv") String wv,
                              @Field("patient_name") String patient_name,
                              @Field("patient_dob") String patient_dob,
                              @Field("patient_gender") String patient_gender,
                              @Field("encounter_id") String encounter_id,
                              @Field("encounter_start") String encounter_start,
                              @Field("encounter_end") String encounter_end,
                              @Field("encounter_fee") String encounter_fee
    );

    /**
     * This shares the first five form fields and both headers with charge, but ends with user
     * fields instead of patient and encounter ones, under a different first path segment.
     */
    @FormUrlEncoded
    @POST("web/api/getwebview")
    Call<ResponseBody> eShop(@Header("Content-Type") String type, @Header("Authorization") String auth,
                             @Field("uid") String uid,
                             @Field("gmd") String gmd,
                             @Field("tk") String tk,
                             @Field("rt") String rt,
                             @Field("wv") String wv,
                             @Field("user_name") String user_name,
                             @Field("user_email") String user_email,
                             @Field("user_address") String user_address,
                             @Field("user_zipcode") String user_zipcode,
                             @Field("user_contact") String user_contact
    );

    /**
     * The search text and three int counters are positional path segments. The ints are written as
     * decimal text.
     */
    @GET("Search/Penp/List/{searchChar}/{count1}/{count2}/{count3}")
    Call<ConditionMaterialModel> conditionMaterial(@Path("searchChar") String type,
                                                   @Path("count1") int count1,
                                                   @Path("count2") int count2,
                                                   @Path("count3") int count3
    );

    @POST("User/SendUsername")
    Call<ResponseBody> sendUserName(@Body SendUserNameRequest mRequest);

    @POST("Assessment/DeleteResponse")
    Call<ResponseBody> deleteResponse(@Body DeleteResponse mRequest);

    @POST("process-prescription")
    Call<CustomPrescription.PrescriptionResponse> addCustomPrescription(@Header("token") String token, @Body CustomPrescription mRequest);

    @GET("system/LanguageCodes")
    Call<LanguageModel> getLanguagesList();

    /**
     * The reply is a generic JSON tree rather than a model, so callers read entries by key. The
     * three ids are positional segments.
     */
    @GET("String/List/Language/{masterOemID}/{oemID}/{languageID}")
    Call<JsonObject> getLocalizationData(@Path("masterOemID") String masterOemId, @Path("oemID") String oemId,
                                         @Path("languageID") String languageId);

    /**
     * The request and the participant lists are nested types of the group meeting model. Each call
     * carries the token header.
     */
    @POST("GroupMeeting/GetUserMeetings")
    Call<GroupMeeting> getGroupMeetingList(@Header("token") String token, @Body GroupMeeting.Request mRequest);

    @POST("GroupMeeting/AddParticipant")
    Call<GroupMeeting.GroupMeetingList> addGroupMeeting(@Header("token") String token, @Body GroupMeeting.AddParticipantRequest mRequest);

    @POST("GroupMeeting/DeleteParticipant")
    Call<GroupMeeting.GroupMeetingList> deleteGroupMeeting(@Header("token") String token, @Body GroupMeeting.AddParticipantRequest mRequest);

    @POST("Meetings/GetUserMeetings")
    Call<MeetingInfo> getMeetingInfo(@Header("token") String token, @Body MeetingInfo.MeetingInfoRequest mRequest);

    /**
     * The reply must be a bare JSON array, parsed straight into a list.
     */
    @POST("Nylas/GetSchedulingPages")
    Call<List<NylasCalenderResponse>> getNylasCalender(@Header("token") String token, @Body NylasCalenderRequest mRequest);

    @POST("Nylas/CancelEvent")
    Call<ResponseBody> cancelNylasCalender(@Header("token") String token, @Body CancelNylasCalenderRequest mRequest);

    /**
     * Adding a patient and adding a provider post the same request type to two paths and read the
     * same reply type. The body alone must carry what differs between them.
     */
    @POST("Dosespot/AddPatient")
    Call<DoseSpotAddProviderResponse> doseSpotAddPatient(@Body DoseSpotAddUser doseSpotAddProvider);

    @POST("Dosespot/AddProvider")
    Call<DoseSpotAddProviderResponse> doseSpotAddProvdider(@Body DoseSpotAddUser doseSpotAddProvider);

    /**
     * The medication lookup reuses the add-user request type as its body.
     */
    @POST("Dosespot/GetMedications")
    Call<DoseSpotMedicationsResponse> doseSpotGetMedications(@Body DoseSpotAddUser doseSpotAddProvider);

    @POST("Dosespot/SearchPharmacies")
    Call<DoseSearchPharmaciesResponse> doseSpotSearchPharmacies(@Body DoseSearchPharmaciesRequest mRequest);

    @GET("Clinics/PartnerDiscounts/{clinicID}/{userID}")
    Call<List<DiscountPointsModel>> getDiscountPoints(@Path("clinicID") String clinicId, @Path("userID") String userId);

    /**
     * Returns the same reply model as ePrescribe above, so both prescribing paths can share one
     * reply handler.
     */
    @POST("Dosespot/ePrescribe")
    Call<EPrescribeResponse> doseSpotePrescribe(@Body DoseSpotePrescribeRequest mRequest);

    @POST("Dosespot/SearchDrugs")
    Call<DrugSearchResponse> getDrugSearchResult(@Body DrugSearchRequest mRequest);

    @POST("Dosespot/GetDrugDetails")
    Call<DrugDetailsResponse> getDrugDetails(@Body DrugDetailsRequest mRequest);

    @GET("Clinics/ClinicPatient/{loginUserId}/{clinicId}/{patientId}")
    Call<PatientDetail> getPatientId(@Path("loginUserId") String loginUserId, @Path("clinicId") String clinicId,
                                     @Path("patientId") String patientId);

    /**
     * This and getProviderPatients return the same patient list model from different paths and
     * request types.
     */
    @POST("Clinics/PatientList")
    Call<PatientListModel> getPatientList(@Body PatientRequestModel mRequest);

    @POST("Clinics/ProviderPatients")
    Call<PatientListModel> getProviderPatients(@Body ProviderPatients mRequest);

    /**
     * This is separate from lastassessment: it posts to the encounters path and parses a model,
     * while lastassessment reads by user name and returns a raw body.
     */
    @POST("Encounters/LastEncounter")
    Call<LastAssessmentResponse> getLastAssessment(@Body AssessmentRequest mEncounterId);

    @POST("Protocol/GetProtocolsForSymptoms")
    Call<NewAssessmentListResponse> getassessmentlist(@Body NewAssessmentList mList);

    @GET("Protocol/GetSymptoms/1/{Token}")
    Call<NewSymptomList> getsymptoms(@Path("Token") String token);

    @GET("Medications/{userID}")
    Call<MedicationsModel> getMedications(@Path("userID") String username);

    @POST("Medications/Add")
    Call<ResponseBody> addMedication(@Body MedicationAdd mRequest);

    @POST("Medications/Delete")
    Call<ResponseBody> deleteMedication(@Body MedicationDeleteModel mRequest);

    /**
     * The leading slash makes this path absolute against the host. Retrofit keeps only the base
     * URL's scheme and host, so the call works only on an instance whose host serves this geocode
     * path. The boolean is written as true or false.
     */
    @GET("/maps/api/geocode/json")
    Call<Example> getCityResults(@Query("key") String key,
                                 @Query("latlng") String latlng, @Query("sensor") boolean sensor);

    @GET("Protocol/Get/{UserID}/{Token}")
    Call<ProtocolListResponseModal> getProtocol(@Path("UserID") String userId, @Path("Token") String token);

    @GET("Protocol/GetProviderProtocols2/{UserID}/{Token}")
    Call<ProtocolListResponseModal> getProviderProtocol(@Path("UserID") String userId, @Path("Token") String token);

    /**
     * ProtocolID is an int written into the last segment as decimal text.
     */
    @GET("Protocol/Get/{UserID}/{ClinicID}/{ProtocolID}")
    Call<ProtocolListResponseModal.Lists> getProtocolDifinition(@Path("UserID") String userId, @Path("ClinicID") String ClinicID, @Path("ProtocolID") int ProtocolID);

    /**
     * The token goes in a header. Protocol lookup by name uses a request body rather than path
     * segments.
     */
    @POST("Protocol/GetProtocolByName")
    Call<ProtocolListResponseModal.Lists> getProtocolByName(@Header("token") String token, @Body ProtocolByNameRequest mRequest);

    /**
     * The reply must be a bare JSON array, parsed into a list.
     */
    @POST("nearby-pharmacy")
    Call<List<DoordashResponse>> getDoorDashPharmacy(@Body DoordashRequest mRequest);

    @POST("Dosespot/PharmacyRadiusSearch")
    Call<NewPharmacySearchResponse> getNewPharmacySearch(@Header("token") String token, @Body NewPharmacySearchRequest mRequest);

    /**
     * The int oemId is written into the path as decimal text, next to a JSON body of the same type
     * that getspecalitylist posts.
     */
    @POST("Pharmacy/List/{oemId}")
    Call<Pharmacies> getPharmacies(@Path("oemId") int oemId, @Body ParkSpecalistModel mRequest);

    @POST("GoodRx/PriceCompare")
    Call<GooRxModel> getGoodRx(@Body GoodRxReqModel mRxreq);

    /**
     * Every segment except the final search term is fixed in the path.
     */
    @GET("Drugs/List/1/3/true/false/3/{search}")
    Call<DrugListModel> getDrugListForAllergy(@Path("search") String searchTerm);

    /**
     * The login request type is posted by several methods here. This one parses the reply into the
     * full user profile model instead of a login model.
     */
    @POST("Parkway/Login")
    Call<UserProfileAPI> loginparkway(@Body SympLoginRequestAPI loginRequest);

    @GET("Mims/ValidateNric/{passportNumber}")
    Call<NricValidationModel> validateNRIC(@Path("passportNumber") String passportNumber);

    @GET("User/Passport/GetUserName/{passportNumber}")
    Call<SymptomsloginAPI> getUserNameFromPassportNumber(@Path("passportNumber") String passportNumber);

    @POST("Parkway/PdpaConsent")
    Call<ParkwayMSWLoginModel> updateuserPPDA(@Body UpdatrPDPAModel model);

    /**
     * Submitting and cancelling an appointment send the same request type and read the same reply
     * model. Only the path differs.
     */
    @POST("Parkway/SubmitAppt")
    Call<OhmApptResponseModel> submitAppt(@Body SubmitApptModel model);

    @POST("Parkway/ApptCancel")
    Call<OhmApptResponseModel> deleteAppt(@Body SubmitApptModel model);

    /**
     * NotifyUsersWithOptions is declared twice, with a summary model here and a dependent model
     * below. NotifyProvidersWithOptions is likewise declared twice with the same two types, so
     * each path gets either shape from the client.
     */
    @POST("Notifications/NotifyUsersWithOptions")
    Call<ResponseBody> sendSummaryNotifyToPatient(@Body NotifySummaryToPatient model);

    /**
     * Notifying one provider and notifying a clinic's providers send the same request type and
     * read the same success model.
     */
    @POST("Notifications/NotifyProvider")
    Call<AssessDocUpdateSuccess> notifyProvider(@Body NotifyProviderReq model);

    @POST("Notifications/NotifyClinicProviders")
    Call<AssessDocUpdateSuccess> notifyClinicProvider(@Body NotifyProviderReq model);

    @POST("Notifications/NotifyUsersWithOptions")
    Call<ResponseBody> sendNotificationToDependent(@Body SendNotificationToDependentModel model);

    @POST("Notifications/NotifyProvidersWithOptions")
    Call<ResponseBody> sendNotificationToProvider(@Body NotifySummaryToPatient model);

    @POST("Encounters/UpdateRating")
    Call<ResponseBody> updateRating(@Body RatingModel mRequest);

    @POST("Promotions/UpdateUserPromotionCount")
    Call<ResponseBody> incrementPromotionCount(@Body IncrementPromotionCount model);

    @GET("Promotions/GetPromotions/{CLINICID}/{UserID}")
    Call<PromoCodesModel> getPromoCodes(@Path("CLINICID") String clinicID, @Path("UserID") String UserID);

    /**
     * The user id and the promotion code are separate path segments.
     */
    @GET("Promotions/GetUserPromotionCount/{userID}/{code}")
    Call<PromotionCount> getPromotionCount(@Path("userID") String userID, @Path("code") String promoCodes);

    @POST("Sms/SendMessageToThirdParty")
    Call<ResponseBody> sendSMS(@Body SendSmsRequest model);

    @POST("Stripe/ChargePatient")
    Call<ResponseBody> chargePatient(@Body ChargePatient model);

    @POST("Meetings/GenerateUniqueID")
    Call<GenerateUniqueIdIdResponse> generateUniqueID(@Body GenerateUniqueIdRequest mRequest);

    @POST("system/Data/Temp/Add")
    Call<CreateSmsIdResponse> createSmsId(@Body CreateSmsId createSmsId);

    @POST("system/TokenData/Add")
    Call<NotifyToGetTokenResponseModel> notifyToGetToken(@Body NotifyToGetTokenRequestModel notifyToGetTokenRequestModel);

    @POST("Notifications/NotifyProvidersWithOptions")
    Call<ResponseBody> notifyProvidersWithOptions(@Body SendNotificationToDependentModel model);

    @POST("User/Inbox/Delete")
    Call<ResponseBody> deleteNotification(@Body InboxMsgs.DeleteNotificationModel deleteNotificationModel);

    @POST("LabResult/SearchResults")
    Call<LaboratoryResultResponse> getLaboratoryResult(@Header("token") String token,@Body LaboratoryResultRequest mRequest);

    /**
     * Both time bounds are strings in the path, so their format is whatever the caller builds.
     * getDrugProductDetails reads the same model from a one-segment path.
     */
    @GET("Drugs/ProductInfo/{userId}/{startTime}/{endTime}")
    Call<ProductDrugDetails> getAllActionList(@Path("userId") String loginUserId,
                                              @Path("startTime") String startTime,
                                              @Path("endTime") String endTime);

    @GET("Drugs/ProductInfo/{productId}")
    Call<ProductDrugDetails> getDrugProductDetails(@Path("productId") String productId);

    @GET("Subscription/EmployeeCode/{clinicID}/{userID}/{code}")
    Call<EmployeeCode> getEmployeeCodes(@Path("clinicID") String clinicId,
                                        @Path("userID") String userId,
                                        @Path("code") String code);

    /**
     * The dates are strings in the path. A date containing "/" is percent-encoded into a single
     * segment instead of splitting the path.
     */
    @GET("Vitals/List/{userId}/{searchId}/{startDate}/{endDate}")
    Call<VitalListModel> getVitalList(@Path("userId") String uid, @Path("searchId") String searchId,
                                      @Path("startDate") String sDate, @Path("endDate") String eDate);

    @GET("UserAllergies/List/{userID}")
    Call<UserAllergiesModel> getUserAllergies(@Path("userID") String userId);

    @GET("UserConditions/List/{userID}")
    Call<UserConditionsModel> getUserConditions(@Path("userID") String userId);

    @POST("Audits/AddAudit")
    Call<ResponseBody> getAddAudit(@Body AddAuditRequestModel addAuditRequestModel);

    /**
     * Both calls post the same device request type and read the same reply model; only the path
     * differs.
     */
    @POST("Notifications/CallUser")
    Call<LoginDeviceResponseModel> getNotifyCallUser(@Body LoginDevicesModel mRequest);

    @POST("User/GetDevices")
    Call<LoginDeviceResponseModel> getDevice(@Body LoginDevicesModel mRequest);

    /**
     * The header is named "Token" here but "token" elsewhere. HTTP header names are
     * case-insensitive, so the server sees the same header.
     */
    @Multipart
    @POST("assessment/uploadv2")
    Call<UploadResponseAPI> uploadFile(@Header("Token") String token, @Part MultipartBody.Part file);

    @GET("Mims/DrugPackages/{drugId}")
    Call<DrugDetailList> getDrug(@Path("drugId") String drugId);

    @GET("Mims/Drugs/{drugName}")
    Call<DrugList> getDrugList(@Path("drugName") String drugName);

    /**
     * Both calls post the same request type but read different reply models.
     */
    @POST("Mims/EShop")
    Call<EShopCheckLoginResponse> eShopCheckLogin(@Body EShopCheckLogin model);

    @POST("Mims/EShopSignature")
    Call<EShopSignatureResponse> eShopSignature(@Body EShopCheckLogin model);

    /**
     * The body is the same request type that startMeeting sends.
     */
    @POST("Subscription/IncrementUsage")
    Call<ResponseBody> SubscriptionIncrementCall(@Body StartMeeting model);

}
