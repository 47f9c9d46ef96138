package com.jalmeren.jalmeren.ProviderBlock.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.adapters.PrivateNotesAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.retrofit.PrivateNotesAdd;
import com.jalmeren.jalmeren.retrofit.PrivateNotesDelete;
import com.jalmeren.jalmeren.retrofit.SubjectiveNotesAdd;
import com.jalmeren.jalmeren.retrofit.SubjectiveNotesList;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The notes providers keep on one patient (extra "patientId", the patient's e-mail; "patientName"):
 * shared notes every provider sees and private ones only their author sees. The signed-in provider
 * adds notes, and edits or deletes their own while the edit mode (isEdit, which PrivateNotesAdapter
 * reads) is on.
 */
public class ProviderPrivateNotesActivity extends BaseNewView {
    public static boolean isEdit;

    Context context;
    ApiEndpointInterface api;
    String patientId;
    final List<SubjectiveNotesAdd> notes = new ArrayList<>();
    RecyclerView rvPrivateNotes;
    TextView txtNoNotes;
    EditText edtNote;
    CheckBox chbPrivate;
    /** the note being edited, or null when the text box adds a new one */
    SubjectiveNotesAdd editing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_notes);
        context = this;
        isEdit = false;
        api = ApiClient.buildService(this);
        patientId = getIntent().getStringExtra("patientId");
        title.setText(getIntent().hasExtra("patientName") ? getIntent().getStringExtra("patientName")
                : Engine.getInstance().getLocalizedString("kProviderPrivateNote3", "Provider Private Note"));
        rvPrivateNotes = findViewById(R.id.rvPrivateNotes);
        txtNoNotes = findViewById(R.id.txtNoNotes);
        edtNote = findViewById(R.id.edtNote);
        chbPrivate = findViewById(R.id.chbPrivate);
        rvPrivateNotes.setLayoutManager(new LinearLayoutManager(this));
        rvPrivateNotes.setAdapter(new PrivateNotesAdapter(this, notes, (value, action, note) -> {
            if (action == 0)
                delete((SubjectiveNotesAdd) note);
            else
                edit((SubjectiveNotesAdd) note);
        }));
        imgBack.setOnClickListener(view -> finish());
        txtEdit.setVisibility(View.VISIBLE);
        txtEdit.setText("Edit");
        txtEdit.setOnClickListener(view -> {
            isEdit = !isEdit;
            txtEdit.setText(isEdit ? "Done" : "Edit");
            rvPrivateNotes.getAdapter().notifyDataSetChanged();
        });
        findViewById(R.id.txtAddNote).setOnClickListener(view -> save());
        load();
    }

    void load() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        api.getSubjectiveNotes(restorePreferences("user_iD"), patientId).enqueue(new Callback<SubjectiveNotesList>() {
            @Override
            public void onResponse(Call<SubjectiveNotesList> call, Response<SubjectiveNotesList> response) {
                dismissLoading();
                notes.clear();
                if (response.isSuccessful() && response.body() != null && response.body().getNotesList() != null)
                    notes.addAll(response.body().getNotesList());
                txtNoNotes.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
                rvPrivateNotes.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<SubjectiveNotesList> call, Throwable t) {
                dismissLoading();
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void edit(SubjectiveNotesAdd note) {
        editing = note;
        edtNote.setText(note.getNote());
        chbPrivate.setChecked(Boolean.TRUE.equals(note.getCheckPrivate()));
    }

    private void save() {
        String text = edtNote.getText().toString().trim();
        if (text.isEmpty())
            return;
        PrivateNotesAdd note = new PrivateNotesAdd();
        note.setPatientId(patientId);
        note.setUserID(restorePreferences("user_iD"));
        note.setProviderId(Engine.getInstance().getAsString(Engine.getInstance().email));
        note.setProviderName(Engine.getInstance().userNameTrim());
        note.setNote(text);
        note.setCheckPrivate(chbPrivate.isChecked());
        note.setDate(System.currentTimeMillis());
        Call<ResponseBody> call;
        if (editing != null) {
            note.setNoteId(editing.getNoteId());
            call = api.privateNotesUpdate(note);
        } else {
            call = api.privateNotesAdd(note);
        }
        send(call, () -> {
            editing = null;
            edtNote.setText("");
        });
    }

    private void delete(SubjectiveNotesAdd note) {
        PrivateNotesDelete delete = new PrivateNotesDelete();
        delete.setNoteId(note.getNoteId());
        delete.setUserID(restorePreferences("user_iD"));
        send(api.privateNotesDelete(delete), null);
    }

    private void send(Call<ResponseBody> call, Runnable done) {
        showLoading(Engine.getInstance().getLocalizedString("kLoaderUpdating", "Updating..."));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissLoading();
                if (response.isSuccessful()) {
                    if (done != null)
                        done.run();
                    load();
                } else {
                    Toast.makeText(context, "Error " + response.code(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissLoading();
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
}
