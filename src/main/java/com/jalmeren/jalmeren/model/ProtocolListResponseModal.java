/*
 * Holds a protocol list response: a count plus two lists, protocols and list, both of Lists
 * entries. Each entry describes one protocol by IDs, name, description, status, layout, definition
 * and properties strings, gender, age, language code, a variable name and a set of boolean flags.
 * Both the outer class and Lists implement Serializable, so an instance can go through Java object
 * serialization. The accessors only store and return fields.
 */
package com.jalmeren.jalmeren.model;

import java.io.Serializable;
import java.util.List;

public class ProtocolListResponseModal implements Serializable {
    /**
     * The count is kept on its own and is never computed from either list.
     */
    private Integer count;
    /**
     * Both protocols and list hold the same entry type. Each starts null and is set independently,
     * so one can be null while the other is filled.
     */
    private List<Lists> protocols = null;

    private List<Lists> list = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<Lists> getList() {
        return list;
    }

    public void setList(List<Lists> list) {
        this.list = list;
    }
    public List<Lists> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<Lists> protocols) {
        this.protocols = protocols;
    }



    /**
     * A non-static inner class, so each Lists holds a hidden reference to its enclosing
     * ProtocolListResponseModal. Serializing one entry therefore also writes the whole outer
     * object with both lists. Building one outside needs outer.new Lists().
     */
    public class Lists implements Serializable{

        /**
         * protocolID and id are separate fields, and no link between them is enforced.
         */
        private Integer protocolID;
        private Integer id;
        private Integer gender;
        private Integer age;
        private String name;
        private String description;
        private String status;
        /**
         * Layout, definition and properties are kept as raw strings; nothing here parses them.
         */
        private String protocolLayout;
        private String protocolDefinition;
        private String properties;
        /**
         * Declared Object, so Java serialization of an entry throws NotSerializableException if
         * the value stored here is not itself Serializable.
         */
        private Object symptoms;
        /**
         * Primitive booleans default to false, so a flag missing from the source data reads as
         * false and cannot be told apart from an explicit false. The Integer fields above stay
         * null instead.
         */
        private boolean online;
        private boolean callBack;
        private boolean video;
        private boolean asynchronous;
        private boolean provider;
        private boolean system;

        private boolean patient;

        private Integer languageCode;

        private String varName;


        public String getVarName() {
            return varName;
        }

        public void setVarName(String varName) {
            this.varName = varName;
        }

        /**
         * Boolean accessors use the is prefix, the JavaBeans form for primitive boolean, while the
         * Integer and String fields use get.
         */
        public boolean isPatient() {
            return patient;
        }

        public void setPatient(boolean patient) {
            this.patient = patient;
        }

        public boolean isAsynchronous() {
            return asynchronous;
        }

        public void setAsynchronous(boolean asynchronous) {
            this.asynchronous = asynchronous;
        }

        public boolean isCallBack() {
            return callBack;
        }

        public void setCallBack(boolean callBack) {
            this.callBack = callBack;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public boolean isProvider() {
            return provider;
        }

        public void setProvider(boolean provider) {
            this.provider = provider;
        }

        public boolean isSystem() {
            return system;
        }

        public void setSystem(boolean system) {
            this.system = system;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Integer getProtocolID() {
            return protocolID;
        }

        public void setProtocolID(Integer protocolID) {
            this.protocolID = protocolID;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getGender() {
            return gender;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getProtocolLayout() {
            return protocolLayout;
        }

        public void setProtocolLayout(String protocolLayout) {
            this.protocolLayout = protocolLayout;
        }

        public String getProtocolDefinition() {
            return protocolDefinition;
        }

        public void setProtocolDefinition(String protocolDefinition) {
            this.protocolDefinition = protocolDefinition;
        }

        public String getProperties() {
            return properties;
        }

        public void setProperties(String properties) {
            this.properties = properties;
        }

        public Object getSymptoms() {
            return symptoms;
        }

        public void setSymptoms(Object symptoms) {
            this.symptoms = symptoms;
        }

        public Integer getLanguageCode() {
            return languageCode;
        }

        /**
         * Like the other boxed fields, languageCode accepts null and any integer, with no range
         * check.
         */
        public void setLanguageCode(Integer languageCode) {
            this.languageCode = languageCode;
        }



    }

}
