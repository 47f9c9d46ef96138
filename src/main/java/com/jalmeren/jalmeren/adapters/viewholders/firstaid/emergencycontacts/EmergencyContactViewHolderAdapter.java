package com.jalmeren.jalmeren.adapters.viewholders.firstaid.emergencycontacts;

import android.widget.TextView;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Emergency
 * Contact Adapter
 */
public class EmergencyContactViewHolderAdapter{
    /**
     * One text view for each contact field. There is no delete-button behaviour here.
     */
    public TextView name, street, city, state, zip, phoneNumber, email;
}
