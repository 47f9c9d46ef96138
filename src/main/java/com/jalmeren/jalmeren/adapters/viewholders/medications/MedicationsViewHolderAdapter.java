/*
 * Holds the views of one medication row, including a schedule layout and a check box; this
 * package's ViewHolderAdapter adds note, date and the animated delete button.
 */
package com.jalmeren.jalmeren.adapters.viewholders.medications;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MedicationsViewHolderAdapter extends ViewHolderAdapter{
	
	//Elementes for the layout for MedicationsAdapter
	
	public TextView medicationName, medicationNotes, rxNumber, dosage, txtSourceName, txtDateEntered;
	public ImageView medicationDefaultImage, medicationImage, chevron; 		
	public LinearLayout medicationSchedule;
	public CheckBox checkMedicine;
}
