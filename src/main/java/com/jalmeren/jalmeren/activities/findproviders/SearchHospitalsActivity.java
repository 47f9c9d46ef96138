/*
 * Lists hospitals: ProvidersActivity with the hospital category and provider type "3" for the
 * details screen.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import br.com.rentevia.jalmeren.api.models.Provider;

/** Find Providers: the hospitals in the network. */
public class SearchHospitalsActivity extends ProvidersActivity {

    @Override
    protected String categoryType() {
        return Provider.CATEGORY_HOSPITAL;
    }

    @Override
    protected String providerType() {
        return "3";
    }
}
