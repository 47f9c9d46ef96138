/*
 * Describes a task by status, ID, clinic, assigned username and user ID; only id has a getter, so
 * it is the one value readable back. Item is a nested entry with name, quantity and price.
 */
package com.jalmeren.jalmeren.model;

/**
 * Request body of POST Tasks/Add, POST Tasks/Update.
 */
public class DeliveryTask {
    private int status;
    private String id;
    private String clinicID;
    private String assignedUsername;
    private String userID;

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public void setAssignedUsername(String assignedUsername) {
        this.assignedUsername = assignedUsername;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Non-static inner class, so an Item can only be created through an existing task, e.g.
     * task.new Item().
     */
    public class Item {
        private String name;
        private int quantity;
        /**
         * price is a float, so a value like 0.1 is stored as the nearest binary float, not
         * exactly.
         */
        private float price;

        public void setName(String name) {
            this.name = name;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setPrice(float price) {
            this.price = price;
        }
    }
}
