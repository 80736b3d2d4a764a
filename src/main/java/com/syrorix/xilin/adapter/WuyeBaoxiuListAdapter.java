/*
 * Lists repair items in a single row layout. onCreateViewHolder and onBindViewHolder delegate to
 * createHolder and bindHolder. bindHolder fills the row from the item's user (avatar, name,
 * address) and from the item itself (time, content, image), and reports row taps with the bound
 * position.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.RepairListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class WuyeBaoxiuListAdapter extends RecyclerView.Adapter {


    /**
     * Kept by reference; a null list shows no rows.
     */
    List<RepairListResponse.RepairItem> items = null;
    OnItemClickListener itemClickListener;

    /**
     * The cast holds because createHolder is the only source of holders for this adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MySeekHelpOrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WuyeBaoxiuListAdapter(List<RepairListResponse.RepairItem> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    public MySeekHelpOrderViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeweihui_wuyebaoxiu_list, parent, false);
        return new MySeekHelpOrderViewHolder(view);
    }

    public void bindHolder(MySeekHelpOrderViewHolder holder, final int position) {


        // The position is captured when the row is bound, so the adapter must be notified after
        // list changes to keep taps matched to items.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });


        RepairListResponse.RepairItem item = items.get(position);

        // Reads avatar, name and address from item.getUser(), so every item needs a non-null user.
        ImageLoader2.loadPhoto(holder.itemView.getContext(), item.getUser().getAvatar(), holder.headImg);
        holder.userName.setText(item.getUser().getName());
        holder.address.setText(item.getUser().getAddress());
        holder.time.setText(item.getCreateTime());
        holder.content.setText(item.getContent());

        // TextUtils.isEmpty treats null and "" alike, and both hide the image view.
        if (TextUtils.isEmpty(item.getImage())) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
        }
        ImageLoader2.loadDefaultImage(holder.itemView.getContext(), item.getImage(),holder.img);


    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list keeps bindHolder, which indexes items unchecked, from being
        // called.
        return items != null ? items.size() : 0;
    }


    static class MySeekHelpOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.building_img)
        ImageView buildingImg;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.img)
        ImageView img;


        MySeekHelpOrderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
