package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalmeren.jalmeren.activities.newassessment.DependantListactivity;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.banglalink.TransactionDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import com.jalmeren.jalmeren.utils.LanguageUtils;

import android.content.Intent;
import android.view.View;

import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

import standin.Idle;
import standin.StandInServer;

/** The home page's menu is the clinic's patient menu (Engine.getMenuList), each item opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void theMenuListsTheClinicsItemsAndOpensTheirScreens() throws Exception {
        StandInServer server = StandInServer.start();
        LanguageUtils.getInstance().languageMap = new LanguageUtils().languageMap; // the built-in texts, as the app starts
        PatientSession.signIn(server, "3202", "ana.reyes@mail.example", "Ana", "Reyes");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        // the seeded clinic sets every menu flag; Calendar has no screen and is left out
        assertEquals("[Home, Personal Health Records, Dependents, Receipts, Tools & Resources, Favorites, About, Support, Sign Out]",
                titles.toString());
        home.onOptionsItemSelected(menu.getItem(3));
        assertEquals(TransactionDetails.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onOptionsItemSelected(menu.getItem(2));
        Intent dependents = shadowOf(home).getNextStartedActivity();
        assertEquals(DependantListactivity.class.getName(), dependents.getComponent().getClassName());
        // a patient without dependents gets the list's empty text (and can still go on for themself)
        DependantListactivity list = Robolectric.buildActivity(DependantListactivity.class, dependents).setup().get();
        Idle.until("the dependents answer", () -> list.findViewById(R.id.txtNoDependants).getVisibility() == View.VISIBLE);
    }
}
