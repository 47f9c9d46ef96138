package com.jalmeren.jalmeren.utils;

/**
 * This allows scroller listener to catch onScrollChanged event
 */
public interface ScrollViewListener {

    /**
     *
     * @param scrollView The scroll view that was scrolled
     * @param x current horizontal scroll origin
     * @param y current vertical scroll origin
     * @param oldx Previous horizontal scroll origin
     * @param oldy Previous vertical scroll origin
     */
    void onScrollChanged(ScrollViewExt scrollView,
                         int x, int y, int oldx, int oldy);
}
