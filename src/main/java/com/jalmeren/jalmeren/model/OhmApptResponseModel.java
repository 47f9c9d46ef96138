/*
 * Holds an appointment response: an xmlns string and an ApptSubmissionResult carrying status code,
 * status description, reference ID and appointment ID. The getters and setters store and return
 * values unchanged.
 */
package com.jalmeren.jalmeren.model;

public class OhmApptResponseModel {

    private String xmlns;
    private ApptSubmissionResult appt_submissionResult;

    private ApptSubmissionResult appt_cancelResult;

    public ApptSubmissionResult getApptSubmissionResult() {
        return appt_submissionResult;
    }

    public void setApptSubmissionResult(ApptSubmissionResult appt_submissionResult) {
        this.appt_submissionResult = appt_submissionResult;
    }

    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }
    /**
     * A non-static inner class, so outside code needs an enclosing instance to build one:
     * response.new ApptSubmissionResult().
     */
    public class ApptSubmissionResult{

        private String StatusCode;
        private String StatusDesc;
        /**
         * Unlike its sibling fields this name starts lower case, so a name-based mapping uses
         * refID, not RefID; the accessors are still getRefID and setRefID.
         */
        private String refID;

        private String ApptID;

        public String getStatusCode() {
            return StatusCode;
        }

        public void setStatusCode(String statusCode) {
            StatusCode = statusCode;
        }

        public String getStatusDesc() {
            return StatusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            StatusDesc = statusDesc;
        }

        public String getRefID() {
            return refID;
        }

        public void setRefID(String refID) {
            this.refID = refID;
        }

        public String getApptID() {
            return ApptID;
        }

        public void setApptID(String apptID) {
            ApptID = apptID;
        }

    }
}
