/*
 * Retrofit interface that posts VerifyData as a JSON body; the Completable completes on a
 * successful response and carries no body.
 */
package com.pelrator.pelrator.data.net;

import com.pelrator.pelrator.data.net.model.VerifyData;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PaymentApi {

    @POST("users/payment/a/verify")
    Completable verify(@Body VerifyData data);

}
