/*
 * Checks the eight rows of FirstAidActivity's menu. The first row confirms a call to a hotline in
 * an alert whose positive button starts a dial intent; the second opens WebViewActivity with a url
 * extra.
 */
package com.jalmeren.jalmeren.activities.firstaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The first aid menu, as the health information screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class FirstAidActivityTest {

    @Test
    public void rowsDialThePoisonHotlineAndOpenTheRedCross() {
        FirstAidActivity menu = Robolectric.buildActivity(FirstAidActivity.class).setup().get();
        UITableView rows = menu.findViewById(R.id.publicInformationTableView);
        assertEquals(8, rows.getCount());

        rows.getChildAt(0).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1-800-222-1222", shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the dialog click posted before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel URI holds only the digits, without the dashes shown in the alert.
        assertEquals("tel:18002221222", dial.getDataString());

        // The dial intent was already taken by getNextStartedActivity, so this reads the web row's
        // intent.
        rows.getChildAt(1).performClick();
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.redcross.org/m/index.jsp", web.getStringExtra("url"));
    }
}
