/*
 * Lists interest entries as rows in the select-skill layout. Each row shows the entry's
 * description, mirrors its selected flag onto the title view, and reports taps with the position
 * to the listener. The adapter never changes the flag itself, so a caller that flips it has to
 * notify the adapter before the row redraws.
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
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

/**
 * 特长选择适配器
 */
public class IntristsSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. Null gives zero rows.
     */
    List<User.InterestsBean> items = null;
    OnItemClickListener itemClickListener;

    public IntristsSelectAdapter(List<User.InterestsBean> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override public int getItemViewType(int position) {
        // A single view type, so every row uses the same holder kind and layout.
        return 0;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.item_select_skill, parent, false);
        RecyclerView.ViewHolder viewHolder = new CommonSelectViewHolder(view);
        return viewHolder;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, final int position) {
        CommonSelectViewHolder holder = (CommonSelectViewHolder) rawHolder;
        // Replaced on every bind, so a recycled holder reports its current position.
        holder.itemView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        );
        holder.title.setText(items.get(position).getDes());
        // The selected state is set on every bind, so a recycled row never keeps the previous
        // entry's selection. State-dependent styling of the title follows the flag.
        holder.title.setSelected(items.get(position).isSelected());
    }

    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        public CommonSelectViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
