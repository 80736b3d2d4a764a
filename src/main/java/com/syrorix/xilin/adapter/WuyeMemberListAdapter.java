/*
 * Shows property staff members as rows of avatar, name and identity. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindHolder, which inflate one fixed layout and
 * copy three values from each PropertyMember into it.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.PropertyInfoResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class WuyeMemberListAdapter extends RecyclerView.Adapter {


    List<PropertyInfoResponse.PropertyMember> items = null;
    OnItemClickListener itemClickListener;

    /**
     * The cast holds because createHolder produces every holder for this adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WuyeMemberListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WuyeMemberListAdapter(List<PropertyInfoResponse.PropertyMember> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    /**
     * viewType is ignored; every row uses item_wuye_member_list.
     */
    public WuyeMemberListViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wuye_member_list, parent, false);
        return new WuyeMemberListViewHolder(view);
    }

    /**
     * Bind sets no click listener, so rows of this list do not report taps through
     * itemClickListener.
     */
    public void bindHolder(WuyeMemberListViewHolder holder, final int position) {

        PropertyInfoResponse.PropertyMember item = items.get(position);

        ImageLoader2.loadPhoto(holder.itemView.getContext(), item.getAvator(), holder.headerImg);
        holder.name.setText(item.getName());
        // The remarks view shows the member's identity value as given.
        holder.remarks.setText(item.getIdentity());


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindHolder's unchecked items.get is never reached.
        return items != null ? items.size() : 0;
    }


    static class WuyeMemberListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_img)
        ImageView headerImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.remarks)
        TextView remarks;
        @BindView(R.id.content_container)
        RelativeLayout contentContainer;

        WuyeMemberListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
