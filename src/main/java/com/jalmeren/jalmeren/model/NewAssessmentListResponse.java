package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Gson data class of the backend API.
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
