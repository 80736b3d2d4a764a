/*
 * Keeps its own list of items for a RecyclerView and offers helpers to add, insert, remove, update
 * and look up items; subclasses create and bind rows through SparseViewHolder. insertItems,
 * removeAt, removeItem and updateItem tell the adapter exactly which positions changed. addItem
 * and setItems change the list without any notification, so callers must refresh the view
 * themselves after using them.
 */
package com.syrorix.xilin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseListAdapter<E> extends RecyclerView.Adapter<SparseViewHolder> {

    protected final LayoutInflater inflater;

    protected final ArrayList<E> items;

    /**
     * Copies the given items into a new list, so later changes to the caller's list do not reach
     * the adapter; null or empty input leaves the adapter empty.
     */
    public BaseListAdapter(Context context, List<E> items) {
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        if(items!= null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    abstract public void onBindViewHolder(SparseViewHolder sparseViewHolder, int position);

    public void addItem(E e) {
        if (e != null) {
            items.add(e);
        }
    }

    /**
     * The index must lie between 0 and the current size, or addAll throws; the count is taken
     * before the insert so the notified range matches the inserted block.
     */
    public void insertItems(List<E> items, int index) {
        if (items != null && !items.isEmpty()) {
            int count = items.size();
            this.items.addAll(index, items);
            notifyItemRangeInserted(index, count);
        }
    }

    /**
     * An item that is not in the list gives indexOf -1, which removeAt silently ignores.
     */
    public void removeItem(E e) {
        if (e != null) {
            removeAt(items.indexOf(e));
        }
    }

    public void removeAt(int index) {
        // Out-of-range indexes, including -1 from a failed lookup, do nothing and send no
        // notification.
        if (!items.isEmpty() && index >= 0 && index < items.size()) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Matching uses equals, so the passed object replaces the first stored item equal to it.
     */
    public void updateItem(E e) {
        if (e != null) {
            int index = items.indexOf(e);
            if (-1 != index) {
                items.set(index, e);
                notifyItemChanged(index);
            }
        }
    }
    public void setItems(List<E> items) {
        // A null or empty list keeps the current items rather than clearing them.
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
        }
    }
    protected View inflateItem(ViewGroup parent, int resId) {
        return inflater.inflate(resId, parent, false);
    }

    /**
     * Returns the backing list itself, so changes made through it bypass every notify call.
     */
    public List<E> getItems() {
        return items;
    }

    public E getItem(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index >= 0 && index < getCount())
            return items.get(index);
        return null;
    }
    public int getCount() {
        return this.items.size();
    }

}
