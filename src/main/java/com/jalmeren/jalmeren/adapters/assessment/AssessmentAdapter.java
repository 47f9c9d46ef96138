/*
 * Lists assessments by name in symptomlistitem rows, each with a small arrow image. The list from
 * the constructor is read directly, and no selection state is kept.
 */
package com.jalmeren.jalmeren.adapters.assessment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalmeren.jalmeren.model.AssesmentResponseAPI;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

public class AssessmentAdapter extends BaseAdapter {
    LayoutInflater inflator;
    List<AssesmentResponseAPI> assessmentList;
    Context ctx;

    public AssessmentAdapter(Context context, List<AssesmentResponseAPI> assessmentList) {
        this.ctx = context;
        this.assessmentList = assessmentList;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return assessmentList.size();
    }

    /**
     * getItem and getItemId both return the position itself, not the assessment.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            view = inflator.inflate(R.layout.symptomlistitem, null);
            viewHolder = new ViewHolder(view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag(); // recycle existing view.
        }

        viewHolder.assessmentName.setText(assessmentList.get(i).getName());

        // Drawable and visibility are reset each time so a recycled row shows the arrow whatever
        // its earlier state.
        viewHolder.checkb.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.lv_arrow_small));
        viewHolder.checkb.setVisibility(View.VISIBLE);


        return view;
    }

    /**
     * Caches the name and image views found in a symptomlistitem row.
     */
    public class ViewHolder {
        View vi;
        TextView assessmentName;
        ImageView checkb;

        public ViewHolder(View view) {
            vi = view;

            assessmentName = (TextView) view.findViewById(R.id.item);
            checkb = (ImageView) view.findViewById(R.id.checkb);

        }
    }
}
