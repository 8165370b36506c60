package com.pelrator.pelrator.app.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.di.AppComponent;
import com.pelrator.pelrator.util.ToastUtils;

import d.k.a.c_2;

/**
 * Fragment base whose progress calls forward to the host, which must be a BaseActivity or the cast
 * throws.
 */
public abstract class BaseFragment extends c_2 {
    private Unbinder unbinder;

    @Override
    public void T() {
        // Relies on a(View, Bundle) having run first and set unbinder; otherwise this throws.
        unbinder.a();
        super.T();
    }

    @Override
    public void a(View view, Bundle bundle) {
        super.a(view, bundle);
        unbinder = ButterKnife.a(this, view);
    }

    public void showProgress(String message) {
        ((BaseActivity) g()).showProgress(message);
    }

    public void showToast(int messageId) {
        // Uses n() as the context, so the fragment must be attached when this is called.
        ToastUtils.showShortToastResource(n(), messageId);
    }

    public void showProgressById(int messageId) {
        ((BaseActivity) g()).showProgressById(messageId);
    }

    public void hideProgress() {
        ((BaseActivity) g()).hideProgress();
    }

    protected AppComponent getComponent() {
        return ((LanguageCardsApplication) g().getApplication()).getAppComponent();
    }

}
