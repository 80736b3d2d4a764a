/*
 * Shows a reply thread in a RecyclerView with two row kinds. First-level replies show avatar,
 * name, place and time. Second-level replies are one line of the form sender 回复 receiver : text.
 * Each item's getValue() picks both the layout in onCreateViewHolder and the item class that
 * onBindViewHolder casts to. Every row reports taps to the shared OnItemClickListener with its
 * position. In second-level rows, taps on the text that miss a user-name span are passed on to the
 * parent view's click handling.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.NoOpUserSpan;

import java.util.List;

public class NewsAndKnowledgeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Receives clicks from rows of both kinds, with the position captured when the row was bound.
     */
    OnItemClickListener listener;


    /**
     * Holds the caller's list itself, not a copy. An item whose getValue() is 1 must be a
     * ChoiceValue and any other a ServiceEvent, or the cast in onBindViewHolder fails.
     */
    List<IntValue> items = null;

    public NewsAndKnowledgeDetailAdapter(List<IntValue> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 1 maps to the first-level layout; every other value, including 0 or unknown ones,
        // gets the second-level layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_message_detail_firstlevel, parent, false);
            return new FirstReplyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_message_detail_secondlevel, parent, false);
            return new SecondReplyViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof FirstReplyViewHolder) {
            final FirstReplyViewHolder holder = (FirstReplyViewHolder) viewHolder;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });

            ChoiceValue firstReply = (ChoiceValue) items.get(position);

            //左边小头像
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            //第一个不显示分割线
            if (position == 0) {
                // Both branches set visibility because holders are recycled: a divider hidden at
                // position 0 must be shown again when that holder is reused further down.
                holder.sep.setVisibility(View.GONE);
            } else {
                holder.sep.setVisibility(View.VISIBLE);
            }

            ImageLoader2.loadPhoto(viewHolder.itemView.getContext(),firstReply.getOption().getFromUser().getAvatar(),holder.photo);

            holder.userName.setText(firstReply.getOption().getFromUser().getName());

            // Address and creation time share one TextView, separated by four spaces.
            holder.pubDate.setText(firstReply.getOption().getFromUser().getAddress() +"    "+firstReply.getOption().getCreateTime());

            holder.criticalContent.setText(firstReply.getOption().getContent());
            //替换可信度
            holder.replyReliable.setVisibility(View.GONE);
        } else if (viewHolder instanceof SecondReplyViewHolder) {

            SecondReplyViewHolder holder = (SecondReplyViewHolder) viewHolder;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });

            ServiceEvent topReply = (ServiceEvent) items.get(position);


            // The span offsets below depend on this exact layout: sender name first, then the two
            // characters 回复, then the receiver name.
            String userReplyStr = topReply.getPayload().getFromUser().getName() +
                    "回复" + topReply.getPayload().getToUser().getName() + " : " + topReply.getPayload().getContent();

            SpannableString spannableString = new SpannableString(userReplyStr);

            int startIndex = 0;

            // The sender span runs from index 0 to the sender name's length, so a three-character
            // sender gives endIndex 3.
            int endIndex = startIndex + topReply.getPayload().getFromUser().getName().length();

            spannableString.setSpan(new NoOpUserSpan(topReply.getPayload().getFromUser().getId()), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Adding 2 skips the two characters of 回复. With a three-character sender the receiver
            // span starts at 5, and a two-character receiver ends it at 7. The separator and the
            // reply text get no span.
            startIndex = endIndex + 2;

            spannableString.setSpan(new NoOpUserSpan(topReply.getPayload().getToUser().getId()), startIndex, startIndex + topReply.getPayload().getToUser().getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.content.setText(spannableString);

            //设置其有效，否则点击事件响应不了
            holder.content.setMovementMethod(new LinkMovementMethod() {
                @Override
                public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                    // LinkMovementMethod handles taps on the spans. When it reports an event
                    // unhandled and the finger lifts, the parent ViewGroup's performClick result
                    // is returned instead, so a tap on plain text still acts as a click on the
                    // parent.
                    boolean result = super.onTouchEvent(widget, buffer, event);
                    // 如果没有processed且MotionEvent为Up，将事件分发给parent view
                    if (!result && event.getAction() == MotionEvent.ACTION_UP) {
                        ViewParent parent = widget.getParent();
                        if (parent instanceof ViewGroup) return ((ViewGroup) parent).performClick();
                    }
                    return result;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the type lookup and binders are not reached without
        // data.
        return null != items ? items.size() : 0;
    }


    /**
     * ButterKnife.bind fills the annotated fields from the item view in the constructor, so they
     * are ready as soon as the holder exists.
     */
    static class FirstReplyViewHolder extends RecyclerView.ViewHolder {

        //回复列表的某个人的头像
        @BindView(R.id.photo)
        ImageView photo;
        //回复列表的某个人昵称
        @BindView(R.id.user_name)
        TextView userName;
        //回复列表的某个人的发布日期
        @BindView(R.id.pub_date)
        TextView pubDate;
        //回复列表的某个人的评论内容
        @BindView(R.id.critical_content)
        TextView criticalContent;
        //回复列表的某个人评论的可信度
        @BindView(R.id.reply_reliable)
        TextView replyReliable;
        //分割线
        @BindView(R.id.sep)
        View sep;


        public FirstReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    static class SecondReplyViewHolder extends RecyclerView.ViewHolder {

        //回复列表的某个人的发布的内容
        @BindView(R.id.content)
        TextView content;

        SecondReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
