/*
 * Shows a flat list of LabeledValue entries as a grouped city picker. Each entry's level is used
 * directly as its view type: level 1 draws a group header and level 2 a selectable city. Creation,
 * binding and type lookup all read the same list at the same position, which keeps each holder
 * cast matched to its entry. Clicks on any row, header or city alike, report the position to the
 * supplied listener.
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
import com.syrorix.xilin.bean.LabeledValue;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class CitySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<LabeledValue> cities = null;
	OnItemClickListener itemClickListener;

    public CitySelectAdapter(List<LabeledValue> ids,OnItemClickListener itemClickListener) {
		this.cities= ids;
		this.itemClickListener=itemClickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Levels other than 1 and 2 fall back to the city layout, so level 3 still gets a
		// CityViewHolder.
		switch (viewType){
			case 1:{
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_city_groupheader, parent, false);
				return new CityHeaderViewHolder(view);
			}
			case 2:{
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_city, parent, false);
				return new CityViewHolder(view);
			}
			default:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_city, parent, false);
				return new CityViewHolder(view);
		}
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				itemClickListener.onItemClick(view,position);
			}
		});
		// The cast matches because the holder was created for this same level. An entry with a
		// level other than 1 or 2 gets no text set here, so its row keeps whatever text it already
		// had.
		switch (cities.get(position).getLevel()){
			case 1:
				((CityHeaderViewHolder) holder).groupName.setText(cities.get(position).getName());
				break;
			case 2:
				((CityViewHolder) holder).cityName.setText(cities.get(position).getName());
				break;
		}
    }

	@Override
	public int getItemViewType(int position) {
		// The level value itself is the view type, with no mapping, and it picks both the layout
		// and the cast used when binding.
		return cities.get(position).getLevel();
	}

	@Override
    public int getItemCount() {
        // A null list gives an empty picker instead of throwing.
        if(cities !=null) return cities.size();
        return 0;
    }



	static class CityHeaderViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.group_name)
		TextView groupName;

		public CityHeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
	static class CityViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.city_name)
		TextView cityName;

		public CityViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
