package com.jalmeren.jalmeren.activities;

/**
 * The web screen the provider side and the assessments open for documents and reports; it takes
 * the same "title", "showtitle" and "url" extras as WebViewActivity.
 */
public class WebViewcustom extends WebViewActivity {
}
