/*
 * Callbacks for opening or deleting the dependant at a list position.
 */
package com.jalmeren.jalmeren.listener;

public interface DependantDetailInterface {
    void onClickDependant(int position);

    void onDeleteDependant(int position);
}
