/*
 * Shows a single provider, hospital or pharmacy record on a detail screen and wires the actions
 * around it. onCreate inflates the layout and binds every view field. It reads intent extras to
 * decide which controls appear, and sets dial and map listeners. fetchProvider then cleans up the
 * Provider's text and fills those views. Its gender and type checks pick the layout variant and
 * set the provider type. It ends by calling providerdetail, which attaches the phone and
 * detail-page listeners and uses alertContent when a section is empty. fetchProvider depends on
 * the view fields, so it must run after onCreate.
 */
package com.jalmeren.jalmeren.views.findproviders;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rentevia.jalmeren.api.models.Provider;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.findproviders.ProviderDetailPage;
import com.jalmeren.jalmeren.oem.AppointmentPaymentActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.HashMap;

public class ProviderDetailsView extends BaseNewView {

    /**
     * Item id of the single options-menu entry added in onCreateOptionsMenu. It is static but not
     * final, so one value is shared by every instance.
     */
    private static int MENU_ADD = 300;
    protected ListView provider_list;

    private TextView providersName, location_txt, address, telephone, fax, education_txt, specalit_title_txt, specality_txt,
            proffesionalstatment_txt, fax_txt, phone_txt, boardcert_txt, awards_txt, hospital_txt, membership_txt, providerstate_txt,
            addressheader_txt;

    private TextView specialtyField, subspecialty_field;
    private LinearLayout telephoneLayout, faxLayout, provider_lay, pharmacy_layout;
    protected LinearLayout address_lay;
    LinearLayout specalist_lay;
    private Button btnContinute;

    protected LatLng local;

    /**
     * Read by fetchProvider alongside the userDefinedHospital extra to choose the hospital layout
     * and append city and zip to the address. Nothing in this class assigns it, so it stays false
     * unless set elsewhere.
     */
    protected boolean isHospital;
    protected ImageView haloring, male, female, hospital, locationImage, pharmacy;
    protected Switch linkPhysician;
    /**
     * String copy of every intent extra, filled only when the PrevisitActivity extra is present
     * and replayed onto the payment intent by the continue button.
     */
    protected HashMap<String, String> activityParams = new HashMap<>();
    int enctype = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout having been set first. Without it each
        // lookup returns null and later setText calls fail.
        setContentView(R.layout.providers_detail);
        providersName = (TextView) findViewById(R.id.providersName);
        proffesionalstatment_txt = (TextView) findViewById(R.id.proffesionalstatment_txt);
        address = (TextView) findViewById(R.id.address);
        telephone = (TextView) findViewById(R.id.telephone);
        phone_txt = (TextView) findViewById(R.id.phone_txt);
        fax_txt = (TextView) findViewById(R.id.fax_txt);
        fax = (TextView) findViewById(R.id.fax);
        specialtyField = (TextView) findViewById(R.id.specialty_field);
        specalit_title_txt = (TextView) findViewById(R.id.specalit_title_txt);
        specality_txt = (TextView) findViewById(R.id.specality_txt);
        subspecialty_field = (TextView) findViewById(R.id.subspecialty_field);
        addressheader_txt = (TextView) findViewById(R.id.addressheader_txt);
        education_txt = (TextView) findViewById(R.id.education_txt);
        location_txt = (TextView) findViewById(R.id.location_txt);
        boardcert_txt = (TextView) findViewById(R.id.boardcert_txt);
        hospital_txt = (TextView) findViewById(R.id.hospital_txt);
        awards_txt = (TextView) findViewById(R.id.awards_txt);
        membership_txt = (TextView) findViewById(R.id.membership_txt);
        providerstate_txt = (TextView) findViewById(R.id.providerstate_txt);
        provider_lay = (LinearLayout) findViewById(R.id.provider_lay);
        address_lay = (LinearLayout) findViewById(R.id.address_lay);
        pharmacy_layout = (LinearLayout) findViewById(R.id.pharmacy_layout);
        telephoneLayout = (LinearLayout) findViewById(R.id.telephoneLayout);
        faxLayout = (LinearLayout) findViewById(R.id.faxLayout);
        specalist_lay = (LinearLayout) findViewById(R.id.specalist_lay);
        provider_list = (ListView) findViewById(R.id.provider_list);
        male = (ImageView) findViewById(R.id.male);
        female = (ImageView) findViewById(R.id.female);
        hospital = (ImageView) findViewById(R.id.hospital);
        pharmacy = (ImageView) findViewById(R.id.pharmacy);
        haloring = (ImageView) findViewById(R.id.haloring);
        locationImage = (ImageView) findViewById(R.id.locationImage);
        // The switch is bound from the recieveNotification id. It is visible and pre-checked only
        // on the wizard path (hg_wizard extra) and hidden otherwise.
        linkPhysician = (Switch) findViewById(R.id.recieveNotification);
        if (!getIntent().hasExtra("hg_wizard")) linkPhysician.setVisibility(View.GONE);
        else linkPhysician.setChecked(true);
        btnContinute = (Button) findViewById(R.id.btnContinute);

        // On the previsit path, all extras are kept so the continue button can forward them. On
        // any other path the button is hidden.
        if (getIntent().hasExtra("PrevisitActivity")) {
            Bundle extras = getIntent().getExtras();
            for (String key : extras.keySet()) {
                Object value = getIntent().getExtras().get(key);
                // Each extra value is stored through toString, so numbers and booleans arrive at
                // the payment screen as strings. For example, an int extra 5 is forwarded as "5".
                activityParams.put(key, value.toString());
            }

            btnContinute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProviderDetailsView.this, AppointmentPaymentActivity.class);
                    // Copies every saved key and value onto the new intent so
                    // AppointmentPaymentActivity receives the same data this screen was opened
                    // with.
                    for (String extra : activityParams.keySet()) {
                        intent.putExtra(extra, activityParams.get(extra).toString());
                    }
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back from the payment
                    // screen skips the detail view.
                    ProviderDetailsView.this.finish();
                }
            });
        } else {
            btnContinute.setVisibility(View.GONE);
        }



        // The address header and address block are shown only when the newlook string resource is
        // exactly "true"; any other value leaves their layout default.
        if (getResources().getString(R.string.newlook).equals("true")) {
            addressheader_txt.setVisibility(View.VISIBLE);
            address_lay.setVisibility(View.VISIBLE);
        }
        ((LinearLayout) findViewById(R.id.telephoneLayout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials whatever text the telephone view shows at click time. providerdetail later
                // replaces this listener on the same layout with its own dial listener.
                String phone = (String) telephone.getText();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }

        });

        ((LinearLayout) findViewById(R.id.addressLayout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String addressLocation = (String) address.getText();
                // The address text is encoded into the geo query, so a sign such as # or & in it
                // reaches the map app as part of the address.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(addressLocation)));
                startActivity(intent);
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The "no add" extra suppresses the menu entry entirely. On the wizard path the entry
        // becomes a text item titled Finish. Otherwise it gets the add icon unless oem_name
        // matches parkwaytitle and newlook is "true" at the same time, in which case it keeps its
        // empty title and no icon.
        if (!getIntent().hasExtra("no add")) {
            MenuItem item = menu.add(0, MENU_ADD, 0, "");
            if (getIntent().hasExtra("hg_wizard")) {
                item.setTitle("Finish");
            } else if (!getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)) || !getResources().getString(R.string.newlook).equals("true")) {
                item.setIcon(R.drawable.add2_1);
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }

    /**
     * The whole display block sits in one try whose catch is empty. Any exception stops filling
     * the remaining views partway, yet providerdetail below still runs, so the listeners are
     * always attached. The id parameter is not read here.
     */
    protected void fetchProvider(final Provider provider, int id) {
        try {
            // When the name is empty it is built from first and last name. For example, "Ann" and
            // "Lee" give "Ann Lee".
            if (provider.getName().equals("")) {
                provider.setName(provider.getFirstName() + " " + provider.getLastName());
            }
            String degree = "";

            // Degrees are appended after a comma only when oem_name differs from parkwaytitle. For
            // example, "Ann Lee" with degrees "MD" becomes "Ann Lee, MD". Null degrees leave a
            // trailing ", ".
            if (!getResources().getString(R.string.oem_name).
                    equals(getResources().getString(R.string.parkwaytitle)))
                degree += ", " + (provider.getDegrees() != null ? provider.getDegrees() : "");

            // Literal two-character backslash-n sequences in the degree text become real line
            // breaks before the name is shown.
            String provider_name = provider.getName() + degree.replace("\\n", "\n");
            if (provider.getStatement() != null && !provider.getStatement().equals(""))
                proffesionalstatment_txt.setText(provider.getStatement());
            else proffesionalstatment_txt.setVisibility(View.GONE);
            // The regex \\r matches a literal backslash followed by r, so "Ann\rLee" as stored
            // text becomes "AnnLee". The next line does the same for backslash-R.
            provider_name = provider_name.replaceAll("\\\\r", "");
            provider_name = provider_name.replaceAll("\\\\R", "");

            providersName.setText(provider_name);
            getActionBar().setTitle(provider_name);

            // Specialty takes priority over specialties. The field is hidden only when both are
            // empty, and specialties is shown only when specialty is empty.
            if (provider.getSpecialties().equalsIgnoreCase("") && provider.getSpecialty().equalsIgnoreCase(""))
                specialtyField.setVisibility(View.GONE);
            else if (!provider.getSpecialty().equalsIgnoreCase(""))
                specialtyField.setText(provider.getSpecialty());
            else specialtyField.setText(provider.getSpecialties());

            if (provider.getSubSpecialty() != null && !provider.getSubSpecialty().equalsIgnoreCase("")) {
                subspecialty_field.setText(provider.getSubSpecialty());
            } else {
                subspecialty_field.setVisibility(View.GONE);
            }
            String city = "";
            // The city line is built only when city and state are both non-null and neither
            // contains the text "null". For example, "Austin", "TX", "78701" gives "\nAustin, TX
            // 78701".
            if(provider.getCity()!=null && provider.getState()!=null) {
                if (provider.getCity().contains("null") || provider.getState().contains("null")) {
                } else {
                    city = "\n" + provider.getCity() + ", " + provider.getState() + " " + provider.getZipcode();
                }
            }
            if(!provider.getAddress().isEmpty()) {
                provider.getAddress().replace("\\n", "\n");
            }
            // An empty address shows "Not Specified". Otherwise escaped newlines are expanded
            // here, because the replace on the line above returns a new string that is not kept.
            String addressStr = provider.getAddress().isEmpty()?"Not Specified":provider.getAddress().replace("\\n", "\n");
            // Hospital records get city and zip on a second address line. For example, "1 Main St"
            // becomes "1 Main St\nAustin, 78701". City or zip values of null appear as the text
            // "null".
            if (getIntent().hasExtra("userDefinedHospital")
                    ||(isHospital)
                    || (provider.getType() != null
                    && provider.getType().toLowerCase().contains("hospital"))) {
                addressStr += "\n" + provider.getCity() + ", " + provider.getZipcode();
            }

            addressStr = addressStr.replaceAll("\\\\r", "");
            addressStr = addressStr.replaceAll("\\\\R", "");
            address.setText(addressStr);
            try {
                // Any phone containing "null" shows "Not Specified". If getType() is null, the
                // third line throws after both phone views are set. The catch then sets them again
                // and also maps an empty phone to "Not Specified", leaving specality_txt
                // unchanged.
                telephone.setText(provider.getPhone().contains("null") ? "Not Specified" : provider.getPhone());
                phone_txt.setText(provider.getPhone().contains("null") ? "Not Specified" : provider.getPhone());
                specality_txt.setText(provider.getType().contains("null") ? "Not Specified" : provider.getType());
            } catch (Exception e) {
                e.printStackTrace();
                telephone.setText(provider.getPhone().isEmpty() ? "Not Specified" : provider.getPhone().contains("null") ? "Not Specified" : provider.getPhone());
                phone_txt.setText(provider.getPhone().isEmpty() ? "Not Specified" : provider.getPhone().contains("null") ? "Not Specified" : provider.getPhone());
            }
            try {
                // fax maps only "null"-containing values to "Not Specified", so an empty fax shows
                // blank there. fax_txt also maps an empty fax to "Not Specified".
                fax.setText(provider.getFax().contains("null") ? "Not Specified" : provider.getFax());
                fax_txt.setText(provider.getFax().contains("null") ? "Not Specified" : provider.getFax().equals("") ? "Not Specified" : provider.getFax());
            } catch (Exception e) {
                e.printStackTrace();
                fax.setText(provider.getFax().isEmpty() ? "Not Specified" : provider.getFax().contains("null") ? "Not Specified" : provider.getFax());
                fax_txt.setText(provider.getFax().isEmpty() ? "Not Specified" : provider.getFax().contains("null") ? "Not Specified" : provider.getFax());
            }

            // Gender "1" and "M" show the male image view and halo ring, and "F" and "0" show the
            // female view. Each uses its own default drawable as placeholder and error image when
            // loading the remote image with Picasso.
            if (provider.getGender() != null && provider.getGender().equals("1")) {
                male.setVisibility(View.VISIBLE);
                haloring.setVisibility(View.VISIBLE);
                provider.setProviderType("1");
                // With no image URL, the male view gets the bundled drawable directly instead of a
                // Picasso load.
                if (provider.getImageUrl() == null || provider.getImageUrl().equals("")) {
                    this.male.setImageResource(R.drawable.doctor_femaile_park);
                } else {
                    Picasso.with(this).load(provider.getImageUrl()).placeholder(R.drawable.doctor_femaile_park).error(R.drawable.doctor_femaile_park).into(this.male);
                }
            } else if (provider.getGender() != null && provider.getGender().equals("M")) {
                male.setVisibility(View.VISIBLE);
                haloring.setVisibility(View.VISIBLE);
                provider.setProviderType("1");
                // Hide specialty unless specialties are filled.
                if(provider.getSpecialties() == null){
                    specialtyField.setVisibility(View.GONE);
                }
                if (provider.getImageUrl() == null || provider.getImageUrl().equals("")) {
                    this.male.setImageResource(R.drawable.doctor_avatar_mat);
                } else {
                    Picasso.with(this).load(provider.getImageUrl()).placeholder(R.drawable.doctor_avatar_mat).error(R.drawable.doctor_avatar_mat).into(this.male);
                }
            } else if (provider.getGender() != null && provider.getGender().equals("F")) {
                female.setVisibility(View.VISIBLE);
                // Hide specialty unless specialties are filled.
                if(provider.getSpecialties() == null){
                    specialtyField.setVisibility(View.GONE);
                }
                if (provider.getImageUrl() == null || provider.getImageUrl().equals("")) {
                } else {
                    // For "F" the remote image is loaded into the female view, which is what is
                    // shown.
                    Picasso.with(this).load(provider.getImageUrl()).placeholder(R.drawable.doctor_avatar_mat).error(R.drawable.doctor_avatar_mat).into(female);
                }
            } else if (provider.getGender() != null && provider.getGender().equals("0")) {
                female.setVisibility(View.VISIBLE);
                provider.setProviderType("1");
                // With no image URL the female view keeps whatever drawable the layout gives it,
                // since this branch sets none.
                if (provider.getImageUrl() == null || provider.getImageUrl().equals("")) {
                } else {
                    Picasso.with(this).load(provider.getImageUrl()).placeholder(R.drawable.doctor_avatar_mat).error(R.drawable.doctor_avatar_mat).into(female);
                }
            } else {
                // Reached when gender is null or none of the four codes. A type containing
                // "hospital" in any case switches to the facility layout, hiding person-only
                // sections and showing the specialist block with the type text.
                if (provider.getType() != null && provider.getType().toLowerCase().contains("hospital")) {
                    hospital.setVisibility(View.VISIBLE);
                    this.setTitle("Hospital Detail");
                    // When oem_name matches parkwaytitle, the action bar reads Facility Detail
                    // while the activity title stays Hospital Detail.
                    this.getActionBar().setTitle(getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)) ? "Facility Detail" : "Hospital Detail");
                    provider.setProviderType("3");
                    provider_lay.setVisibility(View.GONE);
                    provider_list.setVisibility(View.GONE);
                    telephoneLayout.setVisibility(View.GONE);
                    faxLayout.setVisibility(View.GONE);
                    pharmacy_layout.setVisibility(View.VISIBLE);
                    specality_txt.setVisibility(View.VISIBLE);
                    specalit_title_txt.setVisibility(View.VISIBLE);
                    specalist_lay.setVisibility(View.VISIBLE);
                    if (getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)))
                        specalit_title_txt.setText("FACILITY");
                    locationImage.setImageDrawable(getResources().getDrawable(R.drawable.park_address_ico));
                } else {
                    // Hospital layout chosen from the caller's extra or the isHospital flag
                    // instead of the record's type. Unlike the branch above, it also hides the
                    // specialty field.
                    if (getIntent().hasExtra("userDefinedHospital")
                            ||(isHospital)) {
                        hospital.setVisibility(View.VISIBLE);
                        this.setTitle("Detail");
                        this.getActionBar().setTitle(getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)) ? "Facility Detail" : "Hospital Detail");
                        provider.setProviderType("3");
                        specialtyField.setVisibility(View.GONE);
                        provider_lay.setVisibility(View.GONE);
                        telephoneLayout.setVisibility(View.GONE);
                        faxLayout.setVisibility(View.GONE);
                        provider_list.setVisibility(View.GONE);
                        pharmacy_layout.setVisibility(View.VISIBLE);
                        specality_txt.setVisibility(View.VISIBLE);
                        specalit_title_txt.setVisibility(View.VISIBLE);
                        specalist_lay.setVisibility(View.VISIBLE);
                        if (getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle)))
                            specalit_title_txt.setText("FACILITY");
                        locationImage.setImageDrawable(getResources().getDrawable(R.drawable.park_address_ico));
                    } else if (getIntent().hasExtra("userDefinedPharmacy")) {
                        pharmacy.setVisibility(View.VISIBLE);
                        this.setTitle(getResources().getString(R.string.pharmacy_details));
                        this.getActionBar().setTitle(getResources().getString(R.string.pharmacy_details));
                        provider.setProviderType("2");
                        specialtyField.setVisibility(View.GONE);
                        provider_lay.setVisibility(View.GONE);
                        telephoneLayout.setVisibility(View.GONE);
                        faxLayout.setVisibility(View.GONE);
                        pharmacy_layout.setVisibility(View.VISIBLE);
                        locationImage.setImageDrawable(getResources().getDrawable(R.drawable.park_address_ico));
                    } else {
                        pharmacy.setVisibility(View.VISIBLE);
                        this.setTitle(getResources().getString(R.string.pharmacy_details));
                        this.getActionBar().setTitle(getResources().getString(R.string.pharmacy_details));
                        provider.setProviderType("2");
                        provider_lay.setVisibility(View.GONE);
                        telephoneLayout.setVisibility(View.GONE);
                        faxLayout.setVisibility(View.GONE);
                        pharmacy_layout.setVisibility(View.VISIBLE);
                        locationImage.setImageDrawable(getResources().getDrawable(R.drawable.park_address_ico));
                    }
                }
            }
            // Runs after the branches, so any non-null gender ends with provider type "1". That
            // includes unmatched codes whose branch above had set "2" or "3".
            if(provider.getGender() != null){
                provider.setProviderType("1");
            }
        } catch (Exception e) {
        }
        // Called outside the try, so the listeners are attached even when filling the views threw.
        providerdetail(provider);

    }

    /**
     * Attaches listeners that read provider at click time through the final parameter. Each call
     * replaces the listeners already set on these views.
     */
    void providerdetail(final Provider provider) {
        telephoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replaces the dial listener set in onCreate. It dials the telephone view's text,
                // which can be "Not Specified" when no phone was given.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone.getText().toString())));
            }
        });
        phone_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_txt.getText().toString())));
            }
        });
        // Education and languages are written only when non-empty; otherwise the layout's text
        // stays. Languages go into location_txt.
        if (provider.getEducation() != null && !provider.getEducation().equals("")) {
            this.education_txt.setText(provider.getEducation());
        }
        if (provider.getLanguagesSpoken() != null && !provider.getLanguagesSpoken().equals("")) {
            this.location_txt.setText(provider.getLanguagesSpoken());
        }
        boardcert_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each detail row opens ProviderDetailPage with the section text as "content" and
                // a fixed "title". When the section is null or empty, it shows the alert dialog
                // instead.
                if (provider.getBoardCertifications() != null && !provider.getBoardCertifications().equals(""))
                    startActivity(new Intent(ProviderDetailsView.this, ProviderDetailPage.class).putExtra("content", provider.getBoardCertifications()).putExtra("title", "BOARD CERTIFICATIONS"));
                else
                    alertContent("There is no Board Certification");
            }
        });
        hospital_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provider.getHospitalAffiliations() != null && !provider.getHospitalAffiliations().equals(""))
                    startActivity(new Intent(ProviderDetailsView.this, ProviderDetailPage.class).putExtra("content", provider.getHospitalAffiliations()).putExtra("title", "HOSPITAL AFFILIATIONS"));
                else
                    alertContent("There is no Hospital Affiliation");
            }
        });
        awards_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provider.getAwards() != null && !provider.getAwards().equals(""))
                    startActivity(new Intent(ProviderDetailsView.this, ProviderDetailPage.class).putExtra("content", provider.getAwards()).putExtra("title", "AWARDS"));
                else
                    alertContent("There is no Awards");

            }
        });
        membership_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provider.getMemberships() != null && !provider.getMemberships().equals(""))
                    startActivity(new Intent(ProviderDetailsView.this, ProviderDetailPage.class).putExtra("content", provider.getMemberships()).putExtra("title", "MEMBERSHIP"));
                else
                    alertContent("There is no Membership");

            }
        });
        providerstate_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statement is also shown inline by fetchProvider. This row opens it full-page
                // under the title Professional Statement.
                if (provider.getStatement() != null && !provider.getStatement().equals(""))
                    startActivity(new Intent(ProviderDetailsView.this, ProviderDetailPage.class).putExtra("content", provider.getStatement()).putExtra("title", "Professional Statement"));
                else
                    alertContent("There is no Professional Statement");

            }
        });
    }

    /**
     * Lowercases the text, then uppercases the first letter after the start or after whitespace, a
     * period or an apostrophe. Other characters such as digits leave the state unchanged. For
     * example, "o'BRIEN jr." becomes "O'Brien Jr.", and an empty string returns empty.
     */
    public String capitalizeString(String string) {
        char[] chars = string.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i] == '.' || chars[i] == '\'') { // You can add other chars here
                found = false;
            }
        }
        return String.valueOf(chars);
    }

    /**
     * Shows a non-cancelable, top-anchored dialog titled with oem_name. Only the cancel button is
     * shown, and it is the only way to close it.
     */
    protected void alertContent(String msg) {
        final Dialog dialog = new Dialog(ProviderDetailsView.this, R.style.borderless_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alertdialog);
        dialog.getWindow().setGravity(Gravity.TOP);
        // With top gravity, the window's y value is its offset from the top edge.
        dialog.getWindow().getAttributes().y = 200;
        TextView textView = (TextView) dialog.findViewById(R.id.tvalerthead);
        textView.setText(getResources().getString(R.string.oem_name));
        TextView content = (TextView) dialog.findViewById(R.id.tvalertcontent);
        // Stored messages may hold literal backslash-n sequences; these become real line breaks
        // before display.
        msg = msg.replace("\\n", "\n");
        content.setText(msg);
        TextView btncancel = (TextView) dialog.findViewById(R.id.btncancel);
        TextView btnok = (TextView) dialog.findViewById(R.id.btnok);
        btnok.setVisibility(View.GONE);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Builds a mailto intent for the given address with subject and an HTML-parsed body. Any
     * failure to start it, such as no app handling the intent, is caught and reported with a short
     * toast looked up through Engine by key.
     */
    private void openEmail(String subject, String body, String emailId) {
        try {
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("text/html");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    Html.fromHtml(body));
            emailIntent.setData(Uri.parse("mailto:"+emailId));
            // The new-task flag lets the mail app start in its own task.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(emailIntent);
        } catch (Exception e) {
            Toast.makeText(
                    getApplicationContext(),
                    Engine.getInstance().getLocalizedString(
                            "kAccomplishedWithEmail",
                            "This action can only be accomplished with an email application installed on this device."),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This override and the four after it are empty, so these BaseNewView callbacks have no effect
     * on this screen.
     */
    @Override
    protected void handleDateEntry(Calendar date) {

    }

    @Override
    protected void handleHeightEntry(String string) {

    }

    @Override
    protected void handleWeightEntry(String string) {

    }

    @Override
    protected void clinicreaded(String response) {

    }

    @Override
    protected void permission(String response) {

    }
}
