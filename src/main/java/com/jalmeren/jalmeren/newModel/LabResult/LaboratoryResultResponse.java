package com.jalmeren.jalmeren.newModel.LabResult;

import java.util.List;

/**
 * Reply of POST LabResult/SearchResults. Result status, sub type and the clinic's id-to-label
 * entries (testResult, testType) are numbers: the screens match them by id and test the status
 * against 0 to 3.
 */
public class LaboratoryResultResponse {
    private List<LaboratoryResult> list;

    public List<LaboratoryResult> getList() {
        return list;
    }

    public static class LaboratoryResult {
        /**
         * A boxed Integer, so compare with equals, or null-check and unbox first. Using == between
         * two Integer objects is only dependable from -128 to 127.
         */
        private Integer resultStatus;
        /**
         * A boxed Long, null until filled. Unboxing a null throws NullPointerException.
         */
        private Long resultDate;
        private Integer labSubType;
        private String labType;

        public Integer getResultStatus() {
            return resultStatus;
        }

        public Long getResultDate() {
            return resultDate;
        }

        public Integer getLabSubType() {
            return labSubType;
        }

        public String getLabType() {
            return labType;
        }
    }

    public static class LaboratoryResultById {
        private Integer id;
        private String value;

        public Integer getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
