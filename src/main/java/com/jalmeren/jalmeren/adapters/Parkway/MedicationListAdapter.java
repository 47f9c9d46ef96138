/*
 * Backs an expandable list in which each group is one consultation and its children are the
 * medicines prescribed in it. A group row shows the VisitDate value parsed from the group's JSON
 * data string. A child row joins name, dosage, unit and frequency into one line, numbers the
 * non-empty precautions from 1, and shows the total quantity; its button opens a reminder screen
 * titled with that medicine line. Group rows and child rows use separate layouts, inflaters and
 * holder classes, and each row is inflated once and then reused through its view tag.
 */
package com.jalmeren.jalmeren.adapters.Parkway;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.parkway.MedicationSetRemainder;
import com.jalmeren.jalmeren.model.MedicationListModel;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicationListAdapter extends BaseExpandableListAdapter {
    boolean setexpand=false;
    /**
     * The constructor fills it with false, one entry per group in the list at that moment.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    Context ctx;
    LayoutInflater inflator;
    LayoutInflater inflater;

    List<MedicationListModel.OemDatum> ehsSummaryModelList;

    /**
     * The list must be non-null here, because its size is read straight away to seed expandState.
     */
    public MedicationListAdapter( Context ctx, List<MedicationListModel.OemDatum> ehsSummaryModelList) {
        this.ctx = ctx;
        this.ehsSummaryModelList = ehsSummaryModelList;
        this.inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < ehsSummaryModelList.size(); i++) {
            expandState.append(i, false);
        }
    }
    @Override
    public int getGroupCount() {
        return ehsSummaryModelList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // The child count comes straight from the group's medicine list, so if getMeditems returns
        // null this call throws.
        return ehsSummaryModelList.get(i).getMeditems().size();
    }

    @Override
    public Object getGroup(int i) {
        return ehsSummaryModelList.get(i);
    }

    @Override
    public Object getChild(int i, int childPosition) {
        return ehsSummaryModelList.get(i).getMeditems().get(childPosition);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are positions, and hasStableIds returns false, so the list view does not use them to
        // match rows across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int i, boolean expand, View convertView, ViewGroup viewGroup) {
        ViewHolderH viewHolderH = null;
        if (convertView == null){
            convertView = inflator.inflate(R.layout.parkwaymedication_item, null);
            viewHolderH = new ViewHolderH(convertView);
            convertView.setTag(viewHolderH);
        } else {
            viewHolderH = (MedicationListAdapter.ViewHolderH) convertView.getTag();
        }
        // If the data string is not valid JSON or has no VisitDate key, getString throws
        // JSONException and the label reads "Consult Date: " with nothing after it.
        String initdate="";
        try {
            JSONObject jsonObject = new JSONObject(ehsSummaryModelList.get(i).getData());
            initdate =jsonObject.getString("VisitDate");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        viewHolderH.date_txt.setText("Consult Date: "+initdate);

        return convertView;
    }

    @Override
    public View getChildView(final int i, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.parkwaymedication_child_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MedicationListAdapter.ViewHolder) convertView.getTag();
        }
        String pillsinfor;

        // The parts are joined with single spaces. For example, name Paracetamol, dosage 500, unit
        // mg and frequency BD give "Paracetamol 500 mg BD". A null part shows up as the word null.
        pillsinfor=ehsSummaryModelList.get(i).getMeditems().get(childPosition).getMedName()+" "+
                ehsSummaryModelList.get(i).getMeditems().get(childPosition).getMedDosage()+" "+
                ehsSummaryModelList.get(i).getMeditems().get(childPosition).getMedDosageUnit()+" "+
                ehsSummaryModelList.get(i).getMeditems().get(childPosition).getMedFreq();
        String precaution = "";
        // Counts only the precautions that are kept, so numbering has no gaps. For example,
        // entries "Take with food", "" and "Avoid alcohol" become "1. Take with food" and "2.
        // Avoid alcohol", each followed by a newline.
        int pco = 1;
        for (int k = 0; k < ehsSummaryModelList.get(i).getMeditems().get(childPosition).getPreCautions().size(); k++) {

            if (!ehsSummaryModelList.get(i).getMeditems().get(childPosition).getPreCautions().get(k).toString().equals("")) {
                precaution = precaution +pco+". "+ ehsSummaryModelList.get(i).getMeditems().get(childPosition).getPreCautions().get(k).toString()+"\n";
                pco++;
            }

        }

        viewHolder.medicname_txt.setText(pillsinfor);
        viewHolder.precatuion_txt.setText(precaution);

        // Quantity and unit are joined with a space, so quantity 10 and unit tablets give "Total
        // 10 tablets".
        String medTotalQyt = ehsSummaryModelList.get(i).getMeditems().get(childPosition).getMedTotalQty()+" "+ ehsSummaryModelList.get(i).getMeditems().get(childPosition).getMedTotalQtyUnit();
        if (medTotalQyt != null) viewHolder.txtTotalTab.setText("Total " + medTotalQyt);

        // A new listener is attached on every bind, so a reused row's button carries this child's
        // medicine line and not the one the row showed before.
        viewHolder.remainder_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder screen receives the joined medicine line under the key title.
                ctx.startActivity(new Intent(ctx, MedicationSetRemainder.class).putExtra("title",pillsinfor));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int childPosition) {
        // Children report as not selectable, so the list does not treat a tap on a child row as a
        // selection; only the reminder button acts.
        return false;
    }
    /**
     * Holder for child rows; getChildView writes only the name, precaution, total and button
     * views.
     */
    public class ViewHolder {
        View vi;

        TextView medicname_txt;
            TextView date_txt;
            TextView precatuion_txt;
            TextView txtTotalTab;
            TextView txtPrecautionLabel;

        ImageView rghtarrow_img;
        Button remainder_btn;
        LinearLayout medication_layout;




        public ViewHolder(View vi) {
            this.vi = vi;


            medicname_txt = (TextView) vi.findViewById(R.id.medicname_txt);
                date_txt = (TextView) vi.findViewById(R.id.meeting_date_txt);
                precatuion_txt = (TextView) vi.findViewById(R.id.precatuion_txt);
                txtTotalTab = (TextView) vi.findViewById(R.id.txtTotalTab);
                txtPrecautionLabel = (TextView) vi.findViewById(R.id.txtPrecautionLabel);
            rghtarrow_img = (ImageView)vi.findViewById(R.id.rghtarrow_img);
            remainder_btn =(Button)vi.findViewById(R.id.remainder_btn);
            medication_layout =(LinearLayout)vi.findViewById(R.id.medication_layout);
        }
    }
    /**
     * Holder for group rows; it finds the date view by the same id that the child holder uses, but
     * in the group layout.
     */
    public class ViewHolderH {
        View vi;

        TextView date_txt;
        ImageView rghtarrow_img;


        public ViewHolderH(View vi) {
            this.vi = vi;

            date_txt = (TextView) vi.findViewById(R.id.meeting_date_txt);
            rghtarrow_img = (ImageView) vi.findViewById(R.id.rghtarrow_img);
        }
    }
}
