/*
 * Maps a list of smart devices, each with model, url, type, name and manufacturer, which are read
 * only. isChecked is the one field a screen can change.
 */
package com.jalmeren.jalmeren.newModel.SmartDevices;

import java.util.List;

/**
 * Reply of GET Devices/SmartDevices/List.
 */
public class SmartDevicesModel {
    private List<ListData> list;

    public List<ListData> getList() {
        return list;
    }

    public static class ListData {
        private String model;
        /**
         * This is a boxed Boolean, so it is null until the reply or setIsChecked supplies a value.
         * Unboxing it while it is null throws NullPointerException.
         */
        private Boolean isChecked;
        private String url;
        private String type;
        private String name;
        private String manufacturer;

        public String getModel() {
            return model;
        }

        public Boolean getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(Boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getManufacturer() {
            return manufacturer;
        }
    }
}
