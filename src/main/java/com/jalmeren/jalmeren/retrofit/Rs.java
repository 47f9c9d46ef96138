package com.jalmeren.jalmeren.retrofit;

public class Rs {
}
