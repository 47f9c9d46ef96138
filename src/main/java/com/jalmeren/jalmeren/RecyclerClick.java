package com.jalmeren.jalmeren;

/**
 * Click callback handed to list adapters: the two ints are what the adapter reports (a position,
 * an action or a type, as each caller defines) and obj the row's data.
 */
public interface RecyclerClick<T> {
    void onClicked(int value, int position, T obj);
}
