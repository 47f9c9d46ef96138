/*
 * Lists three fixed assessment names and, when the start text is tapped, shows a dialog asking for
 * an assessment code. onCreate binds the views, builds the label list and hands it to
 * HealthRiskAdapter, and the start view's click handler calls selectclinic. The BaseView hooks for
 * clinic, date, height, weight and permission input are overridden with empty bodies, so those
 * callbacks do nothing on this screen.
 */
package com.jalmeren.jalmeren.activities.parkway;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.Parkway.HealthRiskAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.ArrayList;
import java.util.Calendar;

public class HelathRiskAsst extends BaseView{
    ListView list;
    TextView listLabel,start_text;
    ArrayList<String> healthrisklist;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthriskasst_lay);

        list = (ListView) findViewById(R.id.list);
        listLabel = (TextView) findViewById(R.id.listLabel);
        start_text = (TextView) findViewById(R.id.start_text);

        healthrisklist = new ArrayList<>();
        // The order of these adds is the row order the adapter receives.
        healthrisklist.add("Health Risk Assessment");
        healthrisklist.add("Diabetes Risk Assessment");
        healthrisklist.add("Depression, Anxiety & Stress Scale");

        HealthRiskAdapter adapter = new HealthRiskAdapter(HelathRiskAsst.this, healthrisklist, true);
        list.setAdapter(adapter);

        start_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectclinic();
            }
        });

    }

    @Override
    protected void clinicreaded(String clinicid) {

    }

    @Override
    protected void handleDateEntry(Calendar selectedDate) {

    }

    @Override
    protected void handleHeightEntry(String txt) {

    }

    @Override
    protected void handleWeightEntry(String txt) {

    }

    @Override
    protected void permission(final String answer) {

    }

    protected void selectclinic() {
        try {
            final Dialog dialog = new Dialog(this, R.style.borderless_dialog);
            // Not cancelable, so back presses and taps outside do not close the dialog; only its
            // two buttons do.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alertdialog);

            // With gravity TOP, the y value of 200 offsets the dialog downward by that many pixels
            // from the top edge.
            dialog.getWindow().setGravity(Gravity.TOP);
            dialog.getWindow().getAttributes().y = 200;
            TextView alerthead = (TextView) dialog.findViewById(R.id.tvalerthead);
            alerthead.setText(getResources().getString(R.string.oem_name));
            alerthead.setBackgroundColor(Color.parseColor("#007AFF"));
            TextView tvmessage = (TextView) dialog.findViewById(R.id.tvalertcontent);
            tvmessage.setText(String.format("Please enter Assessment Code"));

            final TextView btncancel = (TextView) dialog.findViewById(R.id.btncancel);
            btncancel.setText("Cancel");
            final EditText clinicname = (EditText) dialog.findViewById(R.id.alertenter);
            final TextView btnok = (TextView) dialog.findViewById(R.id.btnok);
            // The entry field and the Start button are switched to visible here instead of relying
            // on the layout's defaults.
            clinicname.setVisibility(View.VISIBLE);
            btnok.setText("Start");
            btnok.setVisibility(View.VISIBLE);

            // Start and Cancel both close the dialog the same way.
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            });
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
