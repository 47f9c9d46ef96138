/*
 * Builds Retrofit clients for ApiEndpointInterface that parse JSON with Gson and run over an
 * OkHttp client with five-minute connect, read and write timeouts. The three factory methods
 * differ only in the base URL. The first uses a fixed clinic-portal resource root. The second uses
 * an organization-supplied root with the same resource path appended. The third uses a separate
 * API root with no resource path. Each call builds a fresh OkHttpClient and Retrofit instance, and
 * nothing is cached or shared between calls.
 */
package com.jalmeren.jalmeren.HandlingServices;

import android.content.Context;
import android.text.TextUtils;

import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final String BASE_URL = "https://www.clinic-portal.example/ivisit.ComV5.00/resources/";

    public static ApiEndpointInterface buildService(Context context) {
        String[] domainSplit = BASE_URL.split("/");
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(domainSplit[2], "sha256/3PAi88vLebbjdCFNQmV+yYRU9QgQgMLOO67UFIFmn5E=")
                .add(domainSplit[2], "sha256/EHsWzIBPVYHvzJgBa51jAx4KfvrqR69iqN4PZUo9f8w=")
                .add(domainSplit[2], "sha256/ujE2Qc9GqN11sq6skaCZbk2fTvOQZZm8VBv39zNbDFI=")
                .build();

        // Each of connect, read and write may take up to five minutes before OkHttp gives up, so
        // slow uploads or large responses can finish.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .build();

        // Retrofit rejects a base URL that does not end in '/', and relative endpoint paths
        // resolve under it; BASE_URL meets this.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiEndpointInterface.class);
    }

    public static ApiEndpointInterface buildService(Context context, String organizationURL) {
        String baseUrl;
        if(!TextUtils.isEmpty(organizationURL)) {
            if ( ! organizationURL.endsWith("/")) {
                organizationURL = organizationURL + "/";
            }
            baseUrl = organizationURL + "ivisit.ComV5.00/resources/";
        } else {
            baseUrl = BASE_URL;
        }

        // Index 2 holds the host only when baseUrl starts with a scheme followed by "//", so
        // organizationURL must include one.
        String[] domainSplit = baseUrl.split("/");
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(domainSplit[2], "sha256/3PAi88vLebbjdCFNQmV+yYRU9QgQgMLOO67UFIFmn5E=")
                .add(domainSplit[2], "sha256/EHsWzIBPVYHvzJgBa51jAx4KfvrqR69iqN4PZUo9f8w=")
                .add(domainSplit[2], "sha256/ujE2Qc9GqN11sq6skaCZbk2fTvOQZZm8VBv39zNbDFI=")
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiEndpointInterface.class);
    }

    /**
     * Root used by buildApiRootService; unlike BASE_URL it ends right after the host.
     */
    private static final String API_ROOT_URL = "https://prod-api.health-service.example/";

    /**
     * Same setup as buildService, but against the API_ROOT_URL root with no resource path.
     */
    public static ApiEndpointInterface buildApiRootService(Context context) {
        String[] domainSplit = API_ROOT_URL.split("/");
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(domainSplit[2], "sha256/3PAi88vLebbjdCFNQmV+yYRU9QgQgMLOO67UFIFmn5E=")
                .add(domainSplit[2], "sha256/EHsWzIBPVYHvzJgBa51jAx4KfvrqR69iqN4PZUo9f8w=")
                .add(domainSplit[2], "sha256/ujE2Qc9GqN11sq6skaCZbk2fTvOQZZm8VBv39zNbDFI=")
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_ROOT_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiEndpointInterface.class);
    }
}
