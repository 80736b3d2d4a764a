/*
 * Lists vehicles returned by a search, one row per VehicleListResponse.Vehicle, showing plate
 * number, brand description, owner name and owner avatar. onCreateViewHolder and onBindViewHolder
 * hand off to createItemViewHolder and bindViewHolder. A tap on any row passes its adapter
 * position to the listener.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.VehicleListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class SearchPeopleByCarAdapter extends RecyclerView.Adapter {

    List<VehicleListResponse.Vehicle> items = null;
    OnItemClickListener listener;

    /**
     * Only swaps the list reference; rows already on screen change after a notify call on this
     * adapter.
     */
    public void setItems(List<VehicleListResponse.Vehicle> items) {
        this.items = items;
    }

    public SearchPeopleByCarAdapter(List<VehicleListResponse.Vehicle> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public CommonSelectViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_people_by_car, parent, false);
        return new CommonSelectViewHolder(view);
    }

    public void bindViewHolder(final CommonSelectViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so it is the row's index in items as it
                // was then.
                listener.onItemClick(v, position);
            }
        });

        // The vehicle's brand and user must be non-null, since both are dereferenced below.
        VehicleListResponse.Vehicle vehicle = items.get(position);

        holder.brandName.setText(vehicle.getBrand().getDescription());
        holder.carNum.setText(vehicle.getVehicleNumber());
        holder.userName.setText(vehicle.getUser().getName());
        ImageLoader2.loadPhoto(holder.itemView.getContext(), vehicle.getUser().getAvatar(), holder.userHeaderImg);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setItems supplies one.
        if (items != null)
            return items.size();
        else
            return 0;
    }

    static class CommonSelectViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.car_num)
        TextView carNum;
        @BindView(R.id.brand_name)
        TextView brandName;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_header_img)
        ImageView userHeaderImg;
        public CommonSelectViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates CommonSelectViewHolder instances.
        bindViewHolder((CommonSelectViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
