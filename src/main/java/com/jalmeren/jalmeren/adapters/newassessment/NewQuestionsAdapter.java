/*
 * Lists the answer options of one question, each with localized text, an optional image and either
 * an arrow or a check icon. ischeck turns on check mode and isradio picks the icon style within
 * it. The checked state lives on each Option: the row's CheckBox listener writes it, and check
 * mode reads it to choose the icon. The option list is static, so all instances share it and each
 * constructor call replaces it.
 */
package com.jalmeren.jalmeren.adapters.newassessment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalmeren.jalmeren.model.QuestionResponseAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewQuestionsAdapter extends BaseAdapter{
	Context ctx;
	public boolean ischeck , isradio;
	public static List<QuestionResponseAPI.Option> assessmentList;
	LayoutInflater inflator;
	/**
	 * Base URL put in front of each option's relative image path.
	 */
	String Production =  "https://www.clinic-portal.example/";
	String Development =  "https://qa.clinic-portal.example/";

	public NewQuestionsAdapter(Context ctx, List<QuestionResponseAPI.Option> assessmentList,boolean ischeck,boolean isradio) {
		this.ctx = ctx;
		this.assessmentList=assessmentList;
		this.ischeck = ischeck;
		this.isradio = isradio;
		inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return assessmentList.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = inflator.inflate(R.layout.newsymptomlistitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Writes the localized text back into the option, so the option's stored name becomes that
		// text; a missing key falls back to the current name.
		assessmentList.get(position).setName(Engine.getInstance().getLocalizedString(assessmentList.get(position).getKey(),assessmentList.get(position).getName()));
		holder.questionName.setText(Engine.getInstance().getLocalizedString(assessmentList.get(position).getKey(),assessmentList.get(position).getName()));


		// The arrow is the default icon, and check mode replaces it below.
		holder.checkb.setImageDrawable(ContextCompat.getDrawable(ctx,R.drawable.lv_arrow_small));
		holder.checkb.setVisibility(View.VISIBLE);
		
		// Check mode hides the CheckBox and shows the state in checkb. For example, ischeck and
		// isradio with a checked option gives assess_chkbox_fill, and isradio false with an
		// unchecked option gives assess_blue_uncheck.
		if(ischeck){
			holder.checkb.setImageDrawable(ContextCompat.getDrawable(ctx,R.drawable.empty_image));
			holder.checkbox.setVisibility(View.GONE);
			if(assessmentList.get(position).ischecked()){
				holder.checkb.setImageDrawable(ContextCompat.getDrawable(ctx,isradio ? R.drawable.assess_chkbox_fill : R.drawable.assess_blue_check ));
			}
			else {
				holder.checkb.setImageDrawable(ContextCompat.getDrawable(ctx,isradio ? R.drawable.assess_chkbox_empty : R.drawable.assess_blue_uncheck ));
			}
		}

		
		// Option images load from the Production base URL.
		if(assessmentList.get(position).getImgpath()!=null && !assessmentList.get(position).getImgpath().equals("")){
			// The image path is relative and is joined to the base; a null or empty path hides the
			// view, so a reused row doesn't keep an earlier image.
			holder.radioImage.setVisibility(View.VISIBLE);
			Picasso.with(ctx)
					.load(Production
							+ assessmentList.get(position).getImgpath())
					.placeholder(R.drawable.img_placeholder_loading)
					.error(R.drawable.img_placeholder).into(holder.radioImage);
		} else {
			holder.radioImage.setVisibility(View.GONE);
		}
		
		// The listener is replaced on every bind, so on a reused row it updates the option at the
		// current position.
		holder.checkbox.setOnCheckedChangeListener ((buttonView, isChecked) -> {
			if(isChecked){
				assessmentList.get(position).setIschecked(true);
			}
			else {
				assessmentList.get(position).setIschecked(false);
			}
		});

		
		return convertView;
	}

	



	public class ViewHolder {
		TextView questionName;
		ImageView checkb,radioImage;
		CheckBox checkbox;
		View vi;

		public ViewHolder(View vi) {
			this.vi = vi;
			questionName = (TextView) vi.findViewById(R.id.item);
			checkb = (ImageView) vi.findViewById(R.id.checkb);
			radioImage = (ImageView) vi.findViewById(R.id.radioImage);
			checkbox = vi.findViewById(R.id.checkbox);
		}
	}

	

}
