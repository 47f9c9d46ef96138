package com.jalmeren.jalmeren.views.healthhistory.medicalrecords;

/**
 * Callback that deletes the list item at the given position.
 */
public interface DeleteMedicalRecords {
	public void Deleteitem(int position);
}
