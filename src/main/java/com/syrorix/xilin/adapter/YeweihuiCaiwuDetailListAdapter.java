/*
 * Lists financial records in a RecyclerView, one row per RecordListResponse.RecordItem. Each row
 * shows a title, a signed amount, an income or expense icon, and the year and month taken from the
 * record's time string. onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder
 * and bindItemViewHolder, which use a single row layout for every position. Row taps go to the
 * OnItemClickListener with the position captured at bind time.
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
import com.syrorix.xilin.bean.RecordListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class YeweihuiCaiwuDetailListAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    List<RecordListResponse.RecordItem> items = null;
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder, which only builds
        // NotificationListViewHolder.
        bindItemViewHolder((NotificationListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public YeweihuiCaiwuDetailListAdapter(List<RecordListResponse.RecordItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public NotificationListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeweihui_caiwu_detail_list, parent, false);
        return new NotificationListViewHolder(v);
    }

    public void bindItemViewHolder(final NotificationListViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

        RecordListResponse.RecordItem item = items.get(position);
        // Record type 1 is treated as an expense throughout this method. Its title gets a prefix
        // chosen by whether the expenditure type is 2, its amount gets a minus sign, and its icon
        // is R.drawable.chu. Every other record type counts as income.
        if (item.getRecordType() == 1) {
            holder.title.setText((item.getExpenditureType() == 2 ? "【物业分成】" : "【业主分成】" )+ item.getTitle());
        } else {
            holder.title.setText(item.getTitle());

        }
        // An amount of 12.5 with record type 1 shows "-12.50". String.format uses the default
        // locale, so the decimal separator can differ between devices.
        holder.amount.setText((item.getRecordType() == 1 ? "-" : "+") + String.format("%.2f", item.getAmount()));

        // For a time string "X-Y-Z", the month field shows "Y" followed by the month character and
        // the year field shows "X". Without any hyphen, split returns the whole string, so the
        // month field is cleared and the year field shows the full value. getRealTime must not
        // return null here.
        if (item.getRealTime().split("-").length >= 2) {
            holder.monthDay.setText(item.getRealTime().split("-")[1] + "月");
        } else {
            holder.monthDay.setText("");
        }
        holder.year.setText(item.getRealTime().split("-")[0]);
        holder.shouzhiType.setImageResource(item.getRecordType() == 1 ? R.drawable.chu : R.drawable.shou);

    }


    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    static class NotificationListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.month_day)
        TextView monthDay;
        @BindView(R.id.year)
        TextView year;
        @BindView(R.id.shouzhi_type)
        ImageView shouzhiType;
        @BindView(R.id.amount)
        TextView amount;
        @BindView(R.id.title)
        TextView title;

        public NotificationListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
