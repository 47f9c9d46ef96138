/*
 * A model type declared with no fields or methods.
 */
package com.jalmeren.jalmeren.model;

public class ProviderServiceType {
}
