/*
 * Rebuilds a Provider from the "provider" JSON extra and loads its details through fetchProvider.
 * The add menu item sends a create request through ProviderController. The controller reports back
 * through created, which closes the dialog and shows a toast on the UI thread. Without the extra,
 * provider stays null and the add item does nothing.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import android.os.Bundle;
import android.view.MenuItem;

import br.com.rentevia.jalmeren.api.controllers.ProviderController;
import br.com.rentevia.jalmeren.api.models.Provider;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.views.findproviders.ProviderDetailsView;
import com.google.gson.Gson;

/**
 * Shows the provider handed in as JSON under "provider" (a My Providers row or a search result).
 * Without the "no add" extra its add item keeps the provider in the user's providers.
 */
public class ProviderDetailsActivity extends ProviderDetailsView {

    /**
     * Item id that onOptionsItemSelected checks for the add action.
     */
    private static final int MENU_ADD = 300;
    private Provider provider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("provider")) {
            provider = new Gson().fromJson(getIntent().getStringExtra("provider"), Provider.class);
            fetchProvider(provider, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD && provider != null) {
            showLoading("Adding Provider...");
            // Ties the saved provider to the current user and marks it as a provider entry before
            // the create request.
            provider.setUser(user);
            provider.setCategoryType(Provider.PROVIDER);
            // Registers this screen so the controller's created callback reaches it.
            provider.addResourceListener(this);
            ProviderController controller = new ProviderController();
            controller.setProvider(provider);
            controller.setAction(ProviderController.CREATE);
            controller.start();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    @Override
    public void created(RestfulResource resource) {
        // Switches to the UI thread because the dialog and the toast must be touched there.
        runOnUiThread(new Runnable() {
            public void run() {
                dismissLoading();
                Utility.showToastMessage(ProviderDetailsActivity.this, "Added to My Providers");
            }
        });
    }
}
