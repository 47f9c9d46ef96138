/*
 * Shows the specialities of one provider category (physician, pharmacy or hospital, chosen by the
 * int "speciality" extra) and returns the user's pick to the calling screen as an activity result.
 * onCreate adds a single "all" button above the list and starts an asynchronous CategoryController
 * fetch. batchLoaded receives the categories, keeps them in batch and fills the list through
 * loadResources. Submitting a search query filters batch and reloads the list. Picking a
 * speciality returns RESULT_OK with its type, taxonomy code and ID, while the "all" button returns
 * GET_ALL_PROVIDERS with the category index.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.controllers.CategoryController;
import br.com.rentevia.jalmeren.api.models.Category;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.findproviders.SpecialityView;

import java.util.ArrayList;

public class SpecialityActivity extends SpecialityView implements SearchView.OnQueryTextListener
{
	/**
	 * Used as the result code itself, distinct from RESULT_OK, so the caller can tell the "all
	 * providers" choice apart from a picked speciality.
	 */
	private static final int GET_ALL_PROVIDERS = 100;
	
	/**
	 * Values of the "speciality" extra; getSpeciality maps each one to the Category type string
	 * sent to the API.
	 */
	private static final int CATEGORY_PHYSICIAN = 0;
	private static final int CATEGORY_PHARMACY = 1;
	private static final int CATEGORY_HOSPITAL = 2;
		
	private int specialityType;
	 Context context;

	
	/**
	 * Full list from the last batchLoaded, kept unfiltered so that every search filters the whole
	 * set; null until the first load.
	 */
	ArrayList<RestfulResource> batch;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		title.setVisibility(View.GONE);
		txtCancel.setVisibility(View.VISIBLE);
		
		setFirstButton();
		
		// Kept for the Engine timer calls in dispatchTouchEvent and onResume.
		context = this;
		if (getIntent().hasExtra("speciality")) {
			
			fetchSpecialities(getIntent().getExtras().getInt("speciality"));
			// Remembered for the result of the "all" button; without the extra it stays 0, the
			// physician value.
			specialityType=getIntent().getExtras().getInt("speciality");

		}

		
		// The button table only holds the one item added by setFirstButton, so the index is not
		// checked.
		buttonsTableView.setClickListener(new UITableView.ClickListener() {
			
			@Override
			public void onClick(int index)
			{
				
				
				Intent data = new Intent();
				data.putExtra("all_providers", specialityType);
				setResult(GET_ALL_PROVIDERS, data);
				
				finish();
				
			}
			
		});
	}
	
	public void setFirstButton()
	{
		// With no "speciality" extra no button is added, but commit still runs, so an empty table
		// is drawn.
		if (getIntent().hasExtra("speciality"))
		{
			int category = getIntent().getExtras().getInt("speciality");

			switch (category)
			{
				case CATEGORY_PHYSICIAN:
				{
					BasicItem item = new BasicItem(Engine.getInstance().setLanguageValue("kTextAllSpecialities"));
					item.setSimpleItem(true);
					
					buttonsTableView.addBasicItem(item);
					
					txtCancel.setText(Engine.getInstance().setLanguageValue("kTitleSelectPhysicianSpeciality"));
					
					break;
				}
				
				case CATEGORY_PHARMACY:
				{
					buttonsTableView.addBasicItem(Engine.getInstance().setLanguageValue("kTextAllPharmacies"));
					txtCancel.setText(Engine.getInstance().setLanguageValue("kTitlePharmacySpeciality"));
					
					break;
				}
				
				case CATEGORY_HOSPITAL:
				{
					// When oem_name equals the parkwaytitle string, the hospital category is
					// worded as facilities, for both the button and the header text.
					if(getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)))
						buttonsTableView.addBasicItem(Engine.getInstance().setLanguageValue("kTextAllFacilities"));
					else
						buttonsTableView.addBasicItem(Engine.getInstance().setLanguageValue("kTextAllHospitals"));
					
					if(getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)))
						txtCancel.setText(Engine.getInstance().setLanguageValue("kTitleSelectFacilities"));
					else	
					txtCancel.setText(Engine.getInstance().setLanguageValue("kTitleSelectHospitalSpecialty"));					
					break;
				}
			}
		}
		
		buttonsTableView.commit();
	}
	
	/**
	 * Returns "" for any index other than the three category constants, so an unknown extra
	 * requests an empty category type.
	 */
	public String getSpeciality(int categoryIndex)
	{
		String category = "";
		
		switch(categoryIndex)
		{
			case CATEGORY_PHYSICIAN:
				category = Category.CATEGORY_PHYSICIAN;
				break;
				
			case CATEGORY_PHARMACY:
				category = Category.CATEGORY_PHARMACY;
				break;
				
			case CATEGORY_HOSPITAL:
				category = Category.CATEGORY_HOSPITAL;
				break;
		}
		
		return category;
	}
	
	public void fetchSpecialities(int category)
	{
		try
		{
			
			oemId = Integer.parseInt("398");
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
if(getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)))
{
	oemId = Integer.parseInt("398");
}
		
		// The request carries the inherited oemId set above and the type string from
		// getSpeciality. This activity is registered as the listener, so the result arrives in
		// batchLoaded.
		Category cat = new Category();
		cat.setOemId(oemId);
		cat.setCategoryType(getSpeciality(category));
		
		cat.addResourceListener(this);
		
		CategoryController catCont = new CategoryController();
		catCont.setCategory(cat);
		catCont.setAction(CategoryController.GET_ALL);
		// start runs the request asynchronously; the loader shown next is dismissed in
		// batchLoaded.
		catCont.start();
		
		showLoading(Engine.getInstance().setLanguageValue("kLoaderLoadingSpecialities"));
	}	
	
	@Override
	public void batchLoaded(RestfulResource baseResource, final ArrayList<RestfulResource> resources)
	{
		// Views are changed only on the UI thread. batch is set in the same runnable, so
		// filterResources, which also runs on the UI thread, sees it.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				dismissLoading();
				
				batch = resources;
				
				loadResources(resources);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		MenuInflater inflater = new MenuInflater(SpecialityActivity.this);
	    inflater.inflate(R.menu.search_view, menu);
	    
	    MenuItem searchItem = menu.findItem(R.id.action_search);
	    searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	    
	    mSearchView = (SearchView) searchItem.getActionView();
        
        mSearchView.setQueryHint(Engine.getInstance().setLanguageValue("kHintTypeToBeginSearch"));
        
        mSearchView.setOnQueryTextListener(this);
	    
		return true;
	}
	
	/**
	 * Case-insensitive substring match on the type; for example "card" matches "Cardiology".
	 * Does nothing until batchLoaded has run, since batch is null until then.
	 */
	public void filterResources(String text)
	{
		if (batch == null)
		{
			return;
		}

		ArrayList<RestfulResource> filteredSpecialities = new ArrayList<RestfulResource>();

		for (RestfulResource restfulResource : batch)
		{
			Category category = (Category) restfulResource;

			if (category.getType().toLowerCase().contains(text.toLowerCase()))
			{
				filteredSpecialities.add(restfulResource);
			}
		}

		loadResources(filteredSpecialities);
	}
	public void loadResources(final ArrayList<RestfulResource> resources)
	{
		// Clearing first makes each reload replace the rows rather than append to them, which
		// filtering relies on.
		specialitiesTableView.clear();
		
		if (resources != null) {
			for (RestfulResource restfulResource : resources) {
				Category category = (Category) restfulResource;

				BasicItem dataItem = new BasicItem(category.getType());

				// When oem_name equals the parkwaytitle string no rows are added, so the table
				// stays empty even though resources has items.
				if (!getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle))) {
					specialitiesTableView.addBasicItem(dataItem);
				}
			}

			specialitiesTableView.setClickListener(new UITableView.ClickListener() {

				@Override
				public void onClick(int index) {
					// The index maps straight into resources because one row is added per
					// resource, in the same order. The listener captures the list being shown, so
					// after a search it indexes the filtered list, not batch.
					Category category = (Category) resources.get(index);

					Intent data = new Intent();
					data.putExtra("filterCategory", category.getType());
					data.putExtra("taxonomy", category.getTaxonomyCode());
					data.putExtra("categoryID", category.getId());

					setResult(RESULT_OK, data);

					finish();
				}
			});

			// The detail action opens DescriptionActivity with the category's type and description
			// instead of returning a result.
			specialitiesTableView.setDetailClickListener(new UITableView.ClickListener() {

				@Override
				public void onClick(int index) {
					Category category = (Category) resources.get(index);

					Intent intent = new Intent(SpecialityActivity.this, DescriptionActivity.class);
					intent.putExtra("title", category.getType());
					intent.putExtra("description", category.getDescription());

					startActivity(intent);
				}
			});
			specialitiesTableView.commit();
		}

	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		// Returning false without filtering means the list changes only on submit, not while the
		// user types.
		return false;
	}
	@Override
	public boolean onQueryTextSubmit(String query)
	{	
		filterResources(query);
		
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch restarts the Engine's timer before the event is passed on.
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
		// This applies only when a security PIN is set: if the Engine reports that time ran out,
		// the PIN dialog is shown at once.
		if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode))
		{
			if(Engine.getInstance().timeOver){
				Engine.getInstance().immediateStartDialog(context);
			}
			  else{
				  Engine.getInstance().timeOver=false;
			  }
			
		}	
		
	}
@Override
protected void clinicreaded(String a) {
	
}
@Override
protected void permission(String a) {
	
}
}
