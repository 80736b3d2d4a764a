/*
 * Lists a user's vehicles in a RecyclerView using one row layout that shows the vehicle number and
 * the parking space. onCreateViewHolder and onBindViewHolder only forward to createPetViewHolder
 * and bindPetViewHolder, which inflate the row and fill it. Taps and long presses on a row go to
 * two separate listeners, both called with the bound position.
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

/**
 * 车辆列表适配器
 */

public class NewCarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    List<User.VihiclesBean> vehicles=null;
    OnItemClickListener clickListener;
    OnItemClickListener longClickListener;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int position2 = position;
        bindPetViewHolder((PetListViewHolder)holder,position2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPetViewHolder(parent,viewType);
    }

    public NewCarListAdapter(List<User.VihiclesBean> vehicles, OnItemClickListener clickListener,OnItemClickListener longClickListener){
        this.vehicles=vehicles;
        this.clickListener=clickListener;
        this.longClickListener=longClickListener;
    }

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    public PetListViewHolder createPetViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_car_new, parent, false);
        return new NewCarListAdapter.PetListViewHolder(view);
    }

    public void bindPetViewHolder(PetListViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v,position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press listener shares the OnItemClickListener type, so callers tell
                // taps from long presses only by which instance gets called.
                longClickListener.onItemClick(v,position);
                // Returns true, so the long press is reported as consumed.
                return true;
            }
        });
        holder.petName.setText(vehicles.get(position).getVehicleNumber());
        // The parking space follows a fixed label, so space "A12" gives "车位号：A12".
        holder.petSpecies.setText("车位号："+vehicles.get(position).getParkingSpace());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindPetViewHolder never reads it.
        if(vehicles!=null)
            return vehicles.size();
        else
            return 0;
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
}
