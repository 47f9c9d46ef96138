package com.jalmeren.jalmeren.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.jalmeren.jalmeren.activities.SecurityLockActivity;
import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.activities.conditions.MedlinePlusActivity;
import com.jalmeren.jalmeren.activities.fragment.InsuranceHaveOrNotFragment;
import com.jalmeren.jalmeren.activities.newview.InsuranceActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

/** Real screens of the app on the base classes: a BaseView screen and a BaseFragment one. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewScreensTest {

    /**
     * One URL is used throughout, so every assertion checks the same string being passed along
     * unchanged.
     */
    private static final String URL = "https://medlineplus.gov/asthma.html";

    @Test
    public void medlinePlusShowsTheSummaryAndMoreOpensTheSharedWebView() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MedlinePlusActivity.class)
                .putExtra("title", "Asthma").putExtra("summary", "<p>Asthma narrows the airways.</p>").putExtra("url", URL);
        MedlinePlusActivity screen = Robolectric.buildActivity(MedlinePlusActivity.class, start).setup().get();

        assertEquals("Asthma", screen.getActionBar().getTitle().toString());
        WebView summary = screen.findViewById(R.id.webView);
        // The summary HTML is loaded as data with a base URL, byte for byte as given in the extra.
        assertEquals("<p>Asthma narrows the airways.</p>", shadowOf(summary).getLastLoadDataWithBaseURL().data);

        ShadowActivity shadow = shadowOf(screen);
        RoboMenu menu = new RoboMenu(screen);
        // The menu is built onto a RoboMenu. Its item 0 is "More...", which opens the web view.
        assertTrue(screen.onCreateOptionsMenu(menu));
        MenuItem more = menu.getItem(0);
        assertEquals("More...", more.getTitle().toString());
        screen.onOptionsItemSelected(more);

        // getNextStartedActivity removes and returns the next intent the screen started.
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(URL, web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("pageZoom", false));

        // The page is built from the started intent, so the "Asthma" header shows that the title
        // travels with it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("Asthma", ((TextView) page.findViewById(R.id.webHeaderTitle)).getText().toString());
        assertEquals("Asthma", page.getActionBar().getTitle().toString());
        assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void deviceAuthorizationPageReturnsTheRedirectUrl() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://devices.example/authorize").putExtra("deviceAuthorization", true)
                .putExtra("redirectUrlTokenKey", "oauth_verifier");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        WebView webView = page.findViewById(R.id.webView);

        // A URL without the token parameter loads normally, and the page stays open.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://devices.example/login"));
        assertFalse(page.isFinishing());

        String redirect = "https://app.example/done?oauth_verifier=42";
        // A URL carrying the redirectUrlTokenKey parameter is intercepted. The page finishes with
        // RESULT_OK and returns the full URL as "redirectUrl".
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(redirect, shadowOf(page).getResultIntent().getStringExtra("redirectUrl"));
    }

    @Test
    public void lockScreenOpensOnlyForTheSecurityCode() {
        // The pin and timeOver live on the Engine singleton and are set before the lock screen is
        // built.
        Engine.getInstance().securityPinCode = "1234";
        Engine.getInstance().timeOver = true;
        SecurityLockActivity lock = Robolectric.buildActivity(SecurityLockActivity.class).setup().get();
        EditText code = lock.findViewById(R.id.securityLockCode);

        code.setText("4321");
        lock.findViewById(R.id.securityLockUnlock).performClick();
        assertFalse(lock.isFinishing());
        // A wrong code clears the field. Neither it nor back closes the lock.
        assertEquals("", code.getText().toString());
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        code.setText("1234");
        lock.findViewById(R.id.securityLockUnlock).performClick();
        assertTrue(lock.isFinishing());
        // Only the matching code finishes the lock, and it resets timeOver.
        assertFalse(Engine.getInstance().timeOver);
    }

    @Test
    public void insuranceOpensOnTheHaveOrNotFragmentAndNoEndsTheFlow() {
        InsuranceActivity screen = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        // Drains the looper so the navigation host has attached its start fragment.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.insurance_nav_fragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof InsuranceHaveOrNotFragment);

        shown.getView().findViewById(R.id.rbNo).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The default is true, so a missing "success" extra would fail this check.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("success", true));
    }
}
