/*
 * An AsyncTask that downloads one URL into a named file in the app's cache directory. It then
 * passes the file's path to the delegate's downloaded on the main thread. Callers set the context,
 * url, file name and, optionally, the delegate before start(). start() runs the task with the url
 * as its only parameter.
 */
package com.jalmeren.jalmeren.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalmeren.jalmeren.views.BaseView;

import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (an icon or a picture of a resource) into the app's cache directory under the
 * given file name, then tells the delegate its path through downloaded(path).
 */
public class Downloader extends AsyncTask<String, Integer, String> {

    private RestfulResource resource;
    private String url;
    private String fileName;
    private Context context;
    private BaseView downloadedDelegate;

    public void setResource(RestfulResource resource) {
        this.resource = resource;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDownloadedDelegate(BaseView downloadedDelegate) {
        this.downloadedDelegate = downloadedDelegate;
    }

    /**
     * An AsyncTask instance can execute only once, so a second start() on the same object throws
     * IllegalStateException.
     */
    public void start() {
        execute(url);
    }

    /**
     * Returns the path of the written file, or null when the download failed.
     */
    @Override
    protected String doInBackground(String... params) {
        // The context and fileName must already be set, since they are read on the background
        // thread.
        File file = new File(context.getCacheDir(), fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            try {
                // Any non-2xx status gives null with no file written. For example, 404 / 100 = 4
                // fails, while 204 / 100 = 2 passes.
                if (connection.getResponseCode() / 100 != 2) {
                    Log.w("Downloader", "HTTP " + connection.getResponseCode() + " for " + params[0]);
                    return null;
                }
                // A file with the same name is overwritten. Both streams are closed before the
                // connection is disconnected.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            } finally {
                connection.disconnect();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.w("Downloader", "Error downloading " + params[0], e);
            // A partly written file is deleted, so no later reader finds a truncated file under
            // that name.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        // A failed download, or a task with no delegate, ends silently. The delegate hears only
        // about successes.
        if (path != null && downloadedDelegate != null) {
            downloadedDelegate.downloaded(path);
        }
    }
}
