/*
 * Holds a list of OemDatum entries, each pairing a list of MedicationdataModel.MedItem items with
 * a raw data string; every field is read-only.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET OemData/OemUserData/{oemID}/{username}.
 */
public class MedicationListModel {
    private List<OemDatum> oemData;

    public List<OemDatum> getOemData() {
        return oemData;
    }

    public static class OemDatum {
        private List<MedicationdataModel.MedItem> meditems;
        private String data;

        public List<MedicationdataModel.MedItem> getMeditems() {
            return meditems;
        }

        public String getData() {
            return data;
        }
    }
}
