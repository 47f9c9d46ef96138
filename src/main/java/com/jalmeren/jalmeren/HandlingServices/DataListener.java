/*
 * Callback contract: onSuccess gets a typed result, onFailure a message.
 */
package com.jalmeren.jalmeren.HandlingServices;

public interface DataListener<T> {

    public void onSuccess(T response);
    public void onFailure(String msg);
}
