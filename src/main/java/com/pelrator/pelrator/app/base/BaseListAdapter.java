/*
 * RecyclerView adapter base that owns a list of items, binds each item through its holder and
 * reports clicks with position and item. Subclasses only create holders. setItems replaces the
 * contents and redraws every row, and the protected listener is read at click time, so it can be
 * set or swapped after the holders exist.
 */
package com.pelrator.pelrator.app.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    protected OnItemClickListener<T> listener;
    /**
     * Owned by the adapter; getItems returns this same list, and editing it directly does not
     * notify the RecyclerView.
     */
    private List<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        T item = getItem(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    public void setItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Because clear runs before addAll, passing in the list returned by getItems leaves the
        // adapter empty.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public T getItem(int index) {
        // Out-of-range indexes such as -1 return null instead of throwing.
        return index >= 0 && index < getItemCount() ? items.get(index) : null;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH viewHolder = createItemViewHolder(parent, viewType);
        viewHolder.itemView.setOnClickListener(view -> {
            // The position is read at click time because holders are reused. getAdapterPosition
            // returns NO_POSITION (-1) while the data is changing, and isValidPosition filters
            // that out.
            int position = viewHolder.getAdapterPosition();
            if (listener != null && isValidPosition(position)) {
                listener.onItemClick(position, getItem(position));
            }
        });

        return viewHolder;
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < getItemCount();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
