package com.jalmeren.jalmeren.adapters.viewholders.carecircles;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;

/**
 * View Holder Adapter class to implement ViewHolder pattern on the Requests
 * Adapter
 */
public class RequestViewHolderAdapter extends ViewHolderAdapter {
    /**
     * These fields are filled by the owning adapter. The delete button and its animation come from
     * ViewHolderAdapter.
     */
    public TextView name, createdBy, section,
            createdAt; // Stores the pointer towards the TextView on screen
    public ImageView image, chevron, checkmark;
    public RelativeLayout relativeListItem;
    public ImageView requestTypeIcon;
}
