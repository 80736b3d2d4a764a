/*
 * Shows communities from a community list response, one row each with a name and an address. Row
 * clicks go to the listener along with the bound position. RecyclerView's create and bind calls
 * pass to the public helper methods. A text view whose value is empty is collapsed, so the row
 * shows no blank line for it.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.CommunityListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class CourtSelectAdapter  extends RecyclerView.Adapter<CourtSelectAdapter.CourtSelectViewHolder> {

    /**
     * Held by reference; a null list shows as empty through getItemCount.
     */
    List<CommunityListResponse.Community> courts = null;
    OnItemClickListener listener;

    @Override
    public CourtSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CourtSelectViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }




    public CourtSelectAdapter(List<CommunityListResponse.Community> courts, OnItemClickListener listener) {
        this.courts = courts;
        this.listener = listener;
    }

    public CourtSelectViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_court, parent, false);
        CourtSelectAdapter.CourtSelectViewHolder nvh = new CourtSelectAdapter.CourtSelectViewHolder(v);
        return nvh;
    }

    public void bindItemViewHolder(final CourtSelectViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

        // TextUtils.isEmpty is true for both null and "", so either one hides the name view. GONE
        // also frees the space the view took.
        if(TextUtils.isEmpty(courts.get(position).getName())){
            holder.courtName.setVisibility(View.GONE);
        }else{
            // Visibility is set in both branches because holders are reused. Without this, a row
            // bound after one with no name would stay hidden.
            holder.courtName.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(courts.get(position).getAddress())){
            holder.courtAddr.setVisibility(View.GONE);
        }else{
            holder.courtAddr.setVisibility(View.VISIBLE);
        }

        // Text is set even on a hidden view, which replaces whatever a reused holder showed
        // before.
        holder.courtName.setText(courts.get(position).getName());
        holder.courtAddr.setText(courts.get(position).getAddress());

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return courts != null ? courts.size() : 0;
    }


    static class CourtSelectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.court_name)
        TextView courtName;
        @BindView(R.id.court_addr)
        TextView courtAddr;
        public CourtSelectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
