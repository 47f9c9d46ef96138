/*
 * Reply with one count for each encounter type. Here the type comes back as a String, while the
 * request's types are ints.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

import java.util.List;

/**
 * Reply of POST Encounters/GetStats.
 */
public class ProviderSetRespModel {
    private List<Type> types;

    public List<Type> getTypes() {
        return types;
    }

    public static class Type {
        private String type;
        private int count;

        public String getType() {
            return type;
        }

        public int getCount() {
            return count;
        }
    }
}
