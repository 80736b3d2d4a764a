/*
 * Lists committee member applications, one row each with avatar, name and application reason. A
 * row is inflated once per holder and filled on each bind from the item at that position. Taps on
 * the whole row go to the listener passed to the constructor, along with that position. The list
 * is kept as given, and a null list shows as empty.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.CommitteeMemberListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

/**
 * Declared with the raw Adapter type, so onBindViewHolder receives a base ViewHolder and casts it.
 * onCreateViewHolder only returns UserConfirmViewHolder, so that cast holds.
 */
public class SponsorListAdapter extends RecyclerView.Adapter {

    List<CommitteeMemberListResponse.CommitteeMemberApply> items = null;
    OnItemClickListener itemClickListener;

    public SponsorListAdapter(List<CommitteeMemberListResponse.CommitteeMemberApply> items,
                                OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public UserConfirmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_sponsor_list, parent, false);
        return new UserConfirmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        UserConfirmViewHolder holder = (UserConfirmViewHolder) viewHolder;
        // The listener is set again on every bind because recycled holders move between positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view, position);
            }
        });

        CommitteeMemberListResponse.CommitteeMemberApply item = items.get(position);
        holder.userName.setText(item.getName());
        holder.description.setText(item.getApplyReason());
        ImageLoader2.loadPhoto(holder.itemView.getContext(), item.getAvatar(), holder.userHeader);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so onBindViewHolder is never reached with it.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so every id must exist in
     * item_sponsor_list or binding throws.
     */
    static class UserConfirmViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.user_info_container)
        LinearLayout userInfoContainer;

        UserConfirmViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
