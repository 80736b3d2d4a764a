/*
 * Lists services in a RecyclerView with one layout for all rows: onCreateViewHolder delegates to
 * inflateViewHolder, and onBindViewHolder casts the holder and delegates to bindItem. bindItem
 * fills cover, title, owner, use count and reward from the entry at the same position and reports
 * row taps to the listener given at construction.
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
import com.syrorix.xilin.bean.ServiceListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class MyEnjoyServiceAdapter extends RecyclerView.Adapter {


    /**
     * Held by reference from the caller; null shows no rows.
     */
    List<ServiceListResponse.ServiceItem> items = null;


    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder builds the only holder type this adapter
        // creates.
        bindItem((MyEnjoyServiceViewHolder)holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MyEnjoyServiceAdapter(List<ServiceListResponse.ServiceItem> items,OnItemClickListener listener){
        this.items =items;
        this.listener=listener;
    }

    public MyEnjoyServiceViewHolder inflateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_enjoy_service, parent, false);
        return new MyEnjoyServiceViewHolder(view);
    }

    public void bindItem(MyEnjoyServiceViewHolder holder,final int position){

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position captured at bind time.
                listener.onItemClick(v,position);
            }
        });




        ServiceListResponse.ServiceItem serviceItem =items.get(position);

        ImageLoader2.loadBackground(holder.itemView.getContext(),serviceItem.getCover(),holder.serviceCover);
        holder.serviceTitle.setText(serviceItem.getTitle());


        // Address and name are joined with no separator between them.
        holder.userName.setText(serviceItem.getUser().getAddress()+serviceItem.getUser().getName());
        // Use count and reward each get a fixed label; the use count also gets a fixed unit after
        // it.
        holder.enjoyNum.setText("享受："+serviceItem.getServiceTimes()+"次");
        holder.reward.setText("报酬："+serviceItem.getReward());



    }

    @Override
    public int getItemCount() {
        if(items!=null)
            return items.size();
        else
            return 0;
    }

    /**
     * Holder for one row; ButterKnife.bind fills the annotated views when it is built.
     */
    static class MyEnjoyServiceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_name)
        TextView userName;

        @BindView(R.id.service_cover)
        ImageView serviceCover;

        @BindView(R.id.service_title)
        TextView serviceTitle;

        @BindView(R.id.reward)
        TextView reward;

        @BindView(R.id.enjoy_num)
        TextView enjoyNum;

        MyEnjoyServiceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
