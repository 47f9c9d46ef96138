/*
 * Maps a reply to a list of Item entries. Each entry has a drug name and a list of Strength
 * objects, and each Strength wraps one strength string. Either list is null when the reply omits
 * it.
 */
package com.jalmeren.jalmeren.newModel;

import java.util.List;

/**
 * Reply of POST Dosespot/SearchDrugs.
 */
public class DrugSearchResponse {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private String name;
        private List<Strength> strength;

        public String getName() {
            return name;
        }

        public List<Strength> getStrength() {
            return strength;
        }
    }

    public static class Strength {
        private String strength;

        public String getStrength() {
            return strength;
        }
    }
}
