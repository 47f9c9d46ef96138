/*
 * Builds the request object used to add a patient to a clinic from the given clinic, user and
 * patient IDs.
 */
package com.jalmeren.jalmeren.dataCreator;

import android.content.Context;

import com.jalmeren.jalmeren.model.AddpatientToClinic;
import com.jalmeren.jalmeren.utils.StoreDataPreferences;

public class ProfileDataCreator {

    Context context;


    StoreDataPreferences storePref;
    public ProfileDataCreator(Context context)
    {
        this.context = context;

        storePref = new StoreDataPreferences(context);


    }

    /**
     * Each call returns a new object, and the three IDs are passed through as given, including
     * null.
     */
    public AddpatientToClinic createAddPatientToClinic(String clinicId, String userId, String patientId){
        AddpatientToClinic addpatientToClinic = new AddpatientToClinic();
        addpatientToClinic.setClinicID(clinicId);
        addpatientToClinic.setUserID(userId);
        addpatientToClinic.setPatientID(patientId);

        // The provider ID is never taken from input; it is always an empty string.
        addpatientToClinic.setProviderID("");


        return addpatientToClinic;
    }

}
