/*
 * Fills one mood row. setElements reads MoodID as an index into the holder's emotions and
 * emotion_images arrays and shows the label, in a color picked by that label, with the matching
 * image. It also writes a URL-decoded note, the optional user and the date. getElements supplies a
 * holder with freshly looked-up views. A missing key ends the row through the JSONException catch.
 */
package com.jalmeren.jalmeren.adapters.healthhistory.vitals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.adapters.healthhistory.BaseAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.ViewHolderAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.healthhistory.vitals.EmotionsViewHolderAdapter;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionAdapter extends BaseAdapter 
{

	protected String mood;

	public EmotionAdapter(Activity activity, int layout,
			List<VitalListModel.VitalsList> items) 
	{		
		super(activity, layout, items);
	}

	@Override
	public void setElements(View row, JSONObject json) 
	{
		EmotionsViewHolderAdapter h = new EmotionsViewHolderAdapter();

		try
		{
			h = (EmotionsViewHolderAdapter) getElements(row);

			// MoodID must be a valid index into both arrays. A non-numeric or out-of-range value
			// throws NumberFormatException or ArrayIndexOutOfBoundsException, neither of which is
			// caught below.
			int mood_id = Integer.parseInt(json.getString("MoodID"));

			System.out.println(h.emotions[mood_id]);

			h.emotion.setText(h.emotions[mood_id]);

			// The color is chosen by comparing the label text, so a label not listed here keeps
			// the layout's color; "OK" is also shown as "Okay".
			if (h.emotions[mood_id].equals("Depressed")) {
				h.emotion.setTextColor(Color.rgb(111, 111, 111));
			} else if (h.emotions[mood_id].equals("Sad")) {
				h.emotion.setTextColor(Color.rgb(255, 25, 25));
			} else if (h.emotions[mood_id].equals("Angry")) {
				h.emotion.setTextColor(Color.rgb(255, 128, 0));
			} else if (h.emotions[mood_id].equals("Happy")) {
				h.emotion.setTextColor(Color.rgb(0, 190, 0));
			} else if (h.emotions[mood_id].equals("OK")) {
				h.emotion.setText("Okay");
				h.emotion.setTextColor(Color.rgb(2, 2, 255));
			} else if (h.emotions[mood_id].equals("Satisfied")) {
				h.emotion.setTextColor(Color.rgb(20, 200, 200));
			}
			
			h.emotion_image.setImageResource(h.emotion_images[mood_id]);
			
			try 
			{
				// + becomes a space and %XX escapes are decoded; a missing N throws and skips the
				// user and the date.
				h.note.setText(URLDecoder.decode(json.getString("N"),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			if(json.has("P"))
				h.txtUser.setText(json.getString("P"));
			
			vitalTmstamp = new Timestamp(Long.parseLong(json.getString("vitalDate")));
			
			try {
				// Parses Timestamp's yyyy-mm-dd hh:mm:ss.f text with dateFormatter; if that fails,
				// the catch prints month/day/yy and 24-hour time instead.
				viewHolderCalendar.setTime(dateFormatter.parse(vitalTmstamp+""));
				h.date.setText(displayDateFormatter.format(viewHolderCalendar.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
				h.date.setText( String.format( "%1$TD %1$TT", new Timestamp(Long.parseLong(json.getString("vitalDate"))) ) );											
			}										

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see BaseAdapter#getElements(View)
	 */
	@Override
	public ViewHolderAdapter getElements(View row) {
		EmotionsViewHolderAdapter h = new EmotionsViewHolderAdapter();
		h.emotion = (TextView) row.findViewById(R.id.emotion);
		h.emotion_image = (ImageView) row.findViewById(R.id.emotion_image);
		h.date = (TextView) row.findViewById(R.id.date);
		h.note = (TextView) row.findViewById(R.id.note);
		h.txtUser = (TextView) row.findViewById(R.id.txtUser);
		return h;
	}

}
