/*
 * Shows a list of shortcut rows inside the BaseNavigationBarView layout and opens a different
 * activity when a row is tapped. onCreate picks a name array and a matching icon array by
 * comparing the oem_name string resource, hands them to CustomListAdapter, and keeps the chosen
 * names in lvPersonalHealthRecordNames. The click listener reads the tapped label by position from
 * that array, maps a localized label back to its English default, and switches on that text to
 * pick the target. dispatchTouchEvent and onResume pass this activity to Engine's timer calls, and
 * when a security PIN is set and Engine.timeOver is true, onResume calls
 * Engine.immediateStartDialog.
 */
package com.jalmeren.jalmeren.banglalink;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalmeren.jalmeren.CustomListAdapter;
import com.jalmeren.jalmeren.activities.findproviders.MyProvidersActivity;
import com.jalmeren.jalmeren.activities.firstaid.EmergencyContactActivity;
import com.jalmeren.jalmeren.activities.insurance.MyInsuranceActivity;
import com.jalmeren.jalmeren.activities.messaging.ChatImage;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseNavigationBarView;

import java.util.ArrayList;
import java.util.Arrays;

public class Favorites extends BaseNavigationBarView {

    /**
     * Set to this activity in onCreate and handed to Engine in dispatchTouchEvent and onResume.
     */
    Context context;

    /**********
     * Adapters
     *******************/
    private CustomListAdapter customListAdapter;


    /***********************
     * layouts
     ******************************/
    private ListView listView;

    /**
     * Names currently shown, in list order; the item click listener indexes it with the row
     * position, so it must be the same array the adapter was built from.
     */
    private String[] lvPersonalHealthRecordNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // The layout is inflated as a child of main_view from BaseNavigationBarView instead of
        // replacing the content view.
        getLayoutInflater().inflate(R.layout.activity_favorites, main_view);
        // text is the title view from the base class; the second argument is the English label,
        // the same kind of text the click listener maps labels back to.
        text.setText(Engine.getInstance().getLocalizedString("kLabelMyFavorites", "My Favorites"));

        // The menu icon becomes a back button that calls finish when the oem_name resource equals
        // the parkwaytitle resource or the launching intent has a fromHome extra; otherwise
        // menuImage keeps whatever icon and listener it already had.
        if (getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle))
                || getIntent().hasExtra("fromHome")) {
            // getDrawable(int, Theme) only exists from API 21, so older devices keep the existing
            // icon but still get the finish listener below.
            if (Build.VERSION.SDK_INT >= 21) {
                menuImage.setImageDrawable(getResources().getDrawable(R.drawable.back_icon_w, null));
            }
            menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        listView = (ListView) findViewById(R.id.list_view);

        // Unused by the adapter below; the icon arrays actually passed are jalmerenMenu and
        // pkwimgid.
        Integer imgid[] = {R.drawable.find_providers, R.drawable.insurance_ico_1, R.drawable.emergency_ico_1};

        // Labels are resolved once here, while the click listener compares them with fresh
        // getLocalizedString results, so both calls must return the same text for a tap on that
        // row to open anything.
        String[] parkway_information = {Engine.getInstance().getLocalizedString("kInsurance", "Insurance"),
                Engine.getInstance().getLocalizedString("kEmergencyContacts2", "Emergency Contacts"),
                Engine.getInstance().getLocalizedString("kTextPrescriptionSavingCard", "Prescription Saving Card")};

        String[] eric_parkway_information = {Engine.getInstance().getLocalizedString("kEmergencyContacts2",
                "Emergency Contacts")};

        String[] providerInformation = {Engine.getInstance().getLocalizedString("kProvidersTitle", "Providers"),
                Engine.getInstance().getLocalizedString("kInsurance", "Insurance"),
                Engine.getInstance().getLocalizedString("kEmergencyContacts2", "Emergency Contacts")};

        String[] genieInformation = {Engine.getInstance().getLocalizedString("kProvidersTitle", "Providers"),
                Engine.getInstance().getLocalizedString("kInsurance", "Insurance"),
                Engine.getInstance().getLocalizedString("kEmergencyContacts2", "Emergency Contacts"),
                Engine.getInstance().getLocalizedString("kTextPrescriptionSavingCard", "Prescription Saving Card")};

        Integer pkwimgid[] = {R.drawable.insurance_ico_1, R.drawable.emergency_ico_1,
                R.drawable.flat_prescription_1};
        Integer pkwimgid_1[] = {R.drawable.emergency_ico_1};
        Integer jalmerenMenu[] = {R.drawable.find_providers, R.drawable.insurance_ico_1, R.drawable.emergency_ico_1, R.drawable.flat_prescription_1};

        lvPersonalHealthRecordNames = providerInformation;

        // Names and icons must stay in the same order and length: genieInformation pairs with
        // jalmerenMenu (4 each), parkway_information with pkwimgid (3 each).
        if (getResources().getString(R.string.oem_name).equals("JalmeRen")) {
            lvPersonalHealthRecordNames = genieInformation;
        } else {
            lvPersonalHealthRecordNames = parkway_information;
        }

        // The adapter gets a new ArrayList copy of the names, so its list is separate from
        // lvPersonalHealthRecordNames; the click listener reads the array, not the adapter.
        if (getResources().getString(R.string.oem_name).equals("JalmeRen")) {
            customListAdapter = new CustomListAdapter(this, new ArrayList<String>(
                    Arrays.asList(lvPersonalHealthRecordNames)), jalmerenMenu);
        } else {
            customListAdapter = new CustomListAdapter(this, new ArrayList<String>(
                    Arrays.asList(lvPersonalHealthRecordNames)), pkwimgid);
        }
        listView.setAdapter(customListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The displayed text comes from getLocalizedString; a translated label is matched
                // back to its English name first. Changing a label here or in the arrays must be
                // done in both places.
                String label = lvPersonalHealthRecordNames[position];
                for (String[] name : new String[][]{{"kProvidersTitle", "Providers"}, {"kInsurance", "Insurance"},
                        {"kEmergencyContacts2", "Emergency Contacts"}, {"kTextPrescriptionSavingCard", "Prescription Saving Card"}}) {
                    // For example, if kInsurance resolves to a translated word, tapping that row
                    // turns label into Insurance and opens MyInsuranceActivity; a label matching
                    // none of the four pairs is left unchanged and falls through the switch
                    // without starting anything.
                    if (label.equals(Engine.getInstance().getLocalizedString(name[0], name[1]))) label = name[1];
                }
                switch (label) {
                    case "Providers":
                        startActivity(new Intent(Favorites.this, MyProvidersActivity.class));
                        break;
                    case "Insurance":
                        startActivity(new Intent(Favorites.this, MyInsuranceActivity.class));
                        break;
                    case "Emergency Contacts":
                        startActivity(new Intent(Favorites.this, EmergencyContactActivity.class));
                        break;
                    case "Prescription Saving Card":
                        // ChatImage receives the localized title and a drawable resource id as
                        // extras; the card image is bonuhealth_family_prescription_card when
                        // Engine.prescriptionSavingsCard equals s ignoring case, and
                        // family_wize_genie_card for any other value.
                        Intent intent = new Intent(Favorites.this, ChatImage.class);
                        intent.putExtra("Title", Engine.getInstance().getLocalizedString("kTextPrescriptionSavingCard", "Prescription Saving Card"));
                        if (Engine.getInstance().prescriptionSavingsCard.equalsIgnoreCase("s")) {
                            intent.putExtra("drawable", R.drawable.bonuhealth_family_prescription_card);
                        } else {
                            intent.putExtra("drawable", R.drawable.family_wize_genie_card);
                        }
                        startActivity(intent);
                        break;
                }
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first calls Engine.timeHandlingStart with this activity and then dispatches
        // normally, so the return value is whatever the base class reports.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Engine is given this activity on each resume; the timeOver check only runs when a
        // security PIN is set, and a true timeOver shows Engine's immediate dialog on this
        // activity.
        Engine.getInstance().setTimercontext(context);
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }

    /**
     * Required override that does nothing on this screen.
     */
    @Override
    protected void permission(String permission) {

    }

    /**
     * Required override that does nothing on this screen.
     */
    @Override
    protected void clinicreaded(String clinic_name) {

    }
}
