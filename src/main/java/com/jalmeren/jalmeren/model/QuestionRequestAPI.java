/*
 * Holds the state of one step in a question flow as a plain mutable bean: the current question,
 * assessment and node identifiers, two token strings, a path string, and the key/value pairs for
 * the current question. It has no Gson annotations, so with Gson's defaults the JSON keys are the
 * Java field names.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

public class QuestionRequestAPI {

    private String currentQuestionId;
    /**
     * A primitive int, so it reads 0 when it was never set, while boxed fields such as itemType
     * and nodeID read null; a caller cannot tell a real 0 from an unset value.
     */
    private int currentQuestionType;
    private String flowToken;
    private Integer itemType;
    private String assessmentId;
    private String gghPath;
    private String token;
    /**
     * Starts as null, not an empty list, so getCurrentQuestionKeyValues returns null until a list
     * is set, and callers must check for null before iterating.
     */
    private List<CurrentQuestionKeyValue> currentQuestionKeyValues = null;
    private Integer nodeID;
    private String type;
    public Integer getNodeID() {
        return nodeID;
    }

    public void setNodeID(Integer nodeID) {
        this.nodeID = nodeID;
    }

    /**
     *
     * @return
     * The type
     */
    public String getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(String type) {
        this.type = type;
    }
    /**
     *
     * @return
     * The currentQuestionId
     */
    public String getCurrentQuestionId() {
        return currentQuestionId;
    }

    /**
     *
     * @param currentQuestionId
     * The currentQuestionId
     */
    public void setCurrentQuestionId(String currentQuestionId) {
        this.currentQuestionId = currentQuestionId;
    }

    /**
     *
     * @return
     * The currentQuestionType
     */
    public int getCurrentQuestionType() {
        return currentQuestionType;
    }

    /**
     *
     * @param currentQuestionType
     * The currentQuestionType
     */
    public void setCurrentQuestionType(int currentQuestionType) {
        this.currentQuestionType = currentQuestionType;
    }

    /**
     *
     * @return
     * The flowToken
     */
    public String getFlowToken() {
        return flowToken;
    }

    /**
     *
     * @param flowToken
     * The flowToken
     */
    public void setFlowToken(String flowToken) {
        this.flowToken = flowToken;
    }

    /**
     *
     * @return
     * The itemType
     */
    public Integer getItemType() {
        return itemType;
    }

    /**
     *
     * @param itemType
     * The itemType
     */
    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    /**
     *
     * @return
     * The currentQuestionKeyValues
     */
    public List<CurrentQuestionKeyValue> getCurrentQuestionKeyValues() {
        // Returns the stored list itself, so adding or removing pairs through the result changes
        // this request.
        return currentQuestionKeyValues;
    }

    /**
     *
     * @param currentQuestionKeyValues
     * The currentQuestionKeyValues
     */
    public void setCurrentQuestionKeyValues(List<CurrentQuestionKeyValue> currentQuestionKeyValues) {
        // Stores the caller's list by reference, so later changes the caller makes to that list
        // also appear here.
        this.currentQuestionKeyValues = currentQuestionKeyValues;
    }

    public String getAssessmentId() {
        return assessmentId;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessmentId = assessmentId;
    }

    public String getGghPath() {
        return gghPath;
    }

    public void setGghPath(String gghPath) {
        this.gghPath = gghPath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing instance, as in
     * request.new CurrentQuestionKeyValue(). Each instance holds one key string and one value
     * string.
     */
    public class CurrentQuestionKeyValue {

        private String key;
        private String value;

        /**
         *
         * @return
         * The key
         */
        public String getKey() {
            return key;
        }

        /**
         *
         * @param key
         * The key
         */
        public void setKey(String key) {
            this.key = key;
        }

        /**
         *
         * @return
         * The value
         */
        public String getValue() {
            return value;
        }

        /**
         *
         * @param value
         * The value
         */
        public void setValue(String value) {
            this.value = value;
        }

    }
}
