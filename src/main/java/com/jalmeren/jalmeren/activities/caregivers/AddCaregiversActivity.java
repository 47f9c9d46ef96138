/*
 * Lets the signed-in user add a caregiver by email. The add button checks the typed address,
 * builds a Caregiver, and starts a CaregiverController with the CREATE action while a loading
 * indicator shows. The server reply comes back through created, which reads the first returned
 * caregiver ID and then either closes the screen or tells the user the email is not registered.
 * The user field and the cancel and add buttons are inherited from AddCaregiversView.
 */
package com.jalmeren.jalmeren.activities.caregivers;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import br.com.rentevia.jalmeren.api.controllers.CaregiverController;
import br.com.rentevia.jalmeren.api.models.Caregiver;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.caregivers.AddCaregiversView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AddCaregiversActivity extends AddCaregiversView {
	protected String email;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The signed-in user's own email, which may not be added as a caregiver.
		user.setEmail(Engine.getInstance().getAsString(Engine.getInstance().user_email));
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getActionBar().setTitle(Html.fromHtml("<center><font color=\"#ffffff\">Add Caregivers using Email</font></center>"));
		
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				email = emailAddres.getText().toString();

				if(!email.equalsIgnoreCase("")&&Utility.checkEmail(email)&&!user.getEmail().equalsIgnoreCase(email)) {
					
					Caregiver caregiver = new Caregiver();
					caregiver.setUser(user);
					caregiver.setEmail(email);
					
					// Registering the activity as listener is what routes the CREATE reply back to
					// created.
					caregiver.addResourceListener(AddCaregiversActivity.this);
					
					CaregiverController caregiverController = new CaregiverController();
					caregiverController.setCaregiver(caregiver);
					caregiverController.setAction(CaregiverController.CREATE);
					caregiverController.start();
					showLoading("Saving...");
					
				} else {
					// The own-email case is tested first, so that message is shown even when the
					// address itself is well formed.
					if(user.getEmail().equalsIgnoreCase(email))
						Utility.showToastMessage(AddCaregiversActivity.this, "You can't add yourself to Caregivers.");
					else	
						Utility.showToastMessage(AddCaregiversActivity.this, "Please provide a valid email address.");
				}
			}
		});
	}

	@Override
	public void created(RestfulResource resource) {
		// Expects a caregiverList with at least one entry, and reads only the caregiverID of the
		// first entry.
		JsonObject json = resource.getJson().getAsJsonObject();
		JsonArray caregivers = json.get("caregiverList").getAsJsonArray();
		JsonObject jobj = caregivers.get(0).getAsJsonObject();
		String myCaregiverID = jobj.get("caregiverID").getAsString();
		
		// an ID of "0" means the email is not registered
		if(myCaregiverID.equalsIgnoreCase("0")) {
			dismissLoading();
	        // The toast is posted through runOnUiThread so that it shows on the UI thread,
	        // whichever thread delivers created.
	        runOnUiThread(new Runnable() {           
	            public void run() {
            		Utility.showToastMessage(AddCaregiversActivity.this, "Email must be registered to add as caregiver");
	            }
	        });
		} else {
			dismissLoading();
			finish();
		}
	}

	@Override
	protected void permission(String permission) {}

	@Override
	protected void clinicreaded(String clinicName) {}
}
