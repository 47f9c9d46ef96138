/*
 * Lists payments in the record row layout. The first line is built from the payment time, the
 * upper-cased currency and the amount, and the second line holds the description. The payment date
 * string is read as epoch milliseconds and formatted with weekday, day-month-year and 12-hour
 * time; if it is not a number, the raw string is shown instead. Each row is inflated once and
 * reused through a ViewHolder stored as its tag.
 */
package com.jalmeren.jalmeren.adapters.Parkway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.model.PaymentHistoryModel;
import com.jalmeren.jalmeren.oem.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class PaymentHistoryAdapter extends BaseAdapter {
    LayoutInflater inflator;
    Context ctx;
    List<PaymentHistoryModel.PaymentHistoryList> paymentHistoryModelList;

    public PaymentHistoryAdapter(Context ctx, List<PaymentHistoryModel.PaymentHistoryList> paymentHistoryModelList){
        this.paymentHistoryModelList=paymentHistoryModelList;
        this.ctx=ctx;
        inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return paymentHistoryModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they follow the row's place in the list, not the payment.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if (convertView == null){
            convertView = inflator.inflate(R.layout.ehs_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PaymentHistoryAdapter.ViewHolder) convertView.getTag();
        }
        // Starts as the raw string, so if the parse below fails the original text stays on screen
        // instead of a blank.
        String timeStamp = paymentHistoryModelList.get(i).getPaymentdate();

        try {
            // The pattern gives an abbreviated weekday, day-month-year and hour:minute with an
            // AM/PM marker, in the default locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE dd-MM-yyyy h:mm a");
            java.sql.Timestamp tStamp = new java.sql.Timestamp(Long.parseLong(paymentHistoryModelList.get(i).getPaymentdate()));
            timeStamp = formatter.format(tStamp);
        }catch (Exception e){
            e.printStackTrace();
        }
       // A null currency or non-numeric amount shows only this payment's time, so a recycled row
       // does not keep another payment's text.
       try {
           // The amount is rounded to two decimals, so currency "usd" and amount "12.5" give
           // "<time> - USD 12.50". String.format uses the default locale, so the decimal separator
           // may be a comma.
           viewHolder.nameLabel_txt.setText(
                   timeStamp + " - " +
                           paymentHistoryModelList.get(i).getCurrency().toUpperCase() + " " +
                           String.format("%.2f", Float.parseFloat(paymentHistoryModelList.get(i).getAmount())));
       } catch (Exception e){
           e.printStackTrace();
           viewHolder.nameLabel_txt.setText(timeStamp);
       }
        viewHolder.date_txt.setText(paymentHistoryModelList.get(i).getDescription());
        // Overwrites the image in the layout's rightarrow_img on every bind, so every recycled row
        // shows the same empty image.
        viewHolder.rightarrow_img.setImageDrawable(ctx.getResources().getDrawable(R.drawable.empty_image));

        return convertView;
    }
    public class ViewHolder {
        View vi;

        TextView nameLabel_txt;
        TextView date_txt;

        ImageView rightarrow_img;


        public ViewHolder(View vi) {
            this.vi = vi;
            nameLabel_txt = (TextView) vi.findViewById(R.id.nameLabel_txt);
            date_txt = (TextView) vi.findViewById(R.id.date_txt);
            rightarrow_img=(ImageView)vi.findViewById(R.id.rightarrow_img);
        }
    }
}
