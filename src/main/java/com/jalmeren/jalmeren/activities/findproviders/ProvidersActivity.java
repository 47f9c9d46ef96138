/*
 * Lists one kind of provider and opens a tapped one in ProviderDetailsActivity. onCreate sets the
 * click listener and calls fetchProviders, which sends one GET_ALL request through
 * ProviderController. The controller answers through batchLoaded or error, which rebuild the table
 * or clear the loading state on the UI thread. Subclasses pick the kind by overriding categoryType
 * and providerType. The providers field is shared between batchLoaded and the click listener, so a
 * row's index maps to the same element of the last batch.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.controllers.ProviderController;
import br.com.rentevia.jalmeren.api.models.Provider;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import com.jalmeren.jalmeren.utils.GPSTracker;
import com.jalmeren.jalmeren.views.findproviders.ProvidersView;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the providers of one kind in the clinic's network (HealthcareProvider, Hospital or
 * Pharmacy, the Provider category types) and opens a tapped one in ProviderDetailsActivity. The
 * search screens of Find Providers are its kinds.
 */
public class ProvidersActivity extends ProvidersView {

    /**
     * Replaced whole by each batch; the click listener indexes into it by row position.
     */
    private ArrayList<RestfulResource> providers = new ArrayList<RestfulResource>();

    /** the Provider category type listed here */
    protected String categoryType() {
        // The base class lists healthcare providers; subclasses override this.
        return Provider.CATEGORY_HEALTHCAREPROVIDER;
    }

    /** the provider type the details screen shows: "1" doctor, "2" pharmacy, "3" hospital */
    protected String providerType() {
        return "1";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button table of the view is not used on this screen.
        buttonsTableView.setVisibility(View.GONE);
        providersTableView.setClickListener(new UITableView.ClickListener() {
            @Override
            public void onClick(int index) {
                // Each element is cast to Provider. Rows are added in batch order, so index n is
                // the nth provider of the batch.
                Provider provider = (Provider) providers.get(index);
                // Set before serializing, so the details screen receives the type inside the JSON.
                provider.setProviderType(providerType());
                Intent intent = new Intent(ProvidersActivity.this, ProviderDetailsActivity.class);
                // Sent as JSON, and ProviderDetailsActivity parses it back with Gson.
                intent.putExtra("provider", new Gson().toJson(provider));
                startActivity(intent);
            }
        });
        fetchProviders();
    }

    private void fetchProviders() {
        // Set here and cleared in both batchLoaded and error.
        fetching = true;
        showLoading("Loading...");
        Provider provider = new Provider(oemId);
        provider.setUser(user);
        provider.setCategoryType(categoryType());
        // Only page 1 with 50 items is requested, so providers after the fiftieth are not listed.
        provider.setPageNumber("1");
        provider.setItemsCount("50");
        // Nearest first, from where the device is; no distance limit.
        GPSTracker gps = new GPSTracker(this);
        provider.setLatitude(String.valueOf(gps.getLatitude()));
        provider.setLongitude(String.valueOf(gps.getLongitude()));
        provider.setDistance("");
        // no name or place filter: all of the kind
        provider.setName("");
        provider.setCity("");
        provider.setState("");
        provider.setZipcode("");
        provider.addResourceListener(this);
        ProviderController controller = new ProviderController();
        controller.setProvider(provider);
        controller.setAction(ProviderController.GET_ALL);
        controller.start();
    }

    @Override
    public void batchLoaded(RestfulResource parent, final ArrayList<RestfulResource> batch) {
        runOnUiThread(new Runnable() {
            public void run() {
                fetching = false;
                dismissLoading();
                // The new batch replaces the old list entirely.
                providers = batch;
                providersTableView.clear();
                for (RestfulResource resource : batch) {
                    Provider provider = (Provider) resource;
                    // An empty or null name falls back to first and last name. For example, name
                    // "" with first "A" and last "B" gives "A B".
                    String name = provider.getName() == null || provider.getName().isEmpty()
                            ? provider.getFirstName() + " " + provider.getLastName() : provider.getName();
                    providersTableView.addBasicItem(new BasicItem(name, provider.getAddress()));
                }
                // Builds the rows after all of them have been added.
                providersTableView.commit();
            }
        });
    }

    @Override
    public void error(RestfulResource resource) {
        runOnUiThread(new Runnable() {
            public void run() {
                // On error the loading state is cleared, but the table keeps the rows it had.
                fetching = false;
                dismissLoading();
            }
        });
    }
}
