/*
 * Lists the answer options of an assessment question. Each row shows the option name, a right-hand
 * image and, when the option has an image path, a picture loaded by Picasso from a base URL plus
 * that path. In checkbox mode the right-hand image shows a checkmark or an empty image according
 * to the option's ischecked flag. The CheckBox listener writes its state back into that flag, and
 * the options are held in a static field that every instance shares.
 */
package com.jalmeren.jalmeren.adapters.assessment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalmeren.jalmeren.model.QuestionResponseAPI;
import com.jalmeren.jalmeren.oem.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QuestionsAdapter extends BaseAdapter {
    LayoutInflater inflator;
    /**
     * Static, so the newest adapter's options are what every instance reads and what the checkbox
     * listener updates.
     */
    public static List<QuestionResponseAPI.Option> assessmentList;
    Context ctx;
    /**
     * Checkbox mode from the constructor; when true, checkb shows checked state instead of the
     * arrow.
     */
    boolean ischeck;
    /**
     * Base URL prepended to each option's image path.
     */
    String Production="https://www.health-portal.example/";
    String Development="https://qa.health-portal.example/";
    public QuestionsAdapter(Context context, List<QuestionResponseAPI.Option> assessmentList, boolean checkbox) {
        this.ctx = context;
        this.assessmentList = assessmentList;
        this.ischeck = checkbox;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return assessmentList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return the position, not the option.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            view = inflator.inflate(R.layout.symptomlistitem, null);
            viewHolder = new ViewHolder(view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag(); // recycle existing view.
        }

        viewHolder.questionName.setText(assessmentList.get(i).getName());

        // The arrow is the default; checkbox mode overwrites it below.
        viewHolder.checkb.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.lv_arrow_small));
        viewHolder.checkb.setVisibility(View.VISIBLE);
        // In checkbox mode the CheckBox view is hidden and state is shown by checkb: checkmark2
        // when ischecked is true, otherwise empty_image. Outside this mode the CheckBox's
        // visibility is left untouched.
        if (ischeck) {

            viewHolder.checkb.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.empty_image));
            viewHolder.checkbox.setVisibility(View.GONE);
            if (assessmentList.get(i).ischecked()) {
                viewHolder.checkb.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.checkmark2));
            } else {
                viewHolder.checkb.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.empty_image));
            }
        }
        if (assessmentList.get(i).getImgpath() != null && !assessmentList.get(i).getImgpath().equals("")) {
            // Shown only for options with an image; hidden otherwise so a recycled row does not
            // keep a previous option's picture.
            viewHolder.radioImage.setVisibility(View.VISIBLE);
            // Example: an image path "img/a.png" loads from the base URL + "img/a.png", showing
            // img_placeholder_loading while it loads and img_placeholder on error.
            Picasso.with(ctx).load(Production + assessmentList.get(i).getImgpath()).placeholder(R.drawable.img_placeholder_loading).
                    error(R.drawable.img_placeholder).into(viewHolder.radioImage);
        } else {
            viewHolder.radioImage.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and captures the current i, so a recycled CheckBox
        // updates the option it now shows.
        viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Copies the CheckBox state into the option's ischecked flag, which drives the
                // checkmark on the next bind.
                if (isChecked) {
                    assessmentList.get(i).setIschecked(true);
                } else {
                    assessmentList.get(i).setIschecked(false);
                }

            }
        });

        return view;
    }

    /**
     * Caches the row's name, images and CheckBox.
     */
    public class ViewHolder {
        View vi;
        TextView questionName;
        ImageView checkb;
        ImageView radioImage;
        CheckBox checkbox;


        public ViewHolder(View view) {
            vi = view;

            questionName = (TextView) view.findViewById(R.id.item);
            checkb = (ImageView) view.findViewById(R.id.checkb);
            radioImage = (ImageView) view.findViewById(R.id.radioImage);
            checkbox = (CheckBox) view.findViewById(com.chaos.view.R.id.checkbox);


        }
    }
}
