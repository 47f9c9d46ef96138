package com.jalmeren.jalmeren.adapters.viewholders.findproviders;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the MyProviders
 * Adapter
 */
public class MyProvidersHolderAdapter {

    /**
     * Fields are filled by the owning adapter. This class does not extend ViewHolderAdapter, so it
     * has no delete-button support.
     */
    public TextView sectionProvider, providerType;
    public TextView providerTitle;
    public ImageView chevron;
    public RelativeLayout providerListItem;
}
