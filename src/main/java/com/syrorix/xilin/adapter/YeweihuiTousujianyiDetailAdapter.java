/*
 * Renders a mixed list of events in one RecyclerView, where each item's getValue() picks the row
 * type: 1 and 2 use the first- and second-level message layouts, 3 a title, 4 a handling result
 * and 5 a reply with author, time and an image grid. onCreateViewHolder inflates the layout for
 * the type, and onBindViewHolder chooses its branch by holder class. Each branch then casts the
 * item at that position to the class it expects: ChoiceValue, ServiceEvent, TextEvent, ReplyEvent
 * or OptionEvent. The type number and the item class must agree, or the cast fails. Row taps on
 * message rows go to the listener; avatar and image taps start other activities.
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
import com.syrorix.xilin.bean.OptionEvent;
import com.syrorix.xilin.bean.ReplyEvent;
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

public class YeweihuiTousujianyiDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list by reference. getItemCount treats null as empty, but getItemViewType
     * and binding read the list directly.
     */
    List<IntValue> items = null;
    OnItemClickListener listener;
    public YeweihuiTousujianyiDetailAdapter(List<IntValue> items, OnItemClickListener listener){
        this.items = items;
        this.listener = listener;
    }
    @Override
    public int getItemViewType(int position) {
        // The raw number returned here is the viewType switched on below; for example, an item
        // whose getValue() is 4 gets a TreatResultViewHolder.
        return items.get(position).getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType){
            case 1:
                view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_message_detail_firstlevel, parent, false);
                return new FirstReplyViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_message_detail_secondlevel,parent,false);
                return new SecondReplyViewHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tousu_title,parent,false);
                return new TitleViewHolder(view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tousu_treat_result,parent,false);
                return new TreatResultViewHolder(view);
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tousu_wuye_reply,parent,false);
                return new WuyeReplyViewHolder(view);
            default:
                // Any number outside 1 to 5 falls back to the title layout and holder, so that
                // item must be a TextEvent when it is bound.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tousu_title,parent,false);
                return new TitleViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, final int position ) {
        if(baseViewHolder instanceof FirstReplyViewHolder){
            final FirstReplyViewHolder holder = (FirstReplyViewHolder)baseViewHolder;
            // Row taps send the bound position to the listener given to the constructor.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });
            // The separator is hidden only when this row is first in the whole list; every other
            // first-level row shows it.
            if(position==0){
                holder.sep.setVisibility(View.GONE);
            }else{
                holder.sep.setVisibility(View.VISIBLE);
            }
            final ChoiceValue choice = (ChoiceValue)items.get(position);

            // An empty or null avatar is replaced with a fixed placeholder URL, so loadPhoto
            // always gets a non-empty string.
            ImageLoader2.loadPhoto(baseViewHolder.itemView.getContext(),TextUtils.isEmpty(choice.getOption().getFromUser().getAvatar())?"http://afas":choice.getOption().getFromUser().getAvatar(),
                    holder.photo);

            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens OtherPersonIndexActivity with the sender's id in
                    // the "id" extra.
                    Intent intent = new Intent(v.getContext(), OtherPersonIndexActivity.class);
                    intent.putExtra("id",choice.getOption().getFromUser().getId());
                    v.getContext().startActivity(intent);
                }
            });
            // A non-empty address is followed by one space before the name: address A and name N
            // give "A N", and no address gives just "N".
            holder.userName.setText((TextUtils.isEmpty(choice.getOption().getFromUser().getAddress()) ? "" : choice.getOption().getFromUser().getAddress() + " ") + choice.getOption().getFromUser().getName());
            holder.pubDate.setText(choice.getOption().getCreateTime());
            holder.criticalContent.setText(choice.getOption().getContent());
            // Both branches set the color, the icon and the visibility, so a recycled holder never
            // keeps these from the row it showed before. setBounds is required because
            // setCompoundDrawables draws a drawable only within bounds already set on it.
            if(choice.getOption().isEvaluated()){
                holder.replyReliable.setVisibility(View.VISIBLE);
                holder.replyReliable.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
                Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.zan_small_active);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.replyReliable.setCompoundDrawables(drawable,null,null,null);
                holder.replyReliable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else{
                holder.replyReliable.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.generallighttextcolor));
                Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.zan_small);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.replyReliable.setCompoundDrawables(drawable,null,null,null);
                holder.replyReliable.setVisibility(View.GONE);
            }
        }else if(baseViewHolder instanceof SecondReplyViewHolder){
            final SecondReplyViewHolder holder = (SecondReplyViewHolder) baseViewHolder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });

            ServiceEvent serviceEvent = (ServiceEvent) items.get(position);
            // The text is the sender name, a two-character separator literal, the receiver name, "
            // : " and then the content; the span offsets below depend on this exact order.
            String content = serviceEvent.getPayload().getFromUser().getName()+"回复"+serviceEvent.getPayload().getToUser().getName()+" : "+ serviceEvent.getPayload().getContent();
            SpannableString spannableString = new SpannableString(content);
            int start = 0;
            // The end argument uses start += ..., which moves start past the sender's name: a
            // three-character name gets the span 0 to 3 and leaves start at 3.
            spannableString.setSpan(new UserProfileSpan(serviceEvent.getPayload().getFromUser().getId()),start,start+=serviceEvent.getPayload().getFromUser().getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Skipping two characters passes the separator, so in that example the receiver span
            // starts at 5, and a two-character receiver name covers 5 to 7.
            start+=2;
            spannableString.setSpan(new UserProfileSpan(serviceEvent.getPayload().getToUser().getId()),start,start+=serviceEvent.getPayload().getToUser().getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.content.setText(spannableString);
            // LinkMovementMethod makes the UserProfileSpan ranges tappable. When it does not
            // handle an ACTION_UP, the tap is passed to performClick on the TextView's direct
            // parent, so taps on plain text still reach that parent's click handling.
            holder.content.setMovementMethod(new LinkMovementMethod(){
                @Override
                public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                    boolean superResult = super.onTouchEvent(widget, buffer, event);
                    if(!superResult && event.getAction() == MotionEvent.ACTION_UP){
                        ViewParent parent = widget.getParent();
                        if(parent instanceof ViewGroup){
                            return ((ViewGroup) parent).performClick();
                        }
                    }
                    return superResult;
                }
            });
        }else if(baseViewHolder instanceof TitleViewHolder){
            final TitleViewHolder holder = (TitleViewHolder) baseViewHolder;
            // Title rows require the item to be a TextEvent and set only the title text.
            TextEvent textEvent = (TextEvent)items.get(position);
            holder.title.setText(textEvent.getText());
        }else if(baseViewHolder instanceof TreatResultViewHolder){
            final TreatResultViewHolder holder = (TreatResultViewHolder) baseViewHolder;
            final ReplyEvent replyEvent = (ReplyEvent) items.get(position);
            holder.resultTitle.setText(replyEvent.getReply().getResultDes());
            holder.resultDetail.setText(replyEvent.getReply().getUserExplain());
            // Small paths are collected in the order of getImgs(), so the grid index pos matches
            // the index into the full list sent to ImagePagerActivity.
            List<String> images = new ArrayList<>();
            for(int i = 0;i < replyEvent.getReply().getImgs().size();i++){
                images.add(replyEvent.getReply().getImgs().get(i).getSmallPath());
            }
            // The grid is given the screen width minus 12dp, a 10dp value and 100, together with
            // the paths. The cast to Activity requires the item view's context to be an Activity.
            holder.resultImgGrid.setImages(AppUtils.getScreenWidth((Activity) holder.itemView.getContext())- AppUtils.dipToPx(holder.itemView.getContext(),12.0F),
                    AppUtils.dipToPx(holder.itemView.getContext(),10.0F),
                    100, images,
                    new NFNineGridView.ImageClickListener() {
                        @Override
                        public void onImageClick(ImageView view, int pos) {
                            Intent intent = new Intent(holder.itemView.getContext(), ImagePagerActivity.class);
                            intent.putExtra("image_index", pos);
                            // The full image objects, not the small paths, travel as a
                            // Serializable extra together with the tapped index; this cast works
                            // only if the list from getImgs() is Serializable.
                            intent.putExtra("images", (Serializable) replyEvent.getReply().getImgs());
                            holder.itemView.getContext().startActivity(intent);
                        }
                    });
        }else if(baseViewHolder instanceof WuyeReplyViewHolder){
            final WuyeReplyViewHolder holder = (WuyeReplyViewHolder) baseViewHolder;
            final OptionEvent optionEvent = (OptionEvent) items.get(position);
            holder.resultDetail.setText(optionEvent.getOption().getContent());
            // Unlike first-level rows, this avatar is passed to loadPhoto without an empty check
            // or placeholder.
            ImageLoader2.loadPhoto(holder.itemView.getContext(),optionEvent.getOption().getUser().getAvatar(),holder.userHeader);
            holder.userName.setText(optionEvent.getOption().getUser().getName());
            holder.replyTime.setText(optionEvent.getOption().getCreateTime());
            List<String> images = new ArrayList<>();
            for(int i = 0;i < optionEvent.getOption().getImgs().size();i++){
                images.add(optionEvent.getOption().getImgs().get(i).getSmallPath());
            }
            // The grid is sized the same way as in result rows, with this option's images and its
            // own tap handler.
            holder.resultImgGrid.setImages(AppUtils.getScreenWidth((Activity) holder.itemView.getContext())- AppUtils.dipToPx(holder.itemView.getContext(),12.0F),
                    AppUtils.dipToPx(holder.itemView.getContext(),10.0F),
                    100, images,
                    new NFNineGridView.ImageClickListener() {
                        @Override
                        public void onImageClick(ImageView view, int pos) {
                            Intent intent = new Intent(holder.itemView.getContext(), ImagePagerActivity.class);
                            intent.putExtra("image_index", pos);
                            intent.putExtra("images", (Serializable) optionEvent.getOption().getImgs());
                            holder.itemView.getContext().startActivity(intent);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items != null ?items.size():0;
    }

    /**
     * The fields are package-private so the binding class can assign them; ButterKnife.bind fills
     * them from the annotated ids.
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
        public FirstReplyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    static class SecondReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView content;

        SecondReplyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 标题
     */
     static class TitleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Bound but not read by onBindViewHolder; title rows set only the title text.
         */
        @BindView(R.id.title_container)
        LinearLayout titleContainer;
        @BindView(R.id.title)
        TextView title;

        TitleViewHolder(View view) {
           super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * 处理结果详情
     */
    static class TreatResultViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same title_container id is used here as in the title layout, but this binding looks
         * it up in the result layout.
         */
        @BindView(R.id.title_container)
        LinearLayout titleContainer;
        @BindView(R.id.result_title)
        TextView resultTitle;
        @BindView(R.id.result_detail)
        TextView resultDetail;
        @BindView(R.id.result_img_grid)
        NFNineGridView resultImgGrid;

        TreatResultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 物业回复
     */
    static class WuyeReplyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each row type keeps its own holder class, because onBindViewHolder picks its branch by
         * instanceof on these classes.
         */
        @BindView(R.id.title_container)
        LinearLayout titleContainer;
        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.reply_time)
        TextView replyTime;
        @BindView(R.id.result_detail)
        TextView resultDetail;
        @BindView(R.id.result_img_grid)
        NFNineGridView resultImgGrid;

        WuyeReplyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
