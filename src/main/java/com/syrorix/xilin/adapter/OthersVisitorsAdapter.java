/*
 * Lists visit records in a RecyclerView, one row per VisitInfoResponse.VisitInfo, showing the
 * visitor's photo, name, phone, time window and a colored state label. bindVisitor fills each row
 * and wires three callbacks: a row tap, plus agree and refuse buttons. Those buttons are shown
 * only for records with state 1 that are still effective. The state label is chosen by checking
 * state 4 first, then effectiveness, then state 2, and falls back to a shared label array for
 * every other state.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.VisitInfoResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class OthersVisitorsAdapter extends RecyclerView.Adapter {

    /**
     * The visit records are kept by reference, and a null list gives zero rows.
     */
    List<VisitInfoResponse.VisitInfo> visitors = null;
    OnItemClickListener itemClickListener;
    /**
     * The agree and refuse callbacks may be null; their buttons then do nothing when tapped.
     */
    OnItemClickListener agreeListener;
    OnItemClickListener refuseListener;

    public OthersVisitorsAdapter(List<VisitInfoResponse.VisitInfo> visitors, OnItemClickListener itemClickListener, OnItemClickListener agree, OnItemClickListener refuse) {
        this.visitors = visitors;
        this.itemClickListener = itemClickListener;
        this.agreeListener = agree;
        this.refuseListener = refuse;
    }

    @Override
    public OthersVisitors onCreateViewHolder(ViewGroup parent, int viewType) {
        OthersVisitors viewHolder = new OthersVisitors(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_others_visitors, parent, false));

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVisitor((OthersVisitors) holder, position);
    }

    @Override
    public int getItemCount() {
        return visitors != null ? visitors.size() : 0;
    }

    static class OthersVisitors extends RecyclerView.ViewHolder {
        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.state)
        TextView state;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.phone_num)
        TextView phoneNum;
        @BindView(R.id.start_time)
        TextView startTime;
        @BindView(R.id.end_time)
        TextView endTime;
        @BindView(R.id.refuse)
        TextView refuse;
        @BindView(R.id.agree)
        TextView agree;

        OthersVisitors(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public void bindVisitor(OthersVisitors holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        VisitInfoResponse.VisitInfo visitorTemp = visitors.get(position);
        ImageLoader2.loadDefaultImage(holder.itemView.getContext(), visitorTemp.getFaceImage(), holder.userHeader);
        holder.name.setText(visitorTemp.getVisitorName());
        // A null or empty name hides the view. The VISIBLE branch is still needed because a
        // recycled row may have been hidden by an earlier record.
        if (TextUtils.isEmpty(visitorTemp.getVisitorName())){
            holder.name.setVisibility(View.GONE);
        }else {
            holder.name.setVisibility(View.VISIBLE);
        }

        holder.startTime.setText(visitorTemp.getStartTime());
        holder.endTime.setText(visitorTemp.getEndTime());
        holder.phoneNum.setText(visitorTemp.getPhoneNumber());
        // The order of checks matters: state 4 wins over everything, then an ineffective record,
        // then state 2. For example, a record with state 2 that is not effective gets the second
        // fixed label in the light color, not the pink one.
        if (visitorTemp.getState()==4){
            holder.state.setText("已作废");
            holder.state.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
        }else if (!visitorTemp.isEffective()) {
                holder.state.setText("已失效");
            holder.state.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
        } else if (visitorTemp.getState()==2) {
            holder.state.setText("有效");
            holder.state.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));

        } else {

            // The remaining states index DisplayConstants.APPROVAL_STATUS_LABELS directly, so each
            // must lie within that array's bounds. State 1 is drawn in the theme pink, and any
            // other state in the light color.
            holder.state.setText(DisplayConstants.APPROVAL_STATUS_LABELS[visitorTemp.getState()]);
            if (visitorTemp.getState() == 1) {
                holder.state.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
            } else {
                holder.state.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
            }
        }
        // The buttons appear only when state is 1 and isEffective is true. For example, a record
        // with state 1 that is not effective shows the light label and no buttons. Both branches
        // set visibility so recycled rows are reset.
        if (visitorTemp.getState() == 1&&visitorTemp.isEffective()) {
            holder.refuse.setVisibility(View.VISIBLE);
            holder.agree.setVisibility(View.VISIBLE);
        } else {
            holder.refuse.setVisibility(View.GONE);
            holder.agree.setVisibility(View.GONE);
        }
        // These listeners are set on every bind, even when the buttons are hidden, replacing the
        // ones left from the row's previous record.
        holder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refuseListener != null) {
                    refuseListener.onItemClick(v, position);
                }
            }
        });
        holder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeListener != null) {
                    agreeListener.onItemClick(v, position);
                }
            }
        });
    }
}
