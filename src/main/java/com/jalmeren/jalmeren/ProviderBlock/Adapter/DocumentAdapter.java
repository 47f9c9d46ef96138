/*
 * Lists documents by file name and opens the tapped one in the WebViewcustom activity. PDF links
 * are wrapped in the Google Docs viewer URL for the web view to render, and other links load
 * directly. In both cases the activity also receives the patient id and the raw document URL.
 */
package com.jalmeren.jalmeren.ProviderBlock.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ProviderBlock.Model.Datum;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.oem.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {

    LayoutInflater inflater;
    Context context;
    DateFormat df = new SimpleDateFormat("E yyyy-MM-dd HH:mm aa");
    List<Datum> list = new ArrayList<>();
    String patientId;

    public DocumentAdapter(Context context, List<Datum> list, String patientId) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.patientId = patientId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_listing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.textView.setText(list.get(position).getFileName());
        // row_listing also carries a time line, which documents have no value for, so it is
        // hidden.
        holder.txtTime.setVisibility(View.GONE);
        holder.layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = list.get(position).getUrl();

                Intent webViewAcitvity = new Intent(context, WebViewcustom.class);
                webViewAcitvity.putExtra("title", list.get(position).getTitle());
                webViewAcitvity.putExtra("showtitle", true);

                // Open PDFs through the Google Docs viewer
                if (url.contains(".pdf")) {
                    String encodedUrl = null;
                    try {
                        encodedUrl = URLEncoder.encode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // If encoding had thrown, encodedUrl stays null and nothing opens. Java
                    // guarantees UTF-8 support, so this case does not arise in practice.
                    if (encodedUrl != null) {
                        String googleDocsUrl = "http://docs.google.com/gview?embedded=true&url=";
                        webViewAcitvity.putExtra("url", googleDocsUrl + encodedUrl);
                        // pass the patient id and the original document url along
                        webViewAcitvity.putExtra("patientId", patientId);
                        // fromSendDocuments carries the unwrapped URL, so the receiving activity
                        // gets the real document address even though url holds the viewer link.
                        webViewAcitvity.putExtra("fromSendDocuments", url);
                        context.startActivity(webViewAcitvity);
                    }
                } else {
                    // Non-PDF links go to the web view unchanged.
                    webViewAcitvity.putExtra("url", url);
                    // pass the patient id and the original document url along
                    webViewAcitvity.putExtra("patientId", patientId);
                    webViewAcitvity.putExtra("fromSendDocuments", url);
                    context.startActivity(webViewAcitvity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView, txtTime;
        LinearLayout layItem;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            txtTime = itemView.findViewById(R.id.txtTime);
            layItem = itemView.findViewById(R.id.layItem);
        }
    }
}
