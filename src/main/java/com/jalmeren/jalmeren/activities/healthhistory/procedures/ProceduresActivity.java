/*
 * Lists the user's medical procedures (vitals of type 11), newest first, with an add button and an
 * Edit mode built on CustomActionMode. In edit mode tapping a row highlights it and swaps the
 * action-mode menu to Delete and Edit; Edit opens AddProceduresActivity with the row as JSON,
 * Delete removes it on the server. The list is fetched again on every onResume, which also ends
 * any open action mode, so returning from the form or finishing a delete refreshes the view.
 * editMode and vitalsList are shared between the click listener, the action-mode callbacks and the
 * fetch callback.
 */
package com.jalmeren.jalmeren.activities.healthhistory.procedures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.res.ResourcesCompat;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.healthhistory.procedures.ProceduresAdapter;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.procedures.ProceduresView;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Collections;

public class ProceduresActivity extends ProceduresView {
    private static final int MENU_ADD = 300;
    ServiceHandler serviceHandler;
    String edit, delete;
    /**
     * Holds the row selected in edit mode; edit serializes it, delete reads its vital ID, and
     * deleteProcedure replaces it with a bare ID-only object.
     */
    VitalListModel.VitalsList vitalsList;
    Context context;
    /**
     * While true, fetch results are dropped so a refresh does not replace the list under a
     * selection.
     */
    Boolean editMode;
    private ActionMode mMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initials();
        setDefaultClickListener();
    }

    private void initials() {
        editMode = false;
        vitalsList = new VitalListModel.VitalsList();
        context = ProceduresActivity.this;
        serviceHandler = new ServiceHandler(this);
        edit = Engine.getInstance().getLocalizedString("kTextEdit", "Edit");
        delete = Engine.getInstance().getLocalizedString("kTextDelete", "Delete");
        img1.setVisibility(View.VISIBLE);
        img1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add1_1, null));
        txtEdit.setText(edit);
        txtEdit.setVisibility(View.VISIBLE);
        title.setText(Engine.getInstance().getLocalizedString("kMedicalProcedures", "Medical Procedures"));
        onClick();
    }

    private void onClick() {
        img1.setOnClickListener(view -> {
            // Request code 1 is the only one onActivityResult refreshes on.
            startActivityForResult(new Intent(this, AddProceduresActivity.class), 1);
        });
        txtEdit.setOnClickListener(view -> {
            editMode = true;
            // The action mode reference is kept so row taps can rewrite its menu and onResume can
            // finish it.
            mMode = startActionMode(new CustomActionMode(this) {

                @Override
                protected void edit() {
                    Intent intent = new Intent(ProceduresActivity.this, AddProceduresActivity.class);
                    // The selected row is sent as Gson JSON under vitalEdit, which switches the
                    // form into update mode.
                    intent.putExtra("vitalEdit", new Gson().toJson(vitalsList).toString());
                    intent.putExtra("title", Engine.getInstance().getLocalizedString("kEditProcedure", "Edit Procedure"));
                    startActivityForResult(intent, 2);
                }

                @Override
                protected void delete() {
                    editMode = false;
                    deleteProcedure(user.getUserId(), vitalsList.getVitalID());
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    editMode = false;
                    setItemClickListener(editMode);
                    clearList(proceduresList);
                }
            });
            setItemClickListener(editMode);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume covers returns from both request codes and the call from a
        // successful delete.
        fetchProcedures();
        Engine.getInstance().setTimercontext(context);
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
        // The action mode is finished on every resume, so returning from Edit or Delete leaves
        // edit mode.
        if (mMode != null) {
            mMode.finish();
            editMode = false;
        }
    }

    final void deleteProcedure(String userId, Integer vitalID) {
        showLoading(Engine.getInstance().getLocalizedString("kTextDeleting", "Deleting..."));
        // The delete request carries only the user and vital IDs, taken before this object
        // replaces the selected row.
        vitalsList = new VitalListModel.VitalsList();
        vitalsList.setUserID(userId);
        vitalsList.setVitalID(vitalID);
        serviceHandler.deleteVitalList(vitalsList, new DataListener() {
                @Override
                public void onSuccess(Object body) {
                    dismissLoading();
                    // Calling onResume refetches the list and closes the action mode.
                    onResume();
                }

                @Override
                public void onFailure(String msg) {
                    dismissLoading();
                }
            });
    }

    private void fetchProcedures() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        Calendar cal = Calendar.getInstance();
        // The upper bound is ten years ahead plus 100000 ms, and the lower bound is 0, so any
        // realistic record date falls inside the range.
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 10);
        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }
        // Type id "11" matches the type AddProceduresActivity saves procedures with.
        serviceHandler.getVitalList(user.getUserId(), "11", "0", String.valueOf(cal.getTimeInMillis() + 100000), new DataListener() {
            @Override
            public void onSuccess(Object body) {
                VitalListModel vitalListModel = (VitalListModel) body;
                dismissLoading();
                if (!editMode) {
                    // The server list is reversed in place before it feeds a new
                    // ProceduresAdapter, so rows appear in the opposite order to the response.
                    Collections.reverse(vitalListModel.getVitalsList());
                    ProceduresAdapter proceduresAdapter = new ProceduresAdapter(ProceduresActivity.this, R.layout.procedures_item, vitalListModel.getVitalsList());
                    proceduresList.setAdapter(proceduresAdapter);
                    listLabel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 results are not handled here; the refresh for edits comes from onResume, which
        // runs after this callback.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                fetchProcedures();
            }
        }
    }

    /**
     * verifyEdit is captured when the listener is installed, so the listener must be reinstalled
     * whenever edit mode changes, as both the Edit button and onDestroyActionMode do.
     */
    final void setItemClickListener(Boolean verifyEdit) {
        proceduresList.setOnItemClickListener(null);
        proceduresList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                if (verifyEdit) {
                    clearList(proceduresList);
                    view.setSelected(true);
                    view.setBackgroundColor(Color.rgb(102, 204, 255));
                    vitalsList = (VitalListModel.VitalsList) proceduresList.getItemAtPosition(position);
                    // Removing ids 1 to 3 before adding Delete (2) and Edit (3) keeps repeated
                    // taps from stacking duplicate menu items.
                    mMode.getMenu().removeItem(1);
                    mMode.getMenu().removeItem(2);
                    mMode.getMenu().removeItem(3);
                    mMode.getMenu().add(1, 2, 1, delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    mMode.getMenu().add(1, 3, 1, edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else {
                    // Outside edit mode a tap only reinstalls the default listener via
                    // setDefaultClickListener.
                    setDefaultClickListener();
                }
            }
        });
    }

    @Override
    protected void permission(String result) {

    }

    @Override
    protected void clinicreaded(String result) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts Engine's timer before normal dispatch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
}
