/*
 * Fills an insurance plan row. getElements looks up the title, type, section, chevron and row
 * container views by id into a new holder, and setElements uses that holder to show the plan's
 * name and subtitle.
 */
package com.jalmeren.jalmeren.adapters.insurance;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserPlan;

import com.jalmeren.jalmeren.adapters.viewholders.insurance.InsuranceViewHolderAdapter;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;

public class InsuranceAdapter extends BaseAdapter {
	
	public InsuranceAdapter(Activity context, int viewResourceId, ArrayList<RestfulResource> list) {
		super(context, viewResourceId, list);
	}

	@Override
	public void setElements(View view, UserPlan userPlan){
		InsuranceViewHolderAdapter elements = new InsuranceViewHolderAdapter();
		// The holder built on the line above is replaced by a fresh lookup by id, so each bind
		// finds the text views again.
		elements = getElements(view);
		
		// The plan name goes into the providerTitle view and the subtitle into providerType, as
		// bound in getElements.
		elements.userPlanTitle.setText(userPlan.getPlanName());
		elements.userPlanType.setText(userPlan.getSubtitle());
	}
	@Override
	public InsuranceViewHolderAdapter getElements(View view) {
		InsuranceViewHolderAdapter holder = new InsuranceViewHolderAdapter();
		holder.userPlanTitle = (TextView) view.findViewById(R.id.providerTitle);
		holder.userPlanType = (TextView) view.findViewById(R.id.providerType);
		holder.sectionUserPlan = (TextView) view.findViewById(R.id.sectionProvider);
		holder.chevron = (ImageView) view.findViewById(R.id.chevron);
		holder.userPlanListItem = (RelativeLayout) view.findViewById(R.id.providerListItem);
		return holder;
	}

}
