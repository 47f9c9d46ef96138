/*
 * Collects assessments from a JSON array extra or from a single id and name pair, and shows them
 * in a searchable list. Typing filters the adapter's rows, which shifts positions. A tap is
 * therefore resolved by the row's title against the full guides list. The chosen guide's title and
 * id are stored in preferences, the questions screen is started, and this screen closes.
 */
package com.jalmeren.jalmeren.activities.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.newassessment.QuestionsAssessment;
import com.jalmeren.jalmeren.adapters.notifications.NotificationCommandAdapter;
import com.jalmeren.jalmeren.model.NotificationGuides;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The assessments a notification sends the patient: the guides list of the command (extra
 * commendArray, [{id, title}]) or one assessment (extras assessmentID, assessmentName,
 * assess_clinicID). A tapped one starts its questions.
 */
public class NotificationCommand extends BaseNewView {

    /**
     * Stays empty when the intent has neither extra, so the list shows no rows.
     */
    List<NotificationGuides> guides = new ArrayList<>();
    String clinicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_command);
        title.setText(getLocalizedString("kTextAssessments", "Assessments"));
        // The "assess_clinicID" extra wins; otherwise the stored "clinicID" preference is used.
        // The value is passed on to the questions screen.
        clinicId = getIntent().hasExtra("assess_clinicID") ? getIntent().getStringExtra("assess_clinicID") : restorePreferences("clinicID");
        if (getIntent().hasExtra("commendArray")) {
            // "commendArray" takes precedence over "assessmentID" when both are present.
            guides = new Gson().fromJson(getIntent().getStringExtra("commendArray"), new TypeToken<List<NotificationGuides>>() { }.getType());
        } else if (getIntent().hasExtra("assessmentID")) {
            NotificationGuides guide = new NotificationGuides();
            guide.setId(getIntent().getStringExtra("assessmentID"));
            guide.setTitle(getIntent().getStringExtra("assessmentName"));
            guides.add(guide);
        }
        final NotificationCommandAdapter adapter = new NotificationCommandAdapter(this, guides);
        ListView list = findViewById(R.id.lvGuides);
        list.setAdapter(adapter);
        // the adapter's filter changes the rows shown, so a tapped row is found by its title
        list.setOnItemClickListener((parent, view, position, id) -> open(((TextView) view.findViewById(R.id.item)).getText().toString()));
        ((EditText) findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-runs the adapter's filter on the whole text typed so far.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        imgBack.setOnClickListener(v -> finish());
    }

    void open(String guideTitle) {
        NotificationGuides guide = null;
        // The loop does not stop at the first match, so among guides with the same title the last
        // one wins.
        for (NotificationGuides g : guides) if (guideTitle.equals(g.getTitle())) guide = g;
        // A title with no match, or a guide without an id, does nothing, and the screen stays
        // open.
        if (guide == null || TextUtils.isEmpty(guide.getId())) return;
        storePreferences("Encounter_assessments", guide.getTitle());
        storePreferences("Protocol_ID", guide.getId());
        // The id must be a decimal integer string, since it is parsed with Integer.parseInt for
        // "IllnessID".
        startActivity(new Intent(this, QuestionsAssessment.class)
                .putExtra("IllnessID", Integer.parseInt(guide.getId()))
                .putExtra("assessmentname", guide.getTitle())
                .putExtra("clinicId", clinicId));
        // Closing here means that going back from the questions skips this list.
        finish();
    }
}
