package com.jalmeren.jalmeren.newModel;

public class MedicationDeleteModel {
}
