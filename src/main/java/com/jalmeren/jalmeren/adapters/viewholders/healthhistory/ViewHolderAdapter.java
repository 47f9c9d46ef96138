package com.jalmeren.jalmeren.adapters.viewholders.healthhistory;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

/**
 * Base View Holder Adapter class
 */
public class ViewHolderAdapter {

    /**
     * Shared fields for the health history rows. Subclasses add their own views.
     */
    public TextView date, note; // Stores the pointer towards the TextView on screen
    public Button deleteButton; // Delete button of the listView's item

    /**
     * Shows or hides the delete button in a listView's item
     *
     * @param convertView Current listView's item
     * @param activity    Activity controlling the current listView.
     */
    public void animateDeleteButton(View convertView, Activity activity) {
        // deleteButton is reloaded from the given row each time, so this holder always acts on the
        // view that was passed in and not on a stale one. Rows that have no deleteButton are
        // ignored.
        loadViewHolderElements(convertView); // Get a reference to the elements loaded in the ViewHolder
        if (deleteButton != null) {
            // Only INVISIBLE counts as hidden. A GONE button goes through the hide path and ends
            // up INVISIBLE.
            if (deleteButton.getVisibility() == View.INVISIBLE) {
                showDeleteButton(activity); // If Button is invisible, then show
            } else {
                hideDeleteButton(activity); // Else, if visible, then hide
            }
        }
    }

    /**
     * Removes the delete button from every item of a ListView
     *
     * @param listView The listView to loop through to remove the delete button from
     *                 every item
     * @param activity the activity that contains the listView
     */
    public void restoreListView(ListView listView, Activity activity) {
        View view;
        // Only the attached child views are walked. Recycled or off-screen rows keep whatever
        // state they had.
        for (int i = 0; i < listView.getChildCount(); i++) {
            view = listView.getChildAt(i);
            // This overwrites the holder's deleteButton for each child. After the loop it points
            // at the last child's button, or at null.
            loadViewHolderElements(view);
            if (deleteButton != null
                    && deleteButton.getVisibility() == View.VISIBLE) {
                hideDeleteButton(activity);
            }
        }
    }

    /**
     * Get a reference to the views of a ListView's item
     *
     * @param convertView Current listView's item
     */
    public void loadViewHolderElements(View convertView) {
        // Returns null if the row has no view with this id. Callers check for null before using
        // it.
        deleteButton = convertView.findViewById(R.id.deleteButton);

    }

    /**
     * Show the delete button. Also loads animation from resources.
     *
     * @param c Interface to global information about an application
     *          environment. Allows access to application-specific
     *          resources and classes.
     */
    public void showDeleteButton(Activity c) {

        // The duration is fixed at 150 ms whatever the resource says, so the show and hide
        // animations stay the same length.
        Animation right_in = AnimationUtils.loadAnimation(c, R.anim.right_in);
        right_in.setDuration(150);
        // The button is made visible before the animation is attached, so the slide-in runs on a
        // view that can be seen.
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setAnimation(right_in);
    }

    /**
     * Hide the delete button. Also loads animation from resources.
     *
     * @param c Interface to global information about an application
     *          environment. Allows access to application-specific
     *          resources and classes.
     */
    public void hideDeleteButton(Activity c) {
        Animation right_out = AnimationUtils.loadAnimation(c, R.anim.right_out);
        right_out.setDuration(150);
        // The animation is attached before the view is hidden, so the slide-out is set up while
        // the button can still be seen.
        deleteButton.setAnimation(right_out);
        deleteButton.setVisibility(View.INVISIBLE);
    }

}
