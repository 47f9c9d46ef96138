/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.jalmeren.jalmeren.model.GoogleAPI;

public class Example {
}
