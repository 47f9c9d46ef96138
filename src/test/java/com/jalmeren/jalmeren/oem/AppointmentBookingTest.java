/*
 * Takes a confirmed appointment to the card payment screen and checks what the card library and
 * the server do with each answer. The payment() helper builds the confirmation screen from booking
 * extras, follows its intent to the payment screen and fills the card form. Each test then sets
 * the card library's test token and the server's approval flag to pick one outcome: declined card,
 * refused charge, approved charge, or a double tap. Charges and meetings in the server's store are
 * checked after each outcome, so a booking exists only when its charge was made.
 */
package com.jalmeren.jalmeren.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.banglalink.TransactionDetails;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Idle;
import standin.StandInServer;

/** A booked appointment goes from its confirmation to the card payment, which the payment service refuses. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBookingTest {
    /**
     * Its charges and meetings tables are the evidence of what each payment attempt created.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Once the seeded meeting is removed, the meetings table starts empty, so isEmpty and
        // size() below count only this test's booking.
        server.store().delete("meetings", "meetingId", "7001"); // Maria's seeded appointment: only this booking's count
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "3000").putString("user_iD", "3000").commit();
    }

    @After
    public void tearDown() {
        // The test token is static state on the Stripe class. Clearing it keeps a token from one
        // test reaching the declined-card test, which sets none.
        Stripe.setTestTokenId(null);
    }

    private AppointmentPaymentActivity payment() {
        // These extras are what the confirmation screen shows and passes on. The JSON parameters
        // carry the fee of 19.99 that becomes the charge amount below.
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ConfirmAppointmentActivity.class)
                .putExtra("providerName", "Dr. Ana Reyes").putExtra("appointmentDate", "12/14/2026 10:00 AM")
                .putExtra("specialty", "Family Medicine").putExtra("reason", "Cough").putExtra("imageUrl", "")
                .putExtra("url", "https://www.clinic-portal.example/previsit/77").putExtra("symptoms", "Cough for a week")
                .putExtra("appointmentParams", "{\"fee\":19.99,\"npi\":\"1234567890\",\"time\":1797238800000,\"interval\":20,\"slot\":\"3\"}");
        ConfirmAppointmentActivity screen = Robolectric.buildActivity(ConfirmAppointmentActivity.class, confirm).setup().get();
        assertEquals("Dr. Ana Reyes", ((TextView) screen.findViewById(R.id.txtProviderName)).getText().toString());
        screen.findViewById(R.id.gotoPayment).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppointmentPaymentActivity.class.getName(), next.getComponent().getClassName());
        AppointmentPaymentActivity pay = Robolectric.buildActivity(AppointmentPaymentActivity.class, next).setup().get();
        // The form's first three children are the number, expiry and security code fields, filled
        // in that order.
        ViewGroup form = (CreditCardForm) pay.findViewById(R.id.form_no_zip);
        String[] card = {"4242424242424242", "1229", "123"};
        for (int i = 0; i < card.length; i++) ((EditText) form.getChildAt(i)).setText(card[i]);
        // The pay button is visible only once the card form is complete. This check catches a form
        // that did not take the typed values.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.makePayment).getVisibility());
        return pay;
    }

    @Test
    public void declinedCardMakesNoAppointment() throws Exception {
        AppointmentPaymentActivity pay = payment();
        pay.findViewById(R.id.makePayment).performClick();
        // With no test token the card library declines the card, and the answer comes back as a
        // toast. The store is read only after the toast appears.
        Idle.until("the card service's answer", () -> ShadowToast.getLatestToast() != null);

        assertEquals("Your card was declined.", ShadowToast.getTextOfLatestToast());
        // A declined card reaches neither the charge step nor the booking step.
        assertTrue(server.store().table("charges").isEmpty());
        assertTrue(server.store().table("meetings").isEmpty());
    }

    @Test
    public void chargeRefusedByTheServerMakesNoAppointment() throws Exception {
        // With a token but no approval flag set on the server, the server refuses the charge and
        // no meeting is written.
        Stripe.setTestTokenId("tok_visa_standin");
        AppointmentPaymentActivity pay = payment();
        pay.findViewById(R.id.makePayment).performClick();
        Idle.until("the charge's answer", () -> ShadowToast.getLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error processing payment:"));
        assertTrue(server.store().table("meetings").isEmpty());
    }

    /** a finger's tap on the view (down, up), then what it set going on the main looper; a disabled view takes none */
    private static void tap(View view) {
        // Going through dispatchTouchEvent makes the view's enabled state count. performClick
        // would call the listener even on a disabled button, so it could not show that a second
        // tap is ignored.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs what the tap posted to the main looper, so the button's state is read after the
        // click handler has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSecondTapWhileTheChargeRunsChargesOnce() throws Exception {
        Stripe.setTestTokenId("tok_visa_standin");
        server.store().set("payments.approved", "true");
        AppointmentPaymentActivity pay = payment();
        View payButton = pay.findViewById(R.id.makePayment);
        tap(payButton);
        // The first tap disables the button while the charge runs. The second tap therefore
        // reaches no listener.
        assertFalse(payButton.isEnabled());
        tap(payButton);
        Idle.until("the appointment", pay::isFinishing);

        // Exactly one charge and one meeting show that the second tap started nothing.
        assertEquals(1, server.store().table("charges").size());
        assertEquals(1, server.store().table("meetings").size());
    }

    @Test
    public void approvedChargeCreatesTheAppointment() throws Exception {
        Stripe.setTestTokenId("tok_visa_standin");
        // The server approves the charge only when this flag is set.
        server.store().set("payments.approved", "true");
        AppointmentPaymentActivity pay = payment();
        pay.findViewById(R.id.makePayment).performClick();
        Idle.until("the appointment", () -> ShadowToast.getLatestToast() != null);

        assertEquals("Your appointment has been created successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject charge = server.store().table("charges").get(0);
        // The fee of 19.99 is charged in cents: 19.99 × 100 = 1999.
        assertEquals(1999, charge.get("amount").getAsInt());
        List<JsonObject> meetings = server.store().table("meetings");
        assertEquals(1, meetings.size());
        // The meeting keeps the charge id as its payment token. It also keeps the symptoms as its
        // subject and the pre-visit address, all taken from the confirmation extras.
        assertEquals(charge.get("chargeID").getAsString(), meetings.get(0).get("paymentToken").getAsString());
        assertEquals("Cough for a week", meetings.get(0).get("subject").getAsString());
        assertEquals("https://www.clinic-portal.example/previsit/77", meetings.get(0).get("url").getAsString());

        // the payment is the newest of the patient's receipts
        TransactionDetails receipts = Robolectric.buildActivity(TransactionDetails.class).setup().get();
        RecyclerView list = receipts.findViewById(R.id.transReView);
        // The adapter is set only when the receipts arrive from the server.
        Idle.until("the receipts", () -> list.getAdapter() != null);
        // Laid out at 1080 by 1920 so position 0 gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The patient has 3 receipts: this payment at position 0 and two older ones.
        assertEquals(3, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Friendly eVisit", ((TextView) newest.findViewById(R.id.transDesc)).getText().toString());
        assertTrue(((TextView) newest.findViewById(R.id.transAmount)).getText().toString().startsWith("19.99"));
    }
}
