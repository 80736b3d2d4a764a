/*
 * Lists plain strings as one-line select rows in the select-identity layout. Each row shows its
 * string as the title and reports taps, with its position, to the listener from the constructor.
 * onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder and bindItem.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class IdentitySelectNewAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference. Null gives zero rows, and each string is shown exactly as stored.
     */
    List<String> items = null;
    OnItemClickListener itemClickListener;

    public IdentitySelectNewAdapter(List<String> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, final int position) {
        // Every holder comes from createItemViewHolder, so this cast always matches.
        CommonSelectViewHolder holder = (CommonSelectViewHolder) rawHolder;
        bindItem(holder, position);
    }

    public CommonSelectViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.item_select_identity, parent, false);
        return new CommonSelectViewHolder(view);
    }

    public void bindItem(CommonSelectViewHolder holder, final int position) {
        // Set again on each bind, so a recycled holder reports its current position instead of its
        // earlier one.
        holder.itemView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        );
        // The string at this position becomes the row title without any formatting.
        holder.title.setText(items.get(position));
    }

    /**
     * Holder with one title view, filled by ButterKnife in the constructor.
     */
    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        public CommonSelectViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
