/*
 * Fills a fixed table of five allergy kinds and starts the matching add screen when a row is
 * tapped. The order of the addBasicItem calls must match the screens array in the click listener,
 * because the tapped index selects the class. The result of the started screen is forwarded past
 * this one to the screen that opened it.
 */
package com.jalmeren.jalmeren.activities.allergies;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.allergies.AllergyCategoriesView;

/**
 * Lets the user pick the kind of allergy to add (drug, drug class, environmental, food, user
 * defined). The chosen screen is started with FORWARD_RESULT and this one finishes, so its result
 * goes straight back to the allergy list; each category screen's Back returns here.
 */
public class AllergyCategoriesActivity extends AllergyCategoriesView {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText(Engine.getInstance().getLocalizedString("kTitleAllergyCategories", "Allergy Categories"));
		// The table is always filled, so the empty label is never needed here.
		listLabel.setVisibility(View.GONE);
		imgBack.setOnClickListener(v -> finish());

		categoriesTableView.addBasicItem(R.drawable.allergy_drug, Engine.getInstance().getLocalizedString("kTextDrugs", "Drugs"), Engine.getInstance().getLocalizedString("kTextDrugsSummary", "Specify medications you are allergic to (i.e. Warfarin)"));
		categoriesTableView.addBasicItem(R.drawable.allergy_drug_class, Engine.getInstance().getLocalizedString("kTextDrugClass", "Drug Class"), Engine.getInstance().getLocalizedString("kTextDrugClassSummary", "Example: The penicillin drug class will flag all drugs containing penicillin"));
		categoriesTableView.addBasicItem(R.drawable.allergies, Engine.getInstance().getLocalizedString("kTextEnvironmental", "Environmental"), Engine.getInstance().getLocalizedString("kLabelNotUsedForInteractionCheck", "Not used for interaction check"));
		categoriesTableView.addBasicItem(R.drawable.allergies, Engine.getInstance().getLocalizedString("kTextFood", "Food"), Engine.getInstance().getLocalizedString("kLabelNotUsedForInteractionCheck", "Not used for interaction check"));
		categoriesTableView.addBasicItem(R.drawable.allergies, Engine.getInstance().getLocalizedString("kTextUserDefined", "User Defined"), Engine.getInstance().getLocalizedString("kLabelNotUsedForInteractionCheck", "Not used for interaction check"));

		categoriesTableView.setClickListener(new UITableView.ClickListener() {
			@Override
			public void onClick(int index) {
				// Index 0 to 4 maps to drugs, drug class, environmental, food and user defined, in
				// the same order as the rows. A new row needs a class at the same position, or a
				// tap opens the wrong screen or goes past the array.
				Class<?>[] screens = { DrugsAllergiesActivity.class, DrugClassAllergiesActivity.class,
						EnvironmentalAllergiesActivity.class, FoodAllergiesActivity.class, UserDefinedAllergiesActivity.class };
				Intent intent = new Intent(AllergyCategoriesActivity.this, screens[index]);
				// With FORWARD_RESULT, the started screen's result goes to whoever started this
				// activity for a result (the allergy list with request code 1) instead of coming
				// back here.
				intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
				finish();
			}
		});
		// Builds the rows; it is called after every row and the listener have been set.
		categoriesTableView.commit();
	}
}
