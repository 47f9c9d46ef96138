package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Plain model with no Gson annotations; the Java field names are the wire names.
 */
public class RecurringCollectionModel {

    /**
     * A primitive long that defaults to 0 when never set, so an unset date cannot be told apart
     * from zero.
     */
    private long date;
    /**
     * Null until set; callers must handle null as well as an empty list.
     */
    private List<String> npiList = null;

    /**
     * @return The npiList
     */
    public List<String> getNpiList() {
        return npiList;
    }

    /**
     * @param npiList The npiList
     */
    public void setNpiList(List<String> npiList) {
        this.npiList = npiList;
    }

    /**
     * @return the date
     */
    public long getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(long date) {
        this.date = date;
    }
}
