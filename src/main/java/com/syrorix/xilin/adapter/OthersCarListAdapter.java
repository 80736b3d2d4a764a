/*
 * Shows a list of vehicles in a RecyclerView with one row layout. Each row loads the vehicle photo
 * and shows the vehicle number plus a brand-and-type line. onCreateViewHolder and onBindViewHolder
 * delegate to typed helpers, and every row forwards taps with its position to the
 * OnItemClickListener.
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
import com.syrorix.xilin.bean.UserProfile2;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class OthersCarListAdapter extends RecyclerView.Adapter {

    OnItemClickListener listener;

    List<UserProfile2.Vehicle> items = null;

    public OthersCarListAdapter(List<UserProfile2.Vehicle> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the item_others_pet layout.
        return createItemViewHolder(parent, viewType);
    }

    public PetListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_others_pet, parent, false);
        return new PetListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder returns only PetListViewHolder.
        bindViewHolder((PetListViewHolder) viewHolder, position);
    }


    public void bindViewHolder(PetListViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at this bind, so the listener is set again each
                // time the holder is reused.
                listener.onItemClick(v, position);
            }
        });

        ImageLoader2.loadCarImage(holder.itemView.getContext(), items.get(position).getPhoto(), (holder.headerImg));

        holder.petName.setText(items.get(position).getVehicleNumber());
        // Brand and type descriptions are joined with no separator, so "A" and "B" show as "AB".
        // getBrand() and getVehicleType() must both be non-null here.
        holder.petSpecies.setText(items.get(position).getBrand().getDescription() + items.get(position).getVehicleType().getDescription());
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the binder is never reached without data.
        return null != items ? items.size() : 0;
    }


    static class PetListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_img)
        ImageView headerImg;
        @BindView(R.id.pet_name)
        TextView petName;
        @BindView(R.id.pet_species)
        TextView petSpecies;

        public PetListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
