/*
 * Shows each RUserAllergy's name, and a subtitle parsed from its extraData JSON string. The
 * subtitle is a localized "Source" label, the sourceName and the dateEntered. Tapping a row calls
 * allergiesClickListener on the context, which is cast to AllergiesEnhancedActivity, so the
 * adapter must be created with that activity.
 */
package com.jalmeren.jalmeren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.activities.Enhancement.AllergiesEnhancedActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.RUserAllergy;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RAllergiesAdapter extends RecyclerView.Adapter<RAllergiesAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument, which is held as is rather than
     * copied.
     */
    List<RUserAllergy> rUserAllergieList = new ArrayList<>();

    public RAllergiesAdapter(Context context, ArrayList<RUserAllergy> rUserAllergieList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.rUserAllergieList = rUserAllergieList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, subTitle;
        LinearLayout itemContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            itemContainer = (LinearLayout) itemView.findViewById(R.id.itemContainer);
            title = (TextView) itemView.findViewById(androidx.media.R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.subtitle);
        }
    }

    @Override
    public RAllergiesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_allergies, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final RUserAllergy userAllergy = rUserAllergieList.get(position);

        holder.title.setText(userAllergy.getAllergyName());

        // When there is no extra data or the JSON is invalid, the subtitle stays empty.
        holder.subTitle.setText("");
        if (userAllergy.getExtraData() != null) {


            try {
                String source = "";
                String date = "";
                // Keys that are missing leave their strings empty. For
                // {"sourceName":"Lab","dateEntered":"D"} the subtitle reads "Source : Lab - D".
                // Without dateEntered it reads "Source : Lab - ".
                JSONObject jobj = new JSONObject(userAllergy.getExtraData());
                if (jobj.has("sourceName")) {
                    source = jobj.getString("sourceName");
                }

                if (jobj.has("dateEntered")) {
                    date = jobj.getString("dateEntered");
                }

                // An empty or missing sourceName blanks the subtitle even when dateEntered is
                // present.
                if (source.isEmpty()) {
                    holder.subTitle.setText("");
                } else {
                    holder.subTitle.setText(Engine.getInstance().getLocalizedString("kTextSource", "Source") + " : " + source + " - " + date);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Passes the allergy captured at bind time to the activity.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AllergiesEnhancedActivity) context).allergiesClickListener(userAllergy);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rUserAllergieList.size();
    }
}
