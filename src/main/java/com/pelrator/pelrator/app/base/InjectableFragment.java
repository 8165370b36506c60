/*
 * Subclasses share one scheduler field and one subscription container. The component comes from
 * the static LanguageCardsApplication instance, not from the host activity, so injection does not
 * depend on the fragment being attached.
 */
package com.pelrator.pelrator.app.base;

import android.os.Bundle;

import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.di.AppComponent;

import androidx.fragment.app.Fragment;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Fragment base that gets mainScheduler injected in onCreate and clears its subscriptions in onDestroy.
 */
public abstract class InjectableFragment extends Fragment implements BaseView {
    /**
     * Null until onCreate runs the injection, so subclasses can use it only from onCreate onward.
     */
    @Inject
    @Named("main_scheduler")
    protected Scheduler mainScheduler;

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    protected void addDisposable(Disposable disposable) {
        // A disposed container would dispose new additions at once, so a fresh one is created.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
    }

    protected AppComponent getComponent() {
        return LanguageCardsApplication.getInstance().getAppComponent();
    }

}
