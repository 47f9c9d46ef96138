/*
 * Models one clinic task and its detail types, all Serializable, so a Task can be handed around
 * through Java serialization. The task itself holds only an int status, a String id, the details
 * as raw text and a long date. The nested TaskDetails, PickUpLocation and Item classes describe
 * the content that the text holds once a caller parses it separately.
 */
package com.jalmeren.jalmeren.model;

import java.io.Serializable;
import java.util.List;

/**
 * One task of TaskList.list; taskDetails is JSON text of Task.TaskDetails.
 */
public class Task implements Serializable {
    private int status;
    private String id;
    /**
     * Kept as a String, never parsed here. Code needing items or addresses must turn this text
     * into TaskDetails itself.
     */
    private String taskDetails;
    private long taskDate;

    public int getStatus() {
        return status;
    }

    /**
     * status is the only Task field with a setter, so it is the one value code can change locally
     * after the task is loaded.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTaskDetails() {
        return taskDetails;
    }

    public long getTaskDate() {
        return taskDate;
    }

    /**
     * quantity and price are stored separately, and no line total is computed anywhere in this
     * class.
     */
    public static class Item implements Serializable {
        private int quantity;
        private float price;
        private String name;

        public int getQuantity() {
            return quantity;
        }

        public float getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }
    }

    public static class PickUpLocation implements Serializable {
        private String name;
        private String address;
        private String city;
        private String state;
        private String zip;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }
    }

    /**
     * For TaskDetails to serialize, PickUpLocation and Item must stay Serializable and the runtime
     * items list must be a serializable list type; otherwise serialization throws
     * NotSerializableException.
     */
    public static class TaskDetails implements Serializable {
        private PickUpLocation pickUpLocation;
        private String deliveryAddress;
        private List<Item> items;
        private String patientName;
        private String dateOfBirth;

        public PickUpLocation getPickUpLocation() {
            return pickUpLocation;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public List<Item> getItems() {
            return items;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }
    }
}
