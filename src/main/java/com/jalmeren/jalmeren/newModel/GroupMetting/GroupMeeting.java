/*
 * Gson-mapped data holders for group meetings: the outer object carries a count and a list of
 * meeting entries, GroupMeetingList holds one meeting's fields, and Request and
 * AddParticipantRequest carry participant, moderator and clinic values. Every field pairs @Expose
 * with @SerializedName, so the JSON key comes from the annotation rather than the Java name, and
 * the field is kept even when Gson is built to drop unannotated fields. The classes hold no logic:
 * values pass straight through the getters and setters, and any key absent from the JSON leaves
 * its field null.
 */
package com.jalmeren.jalmeren.newModel.GroupMetting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupMeeting implements Serializable {


    /**
     * count is read from its own JSON key and is not derived from the list; it is boxed, so it
     * stays null when the key is missing, and nothing here checks it against the list's size.
     */
    @Expose
    @SerializedName("count")
    private Integer count;
    /**
     * The JSON key is "list" although the accessors are getMeetingList/setMeetingList; Gson works
     * on the field, so renaming the methods changes nothing on the wire while changing the
     * annotation value does. It starts null and stays null when the response has no "list" key, so
     * callers must check before iterating.
     */
    @Expose
    @SerializedName("list")
    private List<GroupMeetingList> list = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<GroupMeetingList> getMeetingList() {
        return list;
    }

    public void setMeetingList(List<GroupMeetingList> list) {
        this.list = list;
    }


    /**
     * One entry of the "list" array; being a static nested class, Gson can build it without an
     * enclosing GroupMeeting instance.
     */
    public static class GroupMeetingList {

        /**
         * id and meetingID are separate keys read independently; nothing here ties one to the
         * other.
         */
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("maxParticipants")
        private Integer maxParticipants;
        @Expose
        @SerializedName("recurringInterval")
        private Integer recurringInterval;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("moderator")
        private String moderator;
        /**
         * participants and documents are single Strings, not lists, so any splitting into entries
         * is left to whoever reads them.
         */
        @Expose
        @SerializedName("participants")
        private String participants;
        @Expose
        @SerializedName("documents")
        private String documents;
        /**
         * meetingTime is kept as text while endDate is a Long, so the two need different handling
         * before they can be compared.
         */
        @Expose
        @SerializedName("meetingTime")
        private String meetingTime;
        @Expose
        @SerializedName("moderatorUsername")
        private String moderatorUsername;
        @Expose
        @SerializedName("endDate")
        private Long endDate;
        @Expose
        @SerializedName("clinicID")
        private String clinicID;
        @Expose
        @SerializedName("meetingID")
        private Integer meetingID;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getMaxParticipants() {
            return maxParticipants;
        }

        public void setMaxParticipants(Integer maxParticipants) {
            this.maxParticipants = maxParticipants;
        }

        public Integer getRecurringInterval() {
            return recurringInterval;
        }

        public void setRecurringInterval(Integer recurringInterval) {
            this.recurringInterval = recurringInterval;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getModerator() {
            return moderator;
        }

        public void setModerator(String moderator) {
            this.moderator = moderator;
        }

        public String getParticipants() {
            return participants;
        }

        public void setParticipants(String participants) {
            this.participants = participants;
        }

        public String getDocuments() {
            return documents;
        }

        public void setDocuments(String documents) {
            this.documents = documents;
        }

        public String getMeetingTime() {
            return meetingTime;
        }

        public void setMeetingTime(String meetingTime) {
            this.meetingTime = meetingTime;
        }

        public String getModeratorUsername() {
            return moderatorUsername;
        }

        public void setModeratorUsername(String moderatorUsername) {
            this.moderatorUsername = moderatorUsername;
        }

        public Long getEndDate() {
            return endDate;
        }

        public void setEndDate(Long endDate) {
            this.endDate = endDate;
        }

        public String getClinicID() {
            return clinicID;
        }

        public void setClinicID(String clinicID) {
            this.clinicID = clinicID;
        }

        public Integer getMeetingID() {
            return meetingID;
        }

        public void setMeetingID(Integer meetingID) {
            this.meetingID = meetingID;
        }
    }


    /**
     * Holder with participant, moderator and clinic ids, all Strings; any left unset stay null
     * and, under Gson's default settings, are omitted from the serialized JSON.
     */
    public static class Request {

        @Expose
        @SerializedName("participantID")
        private String participantID;
        @Expose
        @SerializedName("moderator")
        private String moderator;
        @Expose
        @SerializedName("clinicID")
        private String clinicID;


        public String getClinicID() {
            return clinicID;
        }

        public void setClinicID(String clinicID) {
            this.clinicID = clinicID;
        }

        public String getParticipantID() {
            return participantID;
        }

        public void setParticipantID(String participantID) {
            this.participantID = participantID;
        }

        public String getModerator() {
            return moderator;
        }

        public void setModerator(String moderator) {
            this.moderator = moderator;
        }


    }

    /**
     * Pairs an Integer id with participant and moderator strings; the id is boxed, so an unset id
     * stays null rather than 0.
     */
    public static class AddParticipantRequest {

        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("participant")
        private String participant;
        @Expose
        @SerializedName("moderator")
        private String moderator;


        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getParticipant() {
            return participant;
        }

        public void setParticipant(String participant) {
            this.participant = participant;
        }


    }
}
