/*
 * Lists service items in a RecyclerView, with an optional header view supplied by the caller
 * placed above them. getItemViewType marks position 0 as type 888 when a header exists.
 * onCreateViewHolder wraps that header or inflates a service row. onBindViewHolder skips the
 * header and shifts later positions down by one to index the item list. setOwnHelp switches a
 * row's last text line between a response count and a sentence naming who accepted whose response.
 */
package com.syrorix.xilin.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.HomeServicesResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class QiuzhuListAdapter extends RecyclerView.Adapter < RecyclerView.ViewHolder >{

    List<HomeServicesResponse.ServiceItem> items = null;
    OnItemClickListener listener;
    /**
     * Read on every bind, so it should be set through setOwnHelp before rows are bound. It returns
     * the adapter so the call can be chained after the constructor.
     */
    boolean ownHelp = false;
    private View headerView;

    public QiuzhuListAdapter(List<HomeServicesResponse.ServiceItem> items, View headerView, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.headerView = headerView;
    }

    public QiuzhuListAdapter setOwnHelp(boolean ownHelp) {
        this.ownHelp = ownHelp;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 888 is the header type from getItemViewType; the same header view instance is wrapped
        // each time this branch runs.
        if (viewType == 888) {
            return new HeaderViewHolder(headerView);
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_linli_qiuzhu, parent, false);

            SeekHelpViewHolder seekHelpViewHolder = new SeekHelpViewHolder(view);

            ViewGroup.LayoutParams layoutParams = seekHelpViewHolder.seekhelpImg.getLayoutParams();
            // Makes the picture half the screen width tall. The cast requires the parent's context
            // to be an Activity.
            layoutParams.height = AppUtils.getScreenWidth((Activity) parent.getContext()) / 2;
            seekHelpViewHolder.seekhelpImg.setLayoutParams(layoutParams);

            return seekHelpViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The header row has nothing to bind.
        if (getItemViewType(position) != 888) {

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the adapter position including the header, so with a
                    // header the first item arrives as 1.
                    listener.onItemClick(v, position);
                }
            });

            SeekHelpViewHolder itemViewHolder = (SeekHelpViewHolder) viewHolder;

            // With a header, position 3 reads items index 2; without one, it reads index 3.
            HomeServicesResponse.ServiceItem serviceItem = items.get((headerView == null)? position:(position - 1));

            itemViewHolder.userName.setText(serviceItem.getUser().getName());
            Log.d("nfnf", "imgs:" + serviceItem.getImageUrls().size());
            if (serviceItem.getImageUrls().size() > 0) {
                itemViewHolder.seekhelpImg.setVisibility(View.VISIBLE);
                ImageLoader2.loadDefaultImage(viewHolder.itemView.getContext(), serviceItem.getImageUrls().get(0), itemViewHolder.seekhelpImg);
            }else{
                itemViewHolder.seekhelpImg.setVisibility(View.GONE);
            }
            itemViewHolder.helpTitle.setText(serviceItem.getTitle());
            // The first label is shown only when getIsFree equals "0"; any other value, null
            // included, picks the second label.
            itemViewHolder.award.setText("0".equals(serviceItem.getIsFree()) ? "免费" : "有偿");
            ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), serviceItem.getUser().getAvatar(), itemViewHolder.headImg);
            // A time limit of "0" shows the item's service time; any other value shows the fixed
            // label.
            itemViewHolder.helpTime.setText("期望服务时间：" + ("0".equals(serviceItem.getTimeLimit()) ? serviceItem.getServiceTime() : "不限"));
            if (ownHelp) {
                // Requires the item's user and service response to be non-null when ownHelp is
                // set.
                itemViewHolder.helpInfo.setText(serviceItem.getUser().getAddress() + serviceItem.getUser().getName() + "接受了" + serviceItem.getServiceResponse().getResponderName() + "的响应");
            }else {
                itemViewHolder.helpInfo.setText(serviceItem.getResponseNum() + "响应");
            }
        }

    }

    @Override
    public int getItemCount() {
        // For example, five items with a header give 6 rows, and a null list with a header gives
        // just the header row.
        if (items != null) {
            if (headerView != null) {
                return items.size() + 1;
            }else{
                return items.size();
            }
        }else{
            if (headerView != null) {
                return 1;
            }else{
                return 0;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        }else {

            if (position == 0) {
                return 888;
            }else {
                return 1;
            }
        }
    }

    /**
     * Wraps the caller's header view, which has no annotated fields, so binding finds nothing to
     * fill.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the seven widgets of one service row, filled by ButterKnife.bind when the holder is
     * built.
     */
    static class SeekHelpViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.award)
        TextView award;
        @BindView(R.id.help_title)
        TextView helpTitle;
        @BindView(R.id.seekhelp_img)
        ImageView seekhelpImg;
        @BindView(R.id.help_time)
        TextView helpTime;
        @BindView(R.id.help_info)
        TextView helpInfo;
        SeekHelpViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
