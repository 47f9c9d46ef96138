/*
 * Fills each emergency-contact row with the contact's name, email, phone and street address parts.
 * `getElements` looks up the seven text views in the inflated row, and `setElements` copies the
 * contact's getters into them one to one.
 */
package com.jalmeren.jalmeren.adapters.firstaid.emergencycontacts;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.EmergencyContact;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.adapters.viewholders.firstaid.emergencycontacts.EmergencyContactViewHolderAdapter;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;

public class EmergencyContactAdapter extends BaseAdapter {
    public EmergencyContactAdapter(Activity activity, int viewResourceId, ArrayList<RestfulResource> list) {
        super(activity, viewResourceId, list);
    }


    @Override
    public EmergencyContactViewHolderAdapter getElements(View view) {
        EmergencyContactViewHolderAdapter viewHolder = new EmergencyContactViewHolderAdapter();

        viewHolder.name = (TextView)view.findViewById(R.id.name);
        viewHolder.email = (TextView)view.findViewById(R.id.email);
        viewHolder.phoneNumber = (TextView)view.findViewById(R.id.phoneNumber);
        viewHolder.street = (TextView)view.findViewById(R.id.street);
        viewHolder.city = (TextView)view.findViewById(R.id.city);
        viewHolder.state = (TextView)view.findViewById(R.id.state);
        viewHolder.zip = (TextView)view.findViewById(R.id.zip);

        return viewHolder;
    }
    
    @Override
    public void setElements(View view, EmergencyContact emergencyContact) {
        EmergencyContactViewHolderAdapter viewHolder = new EmergencyContactViewHolderAdapter();
        // The holder is looked up again on every bind instead of being read from the view's tag.
        viewHolder = getElements(view);

        viewHolder.name.setText(emergencyContact.getName());
        viewHolder.email.setText(emergencyContact.getEmail());
        viewHolder.phoneNumber.setText(emergencyContact.getPhone());
        viewHolder.street.setText(emergencyContact.getStreet());
        viewHolder.city.setText(emergencyContact.getCity());
        viewHolder.state.setText(emergencyContact.getState());
        viewHolder.zip.setText(emergencyContact.getZip());
    }
}
