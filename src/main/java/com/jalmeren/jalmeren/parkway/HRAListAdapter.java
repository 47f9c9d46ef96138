/*
 * Turns an array of strings into list rows by inflating a row layout for each position and showing
 * that item's text beside one shared image resource.
 */
package com.jalmeren.jalmeren.parkway;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

public class HRAListAdapter extends ArrayAdapter<String>{

	private final Activity context;
	private final String[] itemname;
	private final int imgid;
	private final int[] answerTypes;
	private ImageView imageView;
	private boolean showTextField = false;
	
	public HRAListAdapter(Activity context, String[] itemname, int imgid,
			int[] answerTypes) {
		// Passing itemname to the superclass makes the adapter's count equal the array length, so
		// each position passed to getView indexes a valid element.
		super(context, R.layout.symptomlistitem,itemname);
		this.answerTypes = answerTypes;
		this.context=context;
		this.itemname=itemname;
		this.imgid=imgid;
	}

	/**
	 * Inflates a new row for each call, takes the title from itemname at the same position, and
	 * always sets the same imgid image on the row's image view.
	 */
	public View getView(int position,View view,ViewGroup parent) {
		
		LayoutInflater inflater=context.getLayoutInflater();
		View rowView=inflater.inflate(R.layout.symptomlistitem, null,true);
		
		TextView txtTitle = (TextView) rowView.findViewById(R.id.item);
		
		imageView = (ImageView) rowView.findViewById(R.id.checkb);
		txtTitle.setText(itemname[position]);

		imageView.setImageResource(imgid);

		return rowView;
	}

	
}
