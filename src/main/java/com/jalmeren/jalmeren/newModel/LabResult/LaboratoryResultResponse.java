package com.jalmeren.jalmeren.newModel.LabResult;

import java.util.List;

/**
 * Reply of POST LabResult/SearchResults.
 */
public class LaboratoryResultResponse {
    private List<LaboratoryResult> list;

    public List<LaboratoryResult> getList() {
        return list;
    }

    public static class LaboratoryResult {
        private String resultStatus;
        private Long resultDate;
        private String labSubType;
        private String labType;

        public String getResultStatus() {
            return resultStatus;
        }

        public Long getResultDate() {
            return resultDate;
        }

        public String getLabSubType() {
            return labSubType;
        }

        public String getLabType() {
            return labType;
        }
    }

    public static class LaboratoryResultById {
        private String id;
        private String value;

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
