/*
 * Reads a nested reply of config, then event, then title and location. Any level stays null when
 * absent, so each step needs its own null check.
 */
package com.jalmeren.jalmeren.newModel;

/**
 * Reply of POST Nylas/GetSchedulingPages.
 */
public class NylasCalenderResponse {
    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private Event event;

        public Event getEvent() {
            return event;
        }
    }

    public static class Event {
        private String title;
        private String location;

        public String getTitle() {
            return title;
        }

        public String getLocation() {
            return location;
        }
    }
}
