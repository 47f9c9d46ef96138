/*
 * Binds a list of medical records to list rows and opens each record's document when its row is
 * tapped. getView reuses a ViewHolder stored as the row's tag, formats the record's millisecond
 * date as yyyy-MM-dd, shows the delete button only while the static MedicalRecords.isEdit flag is
 * set, and routes taps either to WebViewActivity or to the DeleteMedicalRecords callback. getpdf
 * downloads a document with Retrofit; on a successful response it passes the body to
 * writeResponseBodyToDisk, which saves it to a fixed file on external storage, and then asks the
 * system to open that file.
 */
package com.jalmeren.jalmeren.adapters.healthhistory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.model.MedicalRecordList;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.views.healthhistory.medicalrecords.DeleteMedicalRecords;
import com.jalmeren.jalmeren.views.healthhistory.medicalrecords.MedicalRecords;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MedicalRecordAdapter extends android.widget.BaseAdapter {
    Context ctx;
    /**
     * The caller's list is kept by reference, not copied; getCount and getView both index it
     * directly, so every position i used in getView must be below its size.
     */
    List<MedicalRecordList.MedicalRecordsList> medicalRecordsLists;
    LayoutInflater inflator;
    /**
     * Receives delete taps from the close button; only the tapped record's id is passed to it.
     */
    com.jalmeren.jalmeren.views.healthhistory.medicalrecords.DeleteMedicalRecords deleteMedicalRecords;

    public MedicalRecordAdapter(Context ctx, List<MedicalRecordList.MedicalRecordsList> medicalRecordsLists, com.jalmeren.jalmeren.views.healthhistory.medicalrecords.DeleteMedicalRecords deleteMedicalRecords){
        this.ctx = ctx;
        this.medicalRecordsLists = medicalRecordsLists;
        // The inflater comes from the context given here and builds every new row in getView.
        inflator =  (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.deleteMedicalRecords=deleteMedicalRecords;
    }

    @Override
    public int getCount() {
        return medicalRecordsLists.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; rows read medicalRecordsLists by index rather than
        // through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means no recycled row is available, so one is inflated and its ViewHolder is
        // attached as the tag; otherwise the cached holder saves repeating the findViewById
        // lookups.
        if (view == null){
            view = inflator.inflate(R.layout.medical_record_item,null);
            holder =new ViewHolder(view);
            view.setTag(holder);
        }
        else{
            holder = (ViewHolder) view.getTag();
        }
        // The static edit flag is read each time a row is bound, so a change takes effect only
        // when rows are bound again.
        if (MedicalRecords.isEdit){
            holder.close_btn.setVisibility(View.VISIBLE);
        }else {
            holder.close_btn.setVisibility(View.GONE);
        }
        String recordDate =medicalRecordsLists.get(i).getRecordDate();
        // recordDate must be a decimal count of milliseconds since the epoch; any other text makes
        // Long.parseLong throw NumberFormatException out of getView.
        long dv = Long.parseLong(recordDate);// its need to be in milisecond
        // The formatter uses the device's default time zone; for example, a recordDate of 86400000
        // shows as 1970-01-02 when that zone is UTC.
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        Date df = new java.util.Date(dv);
        holder.relativeName.setText(medicalRecordsLists.get(i).getTitle());
        holder.relationship.setText(sdf.format(df));
        // Both click listeners are set again on every bind because a recycled view still holds
        // listeners tied to the position it showed before.
        holder.whole_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Document URLs are checked by substring: any URL containing .pdf or .PDF goes to
                // the first branch, any containing lowercase .doc (which includes .docx) goes to
                // the second, and all others are opened as they are.
                if(medicalRecordsLists.get(i).getUrl().contains(".pdf")|| medicalRecordsLists.get(i).getUrl().contains(".PDF")){
                    String encodedURL = null;
                    try {
                        // The record URL is percent-encoded because it becomes a query parameter
                        // of the viewer URL; UTF-8 is always supported, so encodedURL stays null
                        // only if the catch runs.
                        encodedURL = URLEncoder.encode(medicalRecordsLists.get(i).getUrl(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if(encodedURL!=null){
                        // Wraps the encoded document URL in an embedded online viewer so
                        // WebViewActivity can display a PDF page.
                        String imgurl="https://docs.google.com/gview?embedded=true&url=" + encodedURL;
                        Intent intent = new Intent(ctx, WebViewActivity.class);
                        intent.putExtra("title", medicalRecordsLists.get(i).getTitle());
                        intent.putExtra("image", R.drawable.satellite);
                        intent.putExtra("pageZoom", true);
                        intent.putExtra("url", imgurl);
                        intent.putExtra("showtitle", true);
                        ctx.startActivity(intent);
                    }

                }else if(medicalRecordsLists.get(i).getUrl().contains(".doc")){
                    String encodedURL = null;
                    try {
                        encodedURL = URLEncoder.encode(medicalRecordsLists.get(i).getUrl(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if(encodedURL!=null){
                        String imgurl="https://docs.google.com/gview?embedded=true&url=" + encodedURL;
                        Intent intent = new Intent(ctx, WebViewActivity.class);
                        intent.putExtra("title", medicalRecordsLists.get(i).getTitle());
                        intent.putExtra("image", R.drawable.satellite);
                        intent.putExtra("pageZoom", true);
                        intent.putExtra("url", imgurl);
                        intent.putExtra("showtitle", true);
                        ctx.startActivity(intent);
                    }

                }else{
                    // Any other URL is loaded in WebViewActivity without encoding or wrapping.
                    Intent intent = new Intent(ctx, WebViewActivity.class);
                    intent.putExtra("title", medicalRecordsLists.get(i).getTitle());
                    intent.putExtra("image", R.drawable.satellite);
                    intent.putExtra("pageZoom", true);
                    intent.putExtra("url", medicalRecordsLists.get(i).getUrl());
                    intent.putExtra("showtitle",true);
                    ctx.startActivity(intent);
                }
            }


        });
        holder.close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the record at the position bound to this row; removing it and
                // refreshing the list are left to the callback.
                deleteMedicalRecords.Deleteitem(medicalRecordsLists.get(i).getId());
            }
        });


        return view;
    }


    /**
     * Holds the row's child views so each bind can update them without looking them up again;
     * getView stores one per inflated row as its tag.
     */
    public class ViewHolder {
        View vi;
        TextView relativeName;
        TextView relationship;
        ImageView close_btn;
        LinearLayout whole_lay;

        public ViewHolder(View v) {
            vi = v;
            relativeName = (TextView)vi.findViewById(R.id.relativeName);
            relationship = (TextView)vi.findViewById(R.id.relationship);
            close_btn=(ImageView) vi.findViewById(R.id.close_btn);
            whole_lay=(LinearLayout) vi.findViewById(R.id.whole_lay);

        }
    }




    /**
     * Shows a toast, then fetches url asynchronously with a new OkHttpClient and Retrofit instance
     * built on each call; Retrofit requires a base URL even though the request uses the url
     * argument.
     */
    void getpdf(String url, final String doctype){
        Toast.makeText(ctx,"Document downloading...",Toast.LENGTH_LONG).show();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://your.api.url/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiEndpointInterface apiEndPointInterface = retrofit.create(ApiEndpointInterface.class);
        Call<ResponseBody> call = apiEndPointInterface.downloadFileWithDynamicUrlSync(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An unsuccessful HTTP response does nothing further, with no toast or file
                // written; only transport failures reach onFailure.
                if (response.isSuccessful()){
                    File pdffile = writeResponseBodyToDisk(response.body(),doctype);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (doctype.equals("pdf")){
                        intent.setDataAndType(Uri.fromFile(pdffile), "application/"+doctype);
                    }else{
                        intent.setDataAndType(Uri.fromFile(pdffile), "application/*");
                    }
                    // With NO_HISTORY the opened viewer is not kept in the back stack once the
                    // user leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    ctx.startActivity(intent);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(ctx,"Something went wrong, Try Again ",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Streams body into medicalrecord.<type> at the root of external storage, overwriting any
     * earlier download of the same type, and returns that File in every case, including when an
     * IOException stops the copy partway.
     */
    private File writeResponseBodyToDisk(ResponseBody body, String type) {
        File futurePubKeyFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "medicalrecord." +type);
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                // OkHttp reports -1 when the length is unknown, so the logged total may read "of
                // -1"; the value is used only for logging.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futurePubKeyFile);
                // Copies in 4096-byte chunks until read returns -1; for example, a 10000-byte body
                // is written as 4096, 4096 and 1808 bytes.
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
                return futurePubKeyFile;
            } catch (IOException e) {
                // On a read or write failure the partly written file is still returned, and the
                // caller opens it anyway.
                return futurePubKeyFile;
            } finally {
                // Both streams are closed whether or not the copy succeeded; an IOException from
                // close is caught by the outer handler, which also returns the file.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return futurePubKeyFile;
        }
    }
}
