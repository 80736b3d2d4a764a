/*
 * Shows a list of messages in a RecyclerView, one row per MessageListResponse2.Message2, with a
 * title, content, an optional image, two time strings and a type label. getItemViewType reports 2
 * for every position, so onCreateViewHolder inflates item_yeweihui and returns a
 * SecondReplyViewHolder. onBindViewHolder then fills that holder from the item at the same
 * position. Taps on the content container are forwarded to the OnItemClickListener given to the
 * constructor. The constructor stores the list reference without copying it, so callers that
 * change the list must notify the adapter.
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
import com.syrorix.xilin.bean.MessageListResponse2;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class YeweihuiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Display labels, indexed by the item's type value
    public static final String[] TYPE_NAMES = new String[]{
            "", "", "", "",
            "#通知公示#", "#会议记录#", "#问题反映#", "#财务公开#",
            "#吐槽#", "#业委会知识#", "#召集入驻#", "#召集筹备#",
            "#成立业委会#", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "#统计周报#"
    };


    /**
     * May be null, in which case getItemCount reports zero rows. onBindViewHolder reads it by
     * position.
     */
    List<MessageListResponse2.Message2> items = null;
    OnItemClickListener listener;

    public YeweihuiAdapter(List<MessageListResponse2.Message2> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 selects the progress layout. Any other value, including the 2 returned by
        // getItemViewType, selects the message row.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeweihui_progress, parent, false);
            return new ProgressViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeweihui, parent, false);
            return new SecondReplyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_general, final int position) {
        if (holder_general instanceof ProgressViewHolder) {

        } else if (holder_general instanceof SecondReplyViewHolder) {
            SecondReplyViewHolder holder = (SecondReplyViewHolder) holder_general;

            // The anonymous listener captures the position at bind time, so it reports the index
            // the row had when it was last bound. The listener field must be non-null by the time
            // a row is tapped.
            holder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });

            MessageListResponse2.Message2 item = this.items.get(position);

            holder.title.setText(item.getTitle());
            holder.content.setText(item.getContent());
            //如果img是空的，就不让view显示
            if (TextUtils.isEmpty(item.getImg())) {
                // An empty or null image URL hides the image view; otherwise the view is made
                // visible again. The else branch matters because a recycled holder keeps the
                // visibility set for its previous item.
                holder.img.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
            }
            ImageLoader2.loadDefaultImage(holder_general.itemView.getContext(), item.getImg(), holder.img);
            holder.pubDate.setText(item.getCreateTime());
            holder.date.setText(item.getRealTime());
            // The item's type indexes TYPE_NAMES directly. The array has 29 entries, so values 0
            // to 28 are valid, and an index with an empty entry shows empty text. A value outside
            // that range throws ArrayIndexOutOfBoundsException. For example, type 4 gives the
            // first hash-wrapped label and type 28 gives the last.
            holder.type.setText(TYPE_NAMES[item.getType()]);
        }
    }


    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    static class SecondReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pub_date)
        TextView pubDate;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.type)
        TextView type;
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

    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all rows use the message layout.
        return 2;
    }
}
