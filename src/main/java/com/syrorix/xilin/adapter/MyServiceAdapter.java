/*
 * Shows a list of plain strings, one title per row. RecyclerView calls onCreateViewHolder, which
 * inflates the item_my_service layout into a MyServiceViewHolder. It then calls onBindViewHolder,
 * which puts the string at that position into the title and reports row taps to the shared
 * OnItemClickListener.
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
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class MyServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null is allowed here: getItemCount then reports zero rows, so bindItem is never reached.
     */
    List<String> items=null;
    OnItemClickListener listener;

    public MyServiceAdapter(List<String> items,OnItemClickListener listener){
        this.items=items;
        this.listener=listener;
    }

    public MyServiceViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_service, parent, false);
        MyServiceViewHolder viewHolder = new MyServiceViewHolder(viewGroup);
        return viewHolder;
    }

    /**
     * A new click listener replaces the old one on each bind, so a recycled row reports the
     * position it was most recently bound to.
     */
    public void bindItem(MyServiceViewHolder holder,final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });

        holder.title.setText(items.get(position));
    }

    static class MyServiceViewHolder extends RecyclerView.ViewHolder {
        public MyServiceViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView field title through the generated
            // MyServiceViewHolder_ViewBinding class; a missing view id throws at this point.
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.title)
        TextView title;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyServiceViewHolder
        // instances.
        bindItem((MyServiceViewHolder)viewHolder,position);
    }

    @Override
    public int getItemCount(){
        if(items!=null){
            return items.size();
        }
        return 0;
    }
}
