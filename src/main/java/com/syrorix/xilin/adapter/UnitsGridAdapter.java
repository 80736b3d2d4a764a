/*
 * Presents units as grid cells of names and colours each cell by the unit's selected flag. The
 * list can be read and replaced through getUnits and setUnits. Selection is stored on the unit
 * objects, so whoever changes a flag has to notify the adapter before the colours redraw. Taps go
 * to the listener with the cell's position when a listener was given.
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
import com.syrorix.xilin.bean.UnitListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class UnitsGridAdapter extends RecyclerView.Adapter<UnitsGridAdapter.UnitNameViewHolder>{

    /**
     * Null means empty: getItemCount returns 0 and no cell is bound.
     */
    List<UnitListResponse.Unit> units=null;
    OnItemClickListener itemClickListener;

    public List<UnitListResponse.Unit> getUnits(){
        return units;
    }

    /**
     * Only the reference is swapped; RecyclerView redraws nothing until one of the adapter's
     * notify methods is called.
     */
    public void setUnits(List<UnitListResponse.Unit> units){
        this.units=units;
    }

    public UnitsGridAdapter(List<UnitListResponse.Unit> units, OnItemClickListener itemClickListener){
        this.units=units;
        this.itemClickListener=itemClickListener;
    }

    @Override
    public UnitNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit_grid,parent,false);
        return new UnitNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UnitNameViewHolder holder, final int position){
        // The null test runs at tap time, so with a null listener a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v,position);
                }
            }
        });

        holder.unitName.setText(units.get(position).getName());

        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // colours of the unit it showed before.
        if(units.get(position).isSelected()){
            holder.unitName.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
            holder.unitName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.mainthemecolor));
        }else{
            holder.unitName.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.graybackgroundcolor));
            holder.unitName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.new_font_color));
        }

    }

    @Override
    public int getItemCount() {
        if(units!=null){
            return units.size();
        }
        return 0;
    }

    static class UnitNameViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.unit_name)
        TextView unitName;

        public UnitNameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
