/*
 * Lists reports as rows showing the reporting user's avatar, name and report time, plus either a
 * verify view or a state label. bindItem loads the avatar through ImageLoader2, fills in the
 * texts, and chooses between verify and state from the report's state number. The framework
 * callbacks only delegate to createItemViewHolder and bindItem, and every row tap goes to the
 * listener with its position.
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
import com.syrorix.xilin.bean.CommitteeReportResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class KaiqiYeweihuiListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, and null gives zero rows. Each report needs a user, because bindItem
     * reads the user's avatar and name.
     */
    List<CommitteeReportResponse.CommitteeReport> items = null;
    OnItemClickListener itemClickListener;

    public KaiqiYeweihuiListAdapter(List<CommitteeReportResponse.CommitteeReport> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, final int position) {
        KaiqiYeweihuiListViewHolder holder = (KaiqiYeweihuiListViewHolder) rawHolder;
        bindItem(holder, position);
    }

    public KaiqiYeweihuiListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_kaiqi_yeweihui_apply, parent, false);
        return new KaiqiYeweihuiListViewHolder(view);
    }

    public void bindItem(KaiqiYeweihuiListViewHolder holder, final int position) {
        // Set on each bind, so a recycled holder reports the current position.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
        );

        CommitteeReportResponse.CommitteeReport report = items.get(position);
        ImageLoader2.loadPhoto(holder.itemView.getContext(), report.getUser().getAvatar(), holder.userHeader);
        holder.time.setText(report.getReportTime());
        holder.userName.setText(report.getUser().getName());

        // State 1 shows verify and hides state. States 2 and 3 hide verify and show state with a
        // fixed label each. Any other value touches neither view, so the views stay as an earlier
        // bind of this holder left them.
        if (report.getState() == 1) {
            holder.verify.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.GONE);
        } else if (report.getState() == 2) {
            holder.verify.setVisibility(View.GONE);
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("通过");
        } else if (report.getState() == 3) {
            holder.verify.setVisibility(View.GONE);
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("已忽略");
        }
    }

    /**
     * Holder for the avatar, name, time, verify and state views, bound by ButterKnife in the
     * constructor.
     */
    static class KaiqiYeweihuiListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_header)
        ImageView userHeader;

        @BindView(R.id.user_name)
        TextView userName;

        @BindView(R.id.time)
        TextView time;

        @BindView(R.id.verify)
        TextView verify;

        @BindView(R.id.state)
        TextView state;

        KaiqiYeweihuiListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
