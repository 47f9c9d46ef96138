/*
 * Shows a medical summary web page whose URL arrives in the medicalSummary extra, and offers Print
 * and Email menu actions on it. Print renders the loaded page into a bitmap, saves it as a private
 * JPEG, reads it back into a one-page PDF and hands that file to PrintDialogActivity. Email builds
 * an HTML message around the same URL and opens a mailto: chooser. Resume and every touch report
 * to the Engine singleton, which tracks the inactivity timer and may show the PIN dialog.
 */
package com.jalmeren.jalmeren.activities.healthhistory.medicalsummary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmeren.jalmeren.activities.PrintDialogActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.medicalsummary.MedicalSummaryView;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MedicalSummaryActivity extends MedicalSummaryView {

    /**
     * Set in onCreate and passed to Engine's timer calls in onResume and dispatchTouchEvent.
     */
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The indicator stays up until onPageFinished dismisses it; without a medicalSummary extra
        // no page loads and nothing here dismisses it.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        context=MedicalSummaryActivity.this;
        title.setText(Engine.getInstance().getLocalizedString("kMedicalSummary", "Medical Summary"));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding, so a page with a
                // certificate problem is never shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
            }
        });
        // The same extra is read again as the link placed in the email body.
        if(getIntent().hasExtra("medicalSummary")){
            String url =getIntent().getStringExtra("medicalSummary");
            webView.loadUrl(url);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard(webView);
        Engine.getInstance().setTimercontext(context);
        // The PIN dialog is considered only when a security PIN is set: with timeOver true it
        // opens at once, otherwise the flag is written false, which leaves it unchanged.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }

    @Override
    public  void hideKeyboard(final View aView) {
        // Posting defers the work to the view's message queue, so it runs once the view is
        // attached and getWindowToken refers to a window.
        aView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(aView.getWindowToken(), 0);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 (print) and 2 (e-mail) are the ones onOptionsItemSelected handles.
        menu.add(0, 1, 0, Engine.getInstance().getLocalizedString("kPrint", "Print"));
        menu.add(0, 2, 0, Engine.getInstance().getLocalizedString("kEmail", "Email"));
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        if (!item.getTitle().toString().equalsIgnoreCase("")) {

            if (item.getItemId() == 1) {

                // Draws the page as rendered into an ARGB_8888 bitmap of the picture's size;
                // createBitmap rejects a zero width or height, so the page must have loaded
                // content.
                Picture picture = webView.capturePicture();
                Bitmap b = Bitmap.createBitmap(picture.getWidth(),
                        picture.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);

                picture.draw(canvas);
                FileOutputStream fos;

                try {
                    // The PDF step below reads this file back from getFilesDir under the same
                    // name, so the two names must stay in step.
                    fos = openFileOutput("MedicalSummary.jpg", Context.MODE_PRIVATE);

                    if (fos != null) {
                        b.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                        fos.close();
                        fos.flush();

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }


                // The page is 100 by 1200 points, and scaleToFit keeps the aspect ratio: a 1080 by
                // 3000 pixel capture scales by min(100/1080, 1200/3000) = 0.093, to about 100 by
                // 278 points.
                com.itextpdf.text.Rectangle rect = new com.itextpdf.text.Rectangle(100, 1200);
                rect.setBackgroundColor(new BaseColor(255, 255, 255));

                com.itextpdf.text.Document document = new Document(rect);
                try {
                    PdfWriter.getInstance(document, openFileOutput("MedicalSummary.pdf", Context.MODE_PRIVATE));
                    document.open();

                    document.setMargins(0, 0, 0, 0);
                    document.setMarginMirroring(true);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    // Decodes the saved JPEG and re-encodes it in memory because Image.getInstance
                    // is given raw bytes here.
                    Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir() + "/MedicalSummary.jpg");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    Image image = Image.getInstance(stream.toByteArray());
                    image.scaleToFit(100, 1200);

                    image.setAlignment(Image.ALIGN_CENTER);
                    document.add(image);
                } catch (DocumentException e) {
                    System.err.println(e.getMessage());
                } catch (IOException e) {
                    System.err.println(e.getMessage());
                }

                // Closed outside the try, so it runs after either catch branch, which only print
                // the message.
                document.close();

                Intent intentPrint = new Intent(this, PrintDialogActivity.class);

                // Points at the file opened as MedicalSummary.pdf above; PrintDialogActivity gets
                // it with the PDF type and a localized title.
                Uri path = Uri.parse("file://" + getFilesDir() + "/MedicalSummary" + ".pdf");
                intentPrint.setDataAndType(path, "application/pdf");
                intentPrint.putExtra("title", Engine.getInstance().getLocalizedString("kMedicalSummary","Medical Summary"));
                startActivity(intentPrint);

            }
            else if (item.getItemId() == 2) {

                String subject="Link To My Personal Health Data";

                // The body embeds the summary URL and the oem_name resource; it is HTML and is
                // converted to styled text in openEmail.
                String body="<font color= red>CONFIDENTIAL MEDICAL INFORMATION</font>" +
                        "<br><br>Visit the link below to view. <br>" + getIntent().getStringExtra("medicalSummary") +
                        "<br><br><a href='http://www.healthapp.example/'> This report was generated by " + getResources().getString(R.string.oem_name) + ". </a>" ;

                openEmail(subject,body);


            }

        }
        // False is returned in every case, including after an action ran.
        return false;
    }

    /**
     * Calling setData after setType clears the type, so the intent resolves on the mailto: scheme
     * alone; request code 1 has no result handling in this class.
     */
    private void openEmail(String subject,String body) {
        Intent intent=new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        intent.setData(Uri.parse("mailto:"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void clinicreaded(String result) {

    }

    @Override
    protected void permission(String result) {

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts Engine's timer before normal dispatch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
}
