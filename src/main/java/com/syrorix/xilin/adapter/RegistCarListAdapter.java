/*
 * Shows a user's vehicles as rows followed by a footer. The footer is itself an entry in the
 * vehicles list, whose getType returns 2. getItemViewType returns each entry's own type.
 * onCreateViewHolder inflates the footer layout for type 2 and the car row layout for any other
 * value, and onBindViewHolder wires clicks by holder class. Row taps go to itemListener, a row's
 * clear icon goes to clearListener, and the footer's two buttons go to addListener with codes 1
 * and 2.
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
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class RegistCarListAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{

    /**
     * Any footer entry is an element of this list, so adapter positions map one to one onto list
     * indexes.
     */
    List<User.VihiclesBean> vehicles = null;
    OnItemClickListener itemListener;
    OnItemClickListener addListener;
    OnItemClickListener clearListener;

    public RegistCarListAdapter(List<User.VihiclesBean> vehicles, OnItemClickListener itemListener, OnItemClickListener addListener,OnItemClickListener clearListener) {
        this.vehicles = vehicles;
        this.itemListener = itemListener;
        this.addListener = addListener;
        this.clearListener = clearListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only type 2 gets the footer layout; every other type value, including unknown ones, gets
        // a car row.
        if (viewType != 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_regist_car, parent, false);
            CarListViewHolder carListViewHolder = new CarListViewHolder(view);
            return carListViewHolder;
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_regist_car_footer, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            return footerViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof CarListViewHolder) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemListener is called with no null check, so it must be supplied.
                    itemListener.onItemClick(v, position);
                }
            });

            CarListViewHolder itemViewHolder = (CarListViewHolder) viewHolder;

            // The fields named for pets show the parking space and the vehicle number.
            itemViewHolder.petSpecies.setText(vehicles.get(position).getParkingSpace());
            itemViewHolder.petName.setText(vehicles.get(position).getVehicleNumber());
            itemViewHolder.clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clearListener is optional; a null listener makes the icon do nothing.
                    if (clearListener != null) {
                        clearListener.onItemClick(v, position);
                    }
                }
            });
        }else if (viewHolder instanceof FooterViewHolder) {

            FooterViewHolder itemViewHolder = (FooterViewHolder) viewHolder;

            itemViewHolder.addCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        // The second argument is a button code, not a position: 1 means the
                        // add-car button.
                        addListener.onItemClick(v, 1);
                    }
                }
            });

            itemViewHolder.completeRegist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        // Code 2 marks the complete button on the same addListener.
                        addListener.onItemClick(v, 2);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (vehicles != null)
            return vehicles.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type chooses the layout, so vehicles must be non-null whenever the count
        // is above zero.
        return vehicles.get(position).getType();
    }

    /**
     * Holds one car row's two texts and clear icon, filled from the row view by ButterKnife.bind.
     */
    static class CarListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pet_name)
        TextView petName;
        @BindView(R.id.pet_species)
        TextView petSpecies;
        @BindView(R.id.clear)
        ImageView clear;

        public CarListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the footer's add and complete buttons, filled by ButterKnife.bind.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_car)
        TextView addCar;
        @BindView(R.id.complete_regist)
        TextView completeRegist;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
