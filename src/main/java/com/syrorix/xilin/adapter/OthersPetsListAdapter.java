/*
 * Shows another user's pets in a RecyclerView, one row per UserProfile2.Pet with its photo, name
 * and breed description. onCreateViewHolder inflates a row whose views ButterKnife binds inside
 * the holder. onBindViewHolder passes the row to bindPet, which fills it from the list and sends
 * row taps to the listener given at construction. The constructor keeps the caller's list
 * reference, so the caller must notify the adapter after changing that list.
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

public class OthersPetsListAdapter extends RecyclerView.Adapter {

    List<UserProfile2.Pet> pets = null;
    OnItemClickListener itemClickListener;

    public OthersPetsListAdapter(List<UserProfile2.Pet> Pets, OnItemClickListener itemClickListener) {
        this.pets = Pets;
        this.itemClickListener = itemClickListener;
    }
    @Override
    public PetListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PetListViewHolder viewHolder = new PetListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_others_pet, parent, false));

        return viewHolder;

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPet((PetListViewHolder) holder, position);
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return pets!=null?pets.size():0;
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

    public void bindPet(PetListViewHolder holder, final int position) {
        // The listener captures the position at bind time and passes it along with the tapped
        // view. itemClickListener is called without a null check, so it must be set before any
        // tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        ImageLoader2.loadCatImage(holder.itemView.getContext(),
                pets.get(position).getPhoto(), holder.headerImg);

        holder.petName.setText(pets.get(position).getName());
        holder.petSpecies.setText(pets.get(position).getBreed().getDescription());
    }
}
