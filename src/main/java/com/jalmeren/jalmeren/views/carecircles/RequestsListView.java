/*
 * Shows the care circle requests list with a pull-to-refresh header. onCreate binds the list and
 * its hint label, then initPullToRefreshContainers wraps that list in the refresh container. That
 * order matters because setList receives the list found just before.
 */
package com.jalmeren.jalmeren.views.carecircles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorritia.pulltorefresh.PullRefreshContainerView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

public class RequestsListView extends BaseView {

	protected ListView list;
	protected TextView listLabel, editButton;
	protected ImageView createActionBar;
	protected View mRefreshHeader;
	protected ImageView mRefreshHeaderImage;
	protected TextView mRefreshHeaderText, mRefreshHeaderDate;
	protected PullRefreshContainerView mContainerView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		setContentView(R.layout.requests_list);
 		list = (ListView)findViewById(R.id.list);
 		listLabel = (TextView)findViewById(R.id.listLabel);
 		listLabel.setText("Tap on (+) sign to add a new Request.");
 		
 		// This must stay after list is bound. Otherwise the container would be handed null.
 		initPullToRefreshContainers();
	}
	
	private void initPullToRefreshContainers() {
        // The container is found by the id named container from the Stripe library's R class. If
        // no such view exists in this layout, the next calls fail.
        mContainerView = (PullRefreshContainerView) findViewById(com.stripe.android.R.id.container);
		LayoutInflater inflater = getLayoutInflater();
		// The header is inflated with no parent, so its root layout parameters are not applied at
		// this point. The container takes over placement once setRefreshHeader is called.
		View header = inflater.inflate(R.layout.pull_to_refresh, null);
		mRefreshHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		mRefreshHeaderDate = (TextView) header.findViewById(R.id.pull_to_refresh_date);
		mRefreshHeaderImage = (ImageView) header.findViewById(R.id.pull_to_refresh_arrow);
        mContainerView.setRefreshHeader(header);
        mContainerView.setList(list);
    }

	@Override
	protected void permission(String type) {}

	@Override
	protected void clinicreaded(String string) {}
	
	@Override
	protected void handleWeightEntry(String weightQuantity){
	
	}
	@Override
	protected void handleDateEntry(Calendar cal){
		
	}
	@Override
	protected void handleHeightEntry(String heightQuantity){
	
	}
}
