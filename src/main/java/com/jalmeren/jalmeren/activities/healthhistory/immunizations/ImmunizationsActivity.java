/*
 * Shows the immunization records of the user, or of the selected dependent, and lets one be added,
 * edited or deleted. onResume fetches the list each time the screen returns, so results from the
 * add/edit screen appear on the next resume. The add image opens AddImmunizationsActivity blank.
 * Edit starts an action mode in which tapping a row highlights it, stores it in vitalsList and
 * adds Delete and Edit actions. Those actions send the stored record to the edit screen as JSON or
 * delete it by id.
 */
package com.jalmeren.jalmeren.activities.healthhistory.immunizations;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.res.ResourcesCompat;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.healthhistory.immunizations.ImmunizationsAdapter;
import com.jalmeren.jalmeren.managers.CustomActionMode;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.immunizations.ImmunizationsView;
import com.google.gson.Gson;

import java.util.Calendar;

public class ImmunizationsActivity extends ImmunizationsView {

    /**
     * Holds the row chosen in edit mode. deleteImmunization replaces it with an object that
     * carries only the user id and vital id.
     */
    VitalListModel.VitalsList vitalsList;
    String edit, delete;
    Boolean editMode;
    Context context;

    ServiceHandler serviceHandler;
    private static int MENU_ADD = 300;
    private ActionMode mMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading indicator shown here is dismissed by the fetch that onResume starts.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));

        initials();
        setDefaultClickListener();
    }

    private void initials() {
        editMode = false;
        vitalsList = new VitalListModel.VitalsList();
        context = this;
        serviceHandler = new ServiceHandler(this);
        edit = Engine.getInstance().getLocalizedString("kTextEdit", "Edit");
        delete = Engine.getInstance().getLocalizedString("kTextDelete", "Delete");

        img1.setVisibility(View.VISIBLE);
        img1.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.add1_1, null));

        txtEdit.setText(edit);
        txtEdit.setVisibility(View.VISIBLE);
        title.setText(Engine.getInstance().getLocalizedString("kImmunizations", "Immunizations"));

        onClicks();
    }

    private void onClicks() {

        img1.setOnClickListener(v -> {
            Intent intent = new Intent(context, AddImmunizationsActivity.class);
            // Request code 1 is the only one onActivityResult acts on.
            startActivityForResult(intent, 1);
        });

        txtEdit.setOnClickListener(v -> {
            editMode = true;
            // Inside the action mode, edit() serializes the chosen row under "vitalEdit", the key
            // AddImmunizationsActivity reads, using request code 2. delete() removes the chosen
            // row by its vital id.
            mMode = startActionMode(new CustomActionMode(ImmunizationsActivity.this) {

                @Override
                protected void edit() {
                    Intent intent = new Intent(ImmunizationsActivity.this, AddImmunizationsActivity.class);

                    Gson gson = new Gson();
                    String data = gson.toJson(vitalsList);
                    intent.putExtra("vitalEdit", data);
                    intent.putExtra("title", Engine.getInstance().getLocalizedString("kEditImmunization", "Edit Immunization"));

                    startActivityForResult(intent, 2);
                }

                @Override
                protected void delete() {
                    showLoading(Engine.getInstance().getLocalizedString("kTextDeleting", "Deleting..."));
                    deleteImmunization(user.getUserId(), vitalsList.getVitalID());
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Closing the action mode leaves multi mode, rebinds row taps to default
                    // behaviour and clears the highlight.
                    editMode = false;
                    setItemClickListener(editMode);
                    clearList(immunizationsList);
                }
            });
            // This runs after startActionMode has assigned mMode, which the multi-mode tap handler
            // dereferences.
            setItemClickListener(editMode);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        fetchImmunizations();
        Engine.getInstance().setTimercontext(context);
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver)
                Engine.getInstance().immediateStartDialog(context);
            else Engine.getInstance().timeOver = false;
        }

        // Returning to the screen finishes any open action mode, which also runs its
        // onDestroyActionMode reset.
        if (mMode != null) {
            mMode.finish();
            editMode = false;
        }
    }

    @Override
    protected void permission(String flag) { }

    final void deleteImmunization(String userId, Integer vitalId) {

        showLoading(Engine.getInstance().getLocalizedString("kTextDeleting", "Deleting..."));

        vitalsList = new VitalListModel.VitalsList();
        vitalsList.setUserID(userId);
        vitalsList.setVitalID(vitalId);

        serviceHandler.deleteVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object data) {

                dismissLoading();
                // After a delete succeeds, the list is fetched again and reload is called.
                fetchImmunizations();
                reload();
            }

            @Override
            public void onFailure(String message) {
               dismissLoading();
            }
        });
    }

    private void fetchImmunizations() {

        Calendar cal = Calendar.getInstance();
        // The last getVitalList argument is this time plus 100000 ms: ten years past now, sent as
        // a string beside "0".
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 10);

        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }

        serviceHandler.getVitalList(user.getUserId(), "10", "0", Long.toString(cal.getTimeInMillis() + 100000), new DataListener() {
            @Override
            public void onSuccess(Object data) {

                VitalListModel model = (VitalListModel) data;

                // A non-empty result fills the list and hides listLabel. An empty result clears
                // the adapter but does not show listLabel again here.
                if (model.getVitalsList().size() > 0) {

                    ImmunizationsAdapter adapter = new ImmunizationsAdapter(ImmunizationsActivity.this,
                            R.layout.immunizations_item,
                            model.getVitalsList());

                    immunizationsList.setAdapter(adapter);

                    listLabel.setVisibility(View.GONE);

                } else {
                    immunizationsList.setAdapter(null);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only the add screen's RESULT_OK refetches here. Edits are picked up by the fetch in
        // onResume.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fetchImmunizations();
        }
    }

    @Override
    protected void clinicreaded(String read) { }

    /**
     * In multi mode a tap clears earlier highlights, marks the row light blue and stores its item.
     * It then rebuilds the action menu by removing ids 1–3 and adding Delete at Menu.FIRST+1 (2)
     * and Edit at Menu.FIRST+2 (3). Removing before adding keeps repeated taps from stacking
     * duplicate actions. Outside multi mode a tap restores the default listener.
     */
    final void setItemClickListener(Boolean isMulti) {
        immunizationsList.setOnItemClickListener(null);

        immunizationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (isMulti) {

                    clearList(immunizationsList);

                    v.setSelected(true);
                    v.setBackgroundColor(Color.rgb(102, 204, 255));

                    vitalsList = (VitalListModel.VitalsList) immunizationsList.getItemAtPosition(position);

                    mMode.getMenu().removeItem(1);
                    mMode.getMenu().removeItem(2);
                    mMode.getMenu().removeItem(3);
                    mMode.getMenu().add(1, Menu.FIRST + 1, 1, delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    mMode.getMenu().add(1, Menu.FIRST + 2, 1, edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                } else {
                    setDefaultClickListener();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch calls Engine.timeHandlingStart with this context before normal dispatch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
}
