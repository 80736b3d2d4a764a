/*
 * Shows a list of user profiles in a RecyclerView as three kinds of rows: group headers, user rows
 * and an empty-group notice. Each item's getItemType value picks both the layout in
 * onCreateViewHolder and the branch in onBindViewHolder, so the two switches must stay in step.
 * Every row forwards taps to the supplied listener with its position, and the caller owns the list
 * and decides what a tap does.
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
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class MyNeigberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Shared with the caller by reference; it may be null, in which case the list shows no rows.
     */
    List<UserProfile> items = null;
    OnItemClickListener clickListener;
    // Indexed by the numeric auth status of a user
    String[] stateLabels = new String[]{"已认证", "未认证", "待认证"};

    public MyNeigberListAdapter(List<UserProfile> items, OnItemClickListener listener) {
        this.items = items;
        this.clickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group, parent, false);
                return new GroupViewHolder(v);
            }

            case 1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_user, parent, false);
                return new UserViewHolder(v);
            }

            case 2: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group_empty, parent, false);
                return new EmptyViewHolder(v);
            }

            // Any type other than 0, 1 or 2 falls back to the group layout, so a holder is always
            // returned.
            default: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group, parent, false);
                return new GroupViewHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, final int position) {
        // Set on every bind because holders are reused across positions; the click reports the
        // position captured in this bind.
        rawHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(view, position);
            }
        });

        UserProfile item = items.get(position);
        switch (item.getItemType()) {
            case 0: {
                GroupViewHolder holder = (GroupViewHolder)rawHolder;
                holder.groupName.setText(item.getName());
                // Expanded groups show the down arrow and collapsed ones the right arrow.
                holder.arrowIndexcator.setImageResource(item.isExpanded()? R.drawable.arrowdown2 : R.drawable.arrowright2);
                break;
            }

            case 1: {
                UserViewHolder holder = (UserViewHolder)rawHolder;
                ImageLoader2.loadPhoto(rawHolder.itemView.getContext(), item.getAvatar(), holder.headerImg);
                // Address and name are joined with no separator; for example, address "3-201" and
                // name "AB" show as "3-201AB".
                holder.name.setText(item.getAddress() + item.getName());
                // An empty or null skills string shows the fallback text instead.
                holder.skill.setText("技能：" + (TextUtils.isEmpty(item.getSkills())? "无" : item.getSkills()));
                // The state string is parsed as an integer and used as the index, so "0", "1" and
                // "2" pick the three labels in order.
                holder.state.setText(stateLabels[Integer.parseInt(item.getState())]);
                // Only identity "1" gets the first label; any other value, including null, gets
                // the second.
                holder.identity.setText("1".equals(item.getIdentity()) ? "业主" : "租客" );
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    /**
     * Holder for group rows; ButterKnife fills its fields from the item view in the constructor.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_name) TextView groupName;
        @BindView(R.id.arrow_indexcator) ImageView arrowIndexcator;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tips) TextView tips;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_img) ImageView headerImg;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.state) TextView state;
        @BindView(R.id.skill) TextView skill;
        @BindView(R.id.identity) TextView identity;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
