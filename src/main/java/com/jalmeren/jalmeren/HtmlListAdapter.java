/*
 * Shows a list whose rows each pair an HTML-formatted label with an image downloaded from a URL.
 * The two arrays are read by the same position: getView builds a row, parses the label from HTML
 * and starts a background task that fetches the image. When the download ends, the task sets the
 * decoded bitmap on that row's ImageView.
 */
package com.jalmeren.jalmeren;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeren.jalmeren.oem.R;

import java.io.InputStream;
import java.net.URL;

public class HtmlListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] itemname;
    /**
     * Image URLs indexed like itemname, so it needs at least as many entries.
     */
    private final String[] link;

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            try (InputStream in = new URL(urldisplay).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(Bitmap result) {
            this.bmImage.setImageBitmap(result);
        }
    }

    public HtmlListAdapter(Activity context, String[] itemname, String[] imgid) {
        super(context, R.layout.lvview, itemname);
        this.context = context;
        this.itemname = itemname;
        this.link = imgid;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // The passed-in view is not reused; each call inflates a new row.
        View rowView = this.context.getLayoutInflater().inflate(R.layout.html_list_view, null, true);
        ((TextView) rowView.findViewById(R.id.item)).setText(Html.fromHtml(this.itemname[position]));
        // Each getView call starts its own download, so a URL is fetched again whenever its row is
        // rebuilt.
        new DownloadImageTask((ImageView) rowView.findViewById(R.id.attendee_image_url)).execute(new String[]{this.link[position]});
        return rowView;
    }
}
