/*
 * Shows a list of houses as one-line rows. Each row displays the house number and reports taps to
 * the supplied listener with its position. onCreateViewHolder and onBindViewHolder only delegate,
 * to createItemViewHolder and bindItem, which inflate the shared select-identity row layout and
 * fill its title.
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
import com.syrorix.xilin.bean.HouseListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

/**
 * 房号选择界面
 */
public class HouseNoSelectAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference. A null list gives zero rows rather than an error.
     */
    List<HouseListResponse.House> items = null;
    OnItemClickListener itemClickListener;

    public HouseNoSelectAdapter(List<HouseListResponse.House> items, OnItemClickListener itemClickListener) {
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
        // createItemViewHolder is the only source of holders, so this cast matches every bound
        // row.
        CommonSelectViewHolder holder = (CommonSelectViewHolder)rawHolder;
        bindItem(holder, position);
    }

    public CommonSelectViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.item_select_identity, parent, false);
        return new CommonSelectViewHolder(view);
    }

    public void bindItem(CommonSelectViewHolder holder, final int position) {
        // A new handler replaces the previous one on each bind. This way a recycled holder reports
        // the position it now shows, not the row it showed before.
        holder.itemView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        );
        holder.title.setText(items.get(position).getHouseNo());
    }

    /**
     * Row holder whose title view ButterKnife fills in the constructor.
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
