/*
 * Only wraps the nested VisionTest, which holds the right, left and both results.
 */
package com.jalmeren.jalmeren.model;

/**
 * The vision test result kept in the profile's extra data.
 */
public class VisionTestModel {

    /**
     * The three results are stored as strings exactly as given; none of them is parsed or compared
     * here.
     */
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

        public void setRight(String right) {
            this.right = right;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        public void setBoth(String both) {
            this.both = both;
        }
    }
}
