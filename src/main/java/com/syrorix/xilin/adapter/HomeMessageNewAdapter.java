/*
 * Feeds a RecyclerView home list from IndexedData entries: each entry's index picks the row layout
 * and its data supplies the payload. Rows are message cards with or without a thumbnail strip, a
 * caller-supplied header view, section titles, a horizontal strip of hot categories, hot complaint
 * cards and an empty-state row. getItemViewType returns the entry's index, onCreateViewHolder
 * inflates and prepares the matching holder, and onBindViewHolder casts the entry's data to the
 * type that row expects and fills the views. Message rows share toMessageTypeCode for their label,
 * buildSubtitle for the counters line and openCategoryActivity for their tag tap. Row and
 * thumbnail clicks go to the one OnItemClickListener with the row's position, while hot-category
 * taps start an activity directly.
 */
package com.syrorix.xilin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.AllFuwuActivity;
import com.syrorix.xilin.activity.NeignberRecommandCategoryActivity;
import com.syrorix.xilin.activity.NewsAndKnowledgeActivity;
import com.syrorix.xilin.activity.OthersSharedMessageActivity;
import com.syrorix.xilin.activity.QiuzhuActivity;
import com.syrorix.xilin.activity.ToupiaoListActivity;
import com.syrorix.xilin.activity.YeweihuCaiwuListActivity;
import com.syrorix.xilin.activity.YeweihuiHuiyijiluListActivity;
import com.syrorix.xilin.activity.YeweihuiNotificationListActivity;
import com.syrorix.xilin.activity.YeweihuiTousuActivity;
import com.syrorix.xilin.activity.YeweihuiTousuSubCategoryActivity;
import com.syrorix.xilin.bean.DiscussionListResponse;
import com.syrorix.xilin.bean.IndexedData;
import com.syrorix.xilin.bean.RectBounds;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.ImageLoader2;
import com.igexin.sdk.GTServiceManager;

import java.util.List;

public class HomeMessageNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries shown by the list, stored as passed in rather than copied; each entry's getIndex()
     * is its view type and getData() the payload that type expects. A null list gives zero rows.
     */
    List<IndexedData> items = null;
    /**
     * Receives clicks on every row and on message thumbnails; it must be non-null, since the click
     * handlers call it without a check.
     */
    OnItemClickListener itemClickListener;


    /**
     * headerView is the one view handed to every view-type 1 holder; it is not inflated from a
     * layout here.
     */
    public HomeMessageNewAdapter(List<IndexedData> items, View headerView, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.headerView = headerView;
    }

    private View headerView;


    /**
     * Each case must create the holder class that the same view type is cast to in
     * onBindViewHolder, or the cast there throws ClassCastException. Types 5, 7 and above, and
     * negative types, all fall to the default ViewHolder1 layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_massage_new, parent, false);
                ViewHolder0 holder = new ViewHolder0(view);
                ViewGroup.LayoutParams params = holder.msgImg.getLayoutParams();
                // Height is half the width AppUtils.getScreenWidth returns, by integer division,
                // so 1080 gives 540. The parent's context must be an Activity or the cast throws.
                params.height = AppUtils.getScreenWidth((Activity) parent.getContext()) / 2;
                holder.msgImg.setLayoutParams(params);

                // canScrollVertically returning false leaves vertical drags to the outer list, and
                // disabling nested scrolling keeps the strip out of nested-scroll dispatch.
                LinearLayoutManager manager = new LinearLayoutManager(parent.getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.smallImgs.setLayoutManager(manager);
                holder.smallImgs.setNestedScrollingEnabled(false);

                return holder;
            }

            case 1: {

                // No layout is inflated; the caller's header view is wrapped as it is.
                return new PlaceholderViewHolder(headerView);
            }

            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_title, parent, false);
                return new TitleViewHolder(view);
            }

            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_category, parent, false);
                return new HotCategoryViewHolder(view);
            }
            case 4: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_complaint, parent, false);
                return new HotComplaintViewHolder(view);
            }
            case 6: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_message_empty, parent, false);
                // Type 6 shows the empty state; onBindViewHolder sets nothing on it.
                return new EmptyViewHolder(view);
            }

            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_massage_new_default, parent, false);
                return new ViewHolder1(view);
            }
        }

    }

    /**
     * The entry's own index is the view type, so the adapter never derives a type from the
     * payload.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getIndex();
    }

    /**
     * Labels indexed by the code from toMessageTypeCode, which only returns 0 to 12, matching the
     * array's 13 entries.
     */
    public static final String messageTypeLabels[] = {"分享", "分享", "便民推荐", "求助", "通知公示", "会议记录", "问题反映", "财务公开", "分享", "投票", "服务", "分享", "知识资讯"};


    /**
     * Maps a raw message type to a label index: 0 to 8 map to themselves, 9 to 12, 13 to 9, 14 to
     * 10 and 20 to 11. Any other type, such as 10 or 15, falls through to 0.
     */
    public int toMessageTypeCode(int type) {
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;   //pubRecommend
            case 3:
                return 3;  //pubHelp
            case 4:
                return 4;  //pubNotification
            case 5:
                return 5;  //pubMeeting
            case 6:
                return 6; //pubProblem
            case 7:
                return 7; //pubCaiwu
            case 8:
                return 8;  //pubShared

            case 20:
                return 11; //pubSecurity

            case 9:
                return 12; //新闻
            case 13:
                return 9;    //pubVote
            case 14:
                return 10; //pubService

        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Set on every bind so a recycled holder reports this bind's position. The position is
        // captured by value, and the listener gets it for header, title and empty rows as well.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view, position);
            }
        });

        switch (getItemViewType(position)) {
            case 2:
                // The payload must be a RectBounds; its label becomes the text and its four edges
                // become the title's padding, in left, top, right, bottom order.
                TitleViewHolder holder5 = (TitleViewHolder) viewHolder;
                RectBounds bounds = (RectBounds) items.get(position).getData();
                holder5.title.setText(bounds.getLabel());
                holder5.title.setPadding(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
                break;
            case 0: {
                // A null payload clears the views and returns. The row click listener set
                // above still applies.
                ViewHolder0 holder1 = (ViewHolder0) viewHolder;
                if (items.get(position).getData() == null) {
                    holder1.headImg.setImageDrawable(null);
                    holder1.userName.setText("");
                    holder1.pubDate.setText("");
                    holder1.messageType.setText("");
                    holder1.title.setVisibility(View.GONE);
                    holder1.content.setVisibility(View.GONE);
                    holder1.msgImg.setVisibility(View.GONE);
                    holder1.smallImgs.setVisibility(View.GONE);
                    holder1.numberTips.setText("");
                    holder1.tagContainer.setOnClickListener(null);
                    return;
                }
                // From here the payload must be a HomeMessage with a non-null user, since the
                // avatar and name are read without a check.
                final DiscussionListResponse.HomeMessage message = (DiscussionListResponse.HomeMessage) items.get(position).getData();
                ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), message.getUser().getAvatar(), holder1.headImg);
                holder1.userName.setText(message.getUser().getName());
                holder1.pubDate.setText(message.getCreateTime());
                // The type goes through toMessageTypeCode first, so an unknown type shows the
                // label at index 0 instead of indexing out of range; for example, type 20 gives
                // code 11.
                holder1.messageType.setText(messageTypeLabels[toMessageTypeCode(message.getType())]);
                // Both branches set visibility, so a recycled holder never keeps a previous row's
                // title state.
                if (TextUtils.isEmpty(message.getTitle())) {
                    holder1.title.setVisibility(View.GONE);
                } else {
                    holder1.title.setVisibility(View.VISIBLE);
                    // Code 11 comes only from raw type 20. The prefix is 8 characters (two hash
                    // marks, four characters between them and two spaces), and the span colours
                    // only indices 0 to 8, so the title that follows keeps the normal colour;
                    // EXCLUSIVE_EXCLUSIVE stops the colour spreading to text inserted at either
                    // edge.
                    if (toMessageTypeCode(message.getType()) == 11) {
                        String tips = "#安全提醒#  " + message.getTitle();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(viewHolder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor)),
                                0, "#安全提醒#  ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder1.title.setText(spannableStringBuilder);
                    } else {
                        holder1.title.setText(message.getTitle());
                    }

                }

                // Content is hidden when empty, and also for raw types 13, 2 and 14 whatever their
                // content; this checks the raw type, not the mapped code.
                if (TextUtils.isEmpty(message.getContent()) || message.getType() == 13 || message.getType() == 2 || message.getType() == 14) {
                    holder1.content.setVisibility(View.GONE);
                } else {
                    holder1.content.setVisibility(View.VISIBLE);
                    // Same prefix and colouring as the title branch above.
                    if (toMessageTypeCode(message.getType()) == 11) {
                        String tips = "#安全提醒#  " + message.getContent();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(viewHolder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor)), 0,
                                "#安全提醒#  ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder1.content.setText(spannableStringBuilder);
                    } else {
                        holder1.content.setText(message.getContent());
                    }

                }


                // With no images, both image views are hidden; with one, only the large image
                // shows; with two or more, the strip also shows and lists the whole list,
                // including the first image.
                if (message.getImages() == null || message.getImages().size() == 0) {
                    holder1.msgImg.setVisibility(View.GONE);
                    holder1.smallImgs.setVisibility(View.GONE);
                } else {
                    holder1.msgImg.setVisibility(View.VISIBLE);
                    ImageLoader2.loadDefaultImage(viewHolder.itemView.getContext(), message.getImages().get(0).getSmallPath(), holder1.msgImg);
                    if (message.getImages().size() > 1) {
                        holder1.smallImgs.setVisibility(View.VISIBLE);

                        // Taps on the strip or on any thumbnail report the row's position, not the
                        // thumbnail's index. The strip gets a new HomeSamllPicAdapter on every
                        // bind.
                        holder1.smallImgs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                itemClickListener.onItemClick(view, position);
                            }
                        });
                        holder1.smallImgs.setAdapter(new HomeSamllPicAdapter(message.getImages(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position1) {
                                itemClickListener.onItemClick(view, position);
                            }
                        }));
                    } else {
                        holder1.smallImgs.setVisibility(View.GONE);
                    }
                }

                // A type that buildSubtitle does not list gives an empty line.
                holder1.numberTips.setText(buildSubtitle(message));

                // Opens the list screen for this message's raw type. The message is captured per
                // bind, so a recycled holder opens the screen for its current message.
                holder1.tagContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCategoryActivity(message.getType(), viewHolder.itemView.getContext());
                    }
                });

            }

            break;
            // The header view arrives ready-made, so nothing is bound.
            case 1:
                break;
            case 3: {
                HotCategoryViewHolder viewHolder1 = (HotCategoryViewHolder) viewHolder;
                // canScrollVertically() and the horizontal orientation are set the same way as for the thumbnail list in
                // onCreateViewHolder. A new layout manager and adapter are created on every bind.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GTServiceManager.context) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                viewHolder1.hotDiscusstion.setLayoutManager(linearLayoutManager);

                // The cast needs the strip's parent to be a LinearLayout. The height comes from
                // AppUtils.measureViewHeight applied to a template row inflated only for
                // measuring, so the strip is sized before any of its items is bound.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder1.hotDiscusstion.getLayoutParams();
                params.height = AppUtils.measureViewHeight(LayoutInflater.from(viewHolder1.itemView.getContext()).inflate(R.layout.item_hot_discussion_to_measure, viewHolder1.hotDiscusstion, false));
                viewHolder1.hotDiscusstion.setLayoutParams(params);
                // The payload must be a List of HotCategory. A tap re-reads that list from items
                // at tap time and passes the tapped category's id and name as the categoryId and
                // categoryName extras.
                viewHolder1.hotDiscusstion.setAdapter(new hotDiscussionAdapter((List<DiscussionListResponse.HotCategory>) items.get(position).getData(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position1) {
                        Intent intent = new Intent(view.getContext(), YeweihuiTousuSubCategoryActivity.class);
                        intent.putExtra("categoryId", ((List<DiscussionListResponse.HotCategory>) items.get(position).getData()).get(position1).getId());
                        intent.putExtra("categoryName", ((List<DiscussionListResponse.HotCategory>) items.get(position).getData()).get(position1).getName());
                        view.getContext().startActivity(intent);
                    }
                }));
            }
            break;
            case 4: {

                HotComplaintViewHolder holdercomplaint = (HotComplaintViewHolder) viewHolder;
                // The payload must be a HotComplaint with a non-null user. Only the row click set
                // above handles taps on this row.
                DiscussionListResponse.HotComplaint complaint = (DiscussionListResponse.HotComplaint) items.get(position).getData();
                ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), complaint.getUser().getAvatar(), holdercomplaint.photo);
                // The count is followed by a fixed suffix, so a discussNum of 12 gives text
                // starting with 12.
                holdercomplaint.dicussNum.setText(String.valueOf(complaint.getDiscussNum()) + "人正在讨论");
                holdercomplaint.userName.setText(complaint.getUser().getName());
                holdercomplaint.discussContent.setText(complaint.getContent());

            }
            break;
            case 6: {
                // The empty row keeps its inflated content; only the cast is made, which throws if
                // the holder is not an EmptyViewHolder.
                EmptyViewHolder emptyHolder = (EmptyViewHolder) viewHolder;
            }
            break;

            default: {
                // Unlike view type 0, a null payload returns here without clearing any view.
                if (items.get(position).getData() == null)
                    return;
                // Types that reach here were created as ViewHolder1 by the default case of
                // onCreateViewHolder. The label, title and content steps match the view type 0
                // branch.
                ViewHolder1 holder1 = (ViewHolder1) viewHolder;
                final DiscussionListResponse.HomeMessage message = (DiscussionListResponse.HomeMessage) items.get(position).getData();
                ImageLoader2.loadPhoto(holder1.itemView.getContext(), message.getUser().getAvatar(), holder1.headImg);
                holder1.userName.setText(message.getUser().getName());
                holder1.pubDate.setText(message.getCreateTime());
                holder1.messageType.setText(messageTypeLabels[toMessageTypeCode(message.getType())]);
                if (TextUtils.isEmpty(message.getTitle())) {
                    holder1.title.setVisibility(View.GONE);
                } else {
                    holder1.title.setVisibility(View.VISIBLE);
                    if (toMessageTypeCode(message.getType()) == 11) {
                        String tips = "#安全提醒#  " + message.getTitle();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(viewHolder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor)), 0,
                                "#安全提醒#  ".length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder1.title.setText(spannableStringBuilder);
                    } else {
                        holder1.title.setText(message.getTitle());
                    }

                }

                if (TextUtils.isEmpty(message.getContent()) || message.getType() == 13 || message.getType() == 2 || message.getType() == 14) {
                    holder1.content.setVisibility(View.GONE);
                } else {
                    holder1.content.setVisibility(View.VISIBLE);
                    if (toMessageTypeCode(message.getType()) == 11) {
                        String tips = "#安全提醒#  " + message.getContent();

                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(viewHolder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor)), 0,
                                "#安全提醒#  ".length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder1.content.setText(spannableStringBuilder);
                    } else {
                        holder1.content.setText(message.getContent());
                    }

                }


                // Raw types 9 and 14 show their cover image and hide the view when the cover is
                // empty; other types show their first image's small path. This layout has no
                // thumbnail strip, so extra images are not shown.
                if (message.getType() == 9 || message.getType() == 14) {
                    if (TextUtils.isEmpty(message.getCover())) {
                        holder1.msgImg.setVisibility(View.GONE);
                    } else {
                        holder1.msgImg.setVisibility(View.VISIBLE);
                        ImageLoader2.loadDefaultImage(viewHolder.itemView.getContext(), message.getCover(), holder1.msgImg);
                    }

                } else if (message.getImages() == null || message.getImages().size() == 0) {
                    holder1.msgImg.setVisibility(View.GONE);
                } else {
                    holder1.msgImg.setVisibility(View.VISIBLE);
                    ImageLoader2.loadDefaultImage(viewHolder.itemView.getContext(), message.getImages().get(0).getSmallPath(), holder1.msgImg);
                }

                holder1.numberTips.setText(buildSubtitle(message));
                // Same category navigation as view type 0.
                holder1.tagContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCategoryActivity(message.getType(), viewHolder.itemView.getContext());
                    }
                });
            }

            break;
        }
    }

    /**
     * Builds the counters line from the raw type, joining parts with a spaced bullet. For example,
     * type 2 with callsNum 4 gives 4 followed by its suffix, and type 6 joins the support, neutral
     * and opposition counts in that order. Any type not listed, such as 10, gives an empty string.
     */
    public String buildSubtitle(DiscussionListResponse.HomeMessage message) {
        switch (message.getType()) {
            case 2:
                return String.valueOf(message.getCallsNum()) + "次拨打";
            case 3:
                return String.valueOf(message.getResponseNum()) + "人响应";
            case 4:
            case 5:
            case 7:
                return String.valueOf(message.getBrowseNum()) + "浏览";
            case 6:
                return String.valueOf(message.getSupport()) + "支持" + "  •  " + String.valueOf(message.getNeutral()) + "中立" + "  •  " + String.valueOf(message.getOpposition()) + "反对";
            case 0:
            case 1:
            case 8:
            case 9:
            case 20:
                return String.valueOf(message.getBrowseNum()) + "浏览" + "  •  " + String.valueOf(message.getReplyNum()) + "评论" + "  •  " + String.valueOf(message.getReliability()) + "赞";

            case 13:
                return String.valueOf(message.getVoteNum()) + "人参与";
            case 14:

                return String.valueOf(message.getOrderNum()) + "人预约";

        }
        return "";
    }

    /**
     * Starts the list screen for a raw message type, and types 0, 1, 8 and 20 share one screen. A
     * type with no case, such as 10, leaves the intent null, so nothing starts.
     */
    public void openCategoryActivity(int type, Context context) {
        Intent intent = null;

        switch (type) {
            case 0:
            case 1:
                intent = new Intent(context, OthersSharedMessageActivity.class);
                break;
            case 2:
                intent = new Intent(context, NeignberRecommandCategoryActivity.class);
                break; //pubRecommend
            case 3:
                intent = new Intent(context, QiuzhuActivity.class);
                break;  //pubHelp
            case 4:
                intent = new Intent(context, YeweihuiNotificationListActivity.class);
                break;  //pubNotification
            case 5:
                intent = new Intent(context, YeweihuiHuiyijiluListActivity.class);
                break;  //pubMeeting
            case 6:
                intent = new Intent(context, YeweihuiTousuActivity.class);
                break; //pubProblem
            case 7:
                intent = new Intent(context, YeweihuCaiwuListActivity.class);
                break; //pubCaiwu
            case 8:
                intent = new Intent(context, OthersSharedMessageActivity.class);
                break;  //pubShared

            case 20:
                intent = new Intent(context, OthersSharedMessageActivity.class);
                break;

            case 9:    //新闻
                intent = new Intent(context, NewsAndKnowledgeActivity.class);
                break;
            case 13:    //投票
                intent = new Intent(context, ToupiaoListActivity.class);
                break;    //pubVote
            case 14:    //服务
                intent = new Intent(context, AllFuwuActivity.class);
                break;

        }
        if (intent != null)
            context.startActivity(intent);
    }

    /**
     * Holder for the default message layout. ButterKnife.bind fills the annotated fields from
     * itemView, and a missing id throws when the holder is created.
     */
    static class ViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.pub_date)
        TextView pubDate;
        @BindView(R.id.message_type)
        TextView messageType;
        @BindView(R.id.user_info_container)
        RelativeLayout userInfoContainer;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.msg_img)
        ImageView msgImg;
        @BindView(R.id.number_tips)
        TextView numberTips;
        @BindView(R.id.sep)
        View sep;
        @BindView(R.id.tag_container)
        LinearLayout tagContainer;

        ViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same fields as ViewHolder1 plus the smallImgs thumbnail strip, which onCreateViewHolder sets
     * up once per holder.
     */
    static class ViewHolder0 extends RecyclerView.ViewHolder {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.pub_date)
        TextView pubDate;
        @BindView(R.id.message_type)
        TextView messageType;
        @BindView(R.id.user_info_container)
        RelativeLayout userInfoContainer;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.msg_img)
        ImageView msgImg;
        @BindView(R.id.small_imgs)
        RecyclerView smallImgs;
        @BindView(R.id.number_tips)
        TextView numberTips;
        @BindView(R.id.sep)
        View sep;
        @BindView(R.id.tag_container)
        LinearLayout tagContainer;

        ViewHolder0(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for section title rows; a bind sets the title's text and padding.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.title_container)
        LinearLayout titleContainer;

        TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder whose single RecyclerView receives a new layout manager and adapter on each bind.
     */
    static class HotCategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hot_discusstion)
        RecyclerView hotDiscusstion;

        HotCategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for hot complaint rows; a bind fills photo, dicussNum, userName and discussContent.
     */
    static class HotComplaintViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.dicuss_num)
        TextView dicussNum;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.discuss_info_container)
        RelativeLayout discussInfoContainer;
        @BindView(R.id.discuss_content)
        TextView discussContent;
        @BindView(R.id.discuss_sep)
        View discussSep;

        HotComplaintViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_image)
        ImageView emptyImage;

        EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Wraps the caller's header view; it has no annotated fields, so binding sets nothing here.
     */
    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        PlaceholderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A null list yields zero rows, so getItemViewType is never asked for a position in it.
     */
    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }


}
