/*
 * Shows shared-message posts in a RecyclerView, one row per item. onCreateViewHolder inflates the
 * row and sizes its image area to half the screen width. onBindViewHolder fills the row from the
 * item at that position, hides the image, address, title and content views when they are empty,
 * and wires up clicks. Row clicks go to the listener given at construction, while avatar taps open
 * the poster's profile screen with the user id as the "id" extra. The list is stored as passed in,
 * so changes to it show only after the caller notifies the adapter.
 */
package com.syrorix.xilin.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.syrorix.xilin.activity.OtherPersonIndexActivity;
import com.syrorix.xilin.bean.SharedMessageListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class SharedMessageAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case getItemCount reports zero rows and no bind happens.
     */
    List<SharedMessageListResponse.SharedMessageItem> items = null;
    OnItemClickListener itemClickListener;

    public SharedMessageAdapter(List<SharedMessageListResponse.SharedMessageItem> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SharedMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_shared_massage, parent, false);
        SharedMessageViewHolder viewHolder = new SharedMessageViewHolder(view);
        ViewGroup.LayoutParams layoutParams = viewHolder.msgImg.getLayoutParams();
        // The parent's context must be an Activity for this cast. For example, a 1080-pixel-wide
        // screen gives a 540-pixel-tall image slot. The height is set once per holder because it
        // does not depend on the item.
        layoutParams.height = AppUtils.getScreenWidth((Activity) parent.getContext()) / 2;
        viewHolder.msgImg.setLayoutParams(layoutParams);
        return viewHolder;
    }

    /**
     * Indexed by item type minus one. All four entries hold the same label, so types 1 to 4 all
     * show "#分享".
     */
    public static final String[] datingTags = { "#分享","#分享","#分享","#分享"};

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SharedMessageViewHolder holder = (SharedMessageViewHolder) viewHolder;
        // A new listener is set on every bind because a holder is reused for different positions,
        // and each listener captures the position it was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view, position);
            }
        });

        final SharedMessageListResponse.SharedMessageItem item = items.get(position);
        ImageLoader2.loadPhoto(holder.itemView.getContext(), item.getUser().getAvatar(), holder.headImg);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), OtherPersonIndexActivity.class);
                intent.putExtra("id", item.getUser().getId());
                view.getContext().startActivity(intent);
            }
        });

        // Visibility is set in both branches because a recycled holder may still carry the state
        // left by a previous item.
        if (TextUtils.isEmpty(item.getImg())) {
            holder.msgImg.setVisibility(View.GONE);
        } else {
            holder.msgImg.setVisibility(View.VISIBLE);
            ImageLoader2.loadDefaultImage(holder.itemView.getContext(), item.getImg(), holder.msgImg);
        }

        // getType() must be a decimal string from "1" to "4". For example, "2" gives index 1. A
        // non-numeric value throws NumberFormatException, and "0" or "5" throws
        // ArrayIndexOutOfBoundsException.
        holder.dating.setText(datingTags[(Integer.parseInt(item.getType()) - 1)]);

        // The separator next to the name is hidden together with the address, so no lone divider
        // remains.
        if (TextUtils.isEmpty(item.getUser().getAddress())) {
            holder.address.setVisibility(View.GONE);
            holder.nameSep.setVisibility(View.GONE);
        } else {
            holder.address.setVisibility(View.VISIBLE);
            holder.nameSep.setVisibility(View.VISIBLE);
            holder.address.setText(item.getUser().getAddress());
        }

        holder.userName.setText(items.get(position).getUser().getName());
        holder.pubDate.setText(item.getCreateTime());

        if(TextUtils.isEmpty(item.getTitle())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(item.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
        }

        // Text is set on every bind whatever the visibility, so a view that becomes visible later
        // never shows text from an earlier item.
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());

        // Counts are joined directly to their labels. For example, a browse count of 12 shows
        // "12浏览".
        holder.readNum.setText(item.getBrowseNum() + "浏览");
        holder.replyNum.setText(item.getReplyNum() + "评论");
        holder.zanNum.setText(item.getReliability() + "赞");
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so each id must exist in
     * item_shared_massage or binding throws.
     */
    static class SharedMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.pub_date)
        TextView pubDate;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.msg_img)
        ImageView msgImg;
        @BindView(R.id.read_num)
        TextView readNum;
        @BindView(R.id.reply_num)
        TextView replyNum;
        @BindView(R.id.zan_num)
        TextView zanNum;
        @BindView(R.id.dating)
        TextView dating;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.name_sep)
        View nameSep;

        SharedMessageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
