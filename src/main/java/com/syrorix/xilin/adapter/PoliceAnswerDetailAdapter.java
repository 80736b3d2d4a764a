/*
 * Shows the detail page of a complaint or question as one RecyclerView of mixed rows. The caller
 * supplies a list of IntValue subclasses, and each element's getValue() picks the row kind.
 * onCreateViewHolder inflates a layout per kind, and onBindViewHolder checks which holder it
 * received, then casts the element at that position to the matching bean class. Each list element
 * must therefore be the subclass its value implies: 1 is ChoiceValue, 2 is ServiceEvent, 3 is
 * TextEvent and 5 is PoliceReplyEvent. Row clicks on reply rows go to the listener passed in,
 * together with the row position.
 */
package com.syrorix.xilin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.codyy.photoview.ImageInfo;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.OtherPersonIndexActivity;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.PoliceReplyEvent;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.bean.TextEvent;
import com.syrorix.xilin.customview.NFNineGridView;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.UserProfileSpan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 响应详情页面的adapter
 */

public class PoliceAnswerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller; the adapter keeps the reference and does not copy it, so changes the
     * caller makes appear on the next bind.
     */
    List<IntValue> items = null;
    /**
     * Receives clicks from first- and second-level reply rows; it is called without a null check,
     * so a null listener would fail on the first such click.
     */
    OnItemClickListener clickListener;


    public PoliceAnswerDetailAdapter(List<IntValue> items, OnItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever the element reports, so the same number must be handled in
        // onCreateViewHolder and must match the element's class for the casts in onBindViewHolder.
        return items.get(position).getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Type 1 uses the first-level reply layout, whose views are bound by
            // FirstReplyViewHolder.
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_message_detail_firstlevel,
                        parent, false);
                return new FirstReplyViewHolder(view1);
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_message_detail_secondlevel,
                        parent, false);
                return new SecondReplyViewHolder(view2);
            case 3:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tousu_title,
                        parent, false);
                return new TitleViewHolder(view3);
            // There is no case 4; type 4 and any other value not listed here drop through to the
            // title layout below.
            case 5:
                View view5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tousu_wuye_reply,
                        parent, false);
                return new WuyeReplyViewHolder(view5);
        }
        // Fallback for unknown view types: a title row, which onBindViewHolder then fills by
        // casting the element to TextEvent.
        View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tousu_title,
                parent, false);
        return new TitleViewHolder(defaultView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FirstReplyViewHolder) {
            FirstReplyViewHolder replyViewHolder = (FirstReplyViewHolder) holder;
            // The listener captures the position passed to this bind call and reports that value
            // when the row is clicked.
            replyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });
            // The separator is hidden above the first row only; both branches set visibility
            // because recycled holders keep the state from their previous bind.
            if (position == 0) {
                replyViewHolder.sep.setVisibility(View.GONE);
            } else {
                replyViewHolder.sep.setVisibility(View.VISIBLE);
            }
            final ChoiceValue choice = (ChoiceValue) items.get(position);
            // When the avatar string is empty, a fixed non-empty URL string is passed to the
            // loader instead of the empty value.
            ImageLoader2.loadPhoto(holder.itemView.getContext(), TextUtils.isEmpty(choice.getOption().getFromUser().getAvatar())
                    ? "http://afas" : choice.getOption().getFromUser().getAvatar(), replyViewHolder.photo);
            // Tapping the avatar opens OtherPersonIndexActivity with the replier's id under the
            // "id" extra.
            replyViewHolder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), OtherPersonIndexActivity.class);
                    intent.putExtra("id", choice.getOption().getFromUser().getId());
                    v.getContext().startActivity(intent);
                }
            });
            // The address is prefixed with a trailing space only when it is non-empty; for example
            // address "B2" and name "Li" give "B2 Li", while an empty address gives just "Li".
            replyViewHolder.userName.setText((TextUtils.isEmpty(choice.getOption().getFromUser().getAddress()) ? "" : (choice.getOption().getFromUser().getAddress() + " "))
                    + choice.getOption().getFromUser().getName());
            replyViewHolder.pubDate.setText(choice.getOption().getCreateTime());
            replyViewHolder.criticalContent.setText(choice.getOption().getContent());
            // Both branches set the color, icon and visibility together, so a recycled row never
            // shows a mix of the two states.
            if (choice.getOption().isEvaluated()) {
                replyViewHolder.replyReliable.setTextColor(replyViewHolder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
                Drawable drawable = replyViewHolder.itemView.getContext().getResources().getDrawable(R.drawable.zan_small_active);
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // set to its minimum size first; with empty bounds the icon would not be visible.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                replyViewHolder.replyReliable.setCompoundDrawables(drawable, null, null, null);
                replyViewHolder.replyReliable.setVisibility(View.VISIBLE);
                // Giving the label a click listener makes it clickable, so a tap on it is taken by
                // the label and does not reach the row's own click listener.
                replyViewHolder.replyReliable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are consumed without action
                    }
                });
            } else {
                replyViewHolder.replyReliable.setTextColor(replyViewHolder.itemView.getContext().getResources().getColor(R.color.generallighttextcolor));
                Drawable drawable = replyViewHolder.itemView.getContext().getResources().getDrawable(R.drawable.zan_small);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                replyViewHolder.replyReliable.setCompoundDrawables(drawable, null, null, null);
                // The inactive color and icon are applied even though the label is then hidden.
                replyViewHolder.replyReliable.setVisibility(View.GONE);
            }
        } else if (holder instanceof SecondReplyViewHolder) {
            SecondReplyViewHolder secondReplyViewHolder = (SecondReplyViewHolder) holder;
            secondReplyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });
            // The second-level text reads fromName + separator + toName + " : " + content; spans
            // are placed by counting lengths in that same order.
            ServiceEvent serviceEvent = (ServiceEvent) items.get(position);
            int currentIndex = 0;
            String concact = serviceEvent.getPayload().getFromUser().getName() + "回复" + serviceEvent.getPayload().getToUser().getName() + " : " + serviceEvent.getPayload().getContent();
            SpannableString spannableString = new SpannableString(concact);
            // currentIndex now ends the sender's name, which becomes a tappable UserProfileSpan
            // over [0, currentIndex).
            currentIndex += serviceEvent.getPayload().getFromUser().getName().length();
            spannableString.setSpan(new UserProfileSpan(serviceEvent.getPayload().getFromUser().getId()), 0, currentIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            UserProfileSpan spanText2 = new UserProfileSpan(serviceEvent.getPayload().getToUser().getId());
            // Skipping the two-character separator moves the index to the start of the recipient's
            // name. For example, with sender "Ann" (3 chars) and recipient "Bo" (2 chars), the
            // spans cover [0,3) and [5,7).
            currentIndex += "回复".length();
            spannableString.setSpan(spanText2, currentIndex, currentIndex + serviceEvent.getPayload().getToUser().getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondReplyViewHolder.content.setText(spannableString);
            // LinkMovementMethod makes the name spans respond to taps; the override passes taps
            // outside them on to the row.
            secondReplyViewHolder.content.setMovementMethod(new LinkMovementMethod() {
                @Override
                public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                    // super returns false when no span handled the touch.
                    boolean result = super.onTouchEvent(widget, buffer, event);
                    // If not handle
                    if (!result) {
                        // Only the release of a touch is forwarded, so a tap on plain text
                        // triggers one performClick on the TextView's direct parent rather than
                        // one per motion event.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Fire parent touch event
                            ViewParent parent = widget.getParent();
                            if (parent instanceof ViewGroup) {
                                return ((ViewGroup) parent).performClick();
                            }
                        }
                    }
                    return result;
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            TextEvent event = (TextEvent) items.get(position);
            titleViewHolder.title.setText(event.getText());
        } else if (holder instanceof WuyeReplyViewHolder) {
            WuyeReplyViewHolder wuyeReplyViewHolder = (WuyeReplyViewHolder) holder;
            // Fills the reply row from the PoliceReplyEvent's nested reply: the text, the author's
            // avatar (loaded with a transform), the name and the creation time.
            final PoliceReplyEvent replyEvent = (PoliceReplyEvent) items.get(position);
            wuyeReplyViewHolder.resultDetail.setText(replyEvent.getPoliceReply().getContent());
            ImageLoader2.loadHeadPicWithTransform(wuyeReplyViewHolder.itemView.getContext(), replyEvent.getPoliceReply().getUser
                    ().getAvatar(), wuyeReplyViewHolder.userHeader);
            wuyeReplyViewHolder.userName.setText(replyEvent.getPoliceReply().getUser().getName());
            wuyeReplyViewHolder.replyTime.setText(replyEvent.getPoliceReply().getCreateTime());
            // The grid gets the small-size paths, in the same order as the reply's image list, so
            // grid index i matches entry i of the full list sent to the pager below.
            List<String> images = new ArrayList<>();
            int size = replyEvent.getPoliceReply().getImages().size();
            for (int i = 0; i < size; i++) {
                images.add(replyEvent.getPoliceReply().getImages().get(i).getSmallPath());
            }
            // The row's context is cast to Activity to read the screen width, so this adapter must
            // be used inside an Activity-hosted RecyclerView. The first argument is the screen
            // width minus 12dp.
            wuyeReplyViewHolder.resultImgGrid.setImages(AppUtils.getScreenWidth((Activity) wuyeReplyViewHolder
                    .itemView.getContext()) - AppUtils.dipToPx(wuyeReplyViewHolder.itemView.getContext(), 12),
                    AppUtils.dipToPx(wuyeReplyViewHolder.itemView.getContext(), 10)
                    , 100, images, new NFNineGridView.ImageClickListener() {
                        @Override
                        public void onImageClick(ImageView imageView, int i) {
                            // Opens the image pager at the tapped index. The full image list is
                            // put into the intent as Serializable, which requires the list object
                            // returned by getImages() to be serializable at runtime.
                            Intent intent = new Intent(wuyeReplyViewHolder.itemView.getContext(), ImagePagerActivity.class);
                            intent.putExtra("image_index", i);
                            intent.putExtra("images", (Serializable) replyEvent
                                    .getPoliceReply().getImages());
                            wuyeReplyViewHolder.itemView.getContext().startActivity(intent);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Fields are filled by ButterKnife.bind from the matching _ViewBinding class; every id must
     * exist in item_shared_message_detail_firstlevel.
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
     * Holder for reply-to-reply rows; its single text view carries the clickable name spans.
     */
    static class SecondReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView content;

        SecondReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Used for type 3 and for every unrecognised view type.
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
     * Holder for the type 5 reply rows, inflated from item_tousu_wuye_reply.
     */
    static class WuyeReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.reply_time)
        TextView replyTime;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.result_detail)
        TextView resultDetail;
        @BindView(R.id.result_img_grid)
        NFNineGridView resultImgGrid;
        /**
         * Bound but not written to by onBindViewHolder.
         */
        @BindView(R.id.title_container)
        LinearLayout titleContainer;

        WuyeReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
