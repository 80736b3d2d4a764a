/*
 * Shows message summaries in an XRecyclerView, one row per ImMessageSummary. The summary's numeric
 * type picks the row's icon, its title and whether the row shows a time and a long-press menu.
 * Summaries of type 10 are removed from the caller's list once, in the constructor. The list view
 * is hidden while the list is empty, both at construction and on every getItemCount call.
 * onCreateViewHolder and onBindViewHolder hand off to createItemViewHolder and bindViewHolder, and
 * taps on a row's content area go to the supplied OnItemClickListener with the adapter position.
 */
package com.syrorix.xilin.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ImMessageSummary;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

import java.util.Iterator;
import java.util.List;

public class PushMessageAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so the removals made in the constructor also shrink the caller's list.
     */
    List<ImMessageSummary> items = null;

    /**
     * Indexed directly by a summary's type for every type except 100, so entry n belongs to type
     * n; for example, a type 11 summary gets answer_icon.
     */
    int[] icons = {
            R.drawable.msgcommunity,
            R.drawable.msgthank,
            R.drawable.magreply,
            R.drawable.msgsale,
            R.drawable.msgbuy, //购买订单
            R.drawable.msgresponse, //我的求助
            R.drawable.msgask, //我的响应
            R.drawable.msgask,
            R.drawable.notice,
            R.drawable.notice,
            R.drawable.notice,
            R.drawable.answer_icon,
            R.drawable.news_police_icon
    };

    /**
     * Indexed by type in the same way, for every type except 0 and 100, which take their title
     * from the summary itself. Entry 0 is therefore never read, and type 10 rows are removed
     * before binding.
     */
    String[] titles = {
            "",
            "收到的赞",
            "回复和评论",
            "售出订单",
            "买入订单",
            "我的求助",
            "我的响应",
            "业委会通知",
            "",
            "系统通知",
            "",
            "物业答复",
            "民警答复"
    };

    OnItemClickListener listener;
    XRecyclerView recyclerView;

    public PushMessageAdapter(List<ImMessageSummary> items, OnItemClickListener listener, XRecyclerView recyclerView) {
        this.items = items;
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would raise.
        for (Iterator<ImMessageSummary> iterator = this.items.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getType() == 10) {
                iterator.remove();
            }
        }
        this.listener = listener;
        this.recyclerView = recyclerView;
        // INVISIBLE hides the list but keeps its space in the layout.
        if (this.items.size()<=0) {
            this.recyclerView.setVisibility(View.INVISIBLE);
        }else{
            this.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public CommonSelectViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_push_message, parent, false);
        return new CommonSelectViewHolder(view);
    }

    /**
     * Sets every per-type property in both branches, because a recycled holder may still carry the
     * state of a row of another type.
     */
    public void bindViewHolder(final CommonSelectViewHolder holder, final int position) {

        holder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

        // Type 100 rows load the summary's avatar URL; all other types take a fixed drawable from
        // icons by type.
        if (items.get(position).getType() == 100) {
            ImageLoader2.loadPhoto(holder.itemView.getContext(), items.get(position).getAvatar(), holder.xiaoxiImg);
        } else {
            ImageLoader2.loadDefaultImageFromResource(holder.itemView.getContext(), icons[items.get(position).getType()], holder.xiaoxiImg);
        }

        // Types 0 and 100 show the summary's own title. Only type 100 also shows the last message
        // time and gets a long-press menu.
        if (items.get(position).getType() == 0 || items.get(position).getType() == 100) {

            holder.title.setText(items.get(position).getSimpleTitle());

            if (items.get(position).getType() == 100) {
                holder.rightArrow.setVisibility(View.GONE);
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(items.get(position).getLastMessageDate());

                // A long press opens a one-item dialog and returns true, so the press is consumed.
                // Choosing the item only sends a local PUSH_MESSAGE_DATA_CHANGED broadcast.
                holder.contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        new MaterialDialog.Builder(v.getContext())
                                .items(new CharSequence[]{
                                        "删除"
                                })
                                .itemsColor(v.getContext().getResources().getColor(R.color.new_font_color))
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                                        Intent intent = new Intent("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
                                        LocalBroadcastManager.getInstance(itemView.getContext()).sendBroadcast(intent);
                                    }
                                }).show();

                        return true;
                    }
                });
            } else {
                // Returning false leaves the long press unconsumed for type 0 rows.
                holder.contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        return false;
                    }
                });

                holder.rightArrow.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.GONE);
            }

        }else{
            holder.title.setText(titles[items.get(position).getType()]);
            // The listener is cleared because a reused holder last bound to a type 100 row would
            // otherwise keep its dialog.
            holder.contentContainer.setOnLongClickListener(null);
            holder.rightArrow.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
        }

        // Only type 0 hides the description; the text is still set on the next step either way.
        if (items.get(position).getType() == 0) {
            holder.description.setVisibility(View.GONE);
        }else{
            holder.description.setVisibility(View.VISIBLE);
        }

        holder.description.setText(items.get(position).getContent());

        holder.unreadCount.setBadgeCount(items.get(position).getUnreadCount());
    }

    @Override
    public int getItemCount() {

        // The visibility check runs on each count request, so the list view follows the list size
        // as items are added or removed.
        if (items.size()<=0) {
            recyclerView.setVisibility(View.INVISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (items != null)
            return items.size();
        else
            return 0;
    }

    /**
     * Holds the seven widgets of one row. The fields are filled when the holder is built.
     */
    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.xiaoxi_img)
        ImageView xiaoxiImg;

        @BindView(R.id.right_arrow)
        ImageView rightArrow;

        @BindView(R.id.unread_count)
        MaterialBadgeTextView unreadCount;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.description)
        TextView description;

        @BindView(R.id.content_container)
        RelativeLayout contentContainer;

        @BindView(R.id.time)
        TextView time;

        public CommonSelectViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from the row view through the matching _ViewBinding
            // class.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns CommonSelectViewHolder.
        bindViewHolder((CommonSelectViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
