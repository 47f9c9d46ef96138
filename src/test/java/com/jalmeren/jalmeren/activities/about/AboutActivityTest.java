/*
 * Checks the About screen's table rows and the News screen's federal links under Robolectric.
 * Before each test, the clinic's name, website and contact email are written into the user
 * preferences the screens read. Each row tap is followed through the Intent the shadow activity
 * records, never by starting the next screen.
 */
package com.jalmeren.jalmeren.activities.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.activities.news.NewsActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.dina.ui.widget.UITableView;

/** About and News: the clinic's links as the clinic settings store them, the news and federal sites. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void clinicSettings() {
        // commit() writes synchronously, so the clinic values are in place before setup() builds
        // the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("Clinic_Name", "MedAtWork Clinic").putString("Clinic_website", "https://www.clinic-portal.example/")
                .putString("Clinic_email", "help@clinic-portal.example").commit();
    }

    @Test
    public void theClinicsWebsiteAndProblemReportAndNewsAreReached() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        UITableView rows = about.findViewById(R.id.genieTableView);
        // Six rows. Indexes 1, 4 and 0 below open the website, the problem report and the news.
        assertEquals(6, rows.getCount());

        // The website opens in the app's WebViewActivity, with the stored clinic website as its
        // url extra.
        rows.getChildAt(1).performClick();
        Intent website = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), website.getComponent().getClassName());
        assertEquals("https://www.clinic-portal.example/", website.getStringExtra("url"));

        rows.getChildAt(4).performClick();
        // The problem report goes through a chooser, so the SENDTO mail Intent is the chooser's
        // EXTRA_INTENT. The recipient comes from the stored clinic email.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Problem Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("help@clinic-portal.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        rows.getChildAt(0).performClick();
        assertEquals(NewsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsListsTheFederalSitesForAUserInTheUnitedStates() {
        // user_country is a field on the shared Engine singleton. It is saved, set for the build
        // only, and restored in finally, so other tests see the old value even if building throws.
        String country = Engine.getInstance().user_country;
        Engine.getInstance().user_country = "United States";
        NewsActivity news;
        try {
            news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        } finally {
            Engine.getInstance().user_country = country;
        }
        UITableView federal = news.findViewById(R.id.federalTableView);
        assertEquals(View.VISIBLE, news.findViewById(R.id.txtFederalOrganizations).getVisibility());
        // A user in the United States gets the federal section with four rows; index 1 opens its
        // page in WebViewActivity with a title.
        assertEquals(4, federal.getCount());
        federal.getChildAt(1).performClick();
        Intent site = shadowOf(news).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://cdc.gov/", site.getStringExtra("url"));
        assertEquals("Center for Disease Control", site.getStringExtra("title"));
    }
}
