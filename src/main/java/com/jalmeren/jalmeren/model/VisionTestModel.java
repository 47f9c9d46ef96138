package com.jalmeren.jalmeren.model;

/**
 * Gson data class of the backend API.
 */
public class VisionTestModel {

    public static class VisionTest {
        private String right;
        private String left;
        private String both;

        public String getRight() {
            return right;
        }

        public String getLeft() {
            return left;
        }

        public String getBoth() {
            return both;
        }
    }
}
