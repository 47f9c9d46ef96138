/*
 * Declares no fields or methods, so every instance carries no data.
 */
package com.jalmeren.jalmeren.model;

public class DeleteMessage {
}
