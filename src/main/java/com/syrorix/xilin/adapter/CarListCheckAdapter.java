/*
 * Lists vehicles for multi-selection. Each row shows the plate number and brand description, plus
 * a check image whose selected state mirrors the bean's selected flag. Tapping the check image
 * flips that flag in the shared list and redraws every row, while tapping elsewhere on the row
 * reports the position to the supplied listener. The selection lives in the beans themselves, so
 * it is read back from the list that was passed in.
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

public class CarListCheckAdapter extends RecyclerView.Adapter {
	List<User.VihiclesBean> vehicles = null;
	OnItemClickListener itemClickListener;

	public CarListCheckAdapter(List<User.VihiclesBean> vehicles, OnItemClickListener itemClickListener) {
		this.vehicles = vehicles;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindCheckViewHolder((PetListViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCheckViewHolder(parent, viewType);
	}

	public PetListViewHolder createCheckViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_check, parent, false);
		return new PetListViewHolder(view);
	}

	public void bindCheckViewHolder(final PetListViewHolder holder, final int position) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				itemClickListener.onItemClick(view, position);
			}
		});

		holder.petSpecies.setText(vehicles.get(position).getVehicleNumber());
		holder.petName.setText(vehicles.get(position).getBrand().getDes());
		// Sets the check image from the flag on every bind, so a recycled row never keeps the
		// previous vehicle's selection.
		holder.checkImg.setSelected(vehicles.get(position).isSelected());
		holder.checkImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the bean is toggled here. The image catches up when notifyDataSetChanged
				// rebinds the row and setSelected reads the new flag; for example, false becomes
				// true and the image shows as selected.
				vehicles.get(position).setSelected(!vehicles.get(position).isSelected());
				notifyDataSetChanged();
			}
		});
	}


	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		if (vehicles != null) return vehicles.size();
		return 0;
	}


	static class PetListViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.header_img)
		ImageView headerImg;
		@BindView(R.id.pet_name)
		TextView petName;
		@BindView(R.id.pet_species)
		TextView petSpecies;
		@BindView(R.id.check_img)
		ImageView checkImg;

		public PetListViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}


}
