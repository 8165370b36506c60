/*
 * Fragment that only inflates the add-card layout; attachToRoot is false because the fragment
 * manager adds the returned view to the container itself.
 */
package com.pelrator.pelrator.app.ui.addcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrator.pelrator.R;

import androidx.fragment.app.Fragment;

public class AddCardActivityFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_card, container, false);
    }
}
