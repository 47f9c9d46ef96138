/*
 * Holds a list of vital entries parsed by Gson, together with a count from the same reply. Each
 * VitalsList entry keeps its readings in vitalData as JSON text, and the typed set...Data methods
 * build that text from separate string values. The entry's date is kept as a string of epoch
 * milliseconds and becomes a Date only when getVitalDateFormat is called.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class VitalListModel {

    @SerializedName("vitalsList")
    @Expose
    private List<VitalsList> vitalsList = null;
    @SerializedName("count")
    @Expose
    private Integer count;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<VitalsList> getVitalsList() {
        return vitalsList;
    }

    public void setVitalsList(List<VitalsList> vitalsList) {
        this.vitalsList = vitalsList;
    }

    public static class VitalsList {

        @SerializedName("userID")
        @Expose
        private String userID;
        @SerializedName("vitalID")
        @Expose
        private Integer vitalID;
        /**
         * Holds the readings as a JSON object in text form, which this class never parses. Each
         * set...Data method overwrites it in full, so two calls do not merge their keys.
         */
        @SerializedName("vitalData")
        @Expose
        private String vitalData;
        @SerializedName("vitalTypeID")
        @Expose
        private Integer vitalTypeID;
        /**
         * Must hold digits only, because getVitalDateFormat reads it with Long.parseLong.
         */
        @SerializedName("vitalDate")
        @Expose
        private String vitalDate;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public Integer getVitalID() {
            return vitalID;
        }

        public void setVitalID(Integer vitalID) {
            this.vitalID = vitalID;
        }

        public String getVitalData() {
            return vitalData;
        }

        public void setVitalData(String vitalData) {
            this.vitalData = vitalData;
        }

        public Integer getVitalTypeID() {
            return vitalTypeID;
        }

        public void setVitalTypeID(Integer vitalTypeID) {
            this.vitalTypeID = vitalTypeID;
        }

        public String getVitalDate() {
            return vitalDate;
        }

        public void setVitalDate(String vitalDate) {
            this.vitalDate = vitalDate;
        }

        /**
         * Builds a new Date on each call and sets it from vitalDate as milliseconds since the
         * epoch. For example, "86400000" gives one day after the epoch. A null, empty or
         * non-numeric vitalDate makes Long.parseLong throw NumberFormatException, and so does a
         * form like "1.5E12".
         */
        public Date getVitalDateFormat() {
            Date date = new Date();
            date.setTime(Long.parseLong(vitalDate));
            return date;
        }

        /**
         * The value as a JSON string: a double quote is escaped as \", the form the readers of
         * vitalData keep; backslashes are left as the screens write them (a line break in
         * immunization notes is sent as \\n and read back from that).
         */
        private static String quoted(String value) {
            // For the input a"b, the result is the quote character, a, a backslash, the quote, b,
            // and a closing quote. The opening and closing quotes are added around the value after
            // the inner quote has been escaped.
            return "\"" + String.valueOf(value).replace("\"", "\\\"") + "\"";
        }

        /**
         * Each set...VitalData method below replaces vitalData with a hand-built JSON object
         * string. Every value becomes a quoted string through quoted(), and a null argument becomes
         * the text "null" inside quotes. Key names, not argument order, decide what each value
         * means: here s goes to "S", d to "D", and so on.
         */
        public void setBloodPressureVitalData(String s, String d, String r, String n, String rh, String p) {
            // The keys come out in a different order from the arguments, and JSON parsing ignores
            // key order. For s="120" and d="80", the text holds "D":"80" second and "S":"120"
            // last.
            vitalData = "{ \"RH\":" + quoted(rh) + ", \"D\":" + quoted(d) + ", \"R\":" + quoted(r) + ",\"P\":" + quoted(p) + ", \"N\":" + quoted(n) + ", \"S\":" +
                    quoted(s) + "}";
        }

        /**
         * The argument order (o, n, p, r, b) differs from the key order (O, N, R, B, P). Call
         * sites must pass values by parameter position, not by the order the keys appear in the
         * text.
         */
        public void setPulseOxiMeterVitalData(String o, String n, String p, String r, String b) {
            vitalData = "{\"O\":" + quoted(o) + ",\"N\":" + quoted(n) + ",\"R\":" + quoted(r) + ",\"B\":" + quoted(b) + ",\"P\":" + quoted(p) + "}";
        }

        public void setCholesterolVitalData(String h, String l, String t, String g, String n, String p) {
            vitalData = "{\"H\":" + quoted(h) + ", \"T\":" + quoted(t) + ",\"P\":" + quoted(p) + ", \"G\":" + quoted(g) + ", \"L\":" + quoted(l) + ", \"N\":" +
                    quoted(n) + "}";
        }

        public void setSleepingPatternsVitalData(String s, String a, String n, String p) {
            vitalData = "{\"S\":" + quoted(s) + ", \"A\":" + quoted(a) + ",\"P\":" + quoted(p) + ", \"N\":" + quoted(n) + "}";
        }

        /**
         * The mood argument goes under the multi-letter key MoodID, while the other two values use
         * single letters.
         */
        public void setEmotionsVitalData(String moodId, String n, String p) {
            vitalData = "{\"N\":" + quoted(n) + ",\"P\":" + quoted(p) + ", \"MoodID\":" + quoted(moodId) + "}";
        }

        /**
         * Mixes full-word keys with the single-letter keys N and P.
         */
        public void setAsthmaVitalData(String severity, String remedy, String surround, String when, String n, String where, String activity, String p) {
            vitalData = "{\"severity\":" + quoted(severity) + ", \"remedy\":" + quoted(remedy) + ",\"P\":" + quoted(p) + ", \"surround\":" + quoted(surround) + ", \"when\":" + quoted(when) + ", \"N\":" + quoted(n) + ", \"where\":" +
                    quoted(where) + ", \"activity\":" + quoted(activity) + "}";
        }

        /**
         * The keys meal and insulin are full words; the rest are single letters.
         */
        public void setBloodGlucoseVitalData(String v, String u, String n, String meal, String insulin, String p) {
            vitalData = "{ \"V\":" + quoted(v) + ", \"U\":" + quoted(u) + ", \"N\":" + quoted(n) + ",\"P\":" + quoted(p) + ", \"meal\":" + quoted(meal) + ", \"insulin\":" + quoted(insulin) + "}";
        }

        public void setWeightVitalData(String w, String b, String u, String p) {
            vitalData = "{ \"W\":" + quoted(w) + ", \"B\":" + quoted(b) + ",\"P\":" + quoted(p) + ", \"U\":" + quoted(u) + "}";
        }

        public void setExerciseVitalData(String t, String n, String e, String c, String p) {
            vitalData = "{ \"T\":" + quoted(t) + ", \"E\":" + quoted(e) + ", \"C\":" + quoted(c) + ",\"P\":" + quoted(p) + ", \"N\":" + quoted(n) + "}";
        }

        public void setHeightVitalData(String h, String u, String p) {
            vitalData = "{ \"H\":" + quoted(h) + ",\"P\":" + quoted(p) + ", \"U\":" + quoted(u) + "}";
        }

        /**
         * Writes no P key, as do setProcedureData and setFamilyHistoryData; every other set...Data
         * method here includes one. The date is stored as the given string, with no conversion.
         */
        public void setImmunizationData(String type, String sequenceNumber, String n, String date) {
            vitalData = "{ \"type\":" + quoted(type) + ", \"sequenceNumber\":" + quoted(sequenceNumber) + ", \"N\":" + quoted(n) + ", \"date\":" + quoted(date) + "}";
        }

        public void setProcedureData(String condition, String physician, String lengthOfStay, String n, String hospital, String date, String procedure) {
            vitalData = "{ \"condition\":" + quoted(condition) + ", \"physician\":" + quoted(physician) + ", \"lengthOfStay\":" + quoted(lengthOfStay) +
                    ", \"N\":" + quoted(n) + ", \"hospital\":" + quoted(hospital) + ",\"date\":" + quoted(date) + ", \"procedure\":" + quoted(procedure) + "}";
        }

        public void setFamilyHistoryData(String condition, String relativeName, String n, String relationship, String dateOfDeath, String regionOfOrigin, String dateOfBirth) {
            vitalData = "{ \"condition\":" + quoted(condition) + ", \"relativeName\":" + quoted(relativeName) + ", \"N\":" + quoted(n) + ", \"relationship\":" + quoted(relationship) +
                    ", \"dateOfDeath\":" + quoted(dateOfDeath) + ", \"regionOfOrigin\":" + quoted(regionOfOrigin) + ", \"dateOfBirth\":" + quoted(dateOfBirth) + "}";
        }

        /**
         * Holds a single reading under I, plus the N and P keys shared with most other builders.
         */
        public void setProtimeINRData(String n, String i, String p) {
            vitalData = "{ \"N\":" + quoted(n) + ",\"P\":" + quoted(p) + ", \"I\":" + quoted(i) + "}";
        }

        public void setA1CData(String n, String a, String p) {
            vitalData = "{ \"A\":" + quoted(a) + ",\"P\":" + quoted(p) + ", \"N\":" + quoted(n) + "}";
        }

        public void setTemperatureData(String t, String u, String n, String p) {
            vitalData = "{ \"T\":" + quoted(t) + ", \"U\":" + quoted(u) + ",\"P\":" + quoted(p) + ", \"N\":" + quoted(n) + "}";
        }


        /**
         * Writes eight values, including the two-letter key CA beside the single-letter keys C and
         * A. RH in setBloodPressureVitalData is the only other two-letter key.
         */
        public void setBodyMeasurement(String c, String w, String h, String a, String t, String ca, String n, String p) {
            vitalData = "{\"C\":" + quoted(c) + ", \"W\":" + quoted(w) + ",\"P\":" + quoted(p) + ", \"H\":" + quoted(h) + ", \"A\":" + quoted(a) + ", \"T\":" + quoted(t) + ", \"CA\":" +
                    quoted(ca) + ", \"N\":" + quoted(n) + "}";
        }
    }
}
