package com.pelrator.pelrator.app.base;

import android.os.Bundle;

import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.di.AppComponent;

import d.k.a.d_2;

import i.b.t;
import i.b.y.a;
import i.b.y.b;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Fragment base that gets mainScheduler injected in c() and disposes its subscriptions in V().
 */
public abstract class InjectableFragment extends d_2 implements BaseView {
    @Inject
    @Named("main_scheduler")
    protected t mainScheduler;

    private a disposables = new a();

    @Override
    public void V() {
        super.V();
        disposables.a();
    }

    protected void addDisposable(b disposable) {
        // Same rule as BaseActivity: a disposed container is replaced so new subscriptions are
        // kept.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new a();
        }
        disposables.c(disposable);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // mainScheduler stays null until this line, so it cannot be used earlier in the lifecycle.
        getComponent2().inject(this);
    }

    protected AppComponent getComponent2() {
        return LanguageCardsApplication.getInstance().getAppComponent();
    }

}
