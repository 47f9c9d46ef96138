/*
 * Filter and paging request for encounters. One set of scalar filters (type, status list, state
 * list, providerOnly) applies to the whole request. The list of Type entries instead carries its
 * own type, providerOnly and status for each entry. Paging and sorting are plain ints, and every
 * member has only a setter.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

import java.util.List;

/**
 * Request body of POST Encounters/GetStats, POST Encounters/List/Encounters.
 */
public class ProviderSetReqModel {
    private String clinicID;
    private String userID;
    /**
     * The scalar fields default to 0 or false when their setters are not called, and the lists to
     * null.
     */
    private int type;
    /**
     * The status and state codes are lists of ints, kept as given and not copied.
     */
    private List<Integer> status;
    private List<Integer> state;
    private boolean providerOnly;
    private int pageNumber;
    private int pageSize;
    private int sortBy;
    private int sortDirection;
    private String providerID;
    /**
     * This list holds per-type filters, each with its own providerOnly flag and status list next
     * to the request-wide ones.
     */
    private List<Type> types;

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(List<Integer> status) {
        this.status = status;
    }

    public void setState(List<Integer> state) {
        this.state = state;
    }

    public void setProviderOnly(boolean providerOnly) {
        this.providerOnly = providerOnly;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public void setTypes(List<Type> types) {
        this.types = types;
    }

    /**
     * Type is a non-static inner class, so creating one needs an enclosing request, for example
     * req.new Type(). Unlike the static nested types elsewhere, it cannot be created on its own.
     */
    public class Type {
        private int type;
        private boolean providerOnly;
        private List<Integer> status;

        public void setType(int type) {
            this.type = type;
        }

        public void setProviderOnly(boolean providerOnly) {
            this.providerOnly = providerOnly;
        }

        public void setStatus(List<Integer> status) {
            this.status = status;
        }
    }
}
