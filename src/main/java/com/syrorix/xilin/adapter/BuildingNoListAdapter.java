/*
 * Lists buildings in a RecyclerView, showing only each building's number text and reporting row
 * taps by position to a listener. Every row uses the same layout and holder. The list supplies
 * both the row count and the text, and the listener receives the tapped view and its adapter index
 * so the caller can look up the building itself.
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
import com.syrorix.xilin.bean.BuildingResponse.BuildingInfo;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class BuildingNoListAdapter extends RecyclerView.Adapter<BuildingNoListAdapter.BuilddingNoViewHolder> {

    /**
     * Kept as passed in and read at bind time; null is treated as an empty list by getItemCount.
     */
    List<BuildingInfo> buildingNos = null;

    OnItemClickListener clickListener;

    public BuildingNoListAdapter(List<BuildingInfo> buildingNos, OnItemClickListener clickListener) {
        this.buildingNos = buildingNos;
        this.clickListener = clickListener;
    }

    @Override
    public BuilddingNoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_building_no_list, viewGroup, false);
        return new BuilddingNoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BuilddingNoViewHolder viewHolder, final int position) {
        // Rewired on each bind since a recycled holder would otherwise keep the listener and
        // position of the row it showed before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });

        // Only the building number is shown; the other data of a BuildingInfo stays unused in this
        // list.
        viewHolder.buildingNo.setText(buildingNos.get(position).getBuildingNo());
    }

    @Override
    public int getItemCount() {
        if(buildingNos != null){
            return buildingNos.size();
        }
        return 0;
    }

    static class BuilddingNoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.building_no)
        TextView buildingNo;

        public BuilddingNoViewHolder(View itemView) {
            super(itemView);
            // Fills buildingNo from the inflated row by id; the row layout must contain that id as
            // a TextView or binding throws.
            ButterKnife.bind(this, itemView);
        }
    }
}
