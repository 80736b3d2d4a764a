/*
 * Shows a list of Minute items, each with an optional image, a title followed by a colored
 * meeting-type label, and a date. onCreateViewHolder and onBindViewHolder only delegate to
 * createNotificationViewHolder and bindNotification, so the adapter has a single row type. Row
 * clicks go to listener with the row position.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.MinutesResponse2;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class YeweihuiHuiyijiluListAdapter extends RecyclerView.Adapter {
    List<MinutesResponse2.Minute> items = null;
    /**
     * Indexed directly by getConferenceType(), so that value must lie between 0 and 4. Indexes 0
     * and 4 share the same label.
     */
    final public static String typeLabels[] = {"#其他会议#", "#业委会会议#", "#业主（代表）大会#", "#物业沟通会议#", "#其他会议#"};
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createNotificationViewHolder is the only holder factory this
        // adapter uses.
        bindNotification((NotificationListViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNotificationViewHolder(parent, viewType);
    }


    public YeweihuiHuiyijiluListAdapter(List<MinutesResponse2.Minute> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }


    public NotificationListViewHolder createNotificationViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeweihui_huiyijilu_list, parent, false);
        return new NotificationListViewHolder(view);
    }


    public void bindNotification(final NotificationListViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound.
                listener.onItemClick(v, position);
            }
        });
        MinutesResponse2.Minute minute = items.get(position);
        // Visibility is reset in both branches because holders are recycled.
        if (TextUtils.isEmpty(minute.getImg())) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
        }
        ImageLoader2.loadDefaultImage(holder.itemView.getContext(), minute.getImg(), holder.img);
        // The label is appended after the title, so its range is the tail of the text. For a
        // 10-character title and a 7-character label, text has 17 characters and the span covers
        // 10 to 17.
        String text = minute.getTitle() + typeLabels[minute.getConferenceType()];
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(holder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from taking the
        // color.
        builder.setSpan(redSpan, text.length() - typeLabels[minute.getConferenceType()].length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.title.setText(builder);

        holder.date.setText(minute.getRealTime());
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list rather than an error.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    static class NotificationListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.date)
        TextView date;

        public NotificationListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
