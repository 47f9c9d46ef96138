package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Gson data class of the backend API: the practices of a clinic (Clinics/List), each a clinic.
 */
public class ClinicList {
    /**
     * This is null, not an empty list, when the reply has no "list" key.
     */
    private List<ClinicDetails> list;

    public List<ClinicDetails> getList() {
        return list;
    }
}
