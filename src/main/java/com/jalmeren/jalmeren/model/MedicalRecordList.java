/*
 * Holds a record count and a list of MedicalRecordsList entries, each describing a record by id,
 * title, date, URL and description. Only checked can be changed from code, through setChecked, so
 * it is the one field that can be altered after the reply is read.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET MedicalRecords/RecordsList/{userID}.
 */
public class MedicalRecordList {
    /**
     * A separate field from the list; nothing here keeps it equal to medicalRecordsList.size(), so
     * a count of 10 alongside 3 entries stays as it is.
     */
    private int count;
    private List<MedicalRecordsList> medicalRecordsList;

    public int getCount() {
        return count;
    }

    public List<MedicalRecordsList> getMedicalRecordsList() {
        return medicalRecordsList;
    }

    public static class MedicalRecordsList {
        private String recordDate;
        private String title;
        private String url;
        private int id;
        private String description;
        private boolean checked;

        public String getRecordDate() {
            return recordDate;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
