/*
 * Shows a Tools & Resources list and opens an activity for the tapped row.
 * Engine.ePrescriptionType decides the setup: when it equals 1, the six-entry list with
 * iVisitImageId and a six-case click listener are used; otherwise the five-entry list with imgid
 * and a five-case listener are used. The labels are field initializers, so they are localized when
 * the activity object is constructed, before onCreate runs. dispatchTouchEvent and onResume make
 * the same Engine timer and PIN calls as Favorites.
 */
package com.jalmeren.jalmeren.banglalink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalmeren.jalmeren.CustomListAdapters;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.calculations.CalculationsActivity;
import com.jalmeren.jalmeren.activities.firstaid.FirstAidActivity;
import com.jalmeren.jalmeren.activities.loggedoff.conditions.LoggedOffConditionsActivity;
import com.jalmeren.jalmeren.activities.loggedoff.drugsearch.DrugSearchActivity;
import com.jalmeren.jalmeren.activities.news.NewsActivity;
import com.jalmeren.jalmeren.activities.videos.VideoCategoriesActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.Arrays;

public class HealthInformation extends BaseNewView {

    private ListView listView;

    /**
     * Set to this activity in onCreate and passed to Engine in dispatchTouchEvent and onResume.
     */
    Context context;


    /**
     * Matches health_information_for_ivisit_1 one-to-one (5 entries).
     */
    Integer imgid[] = {R.drawable.conditioning_ico_1, R.drawable.calculation_ico_1,
            R.drawable.emergency_ico_1, R.drawable.news_ico, R.drawable.videos_ico_1};
    /**
     * Six icons in the same order as health_information_for_ivisit, used only when
     * ePrescriptionType is 1.
     */
    Integer iVisitImageId[] = {R.drawable.conditioning_ico_1, R.drawable.drug_serach_1, R.drawable.calculation_ico_1, R.drawable.emergency_ico_1,
            R.drawable.news_ico, R.drawable.videos_ico_1};

    /**
     * The listener for ePrescriptionType 1 maps positions 0 to 5 in this order, so inserting or
     * moving an entry here means changing that switch too.
     */
    String[] health_information_for_ivisit = {Engine.getInstance().getLocalizedString("kEducationalMaterials",
            "Educational Materials"), Engine.getInstance().getLocalizedString("kDrugSearch", "Drug Search"),
            Engine.getInstance().getLocalizedString("kCalculations", "Calculations"),
            Engine.getInstance().getLocalizedString("kFirstAid", "First Aid"),
            Engine.getInstance().getLocalizedString("kNews", "News"),
            Engine.getInstance().getLocalizedString("kVideos", "Videos")};
    /**
     * This is the six-entry list without Drug Search, and the second listener maps positions 0 to
     * 4 in this order.
     */
    String[] health_information_for_ivisit_1 = {Engine.getInstance().getLocalizedString("kEducationalMaterials",
            "Educational Materials"), Engine.getInstance().getLocalizedString("kCalculations", "Calculations"),
            Engine.getInstance().getLocalizedString("kFirstAid", "First Aid"),
            Engine.getInstance().getLocalizedString("kNews", "News"),
            Engine.getInstance().getLocalizedString("kVideos", "Videos")};
    String[] parkway_information = {Engine.getInstance().getLocalizedString("kHealthPlus", "Health Plus")};
    Integer pkwimgid[] = {R.drawable.healthplus_ico_park, R.drawable.favorites_2x, R.drawable.about_icon};

    /**********
     * Adapters
     *******************/
    private CustomListAdapters customListAdapter;

    /**
     * Holds whichever label array was chosen; routing on tap uses the position alone, not these
     * strings.
     */
    private String[] lvPersonalHealthRecordNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_information);
        this.context = this;
        // title and txtCancel come from BaseNewView; here the title is hidden and txtCancel shows
        // the screen name instead.
        title.setVisibility(View.GONE);
        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kTools&Resources", "Tools & Resources"));
        listView = (ListView) findViewById(R.id.list_view);


        // The three ePrescriptionType tests must stay the same condition so that the names, the
        // icon array and the click positions describe the same rows.
        if (Engine.getInstance().ePrescriptionType == 1) {
            lvPersonalHealthRecordNames = health_information_for_ivisit;
        } else {
            lvPersonalHealthRecordNames = health_information_for_ivisit_1;
        }
        if (Engine.getInstance().ePrescriptionType == 1) {
            customListAdapter = new CustomListAdapters(this,
                    new ArrayList<String>(Arrays.asList(lvPersonalHealthRecordNames)), iVisitImageId);
        } else {
            customListAdapter = new CustomListAdapters(this,
                    new ArrayList<String>(Arrays.asList(lvPersonalHealthRecordNames)), imgid);
        }

        listView.setAdapter(customListAdapter);

        // Positions are hard-coded per branch; a position with no case starts nothing.
        if (Engine.getInstance().ePrescriptionType == 1) {

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(HealthInformation.this, LoggedOffConditionsActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(HealthInformation.this, DrugSearchActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(HealthInformation.this, CalculationsActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(HealthInformation.this, FirstAidActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(HealthInformation.this, NewsActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(HealthInformation.this, VideoCategoriesActivity.class));
                            break;
                    }
                }
            });
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // For example, position 1 opens CalculationsActivity here, but
                    // DrugSearchActivity in the branch above, because Drug Search is missing from
                    // this list.
                    switch (position) {
                        case 0:
                            startActivity(new Intent(HealthInformation.this, LoggedOffConditionsActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(HealthInformation.this, CalculationsActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(HealthInformation.this, FirstAidActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(HealthInformation.this, NewsActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(HealthInformation.this, VideoCategoriesActivity.class));
                            break;
                    }
                }
            });
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first calls Engine.timeHandlingStart with this activity and then dispatches
        // normally, returning the base class's result.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Engine is given this activity on each resume; only with a non-empty security PIN is
        // timeOver checked, and if it is true, Engine's immediate dialog is shown on this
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
}
