/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.jalmeren.jalmeren.model;

public class EPrescribeResponse {
}
