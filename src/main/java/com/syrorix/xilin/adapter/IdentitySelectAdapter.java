/*
 * Shows building entries as one-line select rows. Each row displays the entry's building number
 * and passes taps, with their position, to the listener given at construction. The framework
 * callbacks delegate to createItemViewHolder, which inflates the select-identity row, and to
 * bindItem, which sets the click handler and the title.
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
import com.syrorix.xilin.bean.BuildingResponse;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class IdentitySelectAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference. Null means an empty list rather than an error.
     */
    List<BuildingResponse.BuildingInfo> items = null;
    OnItemClickListener itemClickListener;

    public IdentitySelectAdapter(List<BuildingResponse.BuildingInfo> items, OnItemClickListener itemClickListener) {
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
        // Holders only come from createItemViewHolder, so the cast matches every bound row.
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
        // Replacing the click handler on each bind keeps a recycled holder from reporting the
        // position of the row it showed before.
        holder.itemView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        );
        // The title is the building number of the entry at this position.
        holder.title.setText(items.get(position).getBuildingNo());
    }

    /**
     * Holder with one title view, bound by ButterKnife when it is constructed.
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
