/*
 * Shows the food interaction text for one drug. onCreate reads the drug id from the launching
 * intent and puts it into a FoodInteraction model that has this activity as its resource listener.
 * It then starts a FoodInteractionsController with the GET_ALL action, and the result comes back
 * through batchLoaded, which renders it into the inherited webView. Every touch and each resume
 * also pass this activity's context to the Engine singleton's timer methods.
 */
package com.jalmeren.jalmeren.activities.foodinteractions;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;

import br.com.rentevia.jalmeren.api.controllers.FoodInteractionsController;
import br.com.rentevia.jalmeren.api.models.FoodInteraction;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.foodinteractions.FoodInteractionsView;

import java.util.ArrayList;

public class FoodInteractionsActivity extends FoodInteractionsView {

	private String drugId;
	FoodInteraction foodInteraction;
	Context context;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras with a "drugId" string. With no extras,
		// getExtras() returns null and this line throws.
		drugId = getIntent().getExtras().getString("drugId");
		context= FoodInteractionsActivity.this;
		foodInteraction = new FoodInteraction();
		foodInteraction.setDrugId(drugId);
		foodInteraction.addResourceListener(this);

		FoodInteractionsController foodInteractionsController = new FoodInteractionsController();
		foodInteractionsController.setFoodInteraction(foodInteraction);
		foodInteractionsController.setAction(FoodInteractionsController.GET_ALL);
		foodInteractionsController.start();
		getActionBar().setTitle(Html.fromHtml("<center><font color=\"#ffffff\">Food Interactions</font></center>"));
	}



	@Override
	public void batchLoaded(RestfulResource resource,
			final ArrayList<RestfulResource> batch) {

		// runOnUiThread posts the WebView update to the main thread, or runs it at once if already
		// there, because views may be touched only on that thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only batch.get(0) is used, so the batch needs at least one element. The severity
				// description and the interaction description are bolded, with the consumer text
				// between them and two line breaks separating each part.
				String data = "<html><body><b>" + ((FoodInteraction)batch.get(0)).getSeverityDescription() + "</b> <br><br> " + ((FoodInteraction)batch.get(0)).getConsumerText() + " <br><br><b>" + ((FoodInteraction)batch.get(0)).getInteractionDescription() + "</b></body></html>";
				
				webView.loadData(data, "text/html", "utf-8");
			}
		});

	}




	@Override
	protected void clinicreaded(String clinicid) {
		
	}




	@Override
	protected void permission(String permission) {
		
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Engine.getInstance().timeHandlingStart(context);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Engine.getInstance().setTimercontext(context);
	}

}
