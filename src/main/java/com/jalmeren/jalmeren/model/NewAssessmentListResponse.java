/*
 * Holds a list of Lists entries, each a read-only pair of a String id and a name; id is text, so
 * using it as a number requires parsing.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of POST Protocol/GetProtocolsForSymptoms.
 */
public class NewAssessmentListResponse {
    private List<Lists> list;

    public List<Lists> getList() {
        return list;
    }

    public static class Lists {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
