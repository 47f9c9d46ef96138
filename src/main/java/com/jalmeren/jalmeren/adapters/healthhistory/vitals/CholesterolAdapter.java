/*
 * Fills one cholesterol row from a JSON reading. getElements looks up the views, and setElements
 * writes LDL, HDL, triglycerides, a URL-decoded note, the optional user and the date. It then
 * divides T by H for the ratio, writes T as the total, and calls setColorByRate last.
 * setColorByRate reads the five displayed texts back as floats and colors each one red, yellow or
 * green by fixed bands. A missing key stops the row through the JSONException catch, but number
 * parsing errors are not caught there.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.CholesterolViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Cholesterol Objects List Adapter
 *
 */
public class CholesterolAdapter extends BaseAdapter 
{
	public CholesterolAdapter(Activity activity, int layout, List<VitalListModel.VitalsList> items)
	{
		super(activity, layout, items);
	}

	@Override
	public void setElements(View row, JSONObject json) 
	{
		CholesterolViewHolderAdapter h = new CholesterolViewHolderAdapter();

		try
		{
			h = (CholesterolViewHolderAdapter) getElements(row);

			h.ldl.setText(json.getString("L"));
			h.hdl.setText(json.getString("H"));
			h.triglyceride.setText(json.getString("G"));
			
			try 
			{
				// N is required; a missing note throws and skips the user, date, ratio, total and
				// colors.
				h.note.setText(URLDecoder.decode(json.getString("N"),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(json.has("P"))
				h.txtUser.setText(json.getString("P"));
			
			vitalTmstamp = new Timestamp(Long.parseLong(json.getString("vitalDate")));
			
			try {
				viewHolderCalendar.setTime(dateFormatter.parse(vitalTmstamp+""));
				h.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
				h.date.setText( String.format( "%1$TD %1$TT", new Timestamp(Long.parseLong(json.getString("vitalDate"))) ) );											
			}			
			
			// Example: a T of "200" over an H of "50" gives 4.0. An H of "0" yields Infinity,
			// which new BigDecimal rejects with NumberFormatException.
			float ratio = Float.parseFloat( json.getString("T") ) / Float.parseFloat( json.getString("H") );
			// HALF_EVEN rounds a tie to the even digit. So 4.25f, which is exact in binary,
			// becomes 4.2, while 4.35f, stored just below 4.35, becomes 4.3.
			float ratioRounded = new BigDecimal(ratio).setScale(1, RoundingMode.HALF_EVEN).floatValue();
			h.ratio.setText(ratioRounded + "");
			
			h.total.setText( json.getString("T") );
			
			// Must come after ratio and total are set, because it parses the displayed texts.
			setColorByRate(h);
			
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * @see BaseAdapter#getElements(View)
	 */
	@Override
	public ViewHolderAdapter getElements(View row) {
		CholesterolViewHolderAdapter h = new CholesterolViewHolderAdapter();
		// Looks up fresh views on each call; the holder is not stored on the row.
		h.ldl = (TextView) row.findViewById(R.id.ldl);
		h.hdl = (TextView) row.findViewById(R.id.hdl);
		h.triglyceride = (TextView) row.findViewById(R.id.triglyceride);
		h.total = (TextView) row.findViewById(R.id.total);
		h.date = (TextView) row.findViewById(R.id.date);		
		h.note = (TextView) row.findViewById(R.id.note);	
		h.ratio = (TextView) row.findViewById(R.id.ratio);	
		h.txtUser = (TextView) row.findViewById(R.id.txtUser);	
		return h;
	}
	
	private void setColorByRate( CholesterolViewHolderAdapter holder )
	{
		float ldl = Float.parseFloat( holder.ldl.getText().toString() );
		float hdl = Float.parseFloat( holder.hdl.getText().toString() );
		float triglyceride = Float.parseFloat( holder.triglyceride.getText().toString() );
		float total = Float.parseFloat( holder.total.getText().toString() );
		float ratio = Float.parseFloat( holder.ratio.getText().toString() );
		
		// LDL above 159 is dark red, below 130 is green, and 130 to 159 is yellow. Triglycerides
		// and total use the same scheme with the bounds 199/150 and 239/200.
		if( ldl > 159 )
			holder.ldl.setTextColor( Color.rgb( 156, 6, 6 ) );
		else if( ldl < 130 )
			holder.ldl.setTextColor( Color.rgb( 21, 139, 21 ) );  
		else holder.ldl.setTextColor( Color.rgb( 255, 220, 114 ) );
		
		// HDL runs the other way: below 50 is red and 60 or more is green, so 55 is yellow.
		if( hdl < 50 )
			holder.hdl.setTextColor( Color.rgb( 156, 6, 6 ) ); //red
		else if( hdl >= 60 )
			holder.hdl.setTextColor( Color.rgb( 21, 139, 21 ) );  //green
		else holder.hdl.setTextColor( Color.rgb( 255, 220, 114 ) ); //yellow
		
		if( triglyceride > 199 )
			holder.triglyceride.setTextColor( Color.rgb( 156, 6, 6 ) );
		else if( triglyceride < 150 )
			holder.triglyceride.setTextColor( Color.rgb( 21, 139, 21 ) );  
		else holder.triglyceride.setTextColor( Color.rgb( 255, 220, 114 ) );	
		
		if( total > 239 )
			holder.total.setTextColor( Color.rgb( 156, 6, 6 ) );
		else if( total < 200 )
			holder.total.setTextColor( Color.rgb( 21, 139, 21 ) );  
		else holder.total.setTextColor( Color.rgb( 255, 220, 114 ) );		
		
		// The ratio bands are inclusive: 5.0 is red and 3.5 is green. Anything between, such as
		// 4.2, gets a darker amber than the yellow used above.
		if( ratio >= 5 )
			holder.ratio.setTextColor( Color.rgb( 156, 6, 6 ) );
		else if( ratio <= 3.5 )
			holder.ratio.setTextColor( Color.rgb( 21, 139, 21 ) );  
		else holder.ratio.setTextColor( Color.rgb( 230, 180, 55 ) );		
	}
}
