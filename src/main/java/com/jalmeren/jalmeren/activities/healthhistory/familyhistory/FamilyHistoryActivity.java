/*
 * Lists the family-history entries of the user or the selected dependent, and lets the user add,
 * edit or delete one. onResume fetches type 12 entries each time the screen comes back and fills
 * relationsList through FamilyHistoryAdapter. The add icon opens AddFamilyHistoryActivity with an
 * empty form. The Edit text starts an action mode in which a row tap stores that row in vitalsList
 * and offers delete and edit. Edit passes the stored row to AddFamilyHistoryActivity as JSON,
 * while delete sends its user and vital id and refreshes. editMode is shared by the action mode,
 * the row listener and the fetch callback.
 */
package com.jalmeren.jalmeren.activities.healthhistory.familyhistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.res.ResourcesCompat;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.healthhistory.familyhistory.FamilyHistoryAdapter;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.familyhistory.FamilyHistoryView;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Collections;

public class FamilyHistoryActivity extends FamilyHistoryView {
    Context context;
    /**
     * Defaults that initials replaces with localized text; used as the action mode's menu labels.
     */
    String edit = "Edit";
    String delete = "Delete";
    /**
     * True while the action mode is open; a fetch result is not applied while it is true.
     */
    private Boolean editMode;
    /**
     * Holds the row picked in edit mode, which edit and delete act on.
     */
    private VitalListModel.VitalsList vitalsList;
    ServiceHandler serviceHandler;
    private static int MENU_ADD = 300;

    /**
     * Current action mode; its menu is rebuilt on each row tap in edit mode.
     */
    private ActionMode mMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading stays visible until a fetch callback, started from onResume, dismisses it.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        initials();
        setDefaultClickListener();

    }

    private void initials() {
        edit = Engine.getInstance().getLocalizedString("kTextEdit", "Edit");
        delete =  Engine.getInstance().getLocalizedString("kTextDelete", "Delete");

        context = this;
        editMode = false;
        vitalsList = new VitalListModel.VitalsList();
        serviceHandler = new ServiceHandler(context);

        img1.setVisibility(View.VISIBLE);
        img1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add1_1, null));
        txtEdit.setText(edit);
        txtEdit.setVisibility(View.VISIBLE);
        title.setText(Engine.getInstance().getLocalizedString("kFamilyHistory", "Family History"));

        onClicks();

    }

    private void onClicks() {
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editMode is set before setItemClickListener below, which keeps the value it is
                // given.
                editMode = true;
                mMode = startActionMode(new CustomActionMode(FamilyHistoryActivity.this) {
                    @Override
                    protected void edit() {
                        Intent intent = new Intent(FamilyHistoryActivity.this, AddFamilyHistoryActivity.class);
                        Gson gson = new Gson();
                        String data = gson.toJson(vitalsList);
                        // Sends the row selected in edit mode as JSON; AddFamilyHistoryActivity
                        // decodes it and labels its button Update.
                        intent.putExtra("vitalEdit", data.toString());
                        intent.putExtra("title", Engine.getInstance().getLocalizedString("kEditRelation", "Edit Relation"));

                        // onActivityResult does not act on request code 2, but onResume refetches
                        // the list when this screen returns.
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    protected void delete() {
                        showLoading(Engine.getInstance().getLocalizedString("kTextDeleting", "Deleting..."));
                        editMode = false;
                        // Deletes by the current user id and the selected row's vital id.
                        deleteFamilyHistory(user.getUserId(), vitalsList.getVitalID());
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        editMode = false;
                        setItemClickListener(editMode);
                        clearList(relationsList);
                    }
                });
                setItemClickListener(editMode);
            }
        });

        img1.setOnClickListener(view -> {
            Intent intent = new Intent(FamilyHistoryActivity.this, AddFamilyHistoryActivity.class);
            // Request code 1 triggers a refetch in onActivityResult on RESULT_OK.
            startActivityForResult(intent, 1);
        });

    }

    @Override
    public void onResume() {
        Log.d("DEBBUGER", "RESUME");
        super.onResume();

        // Refreshes on every resume, including after returning from the add or edit screen.
        fetchFamilyHistory();

        Engine.getInstance().setTimercontext(context);

        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }

        // A still-open action mode is finished on resume, which also runs its onDestroyActionMode.
        if (mMode != null) {
            mMode.finish();
            editMode = false;
        }

    }

    /**
     * Replaces vitalsList with a new object holding only the user and vital id, so the previous
     * selection is gone after a delete. On success the list is refetched and reload is called.
     */
    private void deleteFamilyHistory(String userID, Integer vitalID) {
        vitalsList = new VitalListModel.VitalsList();
        vitalsList.setUserID(userID);
        vitalsList.setVitalID(vitalID);

        serviceHandler.deleteVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                fetchFamilyHistory();
                reload();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
            }
        });
    }

    /**
     * Requests type 12 entries from "0" up to ten years past now plus 100,000 ms, under the
     * dependent's token when one is selected.
     */
    private void fetchFamilyHistory() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 10);

        if (Engine.getInstance().currentDependentData != null) {
            if (Engine.getInstance().currentDependentData.getToken() != null) {
                user.setUserId(Engine.getInstance().currentDependentData.getToken());
            }
        }

        serviceHandler.getVitalList(user.getUserId(), "12", "0",
                "" + (cal.getTimeInMillis() + 100_000), new DataListener() {
                    @Override
                    public void onSuccess(Object data) {
                        VitalListModel model = (VitalListModel) data;
                        // While editMode is on, a non-empty result is dropped so the shown rows
                        // and their selection stay in place. Otherwise the list is reversed from
                        // the service order before it is displayed.
                        if (model.getVitalsList().size() > 0) {
                            if (!editMode) {
                                Collections.reverse(model.getVitalsList());
                                FamilyHistoryAdapter adapter = new FamilyHistoryAdapter(FamilyHistoryActivity.this, R.layout.family_history_item, model.getVitalsList());
                                relationsList.setAdapter(adapter);
                                listLabel.setVisibility(View.GONE);
                                dismissLoading();
                            }
                        }
                        else {
                            // An empty result clears the adapter but leaves listLabel as it is.
                            relationsList.setAdapter(null);
                        }

                        dismissLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fetchFamilyHistory();
        }
    }

    @Override
    protected void clinicreaded(String result) {
    }

    @Override
    protected void permission(String status) {
    }

    /**
     * The parameter shadows the field, so the listener keeps the value passed at binding time; the
     * action mode rebinds it when it ends.
     */
    private void setItemClickListener(Boolean editMode) {
        relationsList.setOnItemClickListener(null);
        relationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode) {
                    clearList(relationsList);
                    view.setSelected(true);
                    view.setBackgroundColor(Color.rgb(102,204,255));

                    vitalsList = (VitalListModel.VitalsList) relationsList.getItemAtPosition(position);

                    // Removing ids 1 to 3 first keeps repeated taps from stacking duplicate items;
                    // delete then gets id 2 and edit gets id 3.
                    mMode.getMenu().removeItem(1);
                    mMode.getMenu().removeItem(2);
                    mMode.getMenu().removeItem(3);
                    mMode.getMenu().add(1, 2, 1, delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    mMode.getMenu().add(1, 3, 1, edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else {
                    // Outside edit mode a tap hands control back to setDefaultClickListener.
                    setDefaultClickListener();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch calls Engine's timeHandlingStart before normal dispatch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
}
