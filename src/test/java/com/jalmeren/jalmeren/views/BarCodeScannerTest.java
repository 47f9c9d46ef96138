package com.jalmeren.jalmeren.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalmeren.jalmeren.activities.newview.HiDocRegistrationActivity;
import com.jalmeren.jalmeren.oem.R;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.Idle;
import standin.StandInServer;

/** The barcode scanner as the welcome screen opens it: the camera (a device) is handed a frame holding a QR code. */
@RunWith(RobolectricTestRunner.class)
public class BarCodeScannerTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** the preview surface comes up, so the scanner starts the camera */
    private static Camera cameraOf(BarCodeScannerActivity scanner) throws Exception {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(
                (SurfaceView) scanner.findViewById(R.id.surfaceView))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        return (Camera) field(field(scanner, "cameraSource"), "camera");
    }

    /** the camera shows a QR code: its frame's luminance plane */
    private static byte[] qrFrame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        return frame;
    }

    @Test
    public void aScannedCodeGoesToTheRegistrationAsItsUsername() throws Exception {
        BarCodeScannerActivity scanner = Robolectric.buildActivity(BarCodeScannerActivity.class).setup().get();
        assertEquals("Scan Barcode to Start", ((TextView) scanner.findViewById(R.id.txtHeader)).getText().toString());

        Camera camera = cameraOf(scanner);
        shadowOf(camera).invokePreviewCallback(qrFrame(camera, "nora.park@example.com"));
        Idle.until("the code read", scanner::isFinishing);

        assertEquals("nora.park@example.com", ((TextView) scanner.findViewById(R.id.txtHeader)).getText().toString());
        Intent registration = shadowOf(scanner).getNextStartedActivity();
        assertEquals(HiDocRegistrationActivity.class.getName(), registration.getComponent().getClassName());
        HiDocRegistrationActivity wizard = Robolectric.buildActivity(HiDocRegistrationActivity.class, registration).setup().get();
        EditText userName = wizard.findViewById(R.id.edtUserName);
        assertEquals("nora.park@example.com", userName.getText().toString());
        assertFalse(userName.isEnabled());
    }

    @Test
    public void aCodeSeenInTwoFramesOpensOneRegistration() throws Exception {
        BarCodeScannerActivity scanner = Robolectric.buildActivity(BarCodeScannerActivity.class).setup().get();
        Camera camera = cameraOf(scanner);
        byte[] frame = qrFrame(camera, "nora.park@example.com");
        AtomicBoolean reading = (AtomicBoolean) field(field(scanner, "cameraSource"), "busy");
        for (int i = 0; i < 2; i++) {
            // the code stays in view: each frame is read before the screen takes the first code
            shadowOf(camera).invokePreviewCallback(frame);
            long giveUp = System.currentTimeMillis() + 20000;
            while (reading.get()) {
                if (System.currentTimeMillis() > giveUp) fail("timed out waiting for frame " + i);
                Thread.sleep(20);
            }
        }
        Idle.until("the code read", scanner::isFinishing);

        Intent registration = shadowOf(scanner).getNextStartedActivity();
        assertEquals(HiDocRegistrationActivity.class.getName(), registration.getComponent().getClassName());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void aScannerCoveredForAMomentStillReadsACode() throws Exception {
        ActivityController<BarCodeScannerActivity> controller = Robolectric.buildActivity(BarCodeScannerActivity.class).setup();
        BarCodeScannerActivity scanner = controller.get();
        cameraOf(scanner);
        // a dialog covers the scanner and goes: it pauses and resumes while its surface stays
        controller.pause().resume();

        Camera camera = (Camera) field(field(scanner, "cameraSource"), "camera");
        assertNotNull("the preview starts again", camera);
        shadowOf(camera).invokePreviewCallback(qrFrame(camera, "nora.park@example.com"));
        Idle.until("the code read", scanner::isFinishing);
        assertEquals(HiDocRegistrationActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }
}
