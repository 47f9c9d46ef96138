/*
 * Lists pharmacies: ProvidersActivity with the pharmacy category and provider type "2" for the
 * details screen.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import br.com.rentevia.jalmeren.api.models.Provider;

/** Find Providers: the pharmacies in the network. */
public class SearchPharmaciesActivity extends ProvidersActivity {

    @Override
    protected String categoryType() {
        return Provider.CATEGORY_PHARMACY;
    }

    @Override
    protected String providerType() {
        return "2";
    }
}
