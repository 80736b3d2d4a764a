/*
 * Shows a list of forum posts, one row layout per post, with the author, the content, an optional
 * image and a counter line whose form depends on the display mode chosen at construction.
 * onCreateViewHolder and onBindViewHolder delegate to createItemHolder and bindItem, which can
 * also be called directly.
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
import com.syrorix.xilin.bean.PoliceListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class PoliceAnswerListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, held by reference; setItems swaps it.
     */
    private List<PoliceListResponse.ForumPost> items;
    private OnItemClickListener clickListener;
    /**
     * Chosen once in the constructor: 1 shows three counters and 2 shows only the police reply
     * count. Any other value leaves the counter line empty.
     */
    private int displayMode = 1;

    public PoliceAnswerListAdapter(List<PoliceListResponse.ForumPost> items, int displayMode,
                                   OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        this.items = items;
        this.displayMode = displayMode;
    }

    /**
     * Only swaps the reference; the caller needs to call a notify method afterwards for the
     * RecyclerView to redraw with the new list.
     */
    public void setItems(List<PoliceListResponse.ForumPost> items) {
        this.items = items;
    }


    /**
     * viewType is ignored, because every row uses the same layout.
     */
    public CommonSelectViewHolder createItemHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_police_answer_list, parent, false);
        return new CommonSelectViewHolder(view);
    }

    public void bindItem(CommonSelectViewHolder holder, final int position) {
        // With a null listener no click handler is set, so rows are not clickable. The captured
        // position is the one from this bind.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });
        }
        PoliceListResponse.ForumPost post = items.get(position);
        // Both branches set the image's visibility, so a recycled row that last showed an image
        // hides it for a post without one.
        if (TextUtils.isEmpty(post.getImg())) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            ImageLoader2.loadDefaultImage(holder.itemView.getContext(), post.getImg(), holder.img);
        }
        ImageLoader2.loadPhoto(holder.itemView.getContext(), post.getUser().getAvatar(), holder.header);
        holder.content.setText(post.getContent());
        holder.userName.setText(post.getUser().getName());
        holder.date.setText(post.getCreateTime());
        String displayText = "";
        // Mode 1 joins the browse, comment and police reply counts with dot separators; for counts
        // 12, 3 and 1 the line reads the three labels followed by 12, 3 and 1. Mode 2 keeps only
        // the last label and count.
        if (displayMode == 1) {
            displayText = "浏览" + post.getBrowseNum() + "  •  评论" + post.getReplyNum() + "  •  回复" + post.getPoliceReplyNum();
        } else if (displayMode == 2) {
            displayText = "回复" + post.getPoliceReplyNum();
        }
        // The reply marker depends only on the police reply count, whatever the display mode: for
        // example, a count of 0 hides it and 1 shows it.
        if (post.getPoliceReplyNum() > 0) {
            holder.replyState.setVisibility(View.VISIBLE);
        } else {
            holder.replyState.setVisibility(View.GONE);
        }
        holder.discussMemberNum.setText(displayText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemHolder, so the cast cannot fail for holders this
        // adapter created.
        bindItem((CommonSelectViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which lets the adapter be built before data arrives.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Views of item_police_answer_list, filled by ButterKnife.bind through the matching
     * _ViewBinding class.
     */
    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header)
        ImageView header;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.discuss_member_num)
        TextView discussMemberNum;
        @BindView(R.id.reply_state)
        TextView replyState;

        public CommonSelectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
