/*
 * Shows the conditions stored for the signed-in user, or for the current dependent when one with a
 * token is set, and refetches them from the service on every resume. Adding goes through a chooser
 * that opens a search screen or a user-defined screen; because returning here triggers onResume,
 * anything added there shows up without extra wiring. Deleting needs edit mode: an action mode is
 * started, a tapped item becomes selectedUserCondition, and the action mode's delete sends that
 * item to the service and reloads the list. When launched with the "isFromAssessment" extra, Next
 * returns the loaded descriptions as the activity result, and Back returns a result flagged
 * "back".
 */
package com.jalmeren.jalmeren.activities.conditions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.adapters.ConditionsRecyclerViewAdapter;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.Condition;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.UserConditionList;
import com.jalmeren.jalmeren.retrofit.UserConditionsModel;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.conditions.ConditionsView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ConditionsActivity extends ConditionsView {
    boolean nextCheck = false;
    /**
     * Item id that onOptionsItemSelected treats as the add command.
     */
    private static int MENU_ADD = 300;
    /**
     * Starts empty, so pressing Next before the first fetch shows the "specify" toast; each
     * successful fetch with a non-null list replaces it wholesale.
     */
    private List<UserConditionList> userConditionLists = new ArrayList<>();
    ServiceHandler serviceHandler;
    /**
     * Set by the adapter click callback while in edit mode; delete acts only when it is non-null
     * and reports selected, and it is cleared after a successful delete or when the action mode
     * ends.
     */
    UserConditionList selectedUserCondition;
    private ConditionsRecyclerViewAdapter adapter;
    Activity activity;
    Context context;
    ActionMode mMode;
    /**
     * Static, so its value is shared by every instance and read by the adapter click callback to
     * decide whether taps select anything.
     */
    public static boolean editMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initials();
        // Reset after setup because the static flag could otherwise carry a true value left by an
        // earlier instance.
        editMode = false;
    }

    private void initials() {
        activity = this;
        context = this;
        serviceHandler = new ServiceHandler(this);

        txtEdit.setText(Engine.getInstance().getLocalizedString("kEdit", "Edit"));
        txtEdit.setVisibility(View.VISIBLE);
        // The cancel slot is reused as a "Conditions" caption while the regular title is hidden.
        txtCancel.setText(Engine.getInstance().getLocalizedString("kConditions", "Conditions"));
        txtCancel.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        txtNext.setText(Engine.getInstance().setLanguageValue("kNext"));

        // The Next button appears only in the assessment flow, where this screen returns a result.
        if (getIntent().hasExtra("isFromAssessment")) {
            txtNext.setVisibility(View.VISIBLE);
        }

        img1.setVisibility(View.VISIBLE);
        img1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add1_1, null));

        // Item 0 of the chooser opens the search screen for a result with request code 1; item 1
        // opens the user-defined screen with no result expected.
        img1.setOnClickListener(v -> new AlertDialog.Builder(ConditionsActivity.this)
                .setItems(R.array.search_user_defined_options, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // Search based
                                Intent intent = new Intent(ConditionsActivity.this,
                                        SearchConditionActivity.class);
                                startActivityForResult(intent, 1);
                                break;
                            case 1: // User Defined
                                Intent userDefinedIntent = new Intent(ConditionsActivity.this,
                                        UserDefinedConditionActivity.class);
                                startActivity(userDefinedIntent);
                                break;
                        }
                    }
                })
                .setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null).show());

        // Entering edit mode starts an action mode whose teardown turns edit mode off, drops the
        // selection and clears every row's highlight.
        txtEdit.setOnClickListener(v -> {
            editMode = true;
            mMode = startActionMode(new CustomActionMode(ConditionsActivity.this) {
                @Override
                protected void edit() {
                }

                @Override
                protected void delete() {
                    // Ignores delete until an item has been tapped and is still marked selected.
                    if (selectedUserCondition != null && selectedUserCondition.isSelected()) {
                        deleteConditions();
                    }
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    editMode = false;
                    selectedUserCondition = null;
                    removeSelections();
                }
            });

            // editMode is true at this point, so the list's item listener is installed in
            // selection mode.
            setItemClickListener(editMode);
        });

        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the result from every loaded condition: for descriptions "Asthma" and
                // "Flu", "isSuccess" becomes "Asthma | Flu | " with a trailing separator, and
                // "data" holds a JSON array of two Condition objects carrying those names.
                if (userConditionLists.size() > 0) {
                    List<Condition> conditionlist = new ArrayList<>();
                    String title = "";
                    for (UserConditionList record : userConditionLists) {
                        title += record.getDescription() + " | ";
                        Condition model = new Condition();
                        model.setName(record.getDescription());
                        conditionlist.add(model);
                    }

                    // Reusing the launching intent sends its original extras back together with
                    // the new ones.
                    Intent intent = getIntent();
                    intent.putExtra("isSuccess", title.toString());
                    if (conditionlist.size() != 0) {
                        String ordersJson =
                                new Gson().toJson(conditionlist);
                        intent.putExtra("data", ordersJson);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(activity, Engine.getInstance().getLocalizedString("kSpecifyCondition", "Please specify the Condition"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen with the session timer; when a security PIN is set and the timer
        // has run out, the PIN dialog is shown before the list reloads.
        Engine.getInstance().setTimercontext(context);
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
        // Reloading here also picks up conditions added on the search or user-defined screens once
        // they close.
        getConditions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Three menu paths mirror the buttons: the add id, a title equal to the localized "Edit"
        // ignoring case, and a title equal to the localized "Next" with case counted.
        if (item.getItemId() == MENU_ADD) {
            new AlertDialog.Builder(ConditionsActivity.this)
                    .setItems(R.array.search_user_defined_options, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: // Search based
                                    Intent intent = new Intent(ConditionsActivity.this,
                                            SearchConditionActivity.class);
                                    startActivityForResult(intent, 1);
                                    break;
                                case 1: // User Defined
                                    Intent userDefinedIntent = new Intent(ConditionsActivity.this,
                                            UserDefinedConditionActivity.class);
                                    startActivity(userDefinedIntent);
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null).show();

        } else if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kEdit", "Edit"))) {
            editMode = true;
            mMode = startActionMode(new CustomActionMode(ConditionsActivity.this) {
                @Override
                protected void edit() {
                }

                @Override
                protected void delete() {
                    if (selectedUserCondition != null && selectedUserCondition.isSelected()) {
                        deleteConditions();
                    }
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    editMode = false;
                    selectedUserCondition = null;
                    removeSelections();
                }
            });

            setItemClickListener(editMode);

        } else if (item.getTitle().toString().equals(Engine.getInstance().getLocalizedString("kNext", "Next"))) {
            if (userConditionLists.size() > 0) {
                List<Condition> conditionlist = new ArrayList<>();
                String title = "";
                for (UserConditionList record : userConditionLists) {
                    title += record.getDescription() + " | ";
                    Condition model = new Condition();
                    model.setName(record.getDescription());
                    conditionlist.add(model);
                }
                Intent intent = getIntent();
                intent.putExtra("isSuccess", title.toString());
                if (conditionlist.size() != 0) {
                    String ordersJson =
                            new Gson().toJson(conditionlist);
                    intent.putExtra("data", ordersJson);
                }
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(activity, Engine.getInstance().getLocalizedString("kSpecifyCondition", "Please specify the Condition"), Toast.LENGTH_SHORT).show();
            }

        }

        // Returns false on every path, including the handled ones.
        return false;
    }

    /**
     * Clears the selected flag on each loaded item and redraws; the adapter is null before the
     * first non-empty fetch and after an empty one, so only the flags change then.
     */
    final void removeSelections() {
        if (userConditionLists != null) {
            for (int i = 0; i < userConditionLists.size(); i++) {
                userConditionLists.get(i).setSelected(false);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a loader, chooses the token and requests the list; success rebuilds the adapter or
     * shows the empty label, and failure toasts the service's message.
     */
    private void getConditions() {

        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        // The stored "user_iD" value is the default token; a current dependent with a non-null
        // token takes its place, so the list belongs to that dependent.
        final String authToken = Engine.getInstance().restorePreferences(activity, "user_iD");
        String userToken = authToken;
        if (Engine.getInstance().currentDependentData != null
                && Engine.getInstance().currentDependentData.getToken() != null) {
            userToken = Engine.getInstance().currentDependentData.getToken();
        }

        serviceHandler.getUserConditions(userToken, new DataListener() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        if (data != null) {
                            UserConditionsModel userConditionsModel = (UserConditionsModel) data;
                            // A null list leaves the previous adapter and label untouched; an
                            // empty list shows the empty-state label and clears the old adapter.
                            if (userConditionsModel.getUserConditionList() != null) {
                                userConditionLists = userConditionsModel.getUserConditionList();
                                if (userConditionLists.size() != 0) {
                                    adapter = new ConditionsRecyclerViewAdapter(context, userConditionLists, new RecyclerClick() {
                                        @Override
                                        public void onClicked(int position, int value, Object object) {
                                            // Taps select nothing unless edit mode is on and an
                                            // action mode is running.
                                            if (editMode) {
                                                if (mMode != null) {
                                                    selectedUserCondition = (UserConditionList) object;
                                                    // Once the tapped item reports selected, ids 1 to 3
                                                    // are removed and a single Delete item (group 1, id
                                                    // 2) is added, so repeated taps never stack
                                                    // duplicate Delete entries.
                                                    if (selectedUserCondition.isSelected()) {
                                                        mMode.getMenu().removeItem(1);
                                                        mMode.getMenu().removeItem(2);
                                                        mMode.getMenu().removeItem(3);
                                                        mMode.getMenu().add(1, 2, 1, Engine.getInstance().getLocalizedString("kDelete", "Delete")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    rvConditions.setAdapter(adapter);
                                    listLabel.setVisibility(View.GONE);
                                } else {
                                    // Dropping the adapter reference keeps removeSelections from
                                    // redrawing a list that is no longer shown.
                                    adapter = null;
                                    rvConditions.setAdapter(null);
                                    listLabel.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        dismissLoading();
                        Utility.showToastMessage(activity, errorMessage);
                    }
                }
        );
    }

    final void deleteConditions() {
        // Uses the same token rule as getConditions, so a delete made while a dependent is active
        // targets that dependent.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        final String authToken = Engine.getInstance().restorePreferences(activity, "user_iD");
        String userToken = authToken;
        if (Engine.getInstance().currentDependentData != null
                && Engine.getInstance().currentDependentData.getToken() != null) {
            userToken = Engine.getInstance().currentDependentData.getToken();
        }
        // The chosen token travels in the item's user id field because the request sends the
        // condition object itself.
        selectedUserCondition.setUserID(userToken);
        serviceHandler.deleteUserConditions(selectedUserCondition, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // The action mode stays open after a successful delete; only the selection is
                // cleared and the list refetched.
                selectedUserCondition = null;
                getConditions();
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();
                // On failure the selection is kept, so delete can be retried on the same item.
                Utility.showToastMessage(activity, errorMessage);
            }
        });
    }

    /**
     * Works on conditionsList, separate from the RecyclerView that the adapter fills; the old
     * listener is removed before the new one is set.
     */
    private void setItemClickListener(final Boolean selectionMode) {
        conditionsList.setOnItemClickListener(null);
        conditionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                // In the assessment flow a tap only raises nextCheck and changes neither highlight
                // nor menu.
                if (getIntent().hasExtra("isFromAssessment")) {
                    nextCheck = true;
                } else {
                    if (selectionMode) {
                        // In selection mode earlier highlights are cleared first, so just the
                        // tapped row stays marked in light blue, and the action menu is rebuilt in
                        // the same single-Delete form as the adapter path.
                        clearList(conditionsList);
                        view.setSelected(true);
                        view.setBackgroundColor(Color.rgb(102, 204, 255));
                        mMode.getMenu().removeItem(1);
                        mMode.getMenu().removeItem(2);
                        mMode.getMenu().removeItem(3);
                        mMode.getMenu().add(1, 2, 1, Engine.getInstance().getLocalizedString("kDelete", "Delete")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    } else {
                        conditionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                                    final long id) {

                            }
                        });

                    }
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // For the assessment flow, this "back" result is set before finishing; otherwise the base
        // call handles back as usual.
        if (getIntent().hasExtra("isFromAssessment")) {
            Intent intent = new Intent();
            intent.putExtra("back", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the inactivity timer before normal dispatch, so an active user is
        // not sent to the PIN dialog.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
}
