/*
 * Provides an action-mode menu whose item clicks lead to the subclass's edit() or delete(). The
 * constructor swaps each default English label for a localized string from Engine and keeps the
 * English text as the fallback. Delete clicks first ask for confirmation in a Yes/No dialog, and
 * only Yes calls delete().
 */
package com.jalmeren.jalmeren.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.jalmeren.jalmeren.utils.Engine;

public abstract class CustomActionMode implements ActionMode.Callback{
	
	private Activity activity;
	String kTextEditMode = "Edit Mode";
	String kTextEdit = "Edit";
	String kTextDelete = "Delete";
	String kTextAreYouSure = "Are you sure?";
	String kLabelYes = "Yes";
	String kLabelNo = "No";
	
	public CustomActionMode(Activity activity){
		this.activity = activity;
		kTextEditMode = Engine.getInstance().getLocalizedString("kTextEditMode", kTextEditMode);
		kTextEdit = Engine.getInstance().getLocalizedString("kTextEdit", kTextEdit);
		kTextDelete = Engine.getInstance().getLocalizedString("kTextDelete", kTextDelete);
		kTextAreYouSure = Engine.getInstance().getLocalizedString("kTextAreYouSure", kTextAreYouSure);
		kLabelYes = Engine.getInstance().getLocalizedString("kLabelYes", kLabelYes);
		kLabelNo = Engine.getInstance().getLocalizedString("kLabelNo", kLabelNo);
	}


	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was left unchanged.
		return false;
	}


	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// The single item added here is titled with the edit-mode label, and clicking it matches
		// one of the do-nothing branches below.
		menu.add(1, 1, 1, kTextEditMode)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		// Each title is checked against both the English literal and the localized label, so
		// either one of them triggers the same action.
		if(item.getTitle().toString().equalsIgnoreCase("Delete")){
			new AlertDialog.Builder(activity) 
			.setIcon(android.R.drawable.ic_dialog_alert) 
			.setMessage("Are you sure?") 
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() { 

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					delete();
				}
			}) 

			.setNegativeButton("No", null) 
			.show();
		}
		else if(item.getTitle().toString().equalsIgnoreCase(kTextDelete)){
			new AlertDialog.Builder(activity) 
			.setIcon(android.R.drawable.ic_dialog_alert) 
			.setMessage(kTextAreYouSure) 
			.setPositiveButton(kLabelYes, new DialogInterface.OnClickListener() { 

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					delete();
				}
			}) 

			.setNegativeButton(kLabelNo, null) 
			.show();
		}
		else if(item.getTitle().toString().equalsIgnoreCase("edit")){
			edit();
		}
		else if(item.getTitle().toString().equalsIgnoreCase(kTextEdit)){
			edit();
		}
		else if(item.getTitle().toString().equalsIgnoreCase("Edit Mode")){
			//do Nothing
			return true;
		}
		else if(item.getTitle().toString().equalsIgnoreCase(kTextEditMode)){
			//do Nothing
			return true;
		}
		else {
			// Any title matching none of the labels calls delete() at once, without the
			// confirmation dialog.
			delete();
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}

	/**
	 * Called on the UI thread, from the dialog's Yes button or directly from the fallback branch.
	 */
	protected abstract void delete();

	protected abstract void edit();
}
