/*
 * Holds public references to a section TextView, an ImageView, a CheckBox, a name TextView and a
 * RelativeLayout, with no methods; callers set and read them directly.
 */
package com.jalmeren.jalmeren.adapters.viewholders.swithcuser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CareReceiversViewHolderAdapter {

    public TextView sectionCareReceivers;

    public ImageView userImage;

    public CheckBox currentUser;

    public TextView userName;

    public RelativeLayout careReceiverListItem;

}
