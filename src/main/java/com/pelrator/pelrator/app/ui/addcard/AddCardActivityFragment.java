package com.pelrator.pelrator.app.ui.addcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrator.pelrator.R;

import d.k.a.d_2;

/**
 * Only inflates fragment_add_card and holds no state.
 */
public class AddCardActivityFragment extends d_2 {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_card, container, false);
    }
}
