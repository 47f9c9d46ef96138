/*
 * An activity screen for a to-do list: it inflates the to-do layout, finds a pinned-section list
 * and the pull-to-refresh container around it, swaps its English default strings for localized
 * ones from Engine, and then gives the container a text header. The steps in onCreate must run in
 * order. The views must exist before the header is attached, and the strings must be localized
 * before the header text is set. The five entry and permission callbacks inherited from BaseView
 * are overridden with empty bodies.
 */
package com.jalmeren.jalmeren.views.todolist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorritia.pulltorefresh.PullRefreshContainerView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.hb.views.PinnedSectionListView;

import java.util.Calendar;

public class ToDoListView extends BaseView{


	/*
	 * UI Items
	 */
	protected	PinnedSectionListView	todoList;
	protected	PullRefreshContainerView	mContainerView;

	protected	TextView	mRefreshHeader;

	/*
	 * Localization Items
	 */
	protected	String	kMsgPullToRefresh		= "Pull to refresh...";
	/**
	 * Each k-prefixed string keeps this English value only until setLocalization runs, which
	 * overwrites it with the localized text or the same literal as fallback.
	 */
	protected	String	kMsgReleaseToRefresh	= "Release to refresh...";
	protected	String	kLoaderLoadingActions	= "Loading Actions...";
	protected	String	kLoaderUpdating			= "Updating...";
	protected	String	kTextReminders			= "Reminders";
	protected	String	kTextMore				= "More";
	protected	String	kAlertCompleteAllActions	= "Are you sure you want to complete all Actions?";
	protected	String	kAlertUndoActions			= "Are you sure you want to undo all Actions?";
	protected	String	kMsgLoading					= "Loading...";
	protected	String	kTextToday					= "Today";
	protected	String	kLabelYes					= "Yes";
	protected	String	kLabelNo					= "No";
	protected	String	kCancel						= "Cancel";

	/*
	 * New UI
	 */
	protected	String	kTextSetupReminder	= "Setup Remainder";
	protected	String	kMedications		= "Medications";

	protected	String	kTextScheduled	= "Scheduled";
	protected	String	kTextCompleted	= "Completed";
	protected	String	kTextDateEntry	= "Date Entry";
	protected	String	kTitleToDoList	= "To Do List";




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, otherwise both lookups below return null.
		setContentView(R.layout.todo_list);
		todoList		= (PinnedSectionListView) findViewById(R.id.todo_list_view);
		mContainerView	= (PullRefreshContainerView) findViewById(R.id.todo_container);
		// Localization runs before the header is built so that the header shows the localized pull
		// prompt rather than the English default.
		setLocalization();
		initPullToRefreshContainers();
	}




	/**
	 * Looks up each key, named the same as its field, in Engine's localized strings, passing the
	 * field's English default as the fallback, and assigns the result back to the field.
	 */
	private void setLocalization() {

		kMsgPullToRefresh = Engine.getInstance().getLocalizedString("kMsgPullToRefresh", "Pull to refresh...");;
		kMsgReleaseToRefresh = Engine.getInstance().getLocalizedString("kMsgReleaseToRefresh", "Release to refresh...");;
		kLoaderLoadingActions = Engine.getInstance().getLocalizedString("kLoaderLoadingActions", "Loading Actions...");;
		kLoaderUpdating = Engine.getInstance().getLocalizedString("kLoaderUpdating", "Updating...");;
		kTextReminders = Engine.getInstance().getLocalizedString("kTextReminders", "Reminders");;
		kTextMore = Engine.getInstance().getLocalizedString("kTextMore", "More");;
		kAlertCompleteAllActions = Engine.getInstance().getLocalizedString("kAlertCompleteAllActions", "Are you sure you want to complete all Actions?");;
		kAlertUndoActions = Engine.getInstance().getLocalizedString("kAlertUndoActions", "Are you sure you want to undo all Actions?");;
		kMsgLoading = Engine.getInstance().getLocalizedString("kMsgLoading", "Loading...");;
		kTextToday = Engine.getInstance().getLocalizedString("kTextToday", "Today");;
		kLabelYes = Engine.getInstance().getLocalizedString("kLabelYes", "Yes");;
		kLabelNo = Engine.getInstance().getLocalizedString("kLabelNo", "No");;
		kCancel = Engine.getInstance().getLocalizedString("kCancel", "Cancel");;
		kTitleToDoList = Engine.getInstance().getLocalizedString("kTitleToDoList", "To Do List");;
		kTextSetupReminder = Engine.getInstance().getLocalizedString("kTextSetupReminder", "Setup Remainder");;
		kMedications = Engine.getInstance().getLocalizedString("kMedications", "Medications");;
		kTextScheduled = Engine.getInstance().getLocalizedString("kTextScheduled", "Scheduled");;
		kTextCompleted = Engine.getInstance().getLocalizedString("kTextCompleted", "Completed");;
		kTextDateEntry = Engine.getInstance().getLocalizedString("kTextDateEntry", "Date Entry");;
	}




	/**
	 * This screen ignores the date, height, weight, permission and clinic callbacks; each of the
	 * five overrides has an empty body.
	 */
	@Override
	protected void handleDateEntry(Calendar calendar) {

	}




	@Override
	protected void handleHeightEntry(String height) {

	}




	@Override
	protected void handleWeightEntry(String weight) {

	}




	@Override
	protected void permission(String permission) {

	}




	@Override
	protected void clinicreaded(String clinicId) {

	}


	private void initPullToRefreshContainers() {
		/* pull to refresh */
		mRefreshHeader = new TextView(this);
		// Both dimensions match the parent, so the header fills whatever slot the container gives
		// it, and the centering puts the text in the middle of that slot.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mRefreshHeader.setLayoutParams(params);
		mRefreshHeader.setGravity(Gravity.CENTER);
		mRefreshHeader.setText(kMsgPullToRefresh);
		mContainerView.setRefreshHeader(mRefreshHeader);
		mContainerView.setList(todoList);
	}

}
