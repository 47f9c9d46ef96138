/*
 * Wraps two lists of MedicalRecordsList entries, one for web links and one for medical records,
 * each entry describing a document by URL, title, storage info, record date and document type.
 * Every field is read-only except datevalue, whose setter makes it the one field code can fill
 * after the reply is read.
 */
package com.jalmeren.jalmeren.model;

import java.util.Date;
import java.util.List;

/**
 * Reply of GET Web/WebLinks/{username}, GET MedicalRecords/RecordsList/{username}.
 */
public class EasySumRepModel {
    private List<MedicalRecordsList> webLinkList;
    private List<MedicalRecordsList> medicalRecordsList;

    public List<MedicalRecordsList> getWebLinkList() {
        return webLinkList;
    }

    public List<MedicalRecordsList> getMedicalRecordsList() {
        return medicalRecordsList;
    }

    public static class MedicalRecordsList {
        private String url;
        private String title;
        private String fileStorageInfo;
        private String recordDate;
        /**
         * Kept apart from the text recordDate; nothing in this class derives one from the other,
         * so the two can differ unless a caller sets datevalue from recordDate.
         */
        private Date datevalue;
        private String docType;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getFileStorageInfo() {
            return fileStorageInfo;
        }

        public String getRecordDate() {
            return recordDate;
        }

        public Date getDatevalue() {
            return datevalue;
        }

        public void setDatevalue(Date datevalue) {
            this.datevalue = datevalue;
        }

        public String getDocType() {
            return docType;
        }
    }
}
