/*
 * A class with no body, so it adds no fields or behavior.
 */
package com.jalmeren.jalmeren.model;

public class RemoveMessage {
}
