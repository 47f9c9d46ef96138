package com.jalmeren.jalmeren.interfaces;

/**
 * Jalmeren project
 * Implement this interface for CheckboxAdapterClickListener
 */
public interface CheckBoxAdapterClickLister {
    /**
     * Called when a checkbox for the given question is toggled; isCheckBoxChecked is the new state
     * and optionValue the option it belongs to.
     */
    void onCheckClicked(String questionUid, boolean isCheckBoxChecked, String optionValue);
}
