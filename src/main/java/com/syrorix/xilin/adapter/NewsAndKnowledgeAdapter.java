/*
 * Shows knowledge summaries in a RecyclerView with a single row layout holding a cover image,
 * title, author name and browse count. The RecyclerView callbacks forward to createNewsViewHolder
 * and bindNewsViewHolder, which inflate and fill each row, and taps on a row are passed to the
 * listener with the bound position.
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
import com.syrorix.xilin.bean.KnowledgeListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

/**
 * 新闻与知识列表适配器
 */

public class NewsAndKnowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * A null list means zero rows; otherwise entries are read by adapter position with no offset.
     */
    List<KnowledgeListResponse.KnowledgeSummary> news=null;
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int position2 = position;
        bindNewsViewHolder((NewsViewHolder)holder,position2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent,viewType);
    }

    public NewsAndKnowledgeAdapter(List<KnowledgeListResponse.KnowledgeSummary> news,
                                   OnItemClickListener listener){
        this.news=news;
        this.listener =listener;
    }

    public NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; one layout serves every row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_and_knowledge, parent, false);
        return new NewsViewHolder(view);
    }

    public void bindNewsViewHolder(NewsViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        // getAuthor() is read without a check, so every summary must carry an author.
        KnowledgeListResponse.KnowledgeSummary summary = news.get(position);
        ImageLoader2.loadDefaultImage(holder.itemView.getContext(), summary.getCover(), holder.newsPic);
        holder.title.setText(summary.getTitle());
        holder.pubUser.setText(summary.getAuthor().getName());
        // The count follows a fixed prefix, so 35 gives "浏览35".
        holder.broswerNum.setText("浏览"+summary.getBrowseNum());
    }

    @Override
    public int getItemCount() {
        if(news!=null)
            return news.size();
        else
            return 0;
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_pic)
        ImageView newsPic;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.pub_user)
        TextView pubUser;
        @BindView(R.id.broswer_num)
        TextView broswerNum;
        NewsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
