/*
 * Shows one kind of message per list. Every row gets the view type passed to the constructor, so a
 * whole list uses a single holder class and layout. onCreateViewHolder maps that type to a
 * comment, order or system message holder, and onBindViewHolder switches on the same type to fill
 * it from an InfoMessage. Comment-style rows build a sentence about the operator's target; when
 * the target is another user, that name becomes a clickable profile link. They also prefix the
 * post title with a colored category label. Row taps go to the OnItemClickListener, and the reply
 * button on type 2 rows goes to the ReplyListener.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.InfoListResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.UserProfileSpan;

import java.util.List;

public class CommitMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as the reference passed in. A null list shows as empty because getItemCount returns
     * 0.
     */
    List<InfoListResponse.InfoMessage> items = null;
    OnItemClickListener itemClickListener;
    /**
     * onCreateViewHolder and onBindViewHolder must agree on this value. For example, 1 creates a
     * CommitMessageViewHolder, and bind casts to that same class.
     */
    int messageType;
    /**
     * May be null; the reply button then does nothing.
     */
    ReplyListener replyListener;

    public CommitMessageListAdapter(List<InfoListResponse.InfoMessage> items, int type, OnItemClickListener onItemClickListener,ReplyListener replyListener) {
        this.items = items;
        this.itemClickListener = onItemClickListener;
        this.replyListener=replyListener;
        this.messageType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Types 1, 2, 11 and 12 share the comment layout, 3 to 6 the order layout, and 9 the
        // system layout. Any other value falls back to the order layout, which is why types 0 and
        // 7 can be cast to OrderMessageViewHolder in onBindViewHolder.
        switch (viewType) {
            case 1:
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commit_message_list, parent, false);
                return new CommitMessageViewHolder(view);
            case 3:
            case 4:
            case 5:
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_message_list, parent, false);
                return new OrderMessageViewHolder(view);
            case 9:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message_list, parent, false);
                return new SystemMessageViewHolder(view);
            case 11:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commit_message_list, parent, false);
                return new CommitMessageViewHolder(view);
            case 12:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commit_message_list, parent, false);
                return new CommitMessageViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_message_list, parent, false);
                return new OrderMessageViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Holders are recycled, so the listener is set again on every bind. It captures the
        // position at bind time, and itemClickListener must not be null or any tap throws.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        // Category labels indexed by item.getInformationType(). Comment types 1 and 2 need
        // informationType between 0 and 20, or the lookup throws ArrayIndexOutOfBoundsException.
        // Index 9 is empty, so such a post gets no colored label.
        final String tage[] = new String[]{"[分享]  ", "[打听]  ", "[便民推荐]  ", "[求助]  ", "[通知公示]  ", "[会议记录]  ", "[问题反映]  ",
                "[财务公开]  ", "[吐槽]  ", "", "[吐槽]  ", "[吐槽]  ", "[吐槽]  ", "[吐槽]  ", "[吐槽]  ", "[物业报修]  "
                , "[未知类型]", "[未知类型]", "[未知类型]", "[未知类型]","[分享]"};
        // Final so that the reply click handler in case 2 can capture it.
        final InfoListResponse.InfoMessage item = items.get(position);
        // This switches on messageType, which is the same value as the view type. Types without a
        // case, such as 8, get an order holder but nothing is bound into it.
        switch (messageType){
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                OrderMessageViewHolder orderMessageViewHolder = (OrderMessageViewHolder) viewHolder;
                // Visibility is set in both branches because a recycled holder may still have the
                // cover hidden from an earlier row.
                if (TextUtils.isEmpty(item.getInformationImg())) {
                    orderMessageViewHolder.coverImg.setVisibility(View.GONE);
                } else {
                    orderMessageViewHolder.coverImg.setVisibility(View.VISIBLE);
                    ImageLoader2.loadBackground(viewHolder.itemView.getContext(), item.getInformationImg(), orderMessageViewHolder.coverImg);
                }

                orderMessageViewHolder.time.setText(item.getOperateTime());
                orderMessageViewHolder.title.setText(item.getContent());
                orderMessageViewHolder.serviceTitle.setText(item.getInformationTitle());
                break;


            //系统消息
            case 9:
                SystemMessageViewHolder systemMessageViewHolder = (SystemMessageViewHolder) viewHolder;
                systemMessageViewHolder.time.setText(item.getOperateTime());
                systemMessageViewHolder.title.setText(item.getInformationTitle());
                if (item.getInformationType()==16){
                    systemMessageViewHolder.toModify.setVisibility(View.GONE);
                }else {
                    systemMessageViewHolder.toModify.setVisibility(View.GONE);
                }
                // An empty content hides the label. Otherwise the label is made visible again,
                // undoing a GONE left by a recycled row.
                if (TextUtils.isEmpty(item.getContent())){
                    systemMessageViewHolder.content.setVisibility(View.GONE);
                }else {
                    systemMessageViewHolder.content.setVisibility(View.VISIBLE);
                    systemMessageViewHolder.content.setText(item.getContent());
                }
                // Unlike the comment types, a null operator is handled here. The label appears
                // only when the operator has a non-empty name, which is shown after a fixed
                // prefix.
                if (item.getOperator()==null){
                    systemMessageViewHolder.operatorName.setVisibility(View.GONE);
                }else {
                    if (!TextUtils.isEmpty(item.getOperator().getName())) {
                        systemMessageViewHolder.operatorName.setVisibility(View.VISIBLE);
                        systemMessageViewHolder.operatorName.setText("经办人："+item.getOperator().getName());
                    }else {
                        systemMessageViewHolder.operatorName.setVisibility(View.GONE);
                    }
                }

                break;

            //赞
            case 1:
                // The comment types read item.getOperator() and item.getTargetUser() without null
                // checks, so both must be present. The user name line is the operator's address
                // followed directly by the name, with no separator.
                CommitMessageViewHolder commitMessageViewHolder = (CommitMessageViewHolder) viewHolder;
                // The reply button is shown only for type 2 and must be hidden again here for
                // recycled holders.
                commitMessageViewHolder.replyNow.setVisibility(View.GONE);
                ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), item.getOperator().getAvatar(), commitMessageViewHolder.headImg);
                commitMessageViewHolder.userName.setText(item.getOperator().getAddress()+item.getOperator().getName());
                commitMessageViewHolder.time.setText(item.getOperateTime());
                String catId = "赞了";
                // A target id of 0, or the current user's id, makes the text say "you". Any other
                // target has their name appended instead.
                if (item.getTargetUser().getId() != 0 && item.getTargetUser().getId() != User.getInstance().getId()) {
                    catId += item.getTargetUser().getName();
                } else {
                    catId += "你";
                }
                //sourceType为0时赞的是发布的内容，否则赞的是回复
                if (item.getSourceType()==0){
                    catId += "发布的内容对我很有帮助！";
                } else{
                    catId += "回复的内容对我很有帮助！";
                }


                // This test is the exact inverse of the one above, so the name is made clickable
                // only when it was put into the text.
                if (item.getTargetUser().getId() == 0 || item.getTargetUser().getId() == User.getInstance().getId()) {
                    //对象是自己
                    commitMessageViewHolder.description.setText(catId);
                } else {
                    //对象不是自己，要把名字拎出来响应点击事件
                    SpannableString spannableString = new SpannableString(catId);
                    // The name follows a two-character prefix, so start is normally 2. With a
                    // four-character name, the span covers characters 2 to 6.
                    int start = catId.indexOf(item.getTargetUser().getName());
                    ClickableSpan clickableSpan = new UserProfileSpan(item.getTargetUser().getId());
                    spannableString.setSpan(clickableSpan,start,start+item.getTargetUser().getName().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commitMessageViewHolder.description.setText(spannableString);
                    // Without LinkMovementMethod, the TextView does not pass taps to the
                    // ClickableSpan and the name would not respond.
                    commitMessageViewHolder.description.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // Example: informationType 0 gives its label with two trailing spaces, two more
                // spaces, then the title. The color span covers only the first 6 characters, the
                // label itself.
                String catId2 = tage[item.getInformationType()]+ "  " + item.getInformationTitle();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(catId2);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(viewHolder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor)), 0, tage[item.getInformationType()].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                commitMessageViewHolder.content.setText(spannableStringBuilder);

                break;

            //回复
            case 2:
                // Reuses the holder variable declared in case 1, since all cases of a switch share
                // one scope.
                commitMessageViewHolder = (CommitMessageViewHolder) viewHolder;
                commitMessageViewHolder.replyNow.setVisibility(View.VISIBLE);
                ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), item.getOperator().getAvatar(), commitMessageViewHolder.headImg);
                commitMessageViewHolder.userName.setText(item.getOperator().getAddress()+item.getOperator().getName());
                commitMessageViewHolder.time.setText(item.getOperateTime());
                String catId1 = "回复";
                if (item.getTargetUser().getId() != 0 && item.getTargetUser().getId() != User.getInstance().getId()) {
                    catId1 += item.getTargetUser().getName();
                } else {
                    catId1 += "你" ;
                }
                // Set on every bind so a recycled holder reports its current item, not the one it
                // showed before.
                commitMessageViewHolder.replyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (replyListener!=null){
                            replyListener.onReply(item);
                        }
                    }
                });

                // The reply text comes after a colon. indexOf still finds the first match, which
                // is the name right after the prefix.
                catId1 = catId1 +":"+item.getContent();

                if (item.getTargetUser().getId() == 0 || item.getTargetUser().getId() == User.getInstance().getId()) {
                    //回复自己的评论或回复
                    commitMessageViewHolder.description.setText(catId1);
                } else {
                    //被回复的人不是自己，要把回复的名字拎出来响应点击事件
                    SpannableString spannableString = new SpannableString(catId1);
                    int start = catId1.indexOf(item.getTargetUser().getName());
                    ClickableSpan clickableSpan = new UserProfileSpan(item.getTargetUser().getId());
                    spannableString.setSpan(clickableSpan,start,start+item.getTargetUser().getName().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commitMessageViewHolder.description.setText(spannableString);
                    commitMessageViewHolder.description.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // Unlike type 1, no extra spaces go between the label and the title, so the
                // colored span ends right where the title starts.
                String catId2_1 = tage[item.getInformationType()]+ item.getInformationTitle();
                SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(catId2_1);
                spannableStringBuilder1.setSpan(new ForegroundColorSpan(viewHolder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor)), 0, tage[item.getInformationType()].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                commitMessageViewHolder.content.setText(spannableStringBuilder1);
                break;

            //答复
            case 11:
                commitMessageViewHolder = (CommitMessageViewHolder) viewHolder;
                commitMessageViewHolder.replyNow.setVisibility(View.GONE);
                ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), item.getOperator().getAvatar(), commitMessageViewHolder.headImg);
                commitMessageViewHolder.userName.setText(item.getOperator().getAddress()+item.getOperator().getName());
                commitMessageViewHolder.time.setText(item.getOperateTime());
                // Same sentence layout as type 2, but with no reply button or listener. The
                // content line shows the plain title with no category label.
                String catId3 = "答复";
                if (item.getTargetUser().getId() != 0 && item.getTargetUser().getId() != User.getInstance().getId()) {
                    catId3 += item.getTargetUser().getName();
                } else {
                    catId3 += "你" ;
                }

                catId3 = catId3 +":"+item.getContent();

                if (item.getTargetUser().getId() == 0 || item.getTargetUser().getId() == User.getInstance().getId()) {
                    //回复自己的评论或回复
                    commitMessageViewHolder.description.setText(catId3);
                } else {
                    //被回复的人不是自己，要把回复的名字拎出来响应点击事件
                    SpannableString spannableString = new SpannableString(catId3);
                    int start = catId3.indexOf(item.getTargetUser().getName());
                    ClickableSpan clickableSpan = new UserProfileSpan(item.getTargetUser().getId());
                    spannableString.setSpan(clickableSpan,start,start+item.getTargetUser().getName().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commitMessageViewHolder.description.setText(spannableString);
                    commitMessageViewHolder.description.setMovementMethod(LinkMovementMethod.getInstance());
                }

                commitMessageViewHolder.content.setText(item.getInformationTitle());
                break;
            //答复，头像用另一种加载方式
            case 12:
                commitMessageViewHolder = (CommitMessageViewHolder) viewHolder;
                commitMessageViewHolder.replyNow.setVisibility(View.GONE);
                ImageLoader2.loadHeadPic(viewHolder.itemView.getContext(), item.getOperator().getAvatar(), commitMessageViewHolder.headImg);
                commitMessageViewHolder.userName.setText(item.getOperator().getAddress()+item.getOperator().getName());
                commitMessageViewHolder.time.setText(item.getOperateTime());
                String catId4 = "答复";
                if (item.getTargetUser().getId() != 0 && item.getTargetUser().getId() != User.getInstance().getId()) {
                    catId4 += item.getTargetUser().getName();
                } else {
                    catId4 += "你" ;
                }

                catId4 = catId4 +":"+item.getContent();

                if (item.getTargetUser().getId() == 0 || item.getTargetUser().getId() == User.getInstance().getId()) {
                    //回复自己的评论或回复
                    commitMessageViewHolder.description.setText(catId4);
                } else {
                    //被回复的人不是自己，要把回复的名字拎出来响应点击事件
                    SpannableString spannableString = new SpannableString(catId4);
                    int start = catId4.indexOf(item.getTargetUser().getName());
                    ClickableSpan clickableSpan = new UserProfileSpan(item.getTargetUser().getId());
                    spannableString.setSpan(clickableSpan,start,start+item.getTargetUser().getName().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commitMessageViewHolder.description.setText(spannableString);
                    commitMessageViewHolder.description.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // No category label here, so informationType is not read and need not be in the
                // label range.
                commitMessageViewHolder.content.setText(item.getInformationTitle());
                break;

        }

    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same value, so an adapter instance only ever creates and
        // recycles one holder class.
        return messageType;
    }

    static class OrderMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.cover_img)
        ImageView coverImg;
        @BindView(R.id.service_title)
        TextView serviceTitle;

        OrderMessageViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView. Each ID must exist in the layout inflated
            // for this holder.
            ButterKnife.bind(this, itemView);
        }
    }

    static class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.to_modify)
        TextView toModify;
        @BindView(R.id.operator_name)
        TextView operatorName;

        SystemMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    static class CommitMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.reply_now)
        TextView replyNow;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.content)
        TextView content;

        CommitMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called with the tapped message when the reply button of a type 2 row is pressed.
     */
    public interface ReplyListener{
        void onReply(InfoListResponse.InfoMessage message);
    }


 }
