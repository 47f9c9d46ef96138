/*
 * Holds a list of encounter entries, each tied to a meeting. The outer class and its nested
 * EncounterList are Serializable, and the meeting field reuses Encounters.Meeting, which is
 * Serializable too, so an entry's object graph can pass through Java serialization as long as the
 * list implementation is serializable. Every field is read-only, so values are filled only by
 * reflection.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

import java.io.Serializable;

/**
 * Reply of GET Encounters/ListBasedOnMeeting/{userID}.
 */
public class EncounterMeetingList implements Serializable {
    private List<EncounterList> encounterList;

    public List<EncounterList> getEncounterList() {
        return encounterList;
    }

    /**
     * Reply of POST Encounters/Update, GET Encounters/Encounter/{userID}/{encounterID}.
     */
    public static class EncounterList implements Serializable {
        private Encounters.Meeting meeting;
        private String encounterID;
        /**
         * A String here but an Integer in Encounters.EncounterList, so code that moves values
         * between the two classes must convert.
         */
        private String type;
        private String extraData;
        private String clinicID;
        private String created;
        private String interview;
        private String providerID;
        private String symptoms;
        private String attendingProviderID;

        public Encounters.Meeting getMeeting() {
            return meeting;
        }

        public String getEncounterID() {
            return encounterID;
        }

        public String getType() {
            return type;
        }

        public String getExtraData() {
            return extraData;
        }

        public String getClinicID() {
            return clinicID;
        }

        public String getCreated() {
            return created;
        }

        public String getInterview() {
            return interview;
        }

        public String getProviderID() {
            return providerID;
        }

        public String getSymptoms() {
            return symptoms;
        }

        public String getAttendingProviderID() {
            return attendingProviderID;
        }
    }
}
