/*
 * Lists doctors: ProvidersActivity with the healthcare provider category and provider type "1" for
 * the details screen.
 */
package com.jalmeren.jalmeren.activities.findproviders;

import br.com.rentevia.jalmeren.api.models.Provider;

/** Find Providers: the doctors in the network. */
public class SearchDoctorsActivity extends ProvidersActivity {

    @Override
    protected String categoryType() {
        return Provider.CATEGORY_HEALTHCAREPROVIDER;
    }

    @Override
    protected String providerType() {
        return "1";
    }
}
