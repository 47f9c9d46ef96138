/*
 * Lists subscription plans and reports the chosen one through CountryInterface.countryvalue,
 * passing the plan name, its id as a string and the position. Each title shows the plan amount
 * divided by a currency multiplier stored in the "user" shared preferences. The last row has a red
 * title and no description. A plan with id -1 is reported at once; any other plan first opens a
 * confirmation dialog, and only its Yes button reports it.
 */
package com.jalmeren.jalmeren.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.activities.CountryInterface;
import com.jalmeren.jalmeren.model.Subscriptions;
import com.jalmeren.jalmeren.oem.R;

import java.util.List;

public class NewSubscriptionAdapter extends RecyclerView.Adapter<NewSubscriptionAdapter.ViewHolder>{

    Context context;
    List<Subscriptions> subscriptionsList;
    LayoutInflater inflater;
    CountryInterface inter;

    public NewSubscriptionAdapter(Context context, List<Subscriptions> subscriptionsList, CountryInterface countryInterface) {
        this.context = context;
        this.subscriptionsList = subscriptionsList;
        inter = countryInterface;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.row_subscriptions_choice, parent, false);
       return new NewSubscriptionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            Subscriptions subscriptions = subscriptionsList.get(position);
            // The title is set to the bare name first and replaced below when an amount exists.
            if (subscriptions.getName() != null) {
                viewHolder.txtSubPlanTitle.setText(subscriptions.getName());
                if (subscriptions.getAmount() != null) {
                    // The amount is a numeric string; a value that does not parse throws
                    // NumberFormatException out of this method.
                    float order = Float.parseFloat(subscriptions.getAmount());
                    if (!TextUtils.isEmpty(restorePreferences("Clinic_currencyMultiplier"))
                            && !restorePreferences("Clinic_currencyMultiplier").equals("0")) {
                        // A float divided by an int stays a float: amount "1500" with multiplier
                        // "100" gives 15.0, shown as "Plan -$15.0". An empty or "0" multiplier
                        // leaves the amount as it is.
                        order = order / Integer.parseInt(restorePreferences("Clinic_currencyMultiplier"));
                    }
                    String name = subscriptions.getName() + " -$" + order;
                    viewHolder.txtSubPlanTitle.setText(name);
                }
            }

            // Compares the holder's position with the last index, so only the final plan gets the
            // red style.
            if(viewHolder.getAbsoluteAdapterPosition() == subscriptionsList.size()-1){
                viewHolder.txtSubPlanTitle.setTextColor(Color.RED);
                viewHolder.txtDes.setVisibility(View.GONE);
            }else{
                viewHolder.txtSubPlanTitle.setTextColor(Color.BLACK);
                // The description is written only when non-null.
                if (subscriptions.getDescription() != null)
                    viewHolder.txtDes.setText(subscriptions.getDescription());
            }

            viewHolder.relaySubscription.setOnClickListener(view -> {
                // The position is read again when the row is clicked, not captured from the bind
                // call.
                int pos=viewHolder.getAbsoluteAdapterPosition();
                // An id of -1 skips the confirmation dialog.
                if(subscriptionsList.get(pos).getId() == -1){
                    inter.countryvalue(subscriptionsList.get(pos).getName(),
                            String.valueOf(subscriptionsList.get(pos).getId()),pos);
                }else{
                    showDialogForSubscription(pos);
                }
            });
    }

   /**
    * The dialog is not cancelable, so it closes only through Yes or No.
    */
   private void showDialogForSubscription(int pos){
        try {
            Dialog dialog = new Dialog(context, R.style.borderless_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.show_subscription_profile_alert);
            TextView txtYes = dialog.findViewById(R.id.txtYes);
            TextView txtNo = dialog.findViewById(R.id.txtNo);
            TextView txtTitle = dialog.findViewById(R.id.txtTitle);
            txtTitle.setText("Subscribe to: "+subscriptionsList.get(pos).getName());
            txtYes.setOnClickListener(view -> {
                dialog.dismiss();
                inter.countryvalue(subscriptionsList.get(pos).getName(),
                        String.valueOf(subscriptionsList.get(pos).getId()),pos);
            });

            txtNo.setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return subscriptionsList.size();
    }

    public class ViewHolder  extends RecyclerView.ViewHolder{
        TextView txtSubPlanTitle,txtDes;
        RelativeLayout relaySubscription;

        public ViewHolder(View itemView) {
            super(itemView);
            txtSubPlanTitle = itemView.findViewById(R.id.txtSubplanTitle);
            txtDes = itemView.findViewById(R.id.txtDes);
            relaySubscription = itemView.findViewById(R.id.relaySubscription);
        }
    }

    /**
     * Returns an empty string when the key is absent and null if reading the preferences throws.
     */
    public String restorePreferences(String key) {
        try {
            SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            return settings.getString(key, "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
