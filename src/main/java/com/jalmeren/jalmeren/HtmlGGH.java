/*
 * Builds a complete HTML assessment report page from a JSON string that describes one patient
 * assessment. setHtml parses the JSON into the nested record classes with Gson and picks a banner
 * colour and sentence from an integer outcome code. It then joins fixed HTML fragments with record
 * values: header and banner, patient details, vitals, four chart-history tables, assessment
 * answers, orders, care plan and provider notes. Every value taken from the record passes through
 * esc, which HTML-escapes it with Android's TextUtils. The parsed record and the chosen banner
 * values are kept in instance fields, so an instance holds the state of its latest call.
 */
package com.jalmeren.jalmeren;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HtmlGGH {
    /**
     * Copy of the notes argument from the last setHtml call; the method itself reads the
     * parameter, not this field.
     */
    String Comnts;
    String Comntsdate;
    /**
     * Parsed record from the last setHtml call; it is null until a parse succeeds, and a failed
     * parse leaves the earlier value in place.
     */
    Example example;
    /**
     * Pharmacy row HTML. It is assigned only for outcome codes 8 and 9 with a non-empty address,
     * and nothing in setHtml resets it.
     */
    String endpointaddress = "";
    /**
     * Banner background colour, chosen from the outcome code in setHtml.
     */
    String Endpointcolor;
    /**
     * Banner sentence, chosen from the outcome code in setHtml; it is empty on a new instance.
     */
    String endpoints = "";

    /**
     * One chart entry. setHtml groups entries into tables by an exact Name match on Allergies,
     * Medications, Health Histories, Family Histories or Procedures, and entries with any other
     * Name are not shown.
     */
    public class ChartHistory {
        public String Name;
        public String UpdatedBy;
        public String UpdatedDate;
        public String Values;

        public ChartHistory() {
        }
    }

    /**
     * Root of the JSON record. Gson fills fields whose names match the JSON keys exactly, and
     * fields typed Object receive whatever Gson builds for that JSON value.
     */
    public class Example {
        public Object Allergies;
        public Integer AssessmentTotalScore;
        public String AttendedDate;
        public Object BodyParts;
        public String CarePlan;
        /**
         * Lists start null and stay null when the JSON key is absent; setHtml checks ChartHistory,
         * Vitals and Items for that case before looping.
         */
        public List<ChartHistory> ChartHistory = null;
        public List<Object> Comments = null;
        public String EndpointAddress;
        public List<Object> EndpointRecomendations = null;
        public String EndpointTitle;
        public String IllnessName;
        public List<Item> Items = null;
        public Object Medications;
        public Object ObjectiveData;
        public String OrdersDetails;
        public PatientInfo PatientInfo;
        public Object PatientStates;
        public Object ProviderID;
        public String ProviderName;
        public Object SMSDetails;
        public Object SubjectiveData;
        public String Symptoms;
        public List<Vitals> Vitals = null;

        public Example() {
        }
    }

    /**
     * One assessment question. setHtml renders its Title, Answers and Files, with Files taking
     * precedence over Answers.
     */
    public class Item {
        public String Answers;
        public Integer AssessmentID;
        public String Files;
        public Integer Priority;
        public Integer QuestiomType;
        public Integer QuestionID;
        public Object QuestionImage;
        public Integer Score;
        public String Title;
        public String category;

        public Item() {
        }
    }

    /**
     * Entry type of the PatientInfo.Items list, distinct from the question type Item.
     */
    public class Items {
        public String EmrUpdated;
        public String ID;
        public String LastUpdatedBy;
        public String Name;
        public String PatientLastUpdated;
        public String PatientUpdated;
        public String PatientValue;
        public String ProviderLastUpdated;
        public String ProviderValue;
        public String UnitCode;

        public Items() {
        }
    }

    /**
     * Patient details. setHtml reads FullName, Age, Gender and the contact fields with no null
     * check, so the record must contain this object.
     */
    public class PatientInfo {
        public String Address;
        public String Age;
        public String DateofBirth;
        public Object EducationLevel;
        public String Email;
        public String Ethnicity;
        public String FullName;
        public String Gender;
        public Object MRN;
        public Object Phone;
        public Object PrimaryPatient;
        public Object SmokeStatus;
        public List<Items> Items = null;

        public PatientInfo() {
        }
    }

    /**
     * One vital sign, rendered as name in one column and value followed by units in the other.
     */
    public class Vitals {
        public String name;
        public String units;
        public String value;

        public Vitals() {
        }
    }

    /**
     * Returns the whole HTML page as one string. ifile must be the JSON text of one record object.
     * Comnts and Comntdate fill the provider-notes table, which is left out when Comnts is null or
     * empty, and endpoint picks the banner. Each section is built into its own string and they are
     * joined at the end, so only the return statement fixes their order in the page.
     */
    String setHtml(String ifile, String Comnts, String Comntdate, int endpoint) {
        this.Comnts = Comnts;
        this.Comntsdate = Comntdate;
        try {
            // Parsing with JSONObject first rejects text that is not a JSON object; the exception
            // is printed and example keeps its previous value.
            JSONObject postdata = new JSONObject(ifile);
            this.example = new Gson().fromJson(postdata.toString(), Example.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Codes -1 through 9 each set a colour and a sentence; codes -1 and 3 share the
        // general-message sentence but get different colours.
        if (endpoint == -1) {
            this.Endpointcolor = "green";
            this.endpoints = "Patient was presented with general message.";
        } else if (endpoint == 0) {
            this.Endpointcolor = "red";
            this.endpoints = "Patient was triaged to Emergency Room.";
        } else if (endpoint == 1) {
            this.Endpointcolor = "green";
            this.endpoints = "Patient was triaged to a Clinic.";
        } else if (endpoint == 2) {
            this.Endpointcolor = "red";
            this.endpoints = "Patient was triaged to laboratory.";
        } else if (endpoint == 3) {
            this.Endpointcolor = "orange";
            this.endpoints = "Patient was presented with general message.";
        } else if (endpoint == 4) {
            this.Endpointcolor = "red";
            this.endpoints = "Patient was notified to call 911.";
        } else if (endpoint == 5) {
            this.Endpointcolor = "green";
            this.endpoints = "Patient was asked to schedule an office visit.";
        } else if (endpoint == 6) {
            this.Endpointcolor = "red";
            this.endpoints = "Patient was instructed to call the Nurse hotline.";
        } else if (endpoint == 7) {
            this.Endpointcolor = "red";
            this.endpoints = "Patient was triaged to an Urgent Care facility.";
        } else if (endpoint == 8) {
            this.Endpointcolor = "#2f98f9";
            this.endpoints = "Patient successfully completed an assessment.";
        } else if (endpoint == 9) {
            this.Endpointcolor = "#2f98f9";
            this.endpoints = "Patient has requested iVisit.";
        } else {
            // Any other code sets only a grey colour; endpoints keeps the value it already held,
            // which is empty on a new instance, so the banner shows no text.
            this.Endpointcolor = "#808080";
        }
        // Header with the title, the visit date with a GMT suffix, the patient name, and a
        // sentence of age, gender, illness name and symptoms. IllnessName and Symptoms are joined
        // with no separator. The Lato font faces prefer a locally installed copy before fetching
        // from the web font service.
        String headertemplate = " <!DOCTYPE html>\n<html>\n<head>\n <meta charset=\"UTF-8\">\n    <title>My Assessment</title>\n    <style>\n        /* latin-ext */\n            @font-face {\n                font-family: 'Lato';\n                font-style: normal;\n                font-weight: 400;\n                src: local('Lato Regular'), local('Lato-Regular'), url(https://fonts.gstatic.com/s/lato/v13/UyBMtLsHKBKXelqf4x7VRQ.woff2) format('woff2');\n                unicode-range: U+0100-024F, U+1E00-1EFF, U+20A0-20AB, U+20AD-20CF, U+2C60-2C7F, U+A720-A7FF;\n            }\n        /* latin */\n            @font-face {\n                font-family: 'Lato';\n                font-style: normal;\n                font-weight: 400;\n                src: local('Lato Regular'), local('Lato-Regular'), url(https://fonts.gstatic.com/s/lato/v13/1YwB1sO8YE1Lyjf12WNiUA.woff2) format('woff2');\n                unicode-range: U+0000-00FF, U+0131, U+0152-0153, U+02C6, U+02DA, U+02DC, U+2000-206F, U+2074, U+20AC, U+2212, U+2215;\n            }\ntd{\n\t\t\tborder-width : 2px;\n\t\t\tborder-color : black;\n\t\t\t}span{\n\t\t\tcolor : #c4c4c4;\n\t\t\tfont-weight : normal;\n\t\t\t}.mytable td {\n     border-style: solid;   \n    }            </style></head>\n<body style=\"font-family:Lato;margin-left: 6%; margin-right: 6%; margin-bottom: 6%; margin-top: 2%;font-size: 20px;\">\n    <div>\n        <table style=\"border-collapse: collapse;width:100%;\">\n            <tr>\n                <td align=\"center\">\n                    <h1>\n                        <font color=\"#356f7f\">\n                         Assessment Report -" + esc(this.example.IllnessName) + " \n                        </font>\n                    </h1>\n\n                </td>\n            </tr>\n             <tr>\n                <td align=\"center\">\n                    <h3>\n                        <font color=\"#005fbf\" style=\"font-weight: bold\">\n                            " + esc(this.example.AttendedDate) + " GMT \n                        </font>\n                    </h3>\n                </td>\n            </tr>\n             <tr>\n                    <td align=\"center\">\n                        <h3><font color=\"#005fbf\" style=\"font-weight: bold\">For " + esc(this.example.PatientInfo.FullName) + "</font></h3>\n                    </td>\n                </tr>\n            \n            <tr>\n                \n                    <td>\n                         " + esc(this.example.PatientInfo.Age) + " year old " + esc(this.example.PatientInfo.Gender) + " suspecting " + esc(this.example.IllnessName) + esc(this.example.Symptoms) + ".\n                </td></tr> \n                  \n                    <tr>\n                \n <table style=\"border-collapse: collapse;width:100%\"cellpadding=\"10\">\n            <tr>\n                <td>\n                    <br />\n                </td>\n            </tr>\n        </table>";
        // Banner cell coloured by Endpointcolor, with the outcome sentence in white text.
        headertemplate = headertemplate + "           <table style=\"width:100%\"  cellpadding=\"10\">" + "                    <td bgcolor=\" " + this.Endpointcolor + "\">\n                        <font color=\"white\">" + this.endpoints + "</font>\n                    </td>\n                    \n            </tr>\n";
        // The pharmacy row appears only for codes 8 and 9 and only when the address is non-null
        // and non-empty.
        if (this.example.EndpointAddress != null && !this.example.EndpointAddress.equals("") && (endpoint == 8 || endpoint == 9)) {
            // Removes two labels from the trimmed text before escaping, so "ENDPOINT ADDRESS : -A,
            // Website: B" becomes "A B".
            this.endpointaddress = "<tr>\n     <td>\n <h3> Pharmacy : - " + esc(this.example.EndpointAddress.trim().replace("ENDPOINT ADDRESS : -", "").replace(", Website:", "")) + "</h3>\n</td>\n</tr>";
        }
        // Adds the Patient Info table. Date of birth keeps only the text before the first T, so
        // "1990-05-01T00:00:00" shows as "1990-05-01", and a null date gives an empty cell.
        String symptomslist = headertemplate + this.endpointaddress + "        </table>\n\n        <table>\n            <tr>\n                <td align=\"left\">\n                    <h1><font color=\"#356f7f\">Patient Info</font></h1>\n                   \n                </td>\n            </tr>\n        </table>\n\n            <table class=\"mytable\" style=\"border-collapse: collapse; width:100%;margin: auto;\" border=\"1\" cellpadding=\"8\">\n            <tr>\n                <td>Name\n                </td>\n\n                <td>\n                   " + esc(this.example.PatientInfo.FullName) + "\n                </td>\n            </tr>\n\n            <tr>\n                <td>Address\n                </td>\n\n                <td>\n                    " + esc(this.example.PatientInfo.Address) + " \n                </td>\n            </tr>\n\n            <tr>\n                <td>Phone Number\n                </td>\n\n                <td>\n                  " + esc(this.example.PatientInfo.Phone) + "\n                </td>\n            </tr>\n\n            <tr>\n                <td>Email\n                </td>\n\n                <td>\n                    " + esc(this.example.PatientInfo.Email) + "\n                </td>\n            </tr>\n\n            <tr>\n                <td>Date of Birth\n                </td>\n\n                <td>\n                    " + esc(this.example.PatientInfo.DateofBirth == null ? "" : this.example.PatientInfo.DateofBirth.split("T")[0]) + "\n                </td>\n            </tr>\n\n        </table>\n        <table style=\"border-collapse: collapse;\">\n            <tr>\n                <td>\n                    <br />\n                </td>\n            </tr>\n        </table>\n        \n\n";
        String chartlist = "";
        // Replacing a missing list with an empty one lets the five chart loops below run zero
        // times instead of failing.
        if (this.example.ChartHistory == null) {
            this.example.ChartHistory = new ArrayList<>();
        }
        // Each category scans the whole list, so rows keep the list's order within their table. A
        // header is prepended only after at least one row matched, so an empty category adds
        // nothing to the page.
        for (ChartHistory list : this.example.ChartHistory) {
            if (list.Name.equals("Allergies")) {
                chartlist = chartlist + "            <tr>\n                <td> " + esc(list.Values) + "</td>\n                <td> " + esc(list.UpdatedDate) + "</td>\n            </tr>\n\n";
            }
        }
        if (!chartlist.equals("")) {
            chartlist = "        \n        <table>\n            <tr>\n                <td>\n                    <br />\n                </td>\n            </tr>\n        </table>\n\n        <table border=\"1\">\n            <tr>\n                <td bgcolor=\"#005fbf\">\n                    <font color=\"white\" style=\"font-weight: bold\">Allergies</font>\n                </td>\n                <td bgcolor=\"#005fbf\">\n                    <font color=\"white\" style=\"font-weight: bold\">Last Updated</font>\n                </td>\n            </tr>\n" + chartlist;
        }
        String healthvalue = "";
        // Vitals appear only when the list has at least one entry; each row shows the value, a
        // space, then the units in the second cell.
        if (this.example.Vitals != null && this.example.Vitals.size() > 0) {
            for (Vitals vital : this.example.Vitals) {
                healthvalue = healthvalue + "            <tr>\n                <td width=\"55%\"> " + esc(vital.name) + "</td>\n                <td width=\"20%\"> " + esc(vital.value) + " " + esc(vital.units) + "</td>\n            </tr>\n\n";
            }
            if (!healthvalue.equals("")) {
                healthvalue = "  <table style=\"border-collapse: collapse;\">\n            <tr>\n                <td align=\"left\">\n                    <h1><font color=\"#356f7f\">Vitals</font></h1>\n                </td>\n            </tr>\n        </table>\n       <table style=\"border-collapse: collapse;\" border=\"1\" width=\"100%\" cellpadding=\"5\">\n            <tr>\n                <td bgcolor=\"#005fbf\" width=\"55%\">\n                    <font color=\"white\" style=\"font-weight: bold\">Name</font>\n                </td>\n                <td bgcolor=\"#005fbf\" width=\"20%\">\n                    <font color=\"white\" style=\"font-weight: bold\">Value</font>\n            </tr>\n" + healthvalue + "</tr>\n        </table>";
            }
        }
        String medicationvalue = "";
        for (ChartHistory Medications : this.example.ChartHistory) {
            if (Medications.Name.equals("Medications")) {
                medicationvalue = medicationvalue + "            <tr>\n                <td> " + esc(Medications.Values) + "</td>\n                <td> " + esc(Medications.UpdatedDate) + "</td>\n            </tr>\n\n";
            }
        }
        if (!medicationvalue.equals("")) {
            medicationvalue = "        \n        <table>\n            <tr>\n                <td>\n                    <br />\n                </td>\n            </tr>\n        </table>\n\n        <table border=\"1\">\n            <tr>\n                <td bgcolor=\"#005fbf\">\n                    <font color=\"white\" style=\"font-weight: bold\">Medications</font>\n                </td>\n                <td bgcolor=\"#005fbf\">\n                    <font color=\"white\" style=\"font-weight: bold\">Last Updated</font>\n                </td>\n            </tr>\n" + medicationvalue;
        }
        String healthhistory = "";
        for (ChartHistory healthHistories : this.example.ChartHistory) {
            if (healthHistories.Name.equals("Health Histories")) {
                healthhistory = healthhistory + "            <tr>\n                <td> " + esc(healthHistories.Values) + "</td>\n                <td> " + esc(healthHistories.UpdatedDate) + "</td>\n            </tr>\n\n";
            }
        }
        if (!healthhistory.equals("")) {
            healthhistory = "        \n        <table>\n            <tr>\n                <td>\n                    <br />\n                </td>\n            </tr>\n        </table>\n\n        <table border=\"1\">\n            <tr>\n                <td bgcolor=\"#005fbf\">\n                    <font color=\"white\" style=\"font-weight: bold\">Health Histories</font>\n                </td>\n                <td bgcolor=\"#005fbf\">\n                    <font color=\"white\" style=\"font-weight: bold\">Last Updated</font>\n                </td>\n            </tr>\n" + healthhistory;
        }
        String familyhistory = "";
        for (ChartHistory Family_Histories : this.example.ChartHistory) {
            if (Family_Histories.Name.equals("Family Histories")) {
                familyhistory = familyhistory + "            <tr>\n                <td> " + esc(Family_Histories.Values) + "</td>\n                <td> " + esc(Family_Histories.UpdatedDate) + "</td>\n            </tr>\n\n";
            }
        }
        if (!familyhistory.equals("")) {
            familyhistory = "        \n        <table>\n            <tr>\n                <td>\n                    <br />\n                </td>\n            </tr>\n        </table>\n\n        <table border=\"1\">\n            <tr>\n                <td bgcolor=\"#005fbf\">\n                    <font color=\"white\" style=\"font-weight: bold\">Family Histories</font>\n                </td>\n                <td bgcolor=\"#005fbf\">\n                    <font color=\"white\" style=\"font-weight: bold\">Last Updated</font>\n                </td>\n            </tr>\n" + familyhistory;
        }
        String Procedures = "";
        for (ChartHistory procedure : this.example.ChartHistory) {
            if (procedure.Name.equals("Procedures")) {
                Procedures = Procedures + "            <tr>\n                <td> " + esc(procedure.Values) + "</td>\n                <td> " + esc(procedure.UpdatedDate) + "</td>\n            </tr>\n\n";
            }
        }
        if (!Procedures.equals("")) {
            Procedures = "        \n        <table>\n            <tr>\n                <td>\n                    <br />\n                </td>\n            </tr>\n        </table>\n\n        <table border=\"1\">\n            <tr>\n                <td bgcolor=\"#005fbf\">\n                    <font color=\"white\" style=\"font-weight: bold\">Procedures</font>\n                </td>\n                <td bgcolor=\"#005fbf\">\n                    <font color=\"white\" style=\"font-weight: bold\">Last Updated</font>\n                </td>\n            </tr>\n" + Procedures;
        }
        String commnts = "";
        // Uses the parameter, which equals the field just set; null or empty notes leave out the
        // whole Provider Notes section.
        if (!(Comnts == null || Comnts.equals(""))) {
            commnts = "\n        <table style=\"border-collapse: collapse;\">\n            <tr>\n                <td align=\"left\">\n                    <h1><font color=\"#356f7f\">Provider Notes</font></h1>\n                </td>\n            </tr>\n        </table>\n\n        <table style=\"border-collapse: collapse;\" border=\"1\" width=\"100%\" cellpadding=\"5\">\n            <tr>\n                <td bgcolor=\"#005fbf\" width=\"55%\">\n                    <font color=\"white\" style=\"font-weight: bold\">Provider Notes</font>\n                </td>\n                <td bgcolor=\"#005fbf\" width=\"10%\">\n                    <font color=\"white\" style=\"font-weight: bold\">Date</font>\n                </td>\n            </tr>\n                <tr>\n                    <td width=\"55%\">\n                        " + esc(Comnts) + " \n                    </td>\n                    <td width=\"10%\">\n                     " + esc(Comntdate) + " \n                    </td>    \n                </tr>\n        </table>\n                \n";
        }
        // Assessment heading and the two-column question-and-answer table, which the rows built
        // below fill.
        String assesementtabheader = "        </table>\n       \n\n             \n      <table style=\"border-collapse: collapse;\">\n            <tr>\n                <td align=\"left\">\n                    <h1><font color=\"#356f7f\">Assessment</font></h1>\n                </td>\n            </tr>\n        </table>\n\n        <table class=\"mytable\" style=\"border-collapse: collapse;\" border=\"1\" width=\"100%\" cellpadding=\"5\" >\n            <tr>\n                <td bgcolor=\"#005fbf\" width=\"55%\">\n                    <font color=\"white\" style=\"font-weight: bold\">Assessment Question</font>\n                </td>\n                <td bgcolor=\"#005fbf\" width=\"20%\">\n                    <font color=\"white\" style=\"font-weight: bold\">Patient Answer</font>\n                </td>\n            </tr>\n             \n";
        String assesementtabvalue = "";
        int i = 0;
        // The loop condition also covers a missing Items list, which gives the header with no
        // rows.
        while (this.example.Items != null && i < this.example.Items.size()) {
            // Answer text is escaped here; the split branches below re-read and escape the raw
            // Answers instead of reusing this value.
            String ansewers = this.example.Items.get(i).Answers == null ? "" : esc(this.example.Items.get(i).Answers);
            // A non-empty Files value takes precedence: the answer cell becomes a 200 by 150 pixel
            // image linked to the same address, and no Answers text is shown.
            if (this.example.Items.get(i).Files != null && !this.example.Items.get(i).Files.equals("")) {
                String fileslink = "";
                // Every $ is removed from the path before escaping, so "$a.png" gives "a.png".
                if (this.example.Items.get(i).Files.contains("$")) {
                    fileslink = esc(this.example.Items.get(i).Files.replace("$", ""));
                } else {
                    fileslink = esc(this.example.Items.get(i).Files);
                }
                ansewers = "<a href=\"" + fileslink + "\" target=\"_blank\"><img src=\"" + fileslink + "\" alt=\"file\" style=\"width:200px;height:150px;\"></a>";
            } else if (ansewers.contains("~")) {
                // Escaping before splitting leaves the separator intact, since htmlEncode changes
                // only <, >, &, quotes and apostrophes.
                String[] answersplit = esc(this.example.Items.get(i).Answers).split("~");
                ansewers = "";
                if (this.example.Items.get(i).Answers.contains("Selected")) {
                    for (String split : answersplit) {
                        // Only the exact "(Selected)" text is removed; a part containing Selected
                        // in another form keeps that text but is still shown as chosen.
                        if (split.contains("Selected")) {
                            String str = split.replace("(Selected)", "");
                            ansewers = ansewers + str + "<br />";
                        } else {
                            ansewers = ansewers + "<span>" + split + "</span><br />";
                        }
                    }
                } else {
                    for (String split : answersplit) {
                        ansewers = ansewers + split + "<br />";
                    }
                }
            } else if (ansewers.contains(",")) {
                // Comma-separated answers follow the same rules as the tilde case. Tildes are
                // checked first, so text containing both is split only on tildes.
                String[] answer = esc(this.example.Items.get(i).Answers).split(",");
                ansewers = "";
                if (this.example.Items.get(i).Answers.contains("Selected")) {
                    for (String split : answer) {
                        if (split.contains("Selected")) {
                            String str = split.replace("(Selected)", "");
                            ansewers = ansewers + str + "<br />";
                        } else {
                            ansewers = ansewers + "<span>" + split + "</span><br />";
                        }
                    }
                } else {
                    for (String split : answer) {
                        ansewers = ansewers + split + "<br />";
                    }
                }
            }
            // Title goes in the left cell. The answer HTML is bolded and centred in the right cell
            // and is not escaped again, because its pieces were escaped above.
            assesementtabvalue = assesementtabvalue + "<tr>\n\n                    <td width=\"55%\">\n                        " + esc(this.example.Items.get(i).Title) + " \n                    </td>\n                    <td width=\"20%\" style = \"text-align:center\">\n                       <b>" + ansewers + "</b>\n                    </td>\n                </tr>\n                \n";
            i++;
        }
        // Closes the assessment table; the orders and care plan sections that follow are added
        // only when their text is non-null and non-empty.
        String assementbody = assesementtabheader + assesementtabvalue + "        </table>\n        \n        \n        <br />\n        \n";
        if (this.example.OrdersDetails != null && !this.example.OrdersDetails.equals("")) {
            assementbody = assementbody + "          <table style=\"border-collapse: collapse;\">\n                <tr>\n                    <td align=\"left\">\n                        <h1><font color=\"#356f7f\">Recommended Orders Details</font></h1>\n                    </td>\n                </tr>\n            </table>\n            <table class=\"mytable\" style=\"border-collapse: collapse;\" border=\"1\" width=\"100%\"cellpadding=\"5\">\n                <tr>\n                    <td bgcolor=\"#005fbf\">\n                        <font color=\"white\" style=\"font-weight: bold\">Orders Details</font>\n                    </td>\n                </tr>\n<tr>\n                    <td>\n                        <font style=\"font-weight: bold\">" + esc(this.example.OrdersDetails) + "</font>\n                    </td>\n                </tr>\n               \n            </table>\n";
        }
        assementbody = assementbody + "\n";
        if (this.example.CarePlan != null && !this.example.CarePlan.equals("")) {
            assementbody = assementbody + "          <table style=\"border-collapse: collapse;\">\n                <tr>\n                    <td align=\"left\">\n                        <h1><font color=\"#356f7f\">Recommended Care Plan</font></h1>\n                    </td>\n                </tr>\n            </table>\n            <table class=\"mytable\" style=\"border-collapse: collapse;\" border=\"1\" width=\"100%\"cellpadding=\"5\">\n                <tr>\n                    <td bgcolor=\"#005fbf\">\n                        <font color=\"white\" style=\"font-weight: bold\">Care Plan</font>\n                    </td>\n                </tr>\n<tr>\n                    <td>\n                        <font style=\"font-weight: bold\">" + esc(this.example.CarePlan) + "</font>\n                    </td>\n                </tr>\n               \n            </table>\n";
        }
        // Provider notes come last, followed by the closing div, body and html tags.
        String assementdata = assementbody + commnts + "\n</div></body>\n</html>\n";
        // Final order is header and patient info, vitals, allergies, medications, health
        // histories, family histories, procedures, then assessment, orders, care plan and notes.
        return symptomslist + healthvalue + chartlist + medicationvalue + healthhistory + familyhistory + Procedures + assementdata;
    }

    /** Record text escaped for the page; null stays null, so it is written as before. */
    private static String esc(Object text) {
        // Calls toString before escaping, so Object fields such as Phone are rendered as text from
        // whatever value Gson built for them.
        return text == null ? null : TextUtils.htmlEncode(text.toString());
    }
}
