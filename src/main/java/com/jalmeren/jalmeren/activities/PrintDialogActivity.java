package com.jalmeren.jalmeren.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints the PDF given as the intent's data (a file: URI) with the system print dialog, under the
 * "title" extra as job name, then closes.
 */
public class PrintDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String title = getIntent().getStringExtra("title") == null ? "Document" : getIntent().getStringExtra("title");
        final String path = getIntent().getData() == null ? null : getIntent().getData().getPath();
        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
        if (path != null && printManager != null) {
            printManager.print(title, new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancel,
                                     LayoutResultCallback callback, Bundle extras) {
                    if (cancel.isCanceled()) {
                        callback.onLayoutCancelled();
                        return;
                    }
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder(title + ".pdf")
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel,
                                    WriteResultCallback callback) {
                    try (InputStream in = new FileInputStream(path);
                         OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                    } catch (Exception e) {
                        Log.d("[PRINT]", "Unable to print " + path, e);
                        callback.onWriteFailed(e.getMessage());
                    }
                }

                @Override
                public void onFinish() {
                    PrintDialogActivity.this.finish();
                }
            }, null);
        } else {
            finish();
        }
    }
}
