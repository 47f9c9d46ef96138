/*
 * Builds a table of English display text: one static map from lookup keys to the strings used for
 * labels, buttons, alerts, validation messages and notification templates. The map starts empty
 * and gets its entries only when getDefaultValue runs. Each run puts every entry again,
 * overwriting whatever a caller had stored under the same key, and returns the shared map itself
 * rather than a copy. Keys are matched exactly and case-sensitively, so a key starting with "K" is
 * a different key from one starting with "k". Many values are sentence fragments or templates with
 * bracketed tokens, which callers have to join with numbers or names, or fill in, before showing
 * them.
 */
package com.jalmeren.jalmeren.utils;

import java.util.HashMap;

/**
 * Holds no instance state, because the map and the method that fills it are both static. Callers
 * use the class directly and never need an object of it.
 */
public class DefaultLocalization {
    /**
     * This map is shared by every caller in the process and stays empty until getDefaultValue is
     * first called. Code in the same package that reads this field directly before that call finds
     * no entries and gets null for every key. The right side is a raw HashMap, which the compiler
     * accepts only as an unchecked conversion to the String-to-String type.
     */
    static HashMap<String, String> defaultValue = new HashMap();
    /**
     * Package-private, so only classes in this package can call it. It returns the raw HashMap
     * type, so callers see each value as Object and must cast it to String. Each call repeats
     * every put below in the same order, which resets these keys to the text shown here. Keys a
     * caller added that are not listed here stay in the map. When a key is put twice within this
     * method, the later put wins.
     */
    static HashMap getDefaultValue() {
        // The Menu1 and Menu2 entries have the same headline text and differ only in their SubMenu
        // text. A screen that offers both options must also show the sub-menu line, or the two
        // choices look the same.
        defaultValue.put("kTelemedMenu1", "Talk to a doctor now.");
        defaultValue.put("kTelemedSubMenu1", "Report your symptoms, one of our providers will call you.");
        defaultValue.put("kTelemedMenu2", "Talk to a doctor now.");
        defaultValue.put("kTelemedSubMenu2", "See your preferred provider's next availability.");
        // Everything after the leading k is lowercase here, unlike most keys. A lookup for "kCell"
        // or any other casing finds nothing and gets null.
        defaultValue.put("kcell", "Mobile");
        defaultValue.put("kModifyPaymentMethods", "Modify Payment Methods");
        defaultValue.put("kSetupPaymentMethods", "Setup Payment Methods");
        defaultValue.put("kUnsubscribe", "Unsubscribe");
        defaultValue.put("kNoSubscription", "No Subscription");
        // The value ends with a colon and no trailing space. A caller that shows card details
        // after it must add its own separator; joining with one space gives "Credit Card: 1234".
        defaultValue.put("kCreditCard", "Credit Card:");
        defaultValue.put("kCreditCardWasDeclined", "Credit card was declined");
        defaultValue.put("kNotSpecified", "Not Specified");
        defaultValue.put("kCreditCardNotSpecified", "Credit Card Not Specified");
        defaultValue.put("kPharmacy", "Pharmacy");
        defaultValue.put("kPleaseEnterPassword", "Please Enter Password");
        // Progress texts such as this one, kMsgLoading and the saving and downloading messages end
        // in three periods, not a single ellipsis character. A screen that compares or trims these
        // strings sees three separate characters.
        defaultValue.put("kTextProcessing", "Processing...");
        defaultValue.put("kEnterYourPassword", "Enter your password");
        defaultValue.put("kAddCard", "Add New Card");
        defaultValue.put("kReplaceCard", "Replace Card");
        defaultValue.put("kFullName", "Full Name");
        defaultValue.put("kMsgLoading", "Loading...");
        defaultValue.put("kPleaseSpecifyCard", "Please specify card");
        defaultValue.put("kMsgSomethingWentWrong", "Something went wrong, Try again");
        defaultValue.put("kNoRecordFound", "No Record Found");
        defaultValue.put("kScheduledMeetings", "Scheduled Meetings");
        defaultValue.put("kDiscountCodeSkipAlert", "Are you sure want to move the next step");
        defaultValue.put("kDownloadingProfile", "Downloading Profile...");
        defaultValue.put("kBloodType", "Blood Type");
        defaultValue.put("kMsgErronInInsuranceImage", "Error in insurance image");
        defaultValue.put("kTextUploading", "uploading..");
        defaultValue.put("kSavingImage", "Saving image...");
        defaultValue.put("kProviderCardInfo", "Please provide your card information");
        defaultValue.put("kPleaseProvideUserFax", "Please provide userFax number");
        defaultValue.put("kPleaseProvideNPI", "Please provide NPI number");
        // This key begins with an uppercase K, like several others in this map, and lookups must
        // use that exact casing. The value is a lowercase fragment. Joined with an age of 18 and
        // the next entry, using single spaces, it reads "you must be 18 years or older to
        // register."
        defaultValue.put("KYouMustBe", "you must be");
        defaultValue.put("kYearsOrOlderToRegister", "years or older to register.");
        defaultValue.put("kValidZipcode", "Please provide valid zip code.");
        defaultValue.put("kPleaseProvideYourName", "Please provide your name");
        // Readers of this key must use the identical string, including the uppercase K. If the key
        // is renamed here but not where it is read, those lookups return null.
        defaultValue.put("KValiationFirstName", "Please provide your first name");
        defaultValue.put("KValidationLastName", "Please provide your last name.");
        defaultValue.put("KValidationBirthDate", "Please provide your birth date.");
        // The value ends with "age of" and has no number or period. The caller appends the age
        // limit, so with 18 and a space it reads "This service is available to users under the age
        // of 18".
        defaultValue.put("kMessageMaxUsage", "This service is available to users under the age of");
        defaultValue.put("kValidationAddress", "Please provide your address.");
        defaultValue.put("kValidationCity", "Please provide your city.");
        defaultValue.put("kValidationState", "Please provide your state.");
        // The limit of 35 exists only in this text; nothing in this class checks how long an
        // address is. If the limit enforced elsewhere changes, this string has to be edited to
        // match.
        defaultValue.put("kAddressLimit","Please limit address field to 35 characters");
        defaultValue.put("kInvalidPhoneNumber", "Invalid Phone number.");
        defaultValue.put("kPleaseSpecifyPractice", "Please specify Practice.");
        defaultValue.put("kValidCountry", "Please specify Country.");
        defaultValue.put("kHealthRisk", "Health Risk Assessment");
        defaultValue.put("kGetYourHealth", "Get your health risk assessment in four categories");
        // kDiscountServiceCode and kDiscountCode are separate keys with different text, and
        // kDiscountCodeMsg below holds the longer instructions. Changing one entry leaves the
        // others as they are.
        defaultValue.put("kDiscountServiceCode","Discount service code");
        defaultValue.put("kDiscountCode","Discount code");
        defaultValue.put("kDiscountCodeMsg","Enter Discount Service Code. If you don't have a Discount Service Code please leave this field blank.");
        defaultValue.put("kCompanyCode", "Company Code");
        defaultValue.put("kChooseCompanyCode","Choose Company Code");
        defaultValue.put("kChooseTimeZone", "Choose Time Zone");
        defaultValue.put("kTimeZone", "Time Zone");
        defaultValue.put("kMyTimeZone", "My Time Zone");
        defaultValue.put("kSelectAnotherTimeZone", "Select Another Time Zone");
        defaultValue.put("kRate", "Rate");
        defaultValue.put("kNoThanks", "No Thanks");
        defaultValue.put("kRemaindMeLater", "Remind me later");
        defaultValue.put("kRateMessage", "If you enjoy using this app, would you mind taking a moment to rate it? If won't take more than a minute. Thanks for your support");
        defaultValue.put("kLabResultTitle", "Laboratory Results");
        defaultValue.put("kOrderCovidTestKit", "Order a COVID Test Kit");
        defaultValue.put("kOrderCovidTestKitDescription", "Order a COVID test kit to be shipped to your address.");
        defaultValue.put("kCovidTestHistory", "COVID Test History");
        defaultValue.put("kNegative", "NEGATIVE");
        defaultValue.put("kPositive", "POSITIVE");
        defaultValue.put("kCovidTestResult", "COVID Test Result");
        defaultValue.put("kLikeToOrderCovidKit", "Would you like to order an at home COVID test kit?");
        defaultValue.put("kNotification", "Notification");
        defaultValue.put("kMyGroupMeeting", "My Group Meeting");
        defaultValue.put("kMeeting", "Meeting");
        defaultValue.put("kJoinMeetingStr", "Join Meeting");
        // Another key with an uppercase K, while the neighbouring meeting keys start with a
        // lowercase k. Each key must be read with its own casing.
        defaultValue.put("KDeleteMeeting", "Delete Meeting");
        defaultValue.put("kSkipSubscription", "Skip Subscription");
        defaultValue.put("kSelectSubscriptionPlans", "Select one of the subscription plans");
        defaultValue.put("kSubscriptionPlans", "Subscription Plans");
        defaultValue.put("kNationalities", "Nationalities");
        defaultValue.put("kSelectState", "Select State");
        defaultValue.put("kSelectCountry", "Select Country");
        defaultValue.put("kWouldYouLinkJoinClinic", "Would you like to join this Clinic?");
        defaultValue.put("kRegistationCode", "Please Enter Registration Code");
        defaultValue.put("kNoLabResultFound", "No Lab result found!");
        defaultValue.put("kSpecifyTimeZone", "Please specify TimeZone");
        defaultValue.put("kPleaseSpecifyCompanyCode", "Please specify company code");
        defaultValue.put("kMiddleName", "Middle Name");
        defaultValue.put("kPleaseSpecifyMiddleName", "Please specify Middle Name.");
        defaultValue.put("kChooseYourEthnicity", "Choose Your Ethnicity");
        defaultValue.put("kChooseYourRace", "Choose Your Race");
        defaultValue.put("kEthnicity", "Ethnicity");
        defaultValue.put("kRace", "Race");
        defaultValue.put("kSelcectYourTimeZone", "Select Your TimeZone");
        defaultValue.put("kPleaseSpecifyEthnicity", "Please specify ethinicity");
        defaultValue.put("kPleaseSpecifyRace", "Please specify race");
        defaultValue.put("kSpecifyNationality" , "Please specify Nationality");
        defaultValue.put("kPosition", "Position");
        defaultValue.put("kPositionIsRequired", "Position is required");
        defaultValue.put("kClia", "CLIA");
        defaultValue.put("kCovidTestTitle", "A COVID-19 Self Test will be send to the following Address");
        defaultValue.put("kCovidTestFooter", "Please allow 2-4 days for receipt of your Self Test");
        defaultValue.put("kOrderConfirmed", "Order Confirmed");
        // The two-character pairs of \n split this confirmation into paragraphs. The view that
        // shows it must keep line breaks, or the steps run together on one line.
        defaultValue.put("kCovidKitOrderConfirmedMsg", "Your request has been sent successfully\n\nOnce you receive your Self Test in the mail, sign into the Lumen Clinic App.\n\nSelect Schedule a visit with a proctor.\n\nSelect a date and time to conduct your Self Test under the video supervision of proctor, provided by LumenHealth");
        defaultValue.put("kAddress", "Address");
        defaultValue.put("kRejected", "Rejected");
        // The value ends with "agree to" and no object. The caller appends the name of the
        // document being agreed to, for example the text stored under kTermsOfUse, to finish the
        // sentence.
        defaultValue.put("kCheckingTheCheckbox", "By checking the checkbox, I agree to");

        //DefaultLabels
        defaultValue.put("kNotifyPushTitleProviderReviewingAssessment", "Message from [ProviderName]");
        // From here on, most notification events get five entries: kNotify, then a channel part
        // (PushTitle, PushBody, Sms, EmailTitle or EmailBody), then the event name. For this
        // reviewing event, the push title is the entry just above. Bracketed tokens such as
        // [ProviderName] are stored as literal text, and nothing in this method replaces them.
        defaultValue.put("kNotifyPushBodyProviderReviewingAssessment", "[ProviderName] is reviewing your case.");
        defaultValue.put("kNotifySmsProviderReviewingAssessment","[ProviderName] is reviewing your case.");
        defaultValue.put("kNotifyEmailTitleProviderReviewingAssessment","Message from [ProviderName]");
        defaultValue.put("kNotifyEmailBodyProviderReviewingAssessment","[ProviderName] is reviewing your case.");
        defaultValue.put("kNotifyPushTitleProviderCompletedAssessment","Message from [ProviderName]");
        defaultValue.put("kNotifyPushBodyProviderCompletedAssessment","[ProviderName] has completed your case.");
        defaultValue.put("kNotifySmsProviderCompletedAssessment","[ProviderName] has completed your case, please login to your portal/app, and visit notification center.");
        defaultValue.put("kNotifyEmailTitleProviderCompletedAssessment","Message from [ProviderName]");
        defaultValue.put("kNotifyEmailBodyProviderCompletedAssessment","[ProviderName] has completed your case, please login to your portal/app, and visit notification center.");
        defaultValue.put("kNotifyPushTitleProviderJoinedScheduledVisit","Message from [ProviderName]");
        defaultValue.put("kNotifyPushBodyProviderJoinedScheduledVisit","[ProviderName] has joined the scheduled visit");
        defaultValue.put("kNotifySmsProviderJoinedScheduledVisit","[ProviderName] has joined the scheduled visit. Please login to patient portal/app, select my appointments, and join the call.");
        defaultValue.put("kNotifyEmailTitleProviderJoinedScheduledVisit","Message from [ProviderName]");
        defaultValue.put("kNotifyEmailBodyProviderJoinedScheduledVisit","[ProviderName] has joined the scheduled visit. Please login to patient portal/app, select my appointments, and join the call.");
        defaultValue.put("kNotifyPushTitleProviderOnDemandCall","Message from [ProviderName]");
        // The whole push body is a single token. Once [ProviderEnteredMessage] is replaced, the
        // body of the notification is exactly the provider's text, with nothing before or after
        // it.
        defaultValue.put("kNotifyPushBodyProviderOnDemandCall","[ProviderEnteredMessage]");
        defaultValue.put("kNotifySmsProviderOnDemandCall","[ProviderName] has sent you a message. Please login to patient portal/app and visit notification center to review and respond");
        defaultValue.put("kNotifyEmailTitleProviderOnDemandCall","Message from [ProviderName]");
        // This HTML email body is built from string literals joined with +, which Java folds into
        // one constant string at compile time. The HTML attributes use single quotes, so no double
        // quote has to be escaped inside the Java literal. Each \n only changes how the HTML
        // source is laid out, not what the reader sees. The tokens inside are [ClinicName],
        // [providerName], [ProviderEnteredMessage] and [Url], and the link's href is filled from
        // [Url].
        defaultValue.put("kNotifyEmailBodyProviderOnDemandCall","<body> <p style='font-size:18px'> <b>Your [ClinicName] Health care provider, [providerName] has sent the message below:</b></p> <Br />\n" +
                "    <div  style='  padding: 10px;  border: 1px solid black; text-align: justify; font-size:15px;'>[ProviderEnteredMessage]</div> <Br />\n"+
                "   \n" +
                "          <Br/> \n" +
                "          <p style='font-size: 14px;'><b>Please click the button below to respond.</b></p> <Br />\n" +
                "          <a style='display: block;\n" +
                "          width: 190px;\n" +
                "          height: 20px;\n" +
                "          background:rgb(255,0,0);\n" +
                "          padding: 10px 10px;\n" +
                "          text-align: center;\n" +
                "          font-size: 18px;\n" +
                "          color: white;\n" +
                "          font-weight: bold;\n" +
                "          text-decoration: none;\n" +
                "          border-radius: 20px'href=[Url]>Click here to reply </a> <Br />\n" +
                "          <p style='font-size:14px'><b>Thank You,</b></p>\n" +
                "            <p style=' margin-top: -5px;font-size:14px'><b>[ClinicName]</b></p></body>");
        // The missed-call event follows the five-channel pattern. The push body is short, while
        // the SMS and email bodies add the instruction to sign in and visit the notification
        // center.
        defaultValue.put("kNotifyPushTitleProviderCallMissed","Message from [ProviderName]");
        defaultValue.put("kNotifyPushBodyProviderCallMissed","Call from [ProviderName] was missed.");
        defaultValue.put("kNotifySmsProviderCallMissed","Call from [ProviderName] was missed. Please login to patient portal/app and visit notification center to review and respond");
        defaultValue.put("kNotifyEmailTitleProviderCallMissed","Message from [ProviderName]");
        defaultValue.put("kNotifyEmailBodyProviderCallMissed","Call from [ProviderName] was missed. Please login to patient portal/app and visit notification center to review and respond");
        // The charged and prescribed events put [ClinicName] in their titles instead of a provider
        // name. Whatever fills the tokens needs the clinic name for these keys. Some of the bodies
        // have no token at all and can be shown as stored.
        defaultValue.put("kNotifyPushTitleProviderCharged","Message from [ClinicName]");
        defaultValue.put("kNotifyPushBodyProviderCharged","Your teleconsult payment has been charged successfully");
        defaultValue.put("kNotifySmsProviderCharged","Your teleconsult payment with [ClinicName] has been charged successfully");
        defaultValue.put("kNotifyEmailTitleProviderCharged","Message from [ClinicName]");
        defaultValue.put("kNotifyEmailBodyProviderCharged","Your teleconsult payment has been charged successfully");
        defaultValue.put("kNotifyPushTitleProviderPrescribed","Message from [ClinicName]");
        defaultValue.put("kNotifyPushBodyProviderPrescribed","Your prescription is ready. Please tap to review your prescription");
        defaultValue.put("kNotifySmsProviderPrescribed","Your prescription is ready.  Please login to patient portal/app and visit the notification center to review");
        defaultValue.put("kNotifyEmailTitleProviderPrescribed","Message from [ClinicName]");
        defaultValue.put("kNotifyEmailBodyProviderPrescribed","Your prescription is ready.  Please login to patient portal/app and visit the notification center to review");
        // The push and SMS keys for this patient-to-provider event include
        // PatientMessageToProvider, but the two email keys below use MessageToProvider without
        // Patient. A key built as kNotifyEmailTitle plus PatientMessageToProvider therefore
        // returns null from this map.
        defaultValue.put("kNotifyPushTitlePatientMessageToProvider","Message from [PatientName]");
        defaultValue.put("kNotifyPushBodyPatientMessageToProvider","[PatientEnteredMessage]");
        defaultValue.put("kNotifySmsPatientMessageToProvider","[PatientName] has sent you a message. Please login to provider portal/app and visit notification center to review and respond");
        defaultValue.put("kNotifyEmailTitleMessageToProvider","Message from [PatientName]");
        // This uses the same HTML layout as the provider on-demand email above, with [PatientName]
        // and [PatientEnteredMessage] in place of the provider tokens. The two bodies are separate
        // literals, so a change to the button style or wording has to be made in both strings.
        defaultValue.put("kNotifyEmailBodyMessageToProvider","<body> <p style='font-size:18px'> <b>Your [ClinicName] Health care provider, [PatientName] has sent the message below:</b></p> <Br />\n" +
                "    <div  style='  padding: 10px;  border: 1px solid black; text-align: justify; font-size:15px;'>[PatientEnteredMessage]</div> <Br />\n"+
                "   \n" +
                "          <Br/> \n" +
                "          <p style='font-size: 14px;'><b>Please click the button below to respond.</b></p> <Br />\n" +
                "          <a style='display: block;\n" +
                "          width: 190px;\n" +
                "          height: 20px;\n" +
                "          background:rgb(255,0,0);\n" +
                "          padding: 10px 10px;\n" +
                "          text-align: center;\n" +
                "          font-size: 18px;\n" +
                "          color: white;\n" +
                "          font-weight: bold;\n" +
                "          text-decoration: none;\n" +
                "          border-radius: 20px'href=[Url]>Click here to reply </a> <Br />\n" +
                "          <p style='font-size:14px'><b>Thank You,</b></p>\n" +
                "            <p style=' margin-top: -5px;font-size:14px'><b>[ClinicName]</b></p></body>");
        defaultValue.put("kNotifyPushTitlePatientRescheduledVisit","Message from [PatientName]");
        // This body takes two time tokens, [OldScheduledTime] and [NewScheduledTime]. The push
        // body, SMS and email body for this event hold the same sentence, so all three need the
        // same edit to keep the channels identical.
        defaultValue.put("kNotifyPushBodyPatientRescheduledVisit","[PatientName] has rescheduled their visit on [OldScheduledTime] to [NewScheduledTime]");
        defaultValue.put("kNotifySmsPatientRescheduledVisit","[PatientName] has rescheduled their visit on [OldScheduledTime] to [NewScheduledTime]");
        defaultValue.put("kNotifyEmailTitlePatientRescheduledVisit","Message from [PatientName]");
        defaultValue.put("kNotifyEmailBodyPatientRescheduledVisit","[PatientName] has rescheduled their visit on [OldScheduledTime] to [NewScheduledTime]");
        defaultValue.put("kNotifyPushTitlePatientCanceledScheduledVisit","Message from [PatientName]");
        // The cancel event uses one time token, [ScheduledTime], and, like the reschedule event,
        // repeats the same sentence across its push, SMS and email bodies.
        defaultValue.put("kNotifyPushBodyPatientCanceledScheduledVisit","[PatientName] has cancelled their scheduled visit on [ScheduledTime]");
        defaultValue.put("kNotifySmsPatientCanceledScheduledVisit","[PatientName] has cancelled their scheduled visit on [ScheduledTime]");
        defaultValue.put("kNotifyEmailTitlePatientCanceledScheduledVisit","Message from [PatientName]");
        defaultValue.put("kNotifyEmailBodyPatientCanceledScheduledVisit","[PatientName] has cancelled their scheduled visit on [ScheduledTime]");
        // For the scheduled-visit, waiting-room and completed-assessment events, only the push
        // body carries tokens, [PatientName] and [AssessmentName]. Their titles, SMS texts and
        // email texts can be sent as stored.
        defaultValue.put("kNotifyPushTitlePatientScheduledVisitAssessment","Patient has scheduled a visit");
        defaultValue.put("kNotifyPushBodyPatientScheduledVisitAssessment","[PatientName] has completed an [AssessmentName] assessment and has scheduled a visit");
        defaultValue.put("kNotifySmsPatientScheduledVisitAssessment","Patient has scheduled a visit");
        defaultValue.put("kNotifyEmailTitlePatientScheduledVisitAssessment","Patient has scheduled a visit");
        defaultValue.put("kNotifyEmailBodyPatientScheduledVisitAssessment","Please login to provider portal/app and view your Scheduled visits");
        defaultValue.put("kNotifyPushTitlePatientWaitingRoomAssessment","Patient has entered the Waiting Room");
        defaultValue.put("kNotifyPushBodyPatientWaitingRoomAssessment","[PatientName] has completed an [AssessmentName] assessment and has entered the Waiting Room");
        defaultValue.put("kNotifySmsPatientWaitingRoomAssessment","Patient has entered the Waiting Room");
        defaultValue.put("kNotifyEmailTitlePatientWaitingRoomAssessment","Patient has entered the Waiting Room");
        defaultValue.put("kNotifyEmailBodyPatientWaitingRoomAssessment","Please login to provider portal/app and view your Waiting Room");
        defaultValue.put("kNotifyPushTitlePatientCompletedAssessment","Patient has completed an assessment");
        defaultValue.put("kNotifyPushBodyPatientCompletedAssessment","[PatientName] has completed an [AssessmentName] assessment.");
        defaultValue.put("kNotifySmsPatientCompletedAssessment","Patient has completed an assessment. Please login to provider portal/app and visit the notification center.");
        defaultValue.put("kNotifyEmailTitlePatientCompletedAssessment","Patient has completed an assessment");
        defaultValue.put("kNotifyEmailBodyPatientCompletedAssessment","Please login to provider portal/app and visit the notification center.");
        defaultValue.put("kNotifyPushTitleProviderStartedCall","Message from [ProviderName]");
        // The push body puts [Url] after a \n, so the link starts on its own line once the token
        // is replaced.
        defaultValue.put("kNotifyPushBodyProviderStartedCall","[ProviderName] has started the call. Please click the below link to join the call \n[Url]");
        defaultValue.put("kNotifySmsProviderStartedCall","[ProviderName] has started the call, Tap the link below to join the call.");
        defaultValue.put("kNotifyEmailTitleProviderStartedCall","Message from [ProviderName]");
        defaultValue.put("kNotifyEmailBodyProviderStartedCall","[ProviderName] has started the call, Tap the link below to join the call.");

        // This value starts with a lowercase verb and has no subject. The caller puts the
        // provider's name in front of it with a space. kConsultSummary, kIsReadyPleaseStart,
        // kVideConsultClickBelowLink and the two kIsReviewing keys below are built the same way.
        defaultValue.put("kHascompletedYourCase", "has completed your case. View the consult summary by logging in to your WellLink by Harbor Bank App and going to the Notification Centre.");
        defaultValue.put("kConsultSummary", "has completed your case. Tap here to view the consult summary");
        // The value ends with "from" and needs the sender's name appended after a space, for
        // example the provider's name.
        defaultValue.put("kAMessageFrom1", "A Message from");
        defaultValue.put("kIsReadyPleaseStart", "is ready for your video consult. Please start.");
        defaultValue.put("kVideConsultClickBelowLink", "is ready for your video consult. Please click the link below to talk to the doctor");
        defaultValue.put("kIsReviewingCaseDoctorShortly", "is reviewing your case. You will hear from the doctor shortly");
        defaultValue.put("kIsReviewingCaseHealthPass", "is reviewing your case for your WellLink by Harbor Bank consultation. You will hear from the doctor shortly");
        defaultValue.put("kWeHopeEverythingRight", "We hope everything is all right");
        defaultValue.put("kMissedVideoConsultWith", "Unfortunately, you missed your video consult with");
        // The value ends with "at", so the caller appends the time the doctor was ready, for
        // example "The doctor was ready for you at 10:30 AM".
        defaultValue.put("kDoctorWasReadyForYou", "The doctor was ready for you at");
        defaultValue.put("kPleaseMakeNewAppointment", "Please make a new appointment");
        defaultValue.put("kYouMissedYourVideo", "You missed your video consult");
        defaultValue.put("kYouMissedVideoConsultWith", "You missed your video consult with");
        defaultValue.put("kLabelDev1", "");
        defaultValue.put("kVisitFee", "Visit fee");
        defaultValue.put("kLabelVersion", "Version");
        defaultValue.put("kLabelPoweredByJalmeRen", "Powered by Medora");
        defaultValue.put("kLabelDev", "dev");
        defaultValue.put("kLabelHome", "Home");
        // This key starts with an uppercase K, while the other home-screen labels around it start
        // with a lowercase k.
        defaultValue.put("KDependents", "Dependents");
        defaultValue.put("kLabelDevicesAndData", "Devices & Data");
        defaultValue.put("kLabelQuickAccess", "Quick Access");
        defaultValue.put("kLabelSignOut", "Sign Out");
        defaultValue.put("kPersonalHealthRecords", "Personal Health Records");
        defaultValue.put("kCarePlan", "Care Plan");
        defaultValue.put("kDevices", "Devices");
        defaultValue.put("kDevicesDescription", "Configure smart devices to monitor your vitals.");
        defaultValue.put("kCarePlanDescription", "Create and manage your care plan here.");
        // kTools&Resources and kToolsAndResources hold identical text. An ampersand is an ordinary
        // character in a map key, so both spellings can be looked up, but each must be read
        // exactly as written.
        defaultValue.put("kTools&Resources","Tools & Resources");
        defaultValue.put("kToolsAndResources", "Tools & Resources");
        defaultValue.put("kToolsDescription", "Search for providers, pharmacies and hospitals, perform health calculations such as BMI and search for health conditions" );
        defaultValue.put("kLabelCalendar", "Calendar");
        defaultValue.put("kGroupMeetings", "Group Meetings");
        defaultValue.put("kLabelMyFavorites", "Favorites");
        defaultValue.put("kFavoritesDescription","Prescription Savings Card, Emergency Contacts and Insurance Information");
        defaultValue.put("kGroupMeetingDescription","Group meetings are prescheduled hosted meetings. Schedule to join a group meeting on a specific provider.");
        defaultValue.put("kLabelAbout", "About");
        defaultValue.put("kSupport", "Support");
        defaultValue.put("kReceipts", "Receipts");
        defaultValue.put("kManageFamilyMember","Manage a family member's health records or provider's visit");
        defaultValue.put("kReceiptsDescription", "Telemedicine visit receipts.");
        defaultValue.put("kMeetDesiredProvider" ,"Schedule a telemedicine visit with a provider of your choice.");
        defaultValue.put("kLabResults", "Lab Results");
        defaultValue.put("kLabResultDescription", "View COVID and other laboratory test results.");
        defaultValue.put("kHealthWellness", "Health & Wellness Articles");

        defaultValue.put("kFeedback", "We value your feedback. Tap to tell us how we did.");
        defaultValue.put("kPrepareToAnswer", "Please be prepared to answer the provider call.");
        defaultValue.put("kCaseCompleted", "Your case is completed.");
        defaultValue.put("kYourCaseMarked", "Your case is marked for follow up.");
        defaultValue.put("kProviderWaiting", "Provider is waiting for more information to complete your case.");
        defaultValue.put("kCallInProgress", "Call in Progress...");
        defaultValue.put("kPrepareJoinCall", "Please be prepared to join your Scheduled call.");
        defaultValue.put("kYouWillBeNotified", "Your will be notified when the Provider starts reviewing your case.");
        defaultValue.put("kSumbitted", "Successfully submitted:");

        defaultValue.put("kMsgGettingConditions", "Getting Conditions");
        defaultValue.put("kErrClinicStateIsNotSetCorrectly", "Clinic state is not set correctly.");
        // kOk and kCancel are short button labels. The capitals in kConfirm further down come from
        // its stored text, so changing how the button looks means changing the string.
        defaultValue.put("kOk", "OK");
        defaultValue.put("kNoResultAvailable", "No results available");
        // The same sentence is stored again under kMsgInvalideCardInformation further down. The
        // two keys are independent, so a wording change must be made in both for the alerts to
        // match.
        defaultValue.put("mAlertCreditCardIsInvalid", "Credit Card is invalid or does not have enough funds. Please update your credit card information in your profile and try again.");
        defaultValue.put("kMsgValidatingCreditCard", "Validating Credit Card...");
        defaultValue.put("kShowLatestRisk", "Show Latest Risk Assessment");
        defaultValue.put("kRunNewRisk", "Run New Risk Assessment");
        defaultValue.put("kCancel", "Cancel");


        defaultValue.put("kRateYourExprience", "Please rate your experience");

        defaultValue.put("kShareYourAvailability", "Please tap here to share your availability for the provider to call you.");
        defaultValue.put("kMissedCall", "Missed call");
        defaultValue.put("kPostCall", "Post Call.");
        defaultValue.put("kProviderCAllingYou", "Provider is calling you...");
        defaultValue.put("kTapToJoinCall", "Please tap to join the scheduled call.");
        defaultValue.put("kTapAssesment", "Tap to view the Assessment and provider notes.");
        defaultValue.put("kProviderIsReviewing", "Provider is reviewing your case.");
        // kErrReachedMaxNoOfUsers below holds the same text under another key. Each is looked up
        // on its own, and editing one does not change the other.
        defaultValue.put("kStringMaxDependentReached", "You have reached maximum number of users in your plan");
        defaultValue.put("kAreYouSureYouWantToDeleteThisDependent", "Are you sure you want to delete this dependent?");
        defaultValue.put("kMsgWaitingForInvitation", "Invitation is pending approval");
        defaultValue.put("kYes", "Yes");
        defaultValue.put("kYourProviderDoc", "Your provider is documenting your case.");
        defaultValue.put("kTalkToProvider", "Talk to a Provider");
        defaultValue.put("kPleaseSelectClinic", "Please Select a Clinic");
        defaultValue.put("kLabelINeedMedicalAssistance","I need medical assistance.");
        defaultValue.put("kLabelReportYourSymptoms", "Report your symptoms, we'll take care of the rest.");
        defaultValue.put("kMyPersonalHealthRecord", "My Personal Health Records");
        defaultValue.put("kAllYourPersonalData", "All your personal data from all sources");
        defaultValue.put("kStartYourSampleCollection", "Start your sample collection");
        defaultValue.put("kTellAboutYourEyeConcerns", "Tell us about your eye concerns.");
        defaultValue.put("kConsultVisionSourceOptometrist", "Consult with a Clearsight optometrist.");
        defaultValue.put("kFindProviders", "Find Providers, Educational Material & More...");
        defaultValue.put("kTitleEShop", "Eshop");
        defaultValue.put("kBrowserAndPurchase", "Browse and purchase medical services");
        defaultValue.put("kVisualAcuityScreeningIndicate", "A visual acuity screening indicates the focusing ability and clarity of vision at a specific test distance.");
        defaultValue.put("kTakeVisualAcutiyScreening", "Take a visual acuity screening.");
        defaultValue.put("kReportSymptomConnectYourProvider", "Report your symptom and connect with your provider.");
        defaultValue.put("kEShopServiceFailure", "eShop service failure");
        defaultValue.put("kTitleDocumentAndRecords", "Documents & Records.");
        defaultValue.put("kMedications", "Medications");
        defaultValue.put("kLableAllergies", "Allergies");
        defaultValue.put("kConditions", "Conditions");
        defaultValue.put("kVitals", "Vitals");
        defaultValue.put("kExercise", "Exercise");
        defaultValue.put("kImmunizations", "Immunizations");
        defaultValue.put("kProcedures", "Procedures");
        defaultValue.put("kFamilyHistory", "Family History");
        defaultValue.put("kMedicalRecords", "Medical Records");
        defaultValue.put("kTextMyHealthSummary", "My Medical Health Summary");
        // kTextWaitingFor and this next key are the two halves of one sentence. With the
        // provider's name between them and single spaces, it reads "Waiting for" then the name
        // then "to start the call".
        defaultValue.put("kTextWaitingFor", "Waiting for");
        defaultValue.put("kTextToStartTheCall", "to start the call");
        defaultValue.put("kTextSuccess", "Success");
        defaultValue.put("kMsgAddProviderServiceFailure", "Add provider service failure");

        defaultValue.put("kMsgNewSubscriberIgnored", "New subscriber ignored.");
        // The value begins in lowercase and ends with a period, so it reads as the end of a
        // message. The caller puts the name of whatever reached its limit in front of it.
        defaultValue.put("kMsgLimitReached", "limit reached.");

        // A countdown label and its unit words. For 4 minutes 30 seconds, a caller joining them
        // with spaces shows "Time Remaining: 4 Mins 30 Secs".
        defaultValue.put("kTextTimeRemaining", "Time Remaining:");
        defaultValue.put("kTextMins", "Mins");
        defaultValue.put("kTextSecs", "Secs");

        defaultValue.put("kMsgTimeHasExpired", "Time has expired.");
        defaultValue.put("kMsgOrganizerEndedMeeting", "The organizer has ended the meeting.");
        defaultValue.put("kMsgSessionError", "Session error");
        defaultValue.put("kTextAdding", "Adding...");
        defaultValue.put("kTextCalling", "Calling...");
        defaultValue.put("kMsgAreYouSureEndTheCall", "Are you sure you want end the call?");
        defaultValue.put("kMsgWouldYouLikeToEPrescribe", "Would you like to ePrescribe?");
        defaultValue.put("kTextSmartNotes", "Smart Notes");
        defaultValue.put("kTextHide", "Hide");
        defaultValue.put("kMsgPlsEnterParticipationUserID", "Please enter participant userID");
        defaultValue.put("kTextStart", "Start");
        defaultValue.put("kMsgWaitingForTheOrganizerToStartTheMeeting", "Waiting for the organizer to start the meeting");

        defaultValue.put("kReportProblem", "Report a Problem");

        defaultValue.put("kCallHelpdesk", "Call Helpdesk");
        defaultValue.put("kTermsAndConditions", "Terms and Conditions");
        defaultValue.put("kPrivacyPolicy", "Privacy Policy");
        defaultValue.put("kThingToNote", "Things to Note");
        defaultValue.put("kLogOut", "Log out");
        defaultValue.put("kInbox", "Inbox");
        defaultValue.put("kSecurityCode", "Security Code");
        // The four-digit length appears only in this text and in kEnterFouirDigitCode; this class
        // does not check any code's length.
        defaultValue.put("kSecurityCodeDes", "To protect your account we recommend setting a 4 digit security code");
        defaultValue.put("kSubmit", "Submit");
        defaultValue.put("kConfirm", "CONFIRM");
        defaultValue.put("kEnterFouirDigitCode", "Please enter 4 digit code");
        defaultValue.put("kIncorrectCode", "Incorrect code");
        defaultValue.put("kTermsOfUse", "Terms of Use");
        defaultValue.put("kLabelPatientInformedConsent", "Patient Informed Consent");
        defaultValue.put("kNoticeOfPrivacyPractices", "Notice of Privacy Practices");
        defaultValue.put("kSelfPaymentConsult", "Self-Payment for Consult");
        defaultValue.put("kMsgRequestIsTakingTooLong", "The request is taking too long.Tap to try again later");
        defaultValue.put("kMsgPlsEnterValue", "Please enter value");
        // These are pieces of a range message and carry no leading or trailing spaces.
        // kMsgPlsEnterValueBetween + " 1 " + kTextAnd + " 10" gives "Please enter a value between
        // 1 and 10".
        defaultValue.put("kMsgPlsEnterValueBetween", "Please enter a value between");
        defaultValue.put("kTextAnd", "and");

        defaultValue.put("kTakeANewPhoto", "Take a new Photo");
        defaultValue.put("kSelectFromLibrary", "Select from Photo Library");


        defaultValue.put("kMsgTakeNewVideo", "Take a new Video");
        defaultValue.put("kMsgUseVideoLibrary", "Use Video Library");

        defaultValue.put("kMsgSelectPharmacy", "Select Pharmacy");
        defaultValue.put("kPaymentOptions", "Payment Options");
        defaultValue.put("kTextQuestion", "Question");

        // Another range message built from pieces. With kTextTo, kTextCharacters and limits 5 and
        // 50, joined with single spaces, it reads "The text should be between 5 to 50 characters".
        defaultValue.put("kMsgTextShoutBeBetween", "The text should be between");

        defaultValue.put("kTextTo", "to");
        // This value can be joined with a number and kTextCharacters, giving "Please enter less
        // than 200 characters" for a limit of 200.
        defaultValue.put("kMsgEnterLessThan", "Please enter less than");

        defaultValue.put("kTextCharacters", "characters");

        defaultValue.put("kMsgDateEnteredNotUnderRange", "Date entered is not under range");
        defaultValue.put("kMsgSpecifyAllergies", "Please specify allergies or indicate that you have no known allergies.");
        defaultValue.put("kMsgProvideCardHolderId", "Please provide card holder id");
        defaultValue.put("kMsgProvideRxBin", "Please provide Rx bin");
        defaultValue.put("kMsgProvideRxGroup", "Please provide Rx group");
        defaultValue.put("kTitlePayment", "Payment");
        defaultValue.put("kErrorInProcessing", "Error in processing. Try again");
        // Same text as mAlertCreditCardIsInvalid near the top of this method; the two keys are
        // kept separately.
        defaultValue.put("kMsgInvalideCardInformation", "Credit Card is invalid or does not have enough funds. Please update your credit card information in your profile and try again.");

        defaultValue.put("kMsgAddPatientServiceFailure", "Add patient service failure");
        defaultValue.put("kMsgPlsEnterPromoCode", "Please Enter Promo Code");
        defaultValue.put("kMsgEnterPromoCode", "Enter Promo Code");
        defaultValue.put("kMsgInvalidOrExpiredCode", "Invalid or expired code");
        defaultValue.put("kMsgPromoCode", "Promo Code");
        defaultValue.put("kMsgPlsEnterEmployeeCode", "Please Enter Employee Code");
        defaultValue.put("kEmployeeCode2", "Employee Code");
        defaultValue.put("kMsgEnterEmployeeCode", "Enter Employee Code");
        defaultValue.put("kMsgInvalidEmployeeCode", "Invalid Employee Code");
        defaultValue.put("kMsgCodeApplied", "Code Applied");
        // The value ends with a dollar sign, so the amount follows directly with no space: 25.00
        // gives "Visit fee: $25.00". kVisitFee holds the plain label without the sign.
        defaultValue.put("kMsgChargeForThisVisit", "Visit fee: $");


        defaultValue.put("kMsgWeDoNotStoreYourCreditCard", "We do not store your credit card information.");
        defaultValue.put("kMsgPromoCodeMaxCountReached", "Promo Code Max Count has exceeded");
        defaultValue.put("kMsgCheckingEmployeeCode", "Checking Employee Code");
        defaultValue.put("kMsgCheckingPromoCode", "Checking Promo Code");
        defaultValue.put("kMsgPaymentDoneSuccessfully", "Payment done successfully");
        defaultValue.put("kMsgYourPaymentIsFailed", "Your payment is failed");
        defaultValue.put("kMsgWeAreDon", "We are Done");

        defaultValue.put("kMsgUpdatingEndPoints", "Updating EndPoints");
        defaultValue.put("kMsgRecordDate", "Record Date");
        defaultValue.put("kMsgProvideFile", "Please provide file");
        defaultValue.put("kMsgProvideFileNae", "Please provide file name");
        defaultValue.put("kMsgProvideDescription", "Please provide description");
        defaultValue.put("kMsgProvideRecordDate", "Please provide record date");
        defaultValue.put("kMsgErrorOccurInMedicalRecord", "Error occur in medical record");
        defaultValue.put("kMsgUploadingFile", "Uploading file");
        defaultValue.put("kMsgAnsIsRequired", "Answer is required");
        defaultValue.put("kMsgRequiredAtLeastOneMedia" ,"We required at least one media file to proceed");
        defaultValue.put("kMsgNoSuitableFileMangerFound", "No suitable File Manager was found.");
        defaultValue.put("kMsgSelectFile", "Select File");
        defaultValue.put("kMsgSelectImage", "Please select a image");
        defaultValue.put("kMsgSelectAFile","Please select a file");
        defaultValue.put("kTitleProceedToPayment", "Proceed to Payment");
        defaultValue.put("kTitleApplyPromoCode", "Apply Promo Code");
        defaultValue.put("kTitleHaveAnEmployeeCode", "I have an Employee Code");

        defaultValue.put("kRestart", "Restart");
        defaultValue.put("kPayNow", "Pay Now");

        defaultValue.put("kNext", "Next");

        defaultValue.put("kPleaseSelectAllMedicalRecordsToShare","Please select all medical records to share with provider");
        // The \n puts the hint on two lines; kMsgNoDependents and its \n below work the same way.
        defaultValue.put("kNoRecordAvailTapAddNewRecord", "No records available. \nTap + to add new records.");
        defaultValue.put("kWouldYouLikeToUseYourInsurance", "Would you like to use your insurance?");

        defaultValue.put("kEmergencyName", "Emergency Contact Name");
        defaultValue.put("kEmergencyNumber", "Emergency Number");
        defaultValue.put("kSavingProfile", "Saving Profile...");

        defaultValue.put("kTitleSelectPhysicianSpeciality", "Select Physician Specialty");
        defaultValue.put("kTitlePharmacySpeciality", "Select Pharmacy Specialty");
        defaultValue.put("kTitleSelectFacilities", "Select Facilities");
        defaultValue.put("kTitleSelectHospitalSpecialty", "Select Hospital Specialty");
        defaultValue.put("kTextAllSpecialities", "All Specialties");
        defaultValue.put("kTextAllPharmacies", "All Pharmacies");
        defaultValue.put("kTextAllFacilities", "All Facilities");
        defaultValue.put("kTextAllHospitals", "All Hospitals");
        defaultValue.put("kHintTypeToBeginSearch", "Type to begin search");

        defaultValue.put("kLoaderLoadingSpecialities", "Select Pharmacy Specialty");
        defaultValue.put("kCity", "City");
        defaultValue.put("kState", "State");
        defaultValue.put("kZipCode", "Zip Code");
        defaultValue.put("kConfirmAddress", "Confirm Address");

        defaultValue.put("kMsgNoDependents", "No Dependents specified. \nTap on + to add Dependents.");
        // The support hours are written into this text, so if the real hours change, this string
        // has to be edited.
        defaultValue.put("kSupportMessage", "Support is available Monday through Friday from 8:00 AM to 8:00 PM Pacific Time. For after hours support please leave a message or send an email and we will return your call promptly.");

        defaultValue.put("kMiles","miles");
        defaultValue.put("kSpecifyOptionalCityStateZip","Specify optional City, State, Zip Code");
        defaultValue.put("kTextGoBack","Go Back");
        defaultValue.put("kSettings","Settings");
        defaultValue.put("kSelectAnother","Select Another");
        defaultValue.put("kActions","Actions");
        defaultValue.put("kAction","Action");
        defaultValue.put("kTurnedOffBtlDevice","Device not found. Please make sure device is turned on and is nearby");
        defaultValue.put("kTurnOnDevice","Please turn on the device and place in the proximity of the phone or tablet");
        defaultValue.put("kContinue","Continue");
        defaultValue.put("kProviderPrivateNote3","Provider Private Note");
        defaultValue.put("kVisitSummary","Visit Summary");
        defaultValue.put("kDone","Done");
        defaultValue.put("kTextSend","Send");
        defaultValue.put("kSickSlip","Sick Slip");
        defaultValue.put("kPressOkWhenCallEnded","Press ok when the call is ended");
        // The value starts in lowercase with no subject, so it is the end of a sentence whose
        // subject the caller supplies before it.
        defaultValue.put("kShouldNotBeSame","should not be same");
        defaultValue.put("kEncounterAlertMessage","This encounter type requires a call to the patient. Are you sure you want to mark as completed?");
        defaultValue.put("kNextQuestion","Next Question...");
        defaultValue.put("kSave", "Save");
        // A single joining word, like kTextAnd and kTextTo above, used in messages built from
        // parts.
        defaultValue.put("kFor", "for");

        defaultValue.put("kDoYouHaveInsurance","Do you have insurance?");
        defaultValue.put("kSetupLater","Setup Later");

        defaultValue.put("kPolicyHolderNameNotSpecified", "Policy holder name is not specified");
        defaultValue.put("kPolicyHolderDobNotSpecified", "Policy holder Date of birth is not specified");
        defaultValue.put("kPolicyAddressNotSpecified", "Policy holder address is not specified");
        defaultValue.put("kPolicyCarrierNotSpecified", "Policy holder primary insurance carrier is not specified");
        defaultValue.put("kPolicyTypeNotSpecified", "Policy holder insurance type is not specified");
        defaultValue.put("kPolicyNumberNotSpecified", "Policy number is not specified");
        defaultValue.put("kGroupNoNotSpecified", "Group number is not specified");
        defaultValue.put("kPlanIsNotSpecified", "Plan is not specified");
        defaultValue.put("kName", "Name");
        // This is stored in lowercase as "dob", while kMsgDob holds the full words "Date of
        // Birth". The two keys show different text on screen.
        defaultValue.put("kDob2", "dob");
        defaultValue.put("kClaimAddress", "Claim Submission Address");
        defaultValue.put("kPrimaryInsuranceCarrier", "Primary Insurance Carrier");
        defaultValue.put("kType2", "Type");
        defaultValue.put("kSubcriberOrPolicyNo", "Subscriber ID/ Policy Number");
        defaultValue.put("kGroupNumber", "Group number");
        defaultValue.put("kPlanLbl", "Plan");

        defaultValue.put("kLaboratoryOrder", "Laboratory Order");
        defaultValue.put("kPatientCharged", "Patient was charged successfully");
        defaultValue.put("kVirtualvisitFee", "virtual visit fee...");
        defaultValue.put("kSpecifyAnAmount", "Please specify an amount");

        defaultValue.put("kTextEdit", "Edit");
        // Holds the same text as kDone. Each key is separate, so a screen shows whichever one it
        // reads, and kTextDelete and kDelete are paired the same way.
        defaultValue.put("kTextDone", "Done");

        defaultValue.put("kCareTeam", "Care Team");
        defaultValue.put("kTextAddAnExistingUser", "Add an Existing User");
        defaultValue.put("kCreateNewUser", "Create New User");

        defaultValue.put("kDeleteDependent", "Delete Dependent");
        defaultValue.put("kTextAddDependent", "Add Dependent");
        defaultValue.put("kTextDelete", "Delete");

        defaultValue.put("kTextUserAdded", "User Added");
        defaultValue.put("kTextExistingUserName", "Existing Username");

        defaultValue.put("kMsgUserRemoved", "User Removed");
        defaultValue.put("kErrEnterUserName", "Enter UserName");
        defaultValue.put("kErrUserAlreadyExist", "User already exist");
        defaultValue.put("kErrCareGiverAlreadyExist", "CareGiver already exist");
        defaultValue.put("kTextCareGiverUsername", "Caregiver Username");
        defaultValue.put("kTitleInviteCareGiver", "Invite Caregiver");
        defaultValue.put("kMsgProfileUpdateFailure", "Profile Update Failure");
        defaultValue.put("kMsgProfileUpdateSuccess", "Profile Update Success");
        defaultValue.put("kMsgNotificationWasSentSuccessfully", "Notification was sent successfully.");
        defaultValue.put("kMsgNoCaregivers", "No Caregivers specified. Tap + to add a caregiver");
        defaultValue.put("kErrReachedMaxNoOfUsers", "You have reached maximum number of users in your plan");
        // The [Pharmacy] token is stored as is; the caller replaces it, for example with a
        // pharmacy's name, before showing the button label.
        defaultValue.put("kPharmacyButton", "Click here to go to [Pharmacy]");
        defaultValue.put("kTitleAppointments", "Appointments");
        // This puts kTitleAppointments a second time. HashMap keeps only the later value, so
        // lookups of this key return " My Appointments" with its leading space, and the value one
        // line up can never be read back.
        defaultValue.put("kTitleAppointments"," My Appointments");
        defaultValue.put("kJoinNow","Join Now");
        defaultValue.put("kDelete","Delete");
        defaultValue.put("KUpdateDependent","Update Dependent");
        defaultValue.put("kTitleNewDependent","New Dependent");
        defaultValue.put("kTextUpdate","Update");
        // kAlertDependentAgePartOne and kUnderAgeNotAllowed both end with "age of" and can each be
        // followed by an age and kAlertDependentAgePartTwo. With 18 and single spaces, PartOne
        // reads "Adding a dependent over the age of 18 is not allowed. ..."
        defaultValue.put("kAlertDependentAgePartOne","Adding a dependent over the age of");
        defaultValue.put("kUnderAgeNotAllowed","Adding a dependent under the age of");
        // The value starts with "is not allowed", so it only reads correctly after a phrase ending
        // in a number, as in the age example above.
        defaultValue.put("kAlertDependentAgePartTwo","is not allowed. Please ask the user to register and share their username with you. You can than add them as an existing user and they will receive a notification to accept your invitation");
        defaultValue.put("kTextPhotoGallery","Photo Gallery");
        defaultValue.put("kTextCamera","Camera");
        defaultValue.put("kMsgDob","Date of Birth");
        defaultValue.put("kCannotCancelAppointment", "Sorry you cannot cancel the appointment, your have exceeded the cancellation time");
        // kMiles was already put earlier with the same value, so this put leaves the map's
        // contents unchanged.
        defaultValue.put("kMiles", "miles");
        // This returns the shared static map itself. A caller that puts or removes entries changes
        // what every later reader of defaultValue sees, until the next call writes these keys
        // back.
        return defaultValue;
    }
}
