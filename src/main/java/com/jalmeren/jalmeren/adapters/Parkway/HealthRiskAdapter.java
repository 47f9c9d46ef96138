/*
 * Lists assessment names as rows, each showing the name and a small arrow image. The names live in
 * a static field that every constructor call overwrites, so all instances read the list passed to
 * the most recent constructor in getCount and getView. Each row is inflated once and its views are
 * cached in a ViewHolder stored as the view's tag.
 */
package com.jalmeren.jalmeren.adapters.Parkway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

import java.util.List;

public class HealthRiskAdapter extends BaseAdapter {
        Context ctx;
        LayoutInflater inflator;
        /**
         * Static, so it is shared by all instances; constructing a new adapter changes what any
         * earlier adapter reports and draws.
         */
        public static List<String> assessmentList;
       boolean ischeck;

        public HealthRiskAdapter(Context ctx, List<String> assessmentList, boolean ischeck) {
            this.ctx = ctx;
            HealthRiskAdapter.assessmentList = assessmentList;
            this.ischeck = ischeck;
            inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return assessmentList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            // Ids are plain positions, so they follow the row's place in the list, not the
            // assessment text.
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {

          ViewHolder  holder;

            if (convertView == null) {


                convertView = inflator.inflate(R.layout.symptomlistitem, null);

                holder = new ViewHolder(convertView);

                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.assessmentName.setText(assessmentList.get(position));

            // Set on every bind, not only when the row is inflated, so a reused row always shows
            // the arrow. getDrawable with a theme argument requires API 21 or later.
            holder.checkb.setImageDrawable(ctx.getResources().getDrawable(R.drawable.lv_arrow_small, null));

            return convertView;
        }

        public class ViewHolder {
            View vi;
            TextView assessmentName;

            CheckBox checkbox;
            ImageView checkb;
            ImageView radioImage;

            public ViewHolder(View vi) {
                this.vi = vi;
                assessmentName = (TextView) vi.findViewById(R.id.item);
                checkb = (ImageView) vi.findViewById(R.id.checkb);
                radioImage = (ImageView) vi.findViewById(R.id.radioImage);
                // This id comes from a library's R class, not the app's; findViewById returns null
                // when the row layout has no view with that id.
                checkbox = (CheckBox) vi.findViewById(com.chaos.view.R.id.checkbox);

            }


        }

    }
