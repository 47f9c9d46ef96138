/*
 * Lists the user's medical documents of one category, chosen by the "fromhealth" intent extra, and
 * opens a tapped document in a web view. ehsreportcall fetches every record for the stored user
 * ID, turns each record date from epoch milliseconds into a Date, keeps only the document types
 * that match fromhealth, and sorts the rest newest first into ehsSummaryModelArrayList. The
 * adapter and the click handler both read that list. Tapped EHS items go through getmedicalUrl to
 * get a server-issued URL; PDF and Word items are wrapped in the Google Docs viewer; anything else
 * opens directly. getpdf and writeResponseBodyToDisk download a PDF to external storage and hand
 * it to a PDF viewer.
 */
package com.jalmeren.jalmeren.activities.parkway;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.Parkway.EHSSummaryAdapter;
import com.jalmeren.jalmeren.model.EasySumRepModel;
import com.jalmeren.jalmeren.model.GetMedicalURL;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EasySummaryReport extends BaseView {
    ServiceHandler serviceHandler;
    ListView list;
    /**
     * fromhealth defaults to "", so the equals checks never see null when the extra is missing. An
     * empty or unknown value keeps every record and leaves the layout's own empty-state text in
     * place.
     */
    String fromhealth = "", title = "";
    Context context;
    TextView conditionHeader, listLabel;
    ApiEndpointInterface apiService;
    /**
     * Null until ehsreportcall succeeds. The click listener looks rows up in it by position, which
     * lines up because the adapter is built from this same list.
     */
    List<EasySumRepModel.MedicalRecordsList> ehsSummaryModelArrayList;
    /**
     * Set by getmedicalUrl and used by writeResponseBodyToDisk as the base of the file name.
     */
    String pdftitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("fromhealth"))
            fromhealth = getIntent().getStringExtra("fromhealth");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.list);
        // Must run before viewfinder, which starts the service call through serviceHandler.
        initials();
        viewfinder();
        // title is null when the "title" extra is missing, so it is checked before it reaches the
        // action bar.
        if (title != null && !title.equals("")) {
            getActionBar().setTitle(title);
        }
    }

    private void initials() {
        context = this;
        serviceHandler = new ServiceHandler(this);
        apiService = ApiClient.buildService(context);
    }

    void viewfinder() {
        list = (ListView) findViewById(R.id.list);
        conditionHeader = (TextView) findViewById(R.id.conditionHeader);
        listLabel = (TextView) findViewById(R.id.listLabel);
        conditionHeader.setTextColor(Color.parseColor("#848484"));


            // The fetch starts as soon as the views are bound. listLabel keeps the empty-state
            // text set below unless the response contains at least one matching record.
            ehsreportcall();

        if (fromhealth.equals("invoice")) {
            listLabel.setText("No Invoices & Receipts found.");
        } else if (fromhealth.equals("EHS")) {
            listLabel.setText("No EHS report found.");
        } else if (fromhealth.equals("mctime")) {
            listLabel.setText("No MC/Time Chit found.");
        } else if (fromhealth.equals("reffer")) {
            listLabel.setText("No Referral letter found.");
        }


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Defaults to the raw record URL, which is used unchanged for files that are
                // neither PDF nor Word.
                String url = ehsSummaryModelArrayList.get(i).getUrl();
                String kFileKey = "";
                try {
                    // getFileStorageInfo holds JSON. If it fails to parse or has no "fileKey",
                    // kFileKey stays "" and only the URL text decides the viewer.
                    JSONObject jsonObject = new JSONObject(ehsSummaryModelArrayList.get(i).getFileStorageInfo());
                    kFileKey = jsonObject.getString("fileKey");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // EHS reports are opened through a URL from the server, not through the raw record
                // URL. The file key goes in as the second argument and the record title as the
                // third.
                if (fromhealth.equals("EHS")) {
                    getmedicalUrl(ehsSummaryModelArrayList.get(i).getUrl(), kFileKey, ehsSummaryModelArrayList.get(i).getTitle());
                    return;
                }
                // PDF and Word documents are shown through the Google Docs viewer
                if (kFileKey.contains("pdf") || ehsSummaryModelArrayList.get(i).getUrl().contains(".pdf")) {
                    try {
                        // Percent-encodes the record URL so that its ':', '/', '?' and '&'
                        // characters stay inside the viewer's url parameter. If encoding throws,
                        // url keeps the raw value.
                        url = URLEncoder.encode(ehsSummaryModelArrayList.get(i).getUrl(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    url = "http://docs.google.com/gview?embedded=true&url=" + url;
                } else if (kFileKey.contains("docx") || kFileKey.contains("doc") || ehsSummaryModelArrayList.get(i).getUrl().contains(".doc")) {
                    try {
                        url = URLEncoder.encode(ehsSummaryModelArrayList.get(i).getUrl(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    url = "http://docs.google.com/gview?embedded=true&url=" + url;
                }
                openWebView(url, ehsSummaryModelArrayList.get(i).getTitle(), 1);
            }
        });

    }

    protected void ehsreportcall() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        // Records are fetched for the user ID stored in preferences under "user_iD".
        serviceHandler.ehsSumReportCall(restorePreferences("user_iD"), new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                EasySumRepModel responseData = (EasySumRepModel) data;
                ehsSummaryModelArrayList = responseData.getMedicalRecordsList();
                List<EasySumRepModel.MedicalRecordsList> tempList = new ArrayList<>();
                for (EasySumRepModel.MedicalRecordsList obj : ehsSummaryModelArrayList) {

                    Calendar calendar = Calendar.getInstance();
                    // getRecordDate is epoch milliseconds held as a string. A null or non-numeric
                    // value makes Long.parseLong throw NumberFormatException inside onSuccess.
                    calendar.setTimeInMillis(Long.parseLong(obj.getRecordDate()));
                    obj.setDatevalue(calendar.getTime());

                    // "mctime" keeps exactly "MC" and "TimeChit" (case-sensitive), "invoice"
                    // compares without regard to case, "reffer" needs exactly "Referral", and
                    // "EHS" keeps any type containing "EHS", such as "EHSReport".
                    if (fromhealth.equals("mctime")) {
                        if (obj.getDocType().equals("MC") || obj.getDocType().equals("TimeChit"))
                            tempList.add(obj);
                    } else if (fromhealth.equals("invoice")) {
                        if (obj.getDocType().equalsIgnoreCase("Invoice") || obj.getDocType().equalsIgnoreCase("Receipt")) {
                            tempList.add(obj);
                        }
                    } else if (fromhealth.equals("reffer")) {
                        if (obj.getDocType().equals("Referral"))
                            tempList.add(obj);
                    } else if (fromhealth.equals("EHS")) {
                        if (obj.getDocType().contains("EHS") )
                            tempList.add(obj);
                    } else {
                        tempList.add(obj);
                    }
                }
                // The filtered records replace the contents of the response's own list in place,
                // so the field still refers to the same list object.
                ehsSummaryModelArrayList.clear();
                ehsSummaryModelArrayList.addAll(tempList);
                // Comparing o2 against o1 sorts by date in descending order, newest first.
                Collections.sort(ehsSummaryModelArrayList, new Comparator<EasySumRepModel.MedicalRecordsList>() {
                    @Override
                    public int compare(EasySumRepModel.MedicalRecordsList o1, EasySumRepModel.MedicalRecordsList o2) {
                        return o2.getDatevalue().compareTo(o1.getDatevalue());
                    }
                });
                // With zero matches no adapter is set and listLabel stays visible with its
                // empty-state text.
                if (ehsSummaryModelArrayList.size() > 0) {
                    EHSSummaryAdapter ehsSummaryAdapter = new EHSSummaryAdapter(EasySummaryReport.this, ehsSummaryModelArrayList, false);
                    list.setAdapter(ehsSummaryAdapter);
                    listLabel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                new AlertDialog.Builder(EasySummaryReport.this).setMessage(message).setPositiveButton("OK", null).show();
            }
        });
    }

    /**
     * Sends the record URL to the server and opens the URL it returns in a web view titled
     * finalTitel. On failure the server's message is shown in an alert.
     */
    protected void getmedicalUrl(String pdfUrl, String title, final String finalTitel) {
        GetMedicalURL getMedicalURL = new GetMedicalURL();
        getMedicalURL.setUrl(pdfUrl);

        // Stored so that a later PDF download can be named after the document.
        pdftitle = finalTitel;
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.getmedicalrecordurl(System.currentTimeMillis() + "", getMedicalURL, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                GetMedicalURL responseUrl = (GetMedicalURL) data;
                String url = responseUrl.getUrl();
                openWebView(url, finalTitel, 1);

            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                new AlertDialog.Builder(EasySummaryReport.this).setMessage(message).setPositiveButton("OK", null).show();
            }
        });

    }

    /**
     * Downloads the file at urldata asynchronously. On an HTTP success it writes the body to disk
     * and opens it with any app that handles application/pdf, and FLAG_ACTIVITY_NO_HISTORY keeps
     * that viewer off the back stack. A non-success response only dismisses the loader.
     */
    void getpdf(String urldata) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        OkHttpClient client = new OkHttpClient.Builder()
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://your.api.url/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiEndpointInterface pdfservice = retrofit.create(ApiEndpointInterface.class);

        Call<ResponseBody> call = pdfservice.downloadFileWithDynamicUrlSync(urldata);

        showLoading("Downloading Pdf...");
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                dismissLoading();
                if (response.isSuccessful()) {
                    File pdfFile = writeResponseBodyToDisk(response.body());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                dismissLoading();
                // Network or conversion failures only show a toast; nothing is written.
                Toast.makeText(EasySummaryReport.this, Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again"), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Streams the body to the root of external storage as pdftitle plus ".pdf". Slashes and
     * backslashes are replaced with underscores so the title cannot form subdirectories: "Lab/2"
     * becomes "Lab_2.pdf". It copies in 4096-byte chunks until read returns -1, and on an
     * IOException it still returns the File, which may then be partial or missing.
     */
    private File writeResponseBodyToDisk(ResponseBody body) {
        File file = null;
        try {
            String fileName = (pdftitle + ".pdf").replace('/', '_').replace('\\', '_');
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), fileName);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown; the value is used only in the
                // progress log line.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);


                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("File Download", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return file;
            } catch (IOException e) {
                return file;
            } finally {
                // The finally block closes both streams on success and on error. An IOException
                // thrown while closing is caught by the outer catch, which also returns the file.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException ex) {
            return file;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch restarts Engine's inactivity timer for this context.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);
        // The PIN dialog appears only when a security PIN is set and the inactivity timer has
        // already run out.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    /**
     * The BaseView input hooks below are left empty because this screen takes no clinic,
     * permission, weight, height or date input.
     */
    @Override
    protected void clinicreaded(String status) {

    }

    @Override
    protected void permission(String status) {

    }

    @Override
    protected void handleWeightEntry(String weightString) {

    }

    @Override
    protected void handleHeightEntry(String heightString) {

    }

    @Override
    protected void handleDateEntry(Calendar dateCalendar) {

    }
}
