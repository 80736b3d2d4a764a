/*
 * Shows a list of visitors, one row each, with their face image, name, phone number and vehicle
 * number. Each row sends taps to one OnItemClickListener and long presses to another, and both
 * receive the row position. The row views are created from item_my_visitors_list and filled in
 * bindItem. getItemCount treats a null list as empty.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.VisitorListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class MyVisitorsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<VisitorListResponse.VisitorInfo> items=null;
    /**
     * Receives short taps on a row.
     */
    OnItemClickListener clickListener;
    /**
     * Receives long presses; it uses the same OnItemClickListener type as clickListener, so the
     * handler's type does not show which gesture fired.
     */
    OnItemClickListener longClickListener;

    public MyVisitorsListAdapter(List<VisitorListResponse.VisitorInfo> items, OnItemClickListener clickListener,OnItemClickListener longClickListener){
        this.items=items;
        this.clickListener=clickListener;
        this.longClickListener=longClickListener;
    }

    public MyVisitorsListViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_visitors_list, parent, false);
        MyVisitorsListViewHolder viewHolder = new MyVisitorsListViewHolder(viewGroup);
        return viewHolder;
    }

    public void bindItem(MyVisitorsListViewHolder holder, final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(view,position);
            }
        });

        // Both listeners capture the position at bind time; they are replaced on each bind, so a
        // recycled row reports its current position.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longClickListener.onItemClick(view,position);
                // Returns true, so the long click is reported as consumed.
                return true;
            }
        });

        VisitorListResponse.VisitorInfo info=items.get(position);
        // Loads the visitor's face into the header image through ImageLoader2's default-image
        // path.
        ImageLoader2.loadDefaultImage(holder.itemView.getContext(),info.getFace(),holder.userHeader);
        holder.carNum.setText(info.getVehicleNumber());
        holder.name.setText(info.getName());
        // An empty or null name hides the name view entirely instead of leaving a blank gap. The
        // explicit VISIBLE branch is needed because a recycled row may still be hidden from an
        // earlier visitor.
        if(TextUtils.isEmpty(info.getName())){
            holder.name.setVisibility(View.GONE);
        }else{
            holder.name.setVisibility(View.VISIBLE);
        }
        // The phone number is always set, even when empty; only the name view changes its
        // visibility.
        holder.phoneNum.setText(info.getPhoneNumber());


    }

    static class MyVisitorsListViewHolder extends RecyclerView.ViewHolder {
        public MyVisitorsListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.phone_num)
        TextView phoneNum;
        @BindView(R.id.car_num)
        TextView carNum;
        @BindView(R.id.visitor_information_container)
        RelativeLayout visitorInformationContainer;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast relies on onCreateViewHolder creating only MyVisitorsListViewHolder instances.
        bindItem((MyVisitorsListViewHolder)viewHolder,position);
    }

    @Override
    public int getItemCount(){
        // With a null list the adapter reports zero rows, so bindItem never indexes into it.
        if(items!=null){
            return items.size();
        }
        return 0;
    }
}
