/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.jalmeren.jalmeren.newModel.TranslateCall;

public class TranslationTokenModel {
}
