/*
 * Dagger module that builds a BillingManager from the injected Context and VerifyUseCase.
 */
package com.pelrator.pelrator.di;

import android.content.Context;

import com.pelrator.pelrator.auth.VerifyUseCase;
import com.pelrator.pelrator.device.BillingManager;

import dagger.Module;
import dagger.Provides;

@Module
public class DeviceModule {

    /**
     * Unscoped, so each injection request gets a new BillingManager.
     */
    @Provides
    BillingManager provideDevice(Context context, VerifyUseCase verifyUseCase) {
        return new BillingManager(context, verifyUseCase);
    }

}
