/*
 * Callback that hands back a chosen country's name, value and image resource id.
 */
package com.jalmeren.jalmeren.activities;

public interface CountryInterface {

	public void countryvalue(String name, String value, int image);
}
