/*
 * Shows recommended service items as RecyclerView rows with the poster's name and avatar, the
 * title, a fee label and a service-time text. onCreateViewHolder inflates the row layout, and the
 * holder binds its views through ButterKnife in its constructor. onBindViewHolder reads the item
 * at the position and derives the fee and time texts from its string flags. The list is fixed at
 * construction, and a null list counts as empty.
 */
package com.syrorix.xilin.adapter;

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
import com.syrorix.xilin.bean.HomeServicesResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class SeekHelpRecommendAdapter extends RecyclerView.Adapter{
    List<HomeServicesResponse.ServiceItem> items;
    OnItemClickListener clickListener;
    public SeekHelpRecommendAdapter(List<HomeServicesResponse.ServiceItem> items, OnItemClickListener clickListener){
        super();
        this.items = items;
        this.clickListener = clickListener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonSelectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CommonSelectViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View menuLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seek_help_recommand, parent, false);
        CommonSelectViewHolder commonSelectViewHolder = new CommonSelectViewHolder(menuLayout);
        return commonSelectViewHolder;
    }

    /**
     * With a null listener, no click handler is attached to the row.
     */
    public void bindViewHolder(CommonSelectViewHolder holder, final int position){
        if(clickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(view, position);
                }
            });
        }
        HomeServicesResponse.ServiceItem item = items.get(position);
        // TextUtils.equals accepts nulls. An isFree of "0" selects the first label, and any other
        // value, null included, selects the second.
        holder.fee.setText(TextUtils.equals(item.getIsFree(), "0") ? "免费" : "有偿");
        holder.userName.setText(item.getUser().getName());
        ImageLoader2.loadPhoto(holder.itemView.getContext(), item.getUser().getAvatar(), holder.userHeader);

        holder.title.setText(item.getTitle());
        // When timeLimit is "0", the text is the part of serviceTime after its first "-", so "a-b"
        // gives "b". If there is no "-", indexOf returns -1, the substring starts at 0 and the
        // whole string shows. Any other timeLimit shows the fixed label instead.
        holder.serviceTime.setText("0".equals(item.getTimeLimit()) ? item.getServiceTime().substring(item.getServiceTime().indexOf("-")+1) : "不限");
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        if(items != null)
            return items.size();
        else
            return 0;
    }
    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.service_time)
        TextView serviceTime;
        @BindView(R.id.fee)
        TextView fee;
        public CommonSelectViewHolder(View menuLayout) {
            super(menuLayout);
            ButterKnife.bind(this, menuLayout);
        }
    }
}
