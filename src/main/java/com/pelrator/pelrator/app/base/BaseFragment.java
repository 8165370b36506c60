/*
 * Fragment base that binds ButterKnife views to its own layout and forwards progress calls to its
 * host activity. Bindings are made in onViewCreated and released in onDestroyView before the
 * superclass tears the view down. The forwarding methods cast getActivity to BaseActivity, so the
 * fragment must be attached to such an activity.
 */
package com.pelrator.pelrator.app.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelrator.pelrator.LanguageCardsApplication;
import com.pelrator.pelrator.di.AppComponent;
import com.pelrator.pelrator.util.ToastUtils;

import androidx.fragment.app.DialogFragment;

public abstract class BaseFragment extends DialogFragment {
    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        // Relies on onViewCreated having run first and set unbinder; otherwise this throws.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Kept so onDestroyView can release exactly the bindings made for this view.
        unbinder = ButterKnife.bind(this, view);
    }

    public void showProgress(String message) {
        ((BaseActivity) getActivity()).showProgress(message);
    }

    public void showToast(int messageId) {
        // Uses getContext(), so the fragment must be attached when this is called.
        ToastUtils.showShortToastResource(getContext(), messageId);
    }

    public void showProgressById(int messageId) {
        ((BaseActivity) getActivity()).showProgressById(messageId);
    }

    public void hideProgress() {
        ((BaseActivity) getActivity()).hideProgress();
    }

    protected AppComponent getComponent() {
        // Same graph as BaseActivity.getComponent, reached through the host activity, so the
        // fragment must be attached.
        return ((LanguageCardsApplication) getActivity().getApplication()).getAppComponent();
    }

}
