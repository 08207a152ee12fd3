/*
 * Declares the ad server's single call for Retrofit; RetrofitProvider.createAdService builds it
 * against the configured base address.
 */
package com.lorsaria.contacttopdf.datalayers.retrofit;

import com.lorsaria.contacttopdf.datalayers.model.AdDataResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The ad server's API.
 */
public interface ApiInterface {

    /**
     * Requests "ads" relative to the base address, with the app key sent as the appKey query
     * parameter.
     */
    @GET("ads")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);
}
