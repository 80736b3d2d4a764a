/*
 * Feeds a RecyclerView with home-feed messages, optionally preceded by a single header view.
 * getItemViewType gives position 0 type 888 when a header exists and type 1 everywhere else. Every
 * message index is shifted by one to make room for the header. Binding fills a ViewHolder0 with
 * author, date, type label, title, content, a per-type summary and a per-type action text.
 * getTypeIndex and MESSAGE_TYPE_LABELS turn the numeric type into a label. openTargetActivity maps
 * the same type numbers to the screen opened when the label is tapped.
 */
package com.syrorix.xilin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.AllFuwuActivity;
import com.syrorix.xilin.activity.NeignberRecommandCategoryActivity;
import com.syrorix.xilin.activity.OthersSharedMessageActivity;
import com.syrorix.xilin.activity.QiuzhuActivity;
import com.syrorix.xilin.activity.ToupiaoListActivity;
import com.syrorix.xilin.activity.YeweihuCaiwuListActivity;
import com.syrorix.xilin.activity.YeweihuiHuiyijiluListActivity;
import com.syrorix.xilin.activity.YeweihuiNotificationListActivity;
import com.syrorix.xilin.activity.YeweihuiTousuActivity;
import com.syrorix.xilin.bean.DiscussionListResponse;
import com.syrorix.xilin.customview.AutoLinkTextView;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class HomeMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<DiscussionListResponse.HomeMessage> messages = null;
    OnItemClickListener itemClickListener;
    /**
     * When non-null, this view occupies adapter position 0 and getItemCount adds one to the
     * message count.
     */
    private View headerView;

    public HomeMessageAdapter(List<DiscussionListResponse.HomeMessage> messages, View headerView, OnItemClickListener itemClickListener) {
        this.messages = messages;
        this.itemClickListener = itemClickListener;
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 888 is the view type of the optional header
        if (viewType == 888) {
            // The same header view instance is wrapped each time, so only one header holder can
            // exist at once.
            return new HeaderViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_massage0, parent, false);
            ViewHolder0 holder = new ViewHolder0(view);
            ViewGroup.LayoutParams lp = holder.msgImg.getLayoutParams();
            // The message image height is set once per created holder to half the screen width.
            // For example, a 1080-pixel-wide screen gives a 540-pixel height. The parent's context
            // must be an Activity for this cast.
            lp.height = AppUtils.getScreenWidth((Activity) parent.getContext())/2;
            holder.msgImg.setLayoutParams(lp);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        }
        // With a header present, only position 0 is the header type; every other position is a
        // message row.
        return position == 0 ? 888 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 888) {
            final RecyclerView.ViewHolder baseHolder = holder;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the raw adapter position. With a header, message n
                    // arrives as position n+1.
                    itemClickListener.onItemClick(view, position);
                }
            });
            ViewHolder0 holder0 = (ViewHolder0) holder;
            final DiscussionListResponse.HomeMessage message =
                    messages.get(headerView != null ? position - 1 : position);
            ImageLoader2.loadPhoto(holder.itemView.getContext(), message.getUser().getAvatar(), holder0.headImg);
            {
                holder0.userName.setText(message.getUser().getName());
                holder0.pubDate.setText(message.getCreateTime());
                // The label index comes from getTypeIndex. For example, type 13 gives index 9, and
                // an unknown type gives index 0.
                holder0.messageType.setText(MESSAGE_TYPE_LABELS[getTypeIndex(message.getType())]);
                if (TextUtils.isEmpty(message.getTitle())) {
                    holder0.title.setVisibility(View.GONE);
                } else {
                    holder0.title.setVisibility(View.VISIBLE);
                    holder0.title.setText(message.getTitle());
                }
                // Type 13 messages never show their content text, even when it is non-empty.
                if (TextUtils.isEmpty(message.getContent()) || message.getType() == 13) {
                    holder0.content.setVisibility(View.GONE);
                } else {
                    holder0.content.setVisibility(View.VISIBLE);
                    holder0.content.setText(message.getContent());
                }
                holder0.numberTips.setText(getSummaryText(message));

                // Types 0, 1 and 8 have no action text. Type 3 and type 13 each get their own
                // text, and every other type gets the generic one.
                if (message.getType() == 0 || message.getType() == 1 || message.getType() == 8) {
                    holder0.gotoDetail.setVisibility(View.GONE);
                } else {
                    holder0.gotoDetail.setVisibility(View.VISIBLE);
                    if(message.getType()==3){
                        holder0.gotoDetail.setText("去帮助>>");
                    }else if(message.getType()==13){
                        holder0.gotoDetail.setText("去投票>>");
                    }
                    else{
                        holder0.gotoDetail.setText("去看看>>");
                    }
                }
                // Tapping the type label opens the screen for that message's category, using the
                // row's own context.
                holder0.messageType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTargetActivity(message.getType(), baseHolder.itemView.getContext());
                    }
                });
            }
        }


    }

    /**
     * Builds the count line shown under a message from the fields that matter for its type. For
     * example, type 0 with 12 browses, 3 replies and 5 reliability reads "12浏览  •  3评论  •  5赞".
     * Types with no case, such as 20, return an empty string.
     */
    public String getSummaryText(DiscussionListResponse.HomeMessage message) {
        String summary = "";
        switch (message.getType()) {
            case 0:
            case 1:
            case 8:
                summary = message.getBrowseNum() + "浏览  •  " +
                        message.getReplyNum() + "评论  •  " + message.getReliability() + "赞";
                break;
            case 2:
                summary = message.getCallsNum() + "次拨打";
                break;
            case 3:
                summary = message.getResponseNum() + "人响应";
                break;
            case 4:
            case 5:
            case 7:
                summary = message.getBrowseNum() + "浏览";
                break;
            case 6:
                summary = message.getSupport() + "支持  •  " + message.getNeutral() + "中立  •  " + message.getOpposition() + "反对";
                break;
            case 14:
                summary = message.getOrderNum()+"人预约";
                break;
            case 13:
                summary = message.getVoteNum()+"人参与";
                break;
            default:
                break;
        }
        return summary;
    }

    /**
     * Holds twelve labels indexed by getTypeIndex, with indices 0 to 11. The order must stay
     * aligned with that mapping.
     */
    public static final String[] MESSAGE_TYPE_LABELS = {
            "#新鲜事.分享",
            "#新鲜事.打听",
            "#便民推荐",
            "#求助",
            "#通知公示",
            "#会议记录",
            "#问题反映",
            "#财务公开",
            "#新鲜事.吐槽",
            "#投票",
            "#服务",
            "#新鲜事.安全警示"
    };

    /**
     * Types 0, 1, 20 and 8 all open OthersSharedMessageActivity; the other listed types each open
     * their own screen. A type with no case leaves the intent null, so nothing is started.
     */
    public void openTargetActivity(int type, Context context) {
        Intent intent = null;

        switch (type) {
            case 0:
            case 1:
            case 20:
                intent = new Intent(context, OthersSharedMessageActivity.class);
                break;
            case 2:
                intent = new Intent(context, NeignberRecommandCategoryActivity.class);
                break;
            case 3:
                intent = new Intent(context, QiuzhuActivity.class);
                break;
            case 4:
                intent = new Intent(context, YeweihuiNotificationListActivity.class);
                break;
            case 5:
                intent = new Intent(context, YeweihuiHuiyijiluListActivity.class);
                break;
            case 6:
                intent = new Intent(context, YeweihuiTousuActivity.class);
                break;
            case 7:
                intent = new Intent(context, YeweihuCaiwuListActivity
                        .class);
                break;
            case 8:
                intent = new Intent(context, OthersSharedMessageActivity.class);
                break;
            case 13:
                intent = new Intent(context, ToupiaoListActivity.class);
                break;
            case 14:
                intent = new Intent(context, AllFuwuActivity.class);
                break;
        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the number of messages plus one when a header exists. A header with no list
        // still gives one row, and neither gives zero.
        if (messages != null) {
            if (headerView != null) {
                return messages.size() + 1;
            }
            return messages.size();
        } else {
            if (headerView != null) {
                return 1;
            }
            return 0;
        }
    }

    // Maps a message type to its index in MESSAGE_TYPE_LABELS
    public int getTypeIndex(int type) {
        // Types 0 to 8 map to the same index, 13 to 9, 14 to 10 and 20 to 11. Every other value
        // falls to 0, so the returned index always stays within the twelve labels.
        switch (type) {
            case 14:
                return 10;
            case 13:
                return 9;
            case 20:
                return 11;
            case 8:
                return 8;
            case 7:
                return 7;
            case 6:
                return 6;
            case 5:
                return 5;
            case 4:
                return 4;
            case 3:
                return 3;
            case 2:
                return 2;
            case 1:
                return 1;
            case 0:
            default:
                return 0;
        }
    }

    /**
     * This is the only holder used for message rows. Its fields are filled by the generated
     * binding in the constructor.
     */
    static class ViewHolder0 extends RecyclerView.ViewHolder {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.pub_date)
        TextView pubDate;
        @BindView(R.id.name_sep)
        View nameSep;
        @BindView(R.id.message_type)
        TextView messageType;
        @BindView(R.id.user_info_container)
        RelativeLayout userInfoContainer;
        @BindView(R.id.title)
        AutoLinkTextView title;
        @BindView(R.id.content)
        AutoLinkTextView content;
        @BindView(R.id.msg_img)
        ImageView msgImg;
        @BindView(R.id.number_tips)
        TextView numberTips;
        @BindView(R.id.goto_detail)
        TextView gotoDetail;

        ViewHolder0(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Wraps the caller's header view unchanged; it declares no bound fields.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
