package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Page of vital records plus a count. The count comes from the server and is not derived from
 * vitalsList.size(), so the two may differ.
 */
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

    /**
     * A single vital record. vitalData is a JSON object kept as a string, and its keys depend on
     * vitalTypeID.
     */
    public static class VitalsList {

        @SerializedName("userID")
        @Expose
        private String userID;
        @SerializedName("vitalID")
        @Expose
        private Integer vitalID;
        @SerializedName("vitalData")
        @Expose
        private String vitalData;
        @SerializedName("vitalTypeID")
        @Expose
        private Integer vitalTypeID;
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
         * Treats vitalDate as epoch milliseconds in decimal, e.g. "1000" gives one second after
         * the epoch. A null or non-numeric vitalDate throws NumberFormatException.
         */
        public Date getVitalDateFormat() {
            // The new Date's current time is overwritten on the next line, so only the parsed
            // value is returned.
            Date date = new Date();
            date.setTime(Long.parseLong(vitalDate));
            return date;
        }

        /**
         * Each set...VitalData method below replaces vitalData with a hand-built JSON object
         * string. Every value becomes a quoted string, and a null argument becomes the text "null"
         * inside quotes. Key names, not argument order, decide what each value means: here s goes
         * to "S", d to "D", and so on.
         */
        public void setBloodPressureVitalData(String s, String d, String r, String n, String rh, String p) {
            vitalData = "{ \"RH\":\"" + rh + "\", \"D\":\"" + d + "\", \"R\":\"" + r + "\",\"P\":\"" + p + "\", \"N\":\"" + n + "\", \"S\":\""
                    + s + "\"}";
        }

        /**
         * The argument order (o, n, p, r, b) differs from the key order in the output. Match
         * arguments by parameter name.
         */
        public void setPulseOxiMeterVitalData(String o, String n, String p, String r, String b) {
            vitalData = "{\"O\":\"" + o + "\",\"N\":\"" + n + "\",\"R\":\"" + r + "\",\"B\":\"" + b + "\",\"P\":\"" + p + "\"}";
        }

        public void setCholesterolVitalData(String h, String l, String t, String g, String n, String p) {
            vitalData = "{\"H\":\"" + h + "\", \"T\":\"" + t + "\",\"P\":\"" + p + "\", \"G\":\"" + g + "\", \"L\":\"" + l + "\", \"N\":\""
                    + n + "\"}";
        }

        public void setSleepingPatternsVitalData(String s, String a, String n, String p) {
            vitalData = "{\"S\":\"" + s + "\", \"A\":\"" + a + "\",\"P\":\"" + p + "\", \"N\":\"" + n + "\"}";
        }

        /**
         * The mood id is written under "MoodID". This one has no single-letter value key.
         */
        public void setEmotionsVitalData(String moodId, String n, String p) {
            vitalData = "{\"N\":\"" + n + "\",\"P\":\"" + p + "\", \"MoodID\":\"" + moodId + "\"}";
        }

        /**
         * Uses full-word keys apart from "N" and "P".
         */
        public void setAsthmaVitalData(String severity, String remedy, String surround, String when, String n, String where, String activity, String p) {
            vitalData = "{\"severity\":\"" + severity + "\", \"remedy\":\"" + remedy + "\",\"P\":\"" + p + "\", \"surround\":\"" + surround + "\", \"when\":\"" + when + "\", \"N\":\"" + n + "\", \"where\":\"" +
                    where + "\", \"activity\":\"" + activity + "\"}";
        }

        /**
         * Mixes single-letter keys (V, U, N, P) with the word keys "meal" and "insulin".
         */
        public void setBloodGlucoseVitalData(String v, String u, String n, String meal, String insulin, String p) {
            vitalData = "{ \"V\":\"" + v + "\", \"U\":\"" + u + "\", \"N\":\"" + n + "\",\"P\":\"" + p + "\", \"meal\":\"" + meal + "\", \"insulin\":\"" + insulin + "\"}";
        }

        public void setWeightVitalData(String w, String b, String u, String p) {
            vitalData = "{ \"W\":\"" + w + "\", \"B\":\"" + b + "\",\"P\":\"" + p + "\", \"U\":\"" + u + "\"}";
        }

        public void setExerciseVitalData(String t, String n, String e, String c, String p) {
            vitalData = "{ \"T\":\"" + t + "\", \"E\":\"" + e + "\", \"C\":\"" + c + "\",\"P\":\"" + p + "\", \"N\":\"" + n + "\"}";
        }

        public void setHeightVitalData(String h, String u, String p) {
            vitalData = "{ \"H\":\"" + h + "\",\"P\":\"" + p + "\", \"U\":\"" + u + "\"}";
        }

        /**
         * Unlike most builders, this one writes no "P" key.
         */
        public void setImmunizationData(String type, String sequenceNumber, String n, String date) {
            vitalData = "{ \"type\":\"" + type + "\", \"sequenceNumber\":\"" + sequenceNumber + "\", \"N\":\"" + n + "\", \"date\":\"" + date + "\"}";
        }

        /**
         * No "P" key is written. lengthOfStay and date are passed through as text.
         */
        public void setProcedureData(String condition, String physician, String lengthOfStay, String n, String hospital, String date, String procedure) {
            vitalData = "{ \"condition\":\"" + condition + "\", \"physician\":\"" + physician + "\", \"lengthOfStay\":\"" + lengthOfStay +
                    "\", \"N\":\"" + n + "\", \"hospital\":\"" + hospital + "\",\"date\":\"" + date + "\", \"procedure\":\"" + procedure + "\"}";
        }

        /**
         * No "P" key is written. Both dates go through unchanged, with no formatting.
         */
        public void setFamilyHistoryData(String condition, String relativeName, String n, String relationship, String dateOfDeath, String regionOfOrigin, String dateOfBirth) {
            vitalData = "{ \"condition\":\"" + condition + "\", \"relativeName\":\"" + relativeName + "\", \"N\":\"" + n + "\", \"relationship\":\"" + relationship +
                    "\", \"dateOfDeath\":\"" + dateOfDeath + "\", \"regionOfOrigin\":\"" + regionOfOrigin + "\", \"dateOfBirth\":\"" + dateOfBirth + "\"}";
        }

        public void setProtimeINRData(String n, String i, String p) {
            vitalData = "{ \"N\":\"" + n + "\",\"P\":\"" + p + "\", \"I\":\"" + i + "\"}";
        }

        public void setA1CData(String n, String a, String p) {
            vitalData = "{ \"A\":\"" + a + "\",\"P\":\"" + p + "\", \"N\":\"" + n + "\"}";
        }

        public void setTemperatureData(String t, String u, String n, String p) {
            vitalData = "{ \"T\":\"" + t + "\", \"U\":\"" + u + "\",\"P\":\"" + p + "\", \"N\":\"" + n + "\"}";
        }


        /**
         * "C" and "CA" are separate keys. Passing ca in the c slot would silently swap them.
         */
        public void setBodyMeasurement(String c, String w, String h, String a, String t, String ca, String n, String p) {
            vitalData = "{\"C\":\"" + c + "\", \"W\":\"" + w + "\",\"P\":\"" + p + "\", \"H\":\"" + h + "\", \"A\":\"" + a + "\", \"T\":\"" + t + "\", \"CA\":\""
                    + ca + "\", \"N\":\"" + n + "\"}";
        }
    }
}
