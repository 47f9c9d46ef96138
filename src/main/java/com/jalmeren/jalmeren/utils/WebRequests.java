/*
 * Sends one HTTP request per call on an AsyncTask and reports the outcome to a listener. post and
 * get both start an HttpAsyncTask and return an empty string at once. An empty message makes the
 * task issue a GET; anything else is sent as a JSON POST. The shared error field is reset at the
 * start of each background run and copied into the task's own failure field, and onPostExecute
 * then calls exactly one of the listener's two methods.
 */
package com.jalmeren.jalmeren.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebRequests {

    private OnWebRequestCompleted listener;
    // the failure of the request, reported on the main thread instead of its response
    private String error;

    public WebRequests(OnWebRequestCompleted listener) {
        this.listener = listener;
    }

    /**
     * The returned empty string is not the response. Passing an empty mMessage sends a GET instead
     * of a POST, because the task treats an empty body as the GET marker.
     */
    public String post(String mUrl, String mMessage) {

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(mUrl, mMessage);
        return "";
    }

    public String get(String mUrl) {

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
        httpAsyncTask.execute(mUrl, "");
        return "";
    }

    // Post Method and perform Post Call
    private String performPostCall(String requestURL,
                                   String Message) {
        URL url;
        String response = "";
        try {
            url = new URL(requestURL);

            Log.w("Webrequest", " Request Url: " + requestURL);
            Log.w("Webrequest", " Request Data: " + Message);


            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both connect and read are capped at 15 seconds. Only a 200 response body is read,
            // and its lines are joined with no separators because readLine drops line endings.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(Message);

            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {

                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    response += line;
                }
            } else {
                // Other status codes leave the response empty and record the code and reason, e.g.
                // "404 Not Found".
                error = responseCode + " " + conn.getResponseMessage();
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into "null", so the failure is still
            // reported through onRequestError.
            error = String.valueOf(e.getMessage());
        }

        Log.w("Webrequest", " Response: " + response);
        return response;
    }

    private String performGetCall(String requestURL) {
        URL url;
        String response = "";
        try {
            url = new URL(requestURL);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");

            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    response += line;
                }
            } else {
                // Non-200 on GET is reported as an error and the connection is closed.
                error = responseCode + " " + conn.getResponseMessage();
                conn.disconnect();
                return "";

            }
            conn.disconnect();
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        return response;
    }


    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        // the error of this task's own request, taken when its background work ends
        private String failure;

        @Override
        protected String doInBackground(String... params) {
            // Cleared first so that an earlier request's error on this WebRequests does not mark
            // this one as failed. execute runs tasks one at a time on AsyncTask's serial executor,
            // so these resets and reads do not interleave.
            error = null;
            String result;
            if ("".equals(params[1])) {
                result = performGetCall(params[0]);
            } else {
                result = performPostCall(params[0], params[1]);
            }
            // Captured on the background thread so that onPostExecute reports this task's own
            // error even if a later task has already reset the shared field.
            failure = error;
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after every request: a failed one reports only its error.
            if (failure != null) {
                listener.onRequestError(failure);
            } else {
                listener.onRequestCompleted(result);
            }
        }
    }
}
