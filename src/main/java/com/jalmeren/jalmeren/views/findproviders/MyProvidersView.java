/*
 * Inflates the provider list layout after the base class setup and binds its pinned-section list
 * view to a protected field that subclasses can reach.
 */
package com.jalmeren.jalmeren.views.findproviders;

import android.os.Bundle;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.hb.views.PinnedSectionListView;

public class MyProvidersView extends BaseNewView
{

	protected PinnedSectionListView myProviderList;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provider_list);
		
		myProviderList = (PinnedSectionListView) findViewById(R.id.myProviderList);
	}
}
