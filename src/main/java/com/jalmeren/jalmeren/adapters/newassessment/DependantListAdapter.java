/*
 * Shows the user's dependants as rows with their name, gender and age, a picture, an optional
 * delete button and a tap action, and filters them by name. getView binds each row from
 * depententList, and taps and deletes are passed to DependantDetailInterface by position.
 * getFilter searches orginaldepententList, which the constructor sets to the list it receives,
 * then replaces depententList with the matches and refreshes. The delete button follows the static
 * edit flag of DependantListactivity, read again on every bind. Two helpers write and read strings
 * in the private "user" shared preferences.
 */
package com.jalmeren.jalmeren.adapters.newassessment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.newassessment.DependantListactivity;
import com.jalmeren.jalmeren.listener.DependantDetailInterface;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.DependentenList;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DependantListAdapter extends BaseAdapter implements Filterable {
    String userID;
    Context ctx;
    List<DependentenList.Lists> depententList;
    LayoutInflater inflator;
    DependantDetailInterface dependantInterface;
    /**
     * Static, so it is shared by all instances; each constructor call replaces it with the given
     * list, which is the unfiltered source for every search.
     */
    public static List<DependentenList.Lists> orginaldepententList;
    Intent intent;
    /**
     * Localized labels, read once in the constructor, with the second argument used as the
     * fallback text.
     */
    String male, female, age, other;

    public DependantListAdapter(Context ctx, List<DependentenList.Lists> depententList, DependantDetailInterface dependantInterface, Intent intent) {
        this.depententList = depententList;
        this.ctx = ctx;
        this.userID = userID;
        this.dependantInterface = dependantInterface;
        orginaldepententList = depententList;
        inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.intent = intent;
        male = Engine.getInstance().getLocalizedString("kMale", "Male");
        female = Engine.getInstance().getLocalizedString("kFemale", "Female");
        age = Engine.getInstance().getLocalizedString("kTextAge", "age");
        other = Engine.getInstance().getLocalizedString("kOther", "Other");
    }

    @Override
    public int getCount() {
        return depententList.size();
    }


    @Override
    public Object getItem(int position) {
        // Rows are identified only by their position, which getView passes to the listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a row view is only reused for the same position.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // For example, five dependants give five types, 0 to 4; an empty list still reports 1.
        return Math.max(1, getCount());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflator.inflate(R.layout.converslistitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Every row hides the time and shows the arrow.
        holder.time.setVisibility(View.GONE);
        holder.rightarrow.setVisibility(View.VISIBLE);

        if (DependantListactivity.isEdit) {
            holder.close_btn.setVisibility(View.VISIBLE);
        } else {
            holder.close_btn.setVisibility(View.GONE);
        }
        // The captured position indexes depententList as currently shown, which after filtering
        // can differ from the position in the full list.
        holder.close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependantInterface.onDeleteDependant(position);
            }
        });

        // First name, then the middle name with a space if there is one, then the last name:
        // "Ann", "", "Lee" gives "Ann Lee", and "Ann", "B", "Lee" gives "Ann B Lee".
        holder.dependantName.setText(depententList.get(position).getFirstName() + (TextUtils.isEmpty(depententList.get(position).getMiddle()) ? "" : " " + depententList.get(position).getMiddle()) + " " + depententList.get(position).getLastName());
        Date dateob;
        Date dd = null;
        try {
            // Expects dob as yyyy-MM-dd; on a missing dob or a parse failure dd stays null and no age is shown.
            if (!TextUtils.isEmpty(depententList.get(position).getDob())) {
                dateob = new SimpleDateFormat("yyyy-MM-dd").parse(depententList.get(position).getDob());
                dd = dateob;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For example, a female dependant aged 12 shows "Female, age 12", and one with no dob
        // shows only "Female".
        String ageText = dd == null ? "" : ", " + age + " " + getAge(dd);

        // "0" is male and "2" is other; any other code, "1" included, is shown as female.
        if (depententList.get(position).getGender().equals("0")) {
            holder.message.setText(male + ageText);
        } else if (depententList.get(position).getGender().equals("2")) {
            holder.message.setText(other + ageText);
        } else {

            holder.message.setText(female + ageText);
        }

        holder.wholeitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only authorized dependants open; the others get a toast, for which ctx must be
                // an Activity.
                if (depententList.get(position).isAuthorized()) {
                    dependantInterface.onClickDependant(position);
                } else {
                    Utility.showToastMessage((Activity) ctx, "Invitation is pending approval");
                }

            }
        });

        // A non-empty URL loads into the image; an empty one shows the default avatar.
        if (!depententList.get(position).getImageUrl().equals("")) {
            Picasso.with(ctx).
                    load(depententList.get(position).getImageUrl()).
                    placeholder(R.drawable.avatar_square)
                    .error(R.drawable.avatar_square)
                    .into(holder.profile_image);
        } else {
            // Cancelling stops a pending load for the row's previous dependant from replacing the
            // default avatar.
            Picasso.with(ctx).cancelRequest(holder.profile_image);
            holder.profile_image.setImageResource(R.drawable.avatar_square);
        }

        return convertView;
    }

    /**
     * The elapsed milliseconds are read as a date after the 1970 epoch, and getYear counts years
     * from 1900, so subtracting 70 leaves whole years. For example, a difference of 30 years and
     * some days falls in 2000, getYear gives 100, and the age is 30.
     */
    protected int getAge(Date dateOfBirth) {

        long diff = new Date().getTime() - dateOfBirth.getTime();
        Date age = new Date(diff);

        return age.getYear() - 70;


    }




    /**
     * Caches the row's subviews; it is stored as the row's tag and read back when the row is
     * reused.
     */
    public class ViewHolder {
        TextView time, dependantName, message;
        ImageView close_btn, rightarrow, newstar;
        RelativeLayout wholeitem;
        CircleImageView profile_image;
        View vi;

        public ViewHolder(View vi) {
            this.vi = vi;
            dependantName = (TextView) vi.findViewById(R.id.item);

            time = (TextView) vi.findViewById(R.id.time);

            message = (TextView) vi.findViewById(R.id.message);
            close_btn = (ImageView) vi.findViewById(R.id.close_btn);
            rightarrow = (ImageView) vi.findViewById(R.id.rightarrow);
            newstar = (ImageView) vi.findViewById(R.id.newstar);
            wholeitem = (RelativeLayout) vi.findViewById(R.id.wholeitem);
            profile_image = vi.findViewById(R.id.profile_image);
        }
    }

    public void storePreferences(String key, String value) {

        // commit writes synchronously and returns only after the value is stored.
        SharedPreferences prefs = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * Returns "" for a missing key, and null if reading the preferences throws.
     */
    @SuppressWarnings("null")
    public String adapterRestorePreferences(String key) {

        SharedPreferences settings = null;
        String text = null;
        try {
            settings = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
            text = settings.getString(key, "");
        } catch (Exception e) {
        }

        return text;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<DependentenList.Lists> sort = new ArrayList<>();
                // The constructor always sets this list, so a copy is made only if it has since
                // been set to null.
                if (orginaldepententList == null)
                    orginaldepententList = new ArrayList<>(depententList); // saves the original data
                // An empty query returns the full list.
                if (constraint == null || constraint.length() == 0) {
                    // set the Original result to return
                    results.count = orginaldepententList.size();
                    results.values = orginaldepententList;
                } else {
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < orginaldepententList.size(); i++) {
                        // The name parts are joined without spaces and lowercased: "Ann", "",
                        // "Lee" gives "annlee", so "nle" matches but "ann lee" does not.
                        String data = orginaldepententList.get(i).getFirstName() +
                                (TextUtils.isEmpty(orginaldepententList.get(i).getMiddle()) ? "" : orginaldepententList.get(i).getMiddle())
                                + orginaldepententList.get(i).getLastName();
                        if (data.toLowerCase().contains(constraint.toString())) {
                            sort.add(orginaldepententList.get(i));
                        }
                    }
                    // set the Filtered result to return
                    results.count = sort.size();
                    results.values = sort;
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // From here on, positions passed to the listener index this filtered list.
                depententList = (ArrayList<DependentenList.Lists>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

}
