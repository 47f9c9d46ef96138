/*
 * Wraps a specialty-category reply as a list of category entries plus a separate count.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET HealthcareProvider/NetworkCategory/List/{ClinicID}.
 */
public class SpecalityListModel {
    private List<PhysicianCategoryList> physicianCategoryList;
    /**
     * count comes from the reply and is not computed from the list size, so the two values can
     * differ.
     */
    private int count;

    public List<PhysicianCategoryList> getPhysicianCategoryList() {
        return physicianCategoryList;
    }

    public int getCount() {
        return count;
    }

    public static class PhysicianCategoryList {
        private String type;

        public String getType() {
            return type;
        }
    }
}
