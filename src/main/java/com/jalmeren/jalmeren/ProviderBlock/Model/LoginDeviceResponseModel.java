/*
 * Declares a response class that has no fields or methods.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model;

public class LoginDeviceResponseModel {
}
