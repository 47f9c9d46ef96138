package com.jalmeren.jalmeren.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalmeren.jalmeren.oem.R;

import java.util.Calendar;

/**
 * A BaseView with a navigation bar (menu button and title) over main_view, into which screens
 * inflate their content, and a side drawer (ratfia) that the menu button opens and closes.
 */
public abstract class BaseNavigationBarView extends BaseView {

    protected ViewGroup main_view;
    protected TextView text;
    protected ImageView menuImage;
    protected DrawerLayout drawerLayout;
    protected View ratfia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_navigation_bar);
        main_view = (ViewGroup) findViewById(R.id.main_view);
        text = (TextView) findViewById(R.id.text);
        menuImage = (ImageView) findViewById(R.id.menuImage);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        ratfia = findViewById(R.id.ratfia);
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(ratfia)) {
                    drawerLayout.closeDrawer(ratfia, true);
                } else {
                    drawerLayout.openDrawer(ratfia, true);
                }
            }
        });
    }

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
