/*
 * Shows CommitteeMemberApply entries as a single row type, each with name, position, creation
 * time, avatar and a state label. The overridden create and bind methods delegate to the public
 * onCreateConfirmViewHolder and onBindConfirmViewHolder, which do the actual work. Row clicks go
 * to the supplied listener with the bound position.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class YeweihuiMembersConfirmListAdapter extends RecyclerView.Adapter {
    List<CommitteeMemberListResponse.CommitteeMemberApply> items = null;
    OnItemClickListener itemClickListener;
    boolean selectable = false;

    public YeweihuiMembersConfirmListAdapter(List<CommitteeMemberListResponse.CommitteeMemberApply> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateConfirmViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a UserConfirmViewHolder.
        onBindConfirmViewHolder((UserConfirmViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else
            return 0;
    }

    public UserConfirmViewHolder onCreateConfirmViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_confirm, parent, false);
        return new UserConfirmViewHolder(view);
    }

    public void onBindConfirmViewHolder(final UserConfirmViewHolder holder, final int position) {
        // Rebound on every bind so a recycled row reports its new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        CommitteeMemberListResponse.CommitteeMemberApply item = items.get(position);
        holder.userName.setText(item.getName());
        holder.identity.setText(item.getPosition());
        holder.opDate.setText(item.getCreateTime());
        ImageLoader2.loadPhoto(holder.itemView.getContext(), item.getAvatar(), holder.userHeader);
        // State "2" shows the action text on the negative-button background with white text. The
        // else branch resets background and colour, so a recycled row does not keep that style.
        if (TextUtils.equals("2", item.getState())) {
            holder.state.setText("审核");
            holder.state.setBackgroundResource(R.drawable.yeweihui_nagetive_btn_bg);
            holder.state.setTextColor(0xffffffff);
        } else {
            // Other states index DisplayConstants.STATUS_LABELS by their numeric value, so "1"
            // picks entry 1. A null or non-numeric state throws NumberFormatException, and an
            // index outside the array throws ArrayIndexOutOfBoundsException.
            holder.state.setText(DisplayConstants.STATUS_LABELS[Integer.parseInt(item.getState())]);
            holder.state.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
            holder.state.setBackgroundColor(0xffffffff);
        }
    }

    /**
     * The only holder type in this adapter; ButterKnife.bind fills all six fields from
     * item_user_confirm.
     */
    static class UserConfirmViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.state)
        TextView state;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.op_date)
        TextView opDate;
        @BindView(R.id.identity)
        TextView identity;
        @BindView(R.id.user_info_container)
        LinearLayout userInfoContainer;

        UserConfirmViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
