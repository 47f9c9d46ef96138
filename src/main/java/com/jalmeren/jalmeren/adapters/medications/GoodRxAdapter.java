/*
 * Shows coupon prices per pharmacy from a GooRxModel.PriceDetail whose pharmacy, price and url
 * lists are read in parallel at the same index. The row count is supplied by the caller and must
 * not exceed the sizes of those lists. Each row shows the pharmacy name, a two-line coupon price
 * and a logo chosen from the name. Tapping a row opens that index's url in WebViewActivity.
 */
package com.jalmeren.jalmeren.adapters.medications;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.model.GooRxModel;
import com.jalmeren.jalmeren.oem.R;

public class GoodRxAdapter extends android.widget.BaseAdapter {
    Context ctx;
    LayoutInflater inflator;
    GooRxModel.PriceDetail priceDetail;
    int count;

    public GoodRxAdapter(Context ctx, GooRxModel.PriceDetail priceDetail, int count) {
        this.ctx = ctx;
        this.priceDetail = priceDetail;
        inflator = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Returns the position itself rather than a data object. getView reads the row's data straight
     * from priceDetail.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        // Holder pattern: a new row has its views looked up once and stored in the tag, and a
        // recycled row reads them back from the tag.
        if (view == null) {
            view = inflator.inflate(R.layout.goodrx_layout,
                    null);
            mHolder = new ViewHolder(view);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // The pharmacy name must be non-null, since it is also upper-cased for the logo checks
        // below.
        mHolder.item_txt.setText((CharSequence) priceDetail.getPharmacy().get(i));
        // A price of 9.99 shows "Coupon" on one line and "$9.99" on the next.
        mHolder.coupon_txt.setText("Coupon\n$" + priceDetail.getPrice().get(i));
        // A new listener replaces the old one on every bind and captures this call's final
        // position, so a recycled row opens the url for the position it now shows.
        mHolder.goodrx_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(ctx, WebViewActivity.class);
                // WebViewActivity receives the url and the page title as extras under the keys
                // "url" and "title".
                mIntent.putExtra("url", priceDetail.getUrl().get(i));
                mIntent.putExtra("title", "GoodRX Discount Coupon");
                ctx.startActivity(mIntent);
            }
        });
        // Starts from the placeholder and takes the first key that matches, in order. "WALGREENS"
        // is tested before the broader "WAL", so only names containing "WAL" but not "WALGREENS"
        // reach walmart_ico.
        int drawable = R.drawable.pharmacyplaceholder;
        if (priceDetail.getPharmacy().get(i).toUpperCase().contains("WALGREENS")) {
            drawable = R.drawable.walgreenswlogo_ico;
        } else if (priceDetail.getPharmacy().get(i).toUpperCase().contains("SAFEWAY")) {
            drawable = R.drawable.safeway;
        } else if (priceDetail.getPharmacy().get(i).toUpperCase().contains("COSTCO")) {
            drawable = R.drawable.costco_img;
        } else if (priceDetail.getPharmacy().get(i).toUpperCase().contains("CVS") || priceDetail.getPharmacy().get(i).toUpperCase().contains("LONGS")) {
            drawable = R.drawable.cvs_ico;
        } else if (priceDetail.getPharmacy().get(i).toUpperCase().contains("RITE")) {
            drawable = R.drawable.raleys_ico;
        } else if (priceDetail.getPharmacy().get(i).toUpperCase().contains("TARGET")) {
            drawable = R.drawable.target_ico;
        } else if (priceDetail.getPharmacy().get(i).toUpperCase().contains("LUCKY")) {
            drawable = R.drawable.lucky_ico;
        } else if (priceDetail.getPharmacy().get(i).toUpperCase().contains("WAL")) {
            drawable = R.drawable.walmart_ico;
        } else if (priceDetail.getPharmacy().get(i).toUpperCase().contains("KMART")) {
            drawable = R.drawable.kmart_ico;
        } else if (priceDetail.getPharmacy().get(i).toUpperCase().contains("RALEYS")) {
            drawable = R.drawable.raleys_ico;
        }
        // Context.getDrawable(int) is available only from API level 21.
        mHolder.pharmacy_img.setImageDrawable(ctx
                .getDrawable(drawable));
        return view;


    }

    /**
     * Holds the four row views, found once per inflated row, so getView skips findViewById on
     * recycled rows.
     */
    public class ViewHolder {


        View vi;
        TextView item_txt, coupon_txt;
        ImageView pharmacy_img;
        RelativeLayout goodrx_lay;

        public ViewHolder(View vi) {
            this.vi = vi;
            item_txt = vi.findViewById(R.id.item_txt);
            coupon_txt = vi.findViewById(R.id.coupon_txt);
            pharmacy_img = vi.findViewById(R.id.pharmacy_img);
            goodrx_lay = vi.findViewById(R.id.goodrx_lay);
        }

    }
}
