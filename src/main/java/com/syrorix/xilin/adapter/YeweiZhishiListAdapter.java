/*
 * Lists knowledge items in one row layout with title, content, an optional image, a creation date
 * and an optional second date. Taps on the row's content container go to the listener with the
 * position that was bound.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.KnowledgeResponse2;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class YeweiZhishiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    List<KnowledgeResponse2.KnowledgeItem> items = null;
    OnItemClickListener itemClickListener;

    public YeweiZhishiListAdapter(List<KnowledgeResponse2.KnowledgeItem> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    /**
     * There is a single view type, so every row is inflated from item_yeweihui_zhishi.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeweihui_zhishi, parent, false);
        return new SecondReplyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        SecondReplyViewHolder firstReplyViewHolder = (SecondReplyViewHolder) holder;
        // Only the content container is clickable here, not the whole itemView, and the captured
        // position goes stale after list changes unless the adapter is notified.
        firstReplyViewHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        KnowledgeResponse2.KnowledgeItem item = items.get(position);


        firstReplyViewHolder.title.setText(item.getTitle());
        firstReplyViewHolder.content.setText(item.getContent());
        // A null or empty image value hides the image view; otherwise it is shown.
        if (TextUtils.isEmpty(item.getImg())) {
            firstReplyViewHolder.img.setVisibility(View.GONE);
        } else {
            firstReplyViewHolder.img.setVisibility(View.VISIBLE);
        }
        ImageLoader2.loadDefaultImage(holder.itemView.getContext(), item.getImg(), firstReplyViewHolder.img);
        // pubDate shows the creation time, and date shows the separate real time.
        firstReplyViewHolder.pubDate.setText(item.getCreateTime());
        firstReplyViewHolder.date.setText(item.getRealTime());

        // An empty or null real time hides the second date instead of leaving a blank line.
        if (TextUtils.isEmpty(item.getRealTime())) {
            firstReplyViewHolder.date.setVisibility(View.GONE);
        } else {
            firstReplyViewHolder.date.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list means onBindViewHolder never indexes a missing list.
        return items != null ? items.size() : 0;
    }

    static class SecondReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pub_date)
        TextView pubDate;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.content_container)
        LinearLayout contentContainer;

        SecondReplyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
