package com.lorsaria.contacttopdf.datalayers.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    /**
     * The ad server's base address is a setting: the system property "ad.server.url", which points
     * at this machine unless it is set.
     */
    public static final String AD_SERVER_URL_KEY = "ad.server.url";
    private static final String DEFAULT_AD_SERVER_URL = "http://localhost:8080/";

    public static <T> T createAdService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(AD_SERVER_URL_KEY, DEFAULT_AD_SERVER_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
