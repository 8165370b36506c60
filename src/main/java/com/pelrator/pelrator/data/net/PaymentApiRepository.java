/*
 * Adapts VerificationService to PaymentApi: verify wraps the token and the signed data in
 * VerifyData, which is sent as token and signed_data, and returns the request's Completable
 * unchanged.
 */
package com.pelrator.pelrator.data.net;

import com.pelrator.pelrator.remote.VerificationService;
import com.pelrator.pelrator.data.net.model.VerifyData;

import io.reactivex.Completable;

public class PaymentApiRepository implements VerificationService {
    private PaymentApi paymentApi;

    public PaymentApiRepository(PaymentApi paymentApi) {
        this.paymentApi = paymentApi;
    }

    @Override
    public Completable verify(String token, String data) {
        return paymentApi.verify(new VerifyData(token, data));
    }
}
