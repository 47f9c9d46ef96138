/*
 * Fills one interaction row. It builds the title from the drug, allergy, condition or drug-pair
 * fields, then sets the severity label's text, visibility and colour and the alert icon from the
 * severity description. The checks run in sequence and later ones override earlier ones, so their
 * order decides the final look.
 */
package com.jalmeren.jalmeren.adapters.interactions;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserInteraction;

import com.jalmeren.jalmeren.adapters.viewholders.interactions.InteractionsViewHolderAdapter;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;

public class InteractionsAdapter extends BaseAdapter {
	
	public InteractionsAdapter(Activity context, int viewResourceId, ArrayList<RestfulResource> list) {
		super(context, viewResourceId, list);
	}
	
	@Override
	public void setElements(View view, UserInteraction interaction){
		InteractionsViewHolderAdapter elements = new InteractionsViewHolderAdapter();
		elements = getElements(view);
		
		String drug = interaction.getDrug();
		String allergy = interaction.getAllergy();
		String condition = interaction.getCondition();
		String drug1 = interaction.getDrug1();
		String drug2 = interaction.getDrug2();
		String severityDescription = interaction.getSeverityDescription();
		String name;
		
		
		// A non-empty condition gives a drug–condition title; otherwise the row is read as an
		// allergy, e.g. allergy A and drug B give "A: You are allergic to B".
		if(condition != null && !condition.equals("")){
			name = drug + ": interacts with " + condition;
		}
		else{
			name = allergy + ": You are allergic to " + drug;
		}
		
		// The text "null" counts as missing. Without a label, the label is made INVISIBLE, which
		// keeps its layout space, and the title gets 15 pixels of top padding.
		if(severityDescription != null && !severityDescription.equals("") && !severityDescription.equals("null")){
			elements.severityDescription.setText(severityDescription);
			elements.severityDescription.setVisibility(View.VISIBLE);
			elements.title.setPadding(0, 0, 0, 0);
		}else
		{
			elements.title.setPadding(0, 15, 0, 0);
			
			elements.severityDescription.setVisibility(View.INVISIBLE);
		}
		
		// A drug pair replaces the title set above and tints the label yellow; the Major and
		// Moderate checks below may still recolour it.
		if(drug1 != null && !drug1.equals("") && drug2 != null && !drug2.equals("")){
			name = drug1 + " interacts with " + drug2;
			elements.severityDescription.setTextColor(Color.rgb(253,216,16));
		}
		if(severityDescription != null && severityDescription.equals("Major")){
			elements.severityDescription.setTextColor(Color.RED);
		}
		
		// Only the two Moderate values get the warning icon here; any other value, null included,
		// gets the forbidden icon.
		if(severityDescription != null && severityDescription.equals("Moderate")){
			elements.severityDescription.setTextColor(Color.rgb(254,158,0));
			elements.interactionAllert.setBackgroundResource(R.drawable.warning);
		}
		
		else if(severityDescription != null && severityDescription.equals("Moderate Potential Hazard")){
			elements.severityDescription.setTextColor(Color.rgb(248, 208,50));
			elements.interactionAllert.setBackgroundResource(R.drawable.warning);
		} 
		else{
			elements.interactionAllert.setBackgroundResource(R.drawable.forbidden );
		}
		
		// N/A, in any case, switches the icon back to warning and hides the label with GONE, which
		// frees its space; the title padding set above stays as it is.
		if(severityDescription != null && severityDescription.equalsIgnoreCase("N/A")){
			elements.interactionAllert.setBackgroundResource(R.drawable.warning );
			elements.interactionAllert.setPadding(0, 5, 0, 0);
			elements.severityDescription.setVisibility(View.GONE);
		}

		
		elements.title.setText(name);
	}

	@Override
	public InteractionsViewHolderAdapter getElements(View view) {
		InteractionsViewHolderAdapter holder = new InteractionsViewHolderAdapter();
		holder.title = (TextView) view.findViewById(R.id.interactionTitle);
		holder.severityDescription = (TextView) view.findViewById(R.id.interactionDescription);
		holder.interactionAllert = (ImageView) view.findViewById(R.id.interactionAllert);
		holder.arrow = (ImageView) view.findViewById(R.id.chevron);
		return holder;
	}

}
