/*
 * View holder base that inflates its own layout and binds ButterKnife views to it. bind does
 * nothing unless a subclass overrides it.
 */
package com.pelrator.pelrator.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(int resource, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent only
        // supplies layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void bind(T item) {}

}
