/*
 * Shows a flat list of replies in a RecyclerView, each entry drawn either as a first-level reply
 * with avatar, name, date and text, or as a one-line second-level reply naming who answered whom.
 * The view type of each row is the entry's own getValue(); onCreateViewHolder inflates one of two
 * layouts from it, and onBindViewHolder casts the entry to ChoiceValue or ServiceEvent to match
 * the holder. Row taps go to the shared OnItemClickListener with the bound position, avatar taps
 * open OtherPersonIndexActivity, and the two names in a second-level line carry UserProfileSpans.
 */
package com.syrorix.xilin.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.syrorix.xilin.activity.OtherPersonIndexActivity;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.UserProfileSpan;

import java.util.List;

/**
 * 邻里推荐详情页回复列表适配器
 */

public class NeignberRecommandDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null list yields a count of zero, so the methods that index into it are not reached.
     */
    List<IntValue> replies=null;
    OnItemClickListener listener;

    public NeignberRecommandDetailAdapter(List<IntValue> replies, OnItemClickListener listener){
        this.replies=replies;
        this.listener = listener ;
    }

    @Override
    public int getItemViewType(final int position) {
        // The entry's own value doubles as the view type: 1 selects the first-level layout and any
        // other value the second-level one.
        return replies.get(position).getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_message_detail_firstlevel, parent, false);
            return new FirstReplyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_message_detail_secondlevel, parent, false);
            return new SecondReplyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder class, not the entry, decides which cast follows, so an entry whose value is
        // 1 must be a ChoiceValue and any other must be a ServiceEvent, or the cast throws
        // ClassCastException.
        if(holder instanceof FirstReplyViewHolder) {
            FirstReplyViewHolder holder2 =(FirstReplyViewHolder ) holder;
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound; it is not re-read at
                    // click time.
                    listener.onItemClick(v, position);
                }
            });
            final ChoiceValue choice = (ChoiceValue) replies.get(position);
            holder2.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(v.getContext(), OtherPersonIndexActivity.class);
                    // Opens the author's profile page, passing the author id under the extra key
                    // "id".
                    intent.putExtra("id",choice.getOption().getFromUser().getId());
                    v.getContext().startActivity(intent);
                }
            });
            // Only the first row hides its separator, so separators appear between replies but not
            // on the top row.
            if(position==0){
                holder2.sep.setVisibility(View.GONE);
            }else{
                holder2.sep.setVisibility(View.VISIBLE);
            }
            ImageLoader2.loadPhoto(holder.itemView.getContext(),
                    choice.getOption().getFromUser().getAvatar(), holder2.photo);
            // The address and a trailing space are prefixed only when the address is non-empty:
            // address "B3" with name "N" gives "B3 N", while an empty address gives just "N".
            holder2.userName.setText((TextUtils.isEmpty
                    (choice.getOption().getFromUser().getAddress())?"":(choice.getOption().getFromUser().getAddress()+" "))+choice.getOption().getFromUser().getName());
            holder2.pubDate.setText(choice.getOption().getCreateTime());
            holder2.criticalContent.setText(choice.getOption().getContent());
            // The reliability label is hidden on every first-level reply.
            holder2.replyReliable.setVisibility(View.GONE);
        } else if(holder instanceof SecondReplyViewHolder) {
            SecondReplyViewHolder holder2=(SecondReplyViewHolder) holder;
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
            ServiceEvent event = (ServiceEvent) replies.get(position);
            // The text is fromName + "回复" + toName + " : " + content, and the span offsets below
            // depend on exactly this order.
            String text = event.getPayload().getFromUser().getName()+"回复"+event.getPayload().getToUser().getName()+" : "+event.getPayload().getContent();
            SpannableString spannableCommentText = new SpannableString(text);
            int indexStart = 0;
            int indexEnd = event.getPayload().getFromUser().getName().length();
            // Each name gets a UserProfileSpan carrying that user's id; EXCLUSIVE_EXCLUSIVE keeps
            // the span from growing when text is inserted at its edges.
            spannableCommentText.setSpan(new UserProfileSpan(event.getPayload().getFromUser().getId()),
                    indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 跳过“回复”两个字
            indexStart = indexEnd + 2;
            // For fromName "abc" the first span covers 0 to 3; with toName "de" the second starts
            // at 3 + 2 = 5 and ends at 7, covering exactly the reply target's name.
            indexEnd = indexStart + event.getPayload().getToUser().getName().length();
            spannableCommentText.setSpan(new UserProfileSpan(event.getPayload().getToUser().getId()),
                    indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder2.content.setText(spannableCommentText);
            holder2.content.setMovementMethod(new LinkMovementMethod() {
                @Override
                public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                    // super.onTouchEvent reports true when the touch landed on a clickable span;
                    // otherwise, on finger-up, the parent's performClick runs, which reaches the
                    // row listener set on itemView only when the TextView's direct parent is
                    // itemView.
                    boolean result = super.onTouchEvent(widget, buffer, event);
                    // 未点中链接时把点击交给父布局
                    if(!result && event.getAction() == MotionEvent.ACTION_UP) {
                        ViewParent vg = widget.getParent();
                        if(vg instanceof ViewGroup) {
                            return ((ViewGroup) vg).performClick();
                        }
                    }
                    return result;
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so RecyclerView never asks for a row that cannot be looked
        // up.
        if(replies!=null)
            return replies.size();
        else
            return 0;
    }

    /**
     * Holder for first-level rows; ButterKnife.bind in the constructor fills each field from the
     * id in its annotation.
     */
    static class FirstReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.pub_date)
        TextView pubDate;
        @BindView(R.id.critical_content)
        TextView criticalContent;
        @BindView(R.id.reply_reliable)
        TextView replyReliable;
        @BindView(R.id.sep)
        View sep;

        public FirstReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for second-level rows, holding only the text view that shows the spanned reply line.
     */
    static class SecondReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView content;
        SecondReplyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
