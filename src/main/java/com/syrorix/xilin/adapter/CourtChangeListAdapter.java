/*
 * Lists communities with their name and address. The row whose community id matches the current
 * community id held by the User singleton gets a marker image. RecyclerView's create and bind
 * calls go to typed helper methods. A row click reaches the listener with the position the row was
 * bound at.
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
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class CourtChangeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    OnItemClickListener listener;
    List<User.CommunitiesBean> courts = null;

    public CourtChangeListAdapter(List<User.CommunitiesBean> courts, OnItemClickListener listener) {
        this.courts = courts;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders here, and it
        // always returns a CommonSelectViewHolder.
        bindItemViewHolder((CommonSelectViewHolder)holder, position);
    }

    public CommonSelectViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_court_select_list, parent, false);
        CourtChangeListAdapter.CommonSelectViewHolder nvh = new CourtChangeListAdapter.CommonSelectViewHolder(v);
        return nvh;
    }

    public void bindItemViewHolder(final CommonSelectViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        //判断当前显示的是否是选中的小区
        if(TextUtils.equals(""+courts.get(position).getId(), User.getInstance().getCurrentCommunityId())){
            holder.nowSelectedImg.setVisibility(View.VISIBLE);
        }else{
            // Hidden explicitly as well, because a reused row may still show the marker from the
            // community it showed before.
            holder.nowSelectedImg.setVisibility(View.GONE);
        }

        holder.courtName.setText(courts.get(position).getName());
        holder.address.setText(courts.get(position).getCommunityAddress());

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return courts != null ? courts.size() : 0;
    }


    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.court_name)
        TextView courtName;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.now_selected_img)
        ImageView nowSelectedImg;
        public CommonSelectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
