/*
 * Shows subscription plans in a list, asks the user to confirm a tapped plan in a dialog, passes
 * the confirmed choice to the CountryInterface given to the constructor, and narrows the list by
 * plan name. getView fills each row from the current list, divides any amount by a currency
 * multiplier read from shared preferences, and sends row taps to showDialogForSubscription. A
 * confirmed choice replaces oldSubscribePlanName, which later taps check before opening another
 * dialog. The filter searches the static originalSubscriptionList, puts the result into
 * subscriptionsList and refreshes the rows.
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
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.activities.CountryInterface;
import com.jalmeren.jalmeren.model.Subscriptions;
import com.jalmeren.jalmeren.oem.R;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsAdapter extends BaseAdapter implements Filterable {
	Context ctx;
	LayoutInflater inflator;
	List<Subscriptions> subscriptionsList = null;
	CountryInterface inter;
	/**
	 * Static, so every instance of this adapter shares it; each constructor call points it at that
	 * instance's list, and the filter always searches it rather than the subset currently shown.
	 */
	public static List<Subscriptions> originalSubscriptionList = null;
	boolean isFromRegistration = false;
	/**
	 * Name of the plan last chosen; it is set by the constructor and replaced when a choice is
	 * confirmed, and if it equals "Unsubscribe" in any case, row taps no longer open a dialog.
	 */
	String oldSubscribePlanName = "";

	public SubscriptionsAdapter(Context c, List<Subscriptions> subscriptionsList, CountryInterface registerActivity,
			boolean isFromRegistration, String oldSubscribePlanName) {
		this.ctx = c;
		this.subscriptionsList = subscriptionsList;
		this.originalSubscriptionList = subscriptionsList;
		this.inter = registerActivity;
		inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isFromRegistration = isFromRegistration;
		this.oldSubscribePlanName = oldSubscribePlanName;

	}

	@Override
	public int getCount() {

		return subscriptionsList.size();
	}

	/**
	 * Returns the position itself, not the Subscriptions object; rows read their data from
	 * subscriptionsList directly.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public class ViewHolder {

		View vi;
		TextView item, item_b, txtSubPlanTitle, txtDes;
		RelativeLayout relaySubscription;

		public ViewHolder(View v) {

			this.vi = v;
			item = (TextView) vi.findViewById(R.id.item);
			item_b = (TextView) vi.findViewById(R.id.item_b);
			txtSubPlanTitle = (TextView) vi.findViewById(R.id.txtSubplanTitle);
			txtDes = (TextView) vi.findViewById(R.id.txtDes);
			relaySubscription = (RelativeLayout) vi.findViewById(R.id.relaySubscription);
		}
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		View vi = v;
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as its tag, so inflation and view lookups
		// happen only for new rows.
		if (vi == null) {
			vi = inflator.inflate(R.layout.row_subscriptions_choice, null);

			holder = new ViewHolder(vi);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.txtSubPlanTitle.setText(subscriptionsList.get(position).getName());
		holder.txtDes.setText(subscriptionsList.get(position).getDescription());

		if (!isFromRegistration) {
			// The last row with id -1 is the "unsubscribe" entry
			if (position == subscriptionsList.size() - 1
					&& subscriptionsList.get(position).getId().equals(-1)) {

				holder.txtSubPlanTitle.setTextColor(Color.RED);
				holder.txtDes.setText("Unsubscribe from existing plan");
				holder.txtDes.setVisibility(View.VISIBLE);
			} else {
				holder.txtSubPlanTitle.setTextColor(Color.BLACK);
				holder.txtDes.setText(subscriptionsList.get(position).getDescription());
			}
		}

		// The amount string is parsed as a float and divided by the integer multiplier when one is
		// stored and is not "0"; e.g. amount "150" with multiplier "100" gives 1.5 and a title
		// such as "Gold -$1.5", while with no multiplier stored the title shows "150.0".
		if (subscriptionsList.get(position).getAmount() != null) {
			float amount = Float.parseFloat(subscriptionsList.get(position).getAmount());

			if (!TextUtils.isEmpty(restorePreferences("Clinic_currencyMultiplier"))
					&& !restorePreferences("Clinic_currencyMultiplier").equals("0")) {

				amount = amount / Integer.parseInt(restorePreferences("Clinic_currencyMultiplier"));

			}

			String planName = subscriptionsList.get(position).getName() + " -$" + amount;
			holder.txtSubPlanTitle.setText(planName);
		}

		holder.relaySubscription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Confirming the unsubscribe entry stores its name here, so after an unsubscribe
				// every row tap only shows this toast.
				if (!TextUtils.isEmpty(SubscriptionsAdapter.this.oldSubscribePlanName) &&
						SubscriptionsAdapter.this.oldSubscribePlanName.equalsIgnoreCase("Unsubscribe")) {
					Toast.makeText(ctx, "Already Unsubscribed the plan", Toast.LENGTH_SHORT).show();
				} else {
					showDialogForSubscription(position);
				}
			}

		});

		return vi;
	}

	private void showDialogForSubscription(final int position) {

		try {
			final Dialog notifyMsgDialog = new Dialog(ctx, R.style.borderless_dialog);
			// Not cancelable, so only the Yes or No button closes the dialog; if building it
			// throws, the exception is printed and no dialog is shown.
			notifyMsgDialog.setCancelable(false);
			notifyMsgDialog.setContentView(R.layout.show_subscription_profile_alert);

			TextView txtYes = (TextView) notifyMsgDialog.findViewById(R.id.txtYes);
			TextView txtNo = (TextView) notifyMsgDialog.findViewById(R.id.txtNo);
			TextView txtTitle = (TextView) notifyMsgDialog.findViewById(R.id.txtTitle);

			// Here the unsubscribe entry is recognised by its name, not by the id -1 that getView
			// checks.
			if (subscriptionsList.get(position).getName().equalsIgnoreCase("Unsubscribe")) {

				if (!TextUtils.isEmpty(oldSubscribePlanName)) {
					txtTitle.setText("Unsubscribe from: " + oldSubscribePlanName);
				}
				txtYes.setText("Yes, I want to Unsubscribe");
			} else {
				txtTitle.setText("Subscribe to: " + subscriptionsList.get(position).getName());
			}
			txtYes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					notifyMsgDialog.dismiss();

					// Stored so that later row taps see the new choice; the name, the id as a
					// string and the position are read from subscriptionsList as it stands when
					// Yes is tapped.
					oldSubscribePlanName = subscriptionsList.get(position).getName();

					inter.countryvalue(subscriptionsList.get(position).getName(),
							String.valueOf(subscriptionsList.get(position).getId()), position);
				}
			});
			txtNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyMsgDialog.dismiss();
				}
			});

			notifyMsgDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new Filter.FilterResults();
				final ArrayList<Subscriptions> nList = new ArrayList<>();

				// Copies the shown list only when the shared original is null; otherwise the
				// constructor has already set it.
				if (originalSubscriptionList == null) {
					originalSubscriptionList = new ArrayList<>(subscriptionsList);
				}

				/*******
				 * If the constraint is null or empty, returns the original
				 * values; otherwise returns the plans whose name contains it
				 *******/
				if (constraint == null || constraint.length() == 0) {

					results.count = originalSubscriptionList.size();
					results.values = originalSubscriptionList;
				} else {
					// Matching is a case-insensitive substring test on the plan name, e.g. "gol"
					// keeps both "Gold" and "GOLD PLUS".
					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < originalSubscriptionList.size(); i++) {
						String filterableString = originalSubscriptionList.get(i).getName();
						if (filterableString.toLowerCase().contains(constraint.toString())) {
							Subscriptions mSubscriptions = originalSubscriptionList.get(i);
							nList.add(mSubscriptions);
						}
					}
					results.count = nList.size();
					results.values = nList;
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// Filter runs performFiltering on a worker thread and this method on the UI
				// thread; the filtered list becomes the data read by getCount and getView.
				subscriptionsList = (ArrayList<Subscriptions>) results.values;
				notifyDataSetChanged();
			}

		};

	}

	/**
	 * Reads a string from the private "user" preferences; an absent key gives "", and null comes
	 * back only if the read throws.
	 */
	public String restorePreferences(String key) {

		try {
			SharedPreferences pref = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
			return pref.getString(key, "");

		} catch (Exception e) {
		}
		return null;
	}
}
