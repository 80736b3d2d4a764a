package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.NoticeListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

/**
 * 业委会通知列表：每行是图片（没有则隐藏）、标题和发布日期。
 */
public class YeweihuiNotificationListAdapter extends RecyclerView.Adapter<YeweihuiNotificationListAdapter.NotificationListViewHolder> {
    List<NoticeListResponse.NoticeItem> items = null;
    OnItemClickListener listener;

    public YeweihuiNotificationListAdapter(List<NoticeListResponse.NoticeItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public NotificationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeweihui_huiyijilu_list, parent, false);
        return new NotificationListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationListViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        NoticeListResponse.NoticeItem notice = items.get(position);
        if (TextUtils.isEmpty(notice.getImg())) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            ImageLoader2.loadDefaultImage(holder.itemView.getContext(), notice.getImg(), holder.img);
        }
        holder.title.setText(notice.getTitle());
        holder.date.setText(notice.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class NotificationListViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView date;

        public NotificationListViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
