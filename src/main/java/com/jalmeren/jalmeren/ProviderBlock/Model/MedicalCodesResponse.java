/*
 * Reply of a medical code search: a list of read-only entries, each made of plain strings. The
 * class itself never assigns anything, so every value comes from whatever fills the reply.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

import java.util.List;

/**
 * Reply of POST MedicalCode/GetCodes.
 */
public class MedicalCodesResponse {
    /**
     * Nothing in this class sets this list, so it stays null unless the reply fills it in.
     */
    private List<ListCode> list;

    public List<ListCode> getList() {
        return list;
    }

    /**
     * It is a static nested class, so an entry can be built without an enclosing reply instance.
     * It has no setters, so its strings stay as the reply delivered them.
     */
    public static class ListCode {
        private String code;
        private String title;
        private String cptCode;
        private String description;
        private String conceptId;
        private String term;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getCptCode() {
            return cptCode;
        }

        public String getDescription() {
            return description;
        }

        public String getConceptId() {
            return conceptId;
        }

        public String getTerm() {
            return term;
        }
    }
}
