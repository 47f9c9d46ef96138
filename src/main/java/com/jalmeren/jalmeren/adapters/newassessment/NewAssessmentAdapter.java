/*
 * Lists assessments by name, with an arrow icon on each row, and reuses rows through a ViewHolder
 * kept in the view's tag.
 */
package com.jalmeren.jalmeren.adapters.newassessment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalmeren.jalmeren.model.NewAssessmentListResponse;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

public class NewAssessmentAdapter extends BaseAdapter{
	Context ctx;
	List<NewAssessmentListResponse.Lists> assessmentList;
	LayoutInflater inflator;
	
	public NewAssessmentAdapter(Context ctx, List<NewAssessmentListResponse.Lists> assessmentList) {
		this.ctx = ctx;
		this.assessmentList=assessmentList;
		inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return assessmentList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the assessment, as getItemId also does.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;

		if (convertView == null) {
			convertView = inflator.inflate(R.layout.symptomlistitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.assessmentName.setText(assessmentList.get(position).getName());
		// The arrow is set again on every bind, so a reused row always shows it.
		holder.checkb.setImageDrawable(ContextCompat.getDrawable(ctx,R.drawable.lv_arrow_small));
		holder.checkb.setVisibility(View.VISIBLE);
		
		
		return convertView;
	}

	



	/**
	 * Holds the name text and the icon view of one row.
	 */
	public class ViewHolder {
		TextView assessmentName;
		ImageView checkb;
		View vi;

		public ViewHolder(View vi) {
			this.vi = vi;
			assessmentName = (TextView) vi.findViewById(R.id.item);
			checkb = (ImageView) vi.findViewById(R.id.checkb);
			
		}
	}

	

}
