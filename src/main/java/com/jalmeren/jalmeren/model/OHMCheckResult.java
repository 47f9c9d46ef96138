/*
 * Wraps the result of a member check: an xmlns string and one OhmMemberCheckResult. That result
 * holds a status code, status description and reference ID, plus a MemInfo with the member's ID,
 * user system ID, company code, clinic code and termination date. A reader goes from
 * getOhmMemberCheckResult() to getMemInfo(), and each step can return null if that part was never
 * set.
 */
package com.jalmeren.jalmeren.model;

public class OHMCheckResult {

    private String xmlns;
    /**
     * The field name is snake_case while its accessors are camelCase; any mapping that reads
     * fields by name uses ohm_member_checkResult.
     */
    private OhmMemberCheckResult ohm_member_checkResult;

    public OhmMemberCheckResult getOhmMemberCheckResult() {
        return ohm_member_checkResult;
    }

    public void setOhmMemberCheckResult(OhmMemberCheckResult ohm_member_checkResult) {
        this.ohm_member_checkResult = ohm_member_checkResult;
    }

    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public class MemInfo {

        /**
         * The termination date is a raw string; nothing here parses it or compares it with the
         * current date.
         */
        private String TerminationDt;
        private String ClinicCode;
        /**
         * Fields iD and oHMUserSystemID start lower case while their accessors are getID and
         * getOHMUserSystemID, so field-based and accessor-based naming yield different keys.
         */
        private String iD;
        private String oHMUserSystemID;
        private String CompCode;

        public String getClinicCode() {
            return ClinicCode;
        }

        public void setClinicCode(String clinicCode) {
            ClinicCode = clinicCode;
        }

        public String getTerminationDt() {
            return TerminationDt;
        }

        public void setTerminationDt(String terminationDt) {
            TerminationDt = terminationDt;
        }

        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        public String getCompCode() {
            return CompCode;
        }

        public void setCompCode(String CompCode) {
            this.CompCode = CompCode;
        }

        public String getOHMUserSystemID() {
            return oHMUserSystemID;
        }

        public void setOHMUserSystemID(String ohmUserSystemID) {
            oHMUserSystemID = ohmUserSystemID;
        }

    }

    public class OhmMemberCheckResult {

        private String StatusCode;
        /**
         * The field has the same name as the MemInfo type; Java keeps fields and types in separate
         * namespaces, so both resolve.
         */
        private MemInfo MemInfo;
        private String StatusDesc;
        private String RefID;

        public String getStatusCode() {
            return StatusCode;
        }

        public void setStatusCode(String statusCode) {
            StatusCode = statusCode;
        }

        public MemInfo getMemInfo() {
            return MemInfo;
        }

        public void setMemInfo(MemInfo memInfo) {
            MemInfo = memInfo;
        }

        public String getStatusDesc() {
            return StatusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            StatusDesc = statusDesc;
        }

        public String getRefID() {
            return RefID;
        }

        public void setRefID(String refID) {
            RefID = refID;
        }

    }
}
