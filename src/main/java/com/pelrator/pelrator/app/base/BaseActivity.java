/*
 * Activity base that gives each screen one progress dialog, toast helpers and a container for
 * RxJava subscriptions. Subclasses call setContentView, which also binds ButterKnife views, and
 * register subscriptions through addDisposable. onDestroy clears those subscriptions and onPause
 * hides any dialog still showing. getComponent reaches the dependency graph by casting the
 * Application to LanguageCardsApplication.
 */
package com.pelrator.pelrator.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;

import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.di.AppComponent;
import com.pelrator.pelrator.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    private ProgressDialog progressDialog;
    /**
     * Cleared rather than disposed in onDestroy, so the container itself stays usable.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A disposed CompositeDisposable would dispose new additions at once, so a fresh container
     * replaces it.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void showMessage(Integer resId) {
        ToastUtils.showShortToastResource(this, resId);
    }

    public void showError(Throwable e) {
        showToast(e.getMessage());
    }

    public void showProgressById(int messageId) {
        showProgress(getString(messageId));
    }

    public void showToast(String message) {
        ToastUtils.showShortToast(this, message);
    }

    public void showProgress(String message) {
        // The dialog is made once and reused, and later calls only change its message. The user
        // cannot cancel it, so it stays up until hideProgress or onPause dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected AppComponent getComponent() {
        return ((LanguageCardsApplication) getApplication()).getAppComponent();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every subscription added so far, so their callbacks no longer reach the destroyed
        // screen.
        disposables.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog does not come back on resume; showProgress has to be called again.
        hideProgress();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after inflation fills annotated view fields before subclass code uses
        // them.
        ButterKnife.bind(this);
    }

}
