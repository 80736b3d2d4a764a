/*
 * Shows a list of users as admin rows in a RecyclerView, with each row's avatar loaded through
 * ImageLoader2 and the user's name as text. The adapter keeps the caller's list and listener as
 * given. Each bind wires a tap on the whole row to report the row's view and position to that
 * listener, so the caller maps the index back into its own list.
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
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class AdminListAdapter extends RecyclerView.Adapter<AdminListAdapter.AdminListViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows and onBindViewHolder, the only
     * other reader, is never reached.
     */
    List<UserInfo> admins = null;

    OnItemClickListener clickListener;

    public AdminListAdapter(List<UserInfo> admins, OnItemClickListener clickListener) {
        this.admins = admins;
        this.clickListener = clickListener;
    }

    @Override
    public AdminListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_admin_list, viewGroup, false);
        return new AdminListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdminListViewHolder viewHolder, final int position) {
        // The listener is set on every bind because holders are recycled between rows. The
        // position is captured at bind time, so a tap reports the index the row had when last
        // bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });

        // position indexes the list directly, so the list must not shrink between getItemCount and
        // this bind, or get() throws.
        ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), admins.get(position).getAvatar(), viewHolder.userHeader);
        viewHolder.adminName.setText(admins.get(position).getName());
    }

    @Override
    public int getItemCount() {
        if(admins != null){
            return admins.size();
        }
        return 0;
    }

    static class AdminListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.admin_name)
        TextView adminName;
        @BindView(R.id.user_header)
        ImageView userHeader;

        public AdminListViewHolder(View itemView) {
            super(itemView);
            // Looks up adminName and userHeader by id in the inflated row; a missing or wrongly
            // typed view throws here rather than later at bind time.
            ButterKnife.bind(this, itemView);
        }
    }
}
