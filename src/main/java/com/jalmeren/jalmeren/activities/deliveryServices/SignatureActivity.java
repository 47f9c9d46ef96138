/*
 * Shows a signature pad where Reset clears the drawing and Done leaves through onBackPressed, so
 * this screen returns no result to its caller.
 */
package com.jalmeren.jalmeren.activities.deliveryServices;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmeren.jalmeren.oem.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignatureActivity extends AppCompatActivity {
    TextView txtReset, txtDone;
    SignaturePad signaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        txtReset = findViewById(R.id.txtReset);
        txtDone = findViewById(R.id.txtDone);
        signaturePad = findViewById(R.id.signaturePad);

        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing erases only what is drawn on the pad; the screen stays open.
                signaturePad.clear();
            }
        });
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
