/*
 * Static global settings: two URL strings and two flags that default to false.
 */
package br.com.rentevia.jalmeren.api.models;

public class Init {
	public static String currentdevurl;

	public static String currentprourl;

	public static boolean isdebug = false;

	public static boolean isproduction = false;
}
