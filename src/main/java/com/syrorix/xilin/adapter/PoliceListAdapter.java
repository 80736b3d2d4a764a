/*
 * Shows a list of police officers, one row each with an avatar, the name, the phone number and the
 * organisation. onCreateViewHolder and onBindViewHolder delegate to createItemHolder and bindItem,
 * and clicks go to an optional listener with the row position.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.PoliceListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class PoliceListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and never replaced after construction; the adapter has no setter.
     */
    private List<PoliceListResponse.PoliceInfo> items;
    private OnItemClickListener clickListener;

    public PoliceListAdapter(List<PoliceListResponse.PoliceInfo> items, OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        this.items = items;
    }

    /**
     * All rows share item_police_list, so viewType is not used.
     */
    public CommonSelectViewHolder createItemHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_police_list, parent, false);
        return new CommonSelectViewHolder(view);
    }

    public void bindItem(CommonSelectViewHolder holder, final int position) {
        // Without a listener the row gets no click handler; with one, the position captured here
        // is reported.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });
        }
        PoliceListResponse.PoliceInfo policeInfo = items.get(position);
        // The avatar goes through loadPoliceImage, a different loader method from the one used for
        // forum users.
        ImageLoader2.loadPoliceImage(holder.itemView.getContext(), policeInfo.getAvatar(), holder.img);
        holder.userName.setText(policeInfo.getName());
        holder.phone.setText(policeInfo.getPhoneNumber());
        // The organisation text goes into the view bound as "position".
        holder.position.setText(policeInfo.getOrganization());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only source of this adapter's holders.
        bindItem((CommonSelectViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Fields are filled by ButterKnife.bind from the matching _ViewBinding class.
     */
    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.phone)
        TextView phone;
        @BindView(R.id.position)
        TextView position;

        public CommonSelectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
