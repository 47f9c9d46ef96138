/*
 * Shows a live camera preview, reads barcodes of any format and acts on the first value read. Each
 * onResume builds a new detector and camera source, and onPause releases the source, so the two
 * calls alternate. The surface callback starts the camera once a drawing surface exists and camera
 * permission is held. The detector's processor posts each non-empty detection to the UI thread.
 * With a fromAssessment extra, the value goes back to the caller with result code 211; otherwise
 * it opens registration with the value and closes the scanner.
 */
package com.jalmeren.jalmeren.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.activities.newview.HiDocRegistrationActivity;
import com.jalmeren.jalmeren.oem.R;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class BarCodeScannerActivity extends AppCompatActivity {

    SurfaceView surfaceView;
    Context context;
    String barcodeData = "";
    TextView txtHeader;
    /**
     * True when the launching intent has a fromAssessment extra, whatever its value. It selects
     * the result-returning path both on detection and on back press.
     */
    boolean fromAss;
    /**
     * Header text for the assessment path; it stays empty when the intent has no title extra.
     */
    String title = "";

    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    /**
     * Records whether the SurfaceView's surface exists right now. The flag persists across pause
     * and resume, so a rebuilt source can start on a surface that is already there.
     */
    private boolean surfaceAvailable;

    TextView txtBarcodeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_scanner);
        initViews();
    }

    private void initViews() {
        context = this;
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);
        surfaceView = findViewById(R.id.surfaceView);
        txtHeader = findViewById(R.id.txtHeader);

        if (getIntent().hasExtra("fromAssessment")) {
            fromAss = true;
        } else {
            fromAss = false;
        }

        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
    }

    /**
     * Runs on every resume and builds a new detector and camera source each time, because onPause
     * has released the previous source.
     */
    private void initialiseDetectorsAndSources() {

        if (!fromAss) {
            Toast.makeText(getApplicationContext(), "Barcode scanner started", Toast.LENGTH_SHORT).show();
            txtHeader.setText("Scan Barcode to Start");
        } else {
            txtHeader.setText(title);
            txtHeader.setTextColor(getResources().getColor(R.color.white));
        }

        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        // The preview size is only a request; CameraSource may choose a nearby size the camera
        // supports.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                surfaceAvailable = true;
                try {
                    // Without camera permission the surface is still marked available, but the
                    // camera is not started.
                    if (ActivityCompat.checkSelfPermission(BarCodeScannerActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    cameraSource.start(surfaceView.getHolder());
                } catch (IOException e) {
                    // If start fails, the stack trace is printed and the preview stays blank.
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                surfaceAvailable = false;
                // The source is stopped as soon as its surface goes away, so it never draws into a
                // destroyed surface.
                cameraSource.stop();
            }
        };
        surfaceView.getHolder().addCallback(surfaceCallback);
        // A surface that outlived the pause is not created again, so the rebuilt source starts here.
        if (surfaceAvailable) surfaceCallback.surfaceCreated(surfaceView.getHolder());

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                // A frame with no barcode posts nothing, and scanning goes on with the next frame.
                if (barcodes.size() != 0) {

                    // Detections arrive off the UI thread, so views are touched only from a
                    // runnable posted to the view.
                    txtBarcodeValue.post(new Runnable() {

                        @Override
                        public void run() {
                            // A later frame's runnable may still be queued after the first one finished the screen.
                            if (isFinishing()) return;
                            // Only the first barcode in the frame is used, even when a frame holds
                            // several.
                            barcodeData = barcodes.valueAt(0).displayValue;
                            txtHeader.setText(barcodeData);

                            // The assessment path finishes with any value, even an empty one. The
                            // registration path moves on only when the value is non-empty;
                            // otherwise the scanner stays open.
                            if (fromAss) {
                                Intent i = new Intent();
                                i.putExtra("referralCode", barcodeData);
                                // The back-press path uses result code 211 too, so the caller
                                // tells the two apart by the extra: referralCode here, back there.
                                setResult(211, i);
                                finish();
                            } else {
                                // The code read is handed to the registration, which takes it as the username
                                if (!TextUtils.isEmpty(barcodeData)) {
                                    Intent intent = new Intent(BarCodeScannerActivity.this, HiDocRegistrationActivity.class);
                                    intent.putExtra("barcodeData", barcodeData);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A released CameraSource cannot be started again, which is why onResume builds a new one.
        cameraSource.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initialiseDetectorsAndSources();
    }

    @Override
    public void onBackPressed() {
        // On the assessment path, back returns code 211 with a back extra instead of a referral
        // code. Otherwise it opens the main screen without animation and closes the scanner.
        if (fromAss) {
            Intent i = new Intent();
            i.putExtra("back", "");
            setResult(211, i);
            finish();
        } else {
            startActivity(new Intent(BarCodeScannerActivity.this, OemMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
            finish();
        }
    }
}
