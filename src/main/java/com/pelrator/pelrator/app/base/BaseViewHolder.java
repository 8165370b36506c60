package com.pelrator.pelrator.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class BaseViewHolder<T> extends RecyclerView.d0 {

    public BaseViewHolder(int resource, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));
        ButterKnife.a(this, a_4);
    }

    public Context getContext() {
        return a_4.getContext();
    }

    /**
     * Does nothing by default; subclasses override it to show an item.
     */
    public void bind(T item) {}

}
