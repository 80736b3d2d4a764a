/*
 * Lists vehicles in a RecyclerView, where each item's getType() chooses the row. A type of 2
 * inflates a header layout, and any other value gives a vehicle row showing the vehicle number and
 * parking space. Header rows are entries of the same list, so position indexes items directly with
 * no offset. Every row, header included, forwards taps with its position to the
 * OnItemClickListener.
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

public class OpenedCarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    OnItemClickListener listener;

    List<User.VihiclesBean> items = null;

    public OpenedCarListAdapter(List<User.VihiclesBean> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Type 1 and the default both inflate the same vehicle layout; only 2 yields a
        // HeaderViewHolder.
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_car_new, parent, false);
                return new PetListViewHolder(view);
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_opened_car, parent, false);
                return new HeaderViewHolder(view);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_car_new, parent, false);
                return new PetListViewHolder(view);
            }
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Set on every bind because a recycled holder would otherwise keep the listener, and the
        // captured position, of its previous row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

        if (viewHolder instanceof PetListViewHolder) {
            PetListViewHolder holder = (PetListViewHolder) viewHolder;

            holder.petName.setText(items.get(position).getVehicleNumber());
                // The parking space value is shown after the fixed label 车位号：.
                holder.petSpecies.setText("车位号："+items.get(position).getParkingSpace());
        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType is not called without data.
        return null != items ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }


    static class PetListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pet_name)
        TextView petName;
        @BindView(R.id.pet_species)
        TextView petSpecies;

        public PetListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has no bound fields; the header row shows its layout as inflated and receives no data in
     * onBindViewHolder.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
