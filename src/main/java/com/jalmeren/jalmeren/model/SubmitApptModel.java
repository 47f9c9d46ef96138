/*
 * An empty model class with no fields or methods.
 */
package com.jalmeren.jalmeren.model;

public class SubmitApptModel {
}
