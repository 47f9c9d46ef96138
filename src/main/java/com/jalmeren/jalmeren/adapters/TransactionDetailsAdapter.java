/*
 * Binds payment transactions to RecyclerView rows showing the date, a coloured type label, the
 * amount with the clinic currency, a description, a plan item and a masked card ending. Each bind
 * decodes the row's transaction data JSON into a TransactionDescModel, then decodes that model's
 * response string into a TransResModel, and keeps both in adapter fields. Values from the list
 * item itself are applied after the parsed ones, so the item's card ending and description take
 * precedence. A last check hides the plan line when it repeats the description.
 */
package com.jalmeren.jalmeren.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.model.TransResModel;
import com.jalmeren.jalmeren.model.TransactionDescModel;
import com.jalmeren.jalmeren.model.TransactionListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionDetailsAdapter extends RecyclerView.Adapter<TransactionDetailsAdapter.ViewHolder> {
    List<TransactionListModel> transactionList = new ArrayList<>();
    Context context;
    Activity activity;
    /**
     * Both parsed models are fields, not locals, and are cleared before each row's data is parsed.
     */
    TransactionDescModel transactionDescModel;
    TransResModel transResModel;

    public TransactionDetailsAdapter(Activity activity, Context context, List<TransactionListModel> transactionList) {
        this.context = context;
        this.activity = activity;
        this.transactionList = transactionList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context)
                .inflate(R.layout.row_transaction, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TransactionDetailsAdapter.ViewHolder holder, int position) {

        if (transactionList.size() != 0) {

            // A millisecond timestamp is formatted through getDate; otherwise the stored date
            // string is shown as is, and if neither exists the view keeps its previous text.
            if (transactionList.get(position).getTransactionTime() != null) {
                holder.txtTransDate.setText(getDate(holder, transactionList.get(position).getTransactionTime()));
            } else if (transactionList.get(position).getTransactionDate() != null) {
                holder.txtTransDate.setText(transactionList.get(position).getTransactionDate());
            }

            if (transactionList.get(position).getTransactionType() != null) {
                // The label needs a non-null getTransactionType, and getType is then matched
                // case-insensitively against "0" to "3"; any other value leaves the label text and
                // colour unchanged.
                if (transactionList.get(position).getType() != null) {
                    if (transactionList.get(position).getType().equalsIgnoreCase("0")) {
                        // Each label is looked up through Engine by its key, with the app's string
                        // resource passed alongside.
                        holder.txtTransType.setText(Engine.getInstance().getLocalizedString(
                                "kOnlineVisitFee", context.getResources().getString(R.string.consult_fee)));
                        holder.txtTransType.setTextColor(context.getResources().getColor(R.color.blue_base));
                    } else if (transactionList.get(position).getType().equalsIgnoreCase("1")) {
                        holder.txtTransType.setText(Engine.getInstance().getLocalizedString(
                                "kSubscription",context.getResources().getString(R.string.subscription)));
                        holder.txtTransType.setTextColor(context.getResources().getColor(R.color.private_notes_green));
                    } else if (transactionList.get(position).getType().equalsIgnoreCase("2")) {
                        holder.txtTransType.setText(Engine.getInstance().getLocalizedString(
                                "kRefund",context.getResources().getString(R.string.refund)));
                        holder.txtTransType.setTextColor(context.getResources().getColor(R.color.red));

                    } else if (transactionList.get(position).getType().equalsIgnoreCase("3")) {
                        holder.txtTransType.setText(Engine.getInstance().getLocalizedString(
                                "kSubscriptionRenewal",context.getResources().getString(R.string.subscriptionRenewal)));
                            holder.txtTransType.setTextColor(context.getResources().getColor(R.color.dependent_orange));
                    }
                }
            }

            if (transactionList.get(position).getAmount() != null) {
                // The amount text is the raw amount, a space and the stored currency in upper
                // case, e.g. "25.00" and "usd" give "25.00 USD".
                String amount = transactionList.get(position).getAmount() +
                        " " + Engine.getInstance().restorePreferences(activity,"Clinic_currency").toUpperCase();
                holder.txtTransAmount.setText(amount);
            }

            if (transactionList.get(position).getTransactionData() != null) {
                // Cleared first, so that when this row's data fails to parse it does not reuse the
                // models decoded for the previous row.
                transactionDescModel = null;
                transResModel = null;
                try {
                    // The JSON is decoded twice, once for the null test and once for the
                    // assignment; a parse error skips the assignment and leaves
                    // transactionDescModel null.
                    if (new Gson().fromJson(transactionList.get(position).getTransactionData(), TransactionDescModel.class)!=null)
                    {
                        transactionDescModel = new Gson().fromJson(transactionList.get(position).getTransactionData(), TransactionDescModel.class);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                try {
                    // Any exception from here on, such as a malformed response, skips the rest of
                    // this block, but the list-level overrides below still run.
                    if (transactionDescModel != null && transactionDescModel.getResponse() != null){
                        // The response JSON is stored with one leading character to drop
                        String removedCommaJsonString=  transactionDescModel.getResponse().substring(1);
                        transResModel = new Gson().fromJson(removedCommaJsonString, TransResModel.class);
                    }

                    if (transactionDescModel != null && transactionDescModel.getDescription() != null) {
                        holder.txtTransDesc.setText(transactionDescModel.getDescription());
                        holder.txtTransDesc.setVisibility(View.VISIBLE);
                    } else {
                        // Views hidden here are made visible again when a row has text for them.
                        holder.txtTransDesc.setVisibility(View.GONE);
                    }

                    if (transactionDescModel != null && transactionDescModel.getItem() != null) {
                        holder.txtTransPlan.setText(transactionDescModel.getItem());
                        holder.txtTransPlan.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtTransPlan.setVisibility(View.GONE);
                    }

                    // Card text comes from the parsed response when it has a card, and otherwise
                    // from the description's card string; either way only the part after the last
                    // '*' is kept, e.g. type "Visa" and number "****1234" give "Card Ending:
                    // Visa-1234".
                    if (transResModel != null && transResModel.getCard() != null) {
                        if (transResModel.getCard().getCardType() != null &&
                                !TextUtils.isEmpty(transResModel.getCard().getCardType()) &&
                                transResModel.getCard().getCardNumber() != null &&
                                !TextUtils.isEmpty(transResModel.getCard().getCardNumber())) {
                            holder.txtCardName.setVisibility(View.VISIBLE);
                            String cardString = transResModel.getCard().getCardNumber().
                                    substring(transResModel.getCard().getCardNumber().lastIndexOf('*') + 1).trim();
                            String visibleCardNum = transResModel.getCard().getCardType() + "-" + cardString;
                            holder.txtCardName.setText("Card Ending: " + visibleCardNum);
                        } else {
                            holder.txtCardName.setVisibility(View.GONE);
                        }

                    } else if (transactionDescModel != null && transactionDescModel.getCard() != null) {
                        if (!TextUtils.isEmpty(transactionDescModel.getCard())) {
                            holder.txtCardName.setVisibility(View.VISIBLE);
                            // A value without '*' gives lastIndexOf -1, so substring(0) keeps the
                            // whole string.
                            String visibleCardNum = transactionDescModel.getCard().
                                    substring(transactionDescModel.getCard().lastIndexOf('*') + 1).trim();
                            holder.txtCardName.setText("Card Ending: " + visibleCardNum);
                        } else {
                            holder.txtCardName.setVisibility(View.GONE);
                        }
                    } else {
                        holder.txtCardName.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A non-empty card ending on the list item replaces any card text set above and makes
            // the view visible.
            if (!TextUtils.isEmpty(transactionList.get(position).getCardEnding())) {
                holder.txtCardName.setText("Card Ending: " + transactionList.get(position).getCardEnding());
                holder.txtCardName.setVisibility(View.VISIBLE);
            }

            // In the same way, the item's own description replaces the parsed one.
            if (!TextUtils.isEmpty(transactionList.get(position).getDescription())) {
                holder.txtTransDesc.setText(transactionList.get(position).getDescription());
                holder.txtTransDesc.setVisibility(View.VISIBLE);
            }

            // Compares the views' text even when a view is hidden, because GONE does not clear
            // text; when description and plan match ignoring case, only the plan is hidden.
            if (!TextUtils.isEmpty(holder.txtTransDesc.getText().toString()) &&
                    !TextUtils.isEmpty(holder.txtTransPlan.getText().toString())) {
                if (holder.txtTransDesc.getText().toString().
                        equalsIgnoreCase(holder.txtTransPlan.getText().toString())) {
                    holder.txtTransPlan.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Parses the string as epoch milliseconds and formats it with Engine's clinicTimeFormat in the
     * default locale; the fixed fallback pattern is used only if building a formatter from that
     * pattern throws. A non-numeric string makes Long.parseLong throw NumberFormatException, which
     * this method does not catch.
     */
    private String getDate(ViewHolder holder, String dateInMills) {

        DateFormat dateFormat;

        try {
            dateFormat = new SimpleDateFormat(Engine.getInstance().clinicTimeFormat, Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
            dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm a", Locale.getDefault());
        }
        return dateFormat.format(new Date(Long.parseLong(dateInMills)));
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTransDate;
        TextView txtTransType;
        TextView txtTransPlan;
        TextView txtTransAmount;
        TextView txtTransDesc;
        TextView txtCardName;

        public ViewHolder(View itemView) {
            super(itemView);

            txtTransDate = (TextView) itemView.findViewById(R.id.transDate);
            txtTransType = (TextView) itemView.findViewById(R.id.transType);
            txtTransPlan = (TextView) itemView.findViewById(R.id.transPlan);
            txtTransAmount = (TextView) itemView.findViewById(R.id.transAmount);
            txtTransDesc = (TextView) itemView.findViewById(R.id.transDesc);
            txtCardName = (TextView) itemView.findViewById(R.id.cardName);
        }
    }
}
