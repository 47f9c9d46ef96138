package com.jalmeren.jalmeren.views;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

/**
 * A BaseView whose action bar is the app's navigation header (menu button, title text, home icon
 * notifyIcon). Screens inflate their content into main_view; the menu button opens and closes the
 * side drawer drawerPanel.
 */
public abstract class BaseNavigationBarView extends BaseView {

    protected ViewGroup main_view;
    protected TextView text;
    protected ImageView menuImage;
    protected DrawerLayout drawerLayout;
    protected View drawerPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, since main_view, drawerLayout and
        // drawerPanel come from it.
        setContentView(R.layout.base_navigation_bar);
        main_view = (ViewGroup) findViewById(R.id.main_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerPanel = findViewById(R.id.ratfia);

        // Only the custom view is shown, so the action bar's own title and home icon are hidden.
        // The theme must provide an action bar.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.a1c_center);
        text = (TextView) getActionBar().getCustomView().findViewById(R.id.a1c_label);
        menuImage = (ImageView) getActionBar().getCustomView().findViewById(R.id.onmenu);
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(drawerPanel)) {
                    drawerLayout.closeDrawer(drawerPanel, true);
                } else {
                    drawerLayout.openDrawer(drawerPanel, true);
                }
            }
        });
    }

    /**
     * Left empty so screens under this bar override only the picker results they use.
     */
    @Override
    protected void handleDateEntry(Calendar date) {
    }

    @Override
    protected void handleHeightEntry(String height) {
    }

    @Override
    protected void handleWeightEntry(String weight) {
    }
}
