// Stand-in for Play Core's ReviewInfo (com.google.android.play.core.review): a granted review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
