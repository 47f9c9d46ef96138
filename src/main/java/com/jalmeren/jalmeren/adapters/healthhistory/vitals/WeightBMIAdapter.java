/*
 * Binds a weight and BMI record, a JSONObject, to a list row. setElements reads "W", "U" and "B",
 * cleans the BMI text into a number, shows it with one decimal and colours it by range through
 * setBMIColor. It then marks with an icon, text and colour whether a "P" source is present, and
 * sets the final weight and unit from "U" and isMetric. The date is drawn last through inherited
 * timestamp, calendar and formatter fields shared by every row.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.WeightBMIViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.UtilsLogicCalculation;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightBMIAdapter extends BaseAdapter {
    public WeightBMIAdapter(Activity context, int textViewResourceId, List<VitalListModel.VitalsList> vitallist) {
        super(context, textViewResourceId, vitallist);
    }


    /**
     * Returns true for any text Double.parseDouble accepts, such as "23.7" or " 23 ", and false
     * for "23,7" or "".
     */
    private boolean isNumeric(String str)
    {
            try
            {
                Double.parseDouble(str);
        }
    catch(NumberFormatException nfe)
    {
        return false;
    }
        return true;
    }

    @Override
    public void setElements(View view, JSONObject vital) {
        WeightBMIViewHolderAdapter elements = new WeightBMIViewHolderAdapter();
        elements = (WeightBMIViewHolderAdapter) getElements(view);
        try {
            String weightvalue = vital.getString("W");
            if (isMetric())
                elements.weight.setText((UtilsLogicCalculation.convertWeightFromMetricToUs(weightvalue)) + "");
            else
                elements.weight.setText(weightvalue);

            elements.unit.setText(vital.getString("U"));
            String bmivalue = vital.getString("B");
            // A BMI is kept only if it is numeric or, for a "kg" record (case-insensitive), holds
            // a comma with a numeric part before it; anything else, e.g. "n/a", becomes "0.0", so
            // the parse below gets numeric text.
            if (!isNumeric(bmivalue) && !(vital.getString("U").equalsIgnoreCase("kg") && bmivalue.contains(",")
                    && isNumeric(bmivalue.substring(0, bmivalue.indexOf(',')))))
                bmivalue = "0.0";

            DecimalFormat df = new DecimalFormat("0.0");
            float bmi;

            // For kg records, a BMI holding a comma keeps only the part before it, e.g. "23,7"
            // gives 23. Such text is kept by the isNumeric check above when its part before the
            // comma is numeric.
            if(vital.getString("U").equalsIgnoreCase("kg") && bmivalue.contains(",")){
                String array[] = bmivalue.split(",");
                bmi = Float.parseFloat(array[0]);
            }else{
                bmi = Float.parseFloat(bmivalue);
            }

            if (vital.has("P")) {
                    elements.txtUser.setText(vital.getString("P"));
                }

            // DecimalFormat follows the default locale and rounds half-even, so 23.66 may come out
            // as "23,7"; the comma is swapped for a dot so the shown text and the text given to
            // setBMIColor use one form.
            String bmiText = df.format(bmi);
            if (bmiText.contains(",")) {
                bmiText = bmiText.replace(",", ".");
                elements.bmi.setText(bmiText);
            } else {
                if (bmiText.contains(",")) {
                    bmiText = bmiText.replace(",", ".");
                }
                elements.bmi.setText(bmiText);
            }
            setBMIColor(elements, bmiText);

            // Tests the serialized JSON for a "P" key: when present, the source name shows with
            // the scale icon in green (0, 128, 0); when absent, "User Entered" shows with the
            // scales icon in dark red (128, 0, 0).
            if(vital.toString().contains("\"P\":")){
                elements.txtUser.setText(vital.getString("P"));
                Drawable myIconImage = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.scale,null);
                elements.userEnteredImage.setImageDrawable(myIconImage);
                elements.txtUser.setTextColor(Color.rgb(0, 128, 0));
            }else{
                elements.txtUser.setText("User Entered");
                Drawable myIconImage = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.scales,null);
                elements.userEnteredImage.setImageDrawable(myIconImage);
                elements.txtUser.setTextColor(Color.rgb(128, 0, 0));
            }

            // Convert UOM value according to measurement system selection
            if (isMetric()) {
                if (vital.getString("U").equals("kg")) {
                    double weightValue = Double.parseDouble(vital.getString("W"));
                    // String.format follows the default locale too, hence the comma-to-dot swap.
                    elements.weight.setText(String.format("%.1f", weightValue).contains(",") ?
                            String.format("%.1f", weightValue).replace(",", ".") :
                            String.format("%.1f", weightValue));
                    elements.unit.setText(vital.getString("U"));
                } else {
                    elements.unit.setText("kg");
                    elements.weight.setText(String.valueOf(UtilsLogicCalculation.convertWeightFromUsToMetric(vital.getString("W"))).contains(",") ?
                            String.valueOf(UtilsLogicCalculation.convertWeightFromUsToMetric(vital.getString("W"))).replace(",", ".") :
                            String.valueOf(UtilsLogicCalculation.convertWeightFromUsToMetric(vital.getString("W"))));
                }
            } else {
                if (vital.getString("U").equals("lbs")) {
                    elements.weight.setText(vital.getString("W"));
                    elements.unit.setText(vital.getString("U"));
                } else {
                    elements.unit.setText("lbs");

                    elements.weight.setText(UtilsLogicCalculation.convertWeightFromMetricToUs(vital.getString("W")) + "");
                }
            }

            // A non-numeric "vitalDate" throws NumberFormatException here; a parse failure falls
            // back to MM/DD/YY HH:MM:SS.
            vitalTmstamp = new Timestamp(Long.parseLong(vital.getString("vitalDate")));
            try {
                viewHolderCalendar.setTime(dateFormatter.parse("" + vitalTmstamp));
                elements.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                elements.date.setText(String.format("%1$TD %1$TT", new Timestamp(Long.parseLong(vital.getString("vitalDate")))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolderAdapter getElements(View view) {
        // Each call builds a new holder by id lookup; nothing is cached on the view.
        WeightBMIViewHolderAdapter temp = new WeightBMIViewHolderAdapter();
        temp.weight = (TextView) view.findViewById(R.id.weight);
        temp.unit = (TextView) view.findViewById(R.id.unit);
        temp.bmi = (TextView) view.findViewById(R.id.bmi);
        temp.date = (TextView) view.findViewById(R.id.date);
        temp.userEnteredImage = (ImageView) view.findViewById(R.id.userEnteredImage);
        temp.txtUser = (TextView) view.findViewById(R.id.txtUser);
        return temp;
    }

    /**
     * Colours the BMI by range: up to 18.4 blue, above 18.4 and under 25 green, 25 up to under 30
     * orange, 30 and above dark red; e.g. "23.7" turns green. Null or empty text returns at once,
     * unparsable text only prints a trace, and "NaN" matches no branch, so the colour is left as
     * it was.
     */
    public void setBMIColor(WeightBMIViewHolderAdapter TempView, String tempString) {
        if (tempString != null) {
            if (("" + tempString).equals("")) {
                return;
            }
            try {
                float BMI = Float.parseFloat(tempString);
                if (BMI <= 18.4)
                    TempView.bmi.setTextColor(Color.BLUE);
                else if (BMI > 18.4 && BMI < 25)
                    TempView.bmi.setTextColor(Color.rgb(21, 139, 21));
                else if (BMI >= 25 && BMI < 30)
                    TempView.bmi.setTextColor(Color.rgb(255, 153, 0));
                else if (BMI >= 30)
                    TempView.bmi.setTextColor(Color.rgb(156, 6, 6));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
