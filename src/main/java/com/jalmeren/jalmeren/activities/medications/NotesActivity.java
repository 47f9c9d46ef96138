package com.jalmeren.jalmeren.activities.medications;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

/**
 * The medication's notes: edits the "notes" text it is given and returns it as "notes" with
 * RESULT_OK on Save; Back leaves the notes unchanged.
 */
public class NotesActivity extends BaseNewView {

	private EditText notesText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medication_notes);
		notesText = (EditText) findViewById(R.id.notesText);
		CharSequence notes = getIntent().getCharSequenceExtra("notes");
		if (notes != null) notesText.setText(notes);
		title.setText(Engine.getInstance().getLocalizedString("kTextNotes", "Notes"));
		imgBack.setOnClickListener(v -> finish());
		txtNext.setText(Engine.getInstance().getLocalizedString("kSave", "Save"));
		txtNext.setVisibility(View.VISIBLE);
		txtNext.setOnClickListener(v -> {
			Intent intent = new Intent();
			intent.putExtra("notes", notesText.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		});
	}
}
