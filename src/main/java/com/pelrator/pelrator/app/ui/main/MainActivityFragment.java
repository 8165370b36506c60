/*
 * Fragment whose view is the fragment_main layout; vector drawables loaded from resources are
 * enabled for AppCompat before inflating it.
 */
package com.pelrator.pelrator.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.pelrator.pelrator.R;

public class MainActivityFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The flag is process-wide, so it also applies to views inflated after this point outside this
    // fragment.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    return inflater.inflate(R.layout.fragment_main, container, false);
  }
}
