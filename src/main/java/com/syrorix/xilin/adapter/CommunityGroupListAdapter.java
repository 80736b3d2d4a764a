/*
 * Shows community groups in a RecyclerView, one row per group. Each row has a grid of avatars, the
 * group name, the latest message with its relative time, and an unread badge. RecyclerView's
 * onCreateViewHolder and onBindViewHolder pass straight to the public create and bind methods,
 * which inflate the row layout and fill it from the group at that position. A row click is passed
 * to the listener given at construction, along with the row's position. The group list is kept by
 * reference, and a null list shows as an empty list.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.NineGridImageView;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

import java.util.ArrayList;
import java.util.List;

public class CommunityGroupListAdapter  extends RecyclerView.Adapter<CommunityGroupListAdapter.CommunityGroupListViewHolder> {


    //设置接口成员变量
    OnItemClickListener listener;
    /**
     * Read at bind time, so edits to this list show on screen only once the affected rows are
     * bound again.
     */
    List<User.CommunityGroupBean> communityGroups = null;

    public CommunityGroupListAdapter(List<User.CommunityGroupBean> communityGroups, OnItemClickListener listener) {
        this.communityGroups = communityGroups;
        this.listener = listener;
    }

    @Override
    public CommunityGroupListAdapter.CommunityGroupListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(CommunityGroupListAdapter.CommunityGroupListViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public CommunityGroupListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_group, parent, false);
        CommunityGroupListAdapter.CommunityGroupListViewHolder nvh = new CommunityGroupListAdapter.CommunityGroupListViewHolder(v);

        return nvh;
    }

    public void bindItemViewHolder(final CommunityGroupListViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this holder was last bound.
                listener.onItemClick(v, position);
            }
        });


        User.CommunityGroupBean bean = communityGroups.get(position);


        int count = bean.getAvatars().size();

        // Copies the avatars into a fresh list for the grid. With 3 avatars, count is 3 and images
        // holds the same 3 entries in the same order.
        List images = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            images.add(bean.getAvatars().get(i));
        }
        // A new loader is attached on every bind, before the image data is set.
        holder.groupHeader.setAdapter(new StringImageLoader());

        holder.groupHeader.setImagesData(images);
        holder.groupName.setText(bean.getGroupname());
        holder.lastMessage.setText(bean.getLastMessage());
        // The raw last-message date is first passed through formatTimestamp, and that result then
        // goes through formatRelativeDate to give the shown text.
        holder.lastMesasgeTime.setText(AppUtils.formatRelativeDate(AppUtils.formatTimestamp(bean.getLastMessageDate())));
        holder.groupBadge.setBadgeCount(bean.getUnreadCount());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return communityGroups != null ? communityGroups.size() : 0;
    }

    /**
     * Holds the six row views. The bind call in the constructor fills the annotated fields from
     * the inflated row, so the fields are usable as soon as the holder exists.
     */
    static class CommunityGroupListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_header)
        NineGridImageView groupHeader;
        @BindView(R.id.group_badge)
        MaterialBadgeTextView groupBadge;
        @BindView(R.id.group_header_container)
        FrameLayout groupHeaderContainer;
        @BindView(R.id.last_mesasge_time)
        TextView lastMesasgeTime;
        @BindView(R.id.group_name)
        TextView groupName;
        @BindView(R.id.last_message)
        TextView lastMessage;

        public CommunityGroupListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
