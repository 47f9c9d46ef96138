/*
 * Base Activity that gives every remote-resource callback an empty body, so subclasses override
 * only the ones they handle. The callbacks cover load, create, update, destroy, sync, search,
 * authorization, errors, upload progress and batch operations.
 */
package com.jalmeren.jalmeren.activities;

import android.app.Activity;

import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * There are two loaded overloads: one for a raw response string and one for a resource object.
	 */
	public void loaded ( String response )
	{ }
	
	public void loaded ( RestfulResource resource )
	{ }
	
	public void created ( RestfulResource resource )
	{ }
	
	public void updated ( RestfulResource resource )
	{ }
	
	public void destroyed ( RestfulResource resource )
	{ }
	
	public void synced ( RestfulResource resource )
	{ }
	
	/**
	 * The search and batch callbacks also receive the list of resources involved.
	 */
	public void searched ( RestfulResource resource, ArrayList<RestfulResource> models )
	{ }
	
	public void authorized ( RestfulResource resource )
	{ }
	
	public void authorizedUserService( RestfulResource resource )
	{ }
	
	public void error ( RestfulResource resource )
	{ }
	
	public void updateFileUploadProgressDialog ( String jsonObject )
	{ }
	
	public void upgraded ()
	{ }
	
	public void batchCreated ( RestfulResource resource, ArrayList<RestfulResource> models )
	{ }
	
	public void batchLoaded ( RestfulResource resource, ArrayList<RestfulResource> models )
	{ }
	
	public void batchUpdated ( RestfulResource resource, ArrayList<RestfulResource> models )
	{ }
	
	public void batchDestroyed ( RestfulResource resource, ArrayList<RestfulResource> models )
	{ }
}
