package com.jalmeren.jalmeren.utils;

/**
 * Callback interface for getting the result of a web request
 */
public interface OnWebRequestCompleted {

    /**
     * @param result String response from the server
     */
    void onRequestCompleted(String result);


    /**
     * Called instead of onRequestCompleted when the request fails.
     */
    void onRequestError(String result);
}
