/*
 * Shows a selectable member list in which group rows and user rows are mixed, plus an empty-state
 * row. Each UserProfile's item type picks both the holder class in onCreateViewHolder and the
 * branch that fills it in onBindViewHolder, so the two switches must stay in step. Row taps go to
 * one listener. Taps on a group's check image go to a second listener. Both listeners receive the
 * bound position, and the caller uses it to index the same list.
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

public class VoteMemberSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The list is held by reference, so the caller's later changes show up on the next bind or
     * count.
     */
    List<UserProfile> items = null;

    String[] authStates = {
            "已认证",
            "未认证",
            "待认证",
    };


    /**
     * Receives taps on any whole row, whatever its type.
     */
    OnItemClickListener itemClickListener;

    /**
     * Receives taps on the check image of group rows only.
     */
    OnItemClickListener checkClickListener;

    public VoteMemberSelectAdapter(List<UserProfile> items, OnItemClickListener itemClickListener, OnItemClickListener checkClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.checkClickListener = checkClickListener;
    }

    /**
     * The type comes straight from the data, so each item's type decides which layout it gets.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 gives a group row, 1 a user row and 2 the empty row. Any other value falls back to a
        // group row.
        switch (viewType) {
            case 0:
                View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote_select_group, parent, false);
                return new GroupViewHolder(groupView);
            case 1:
                View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote_select_user, parent, false);
                return new UserViewHolder(userView);

            case 2:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group_empty_invitation, parent, false);
                return new EmptyViewHolder(emptyView);

            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote_select_group, parent, false);
                return new GroupViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The listener captures the position at bind time. After the list changes, the adapter
        // must be notified so that rows are rebound with current positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

        UserProfile item = items.get(position);

        // Type 2 and unknown types fill no views here. Those rows only get the row click set
        // above.
        switch (item.getItemType()) {
            case 0:
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                groupViewHolder.groupName.setText(item.getName());
                groupViewHolder.groupName.setText(item.getName());
                groupViewHolder.checkImg.setSelected(item.isSelected());
                // Shows the down arrow when the group is expanded and the right arrow when it is
                // collapsed.
                groupViewHolder.arrowIndexcator.setImageResource(item.isExpanded() ? R.drawable.arrowdown2 : R.drawable.arrowright2);
                // Set on every bind so that a recycled group row reports its new position.
                groupViewHolder.checkImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkClickListener.onItemClick(v, position);
                    }
                });
                break;
            case 1:

                UserViewHolder userViewHolder = (UserViewHolder) holder;
                ImageLoader2.loadPhoto(userViewHolder.itemView.getContext(), item.getAvatar(), userViewHolder.headerImg);
                // Address and name are joined with no separator, so address "B2-101" and name "X"
                // show "B2-101X".
                userViewHolder.name.setText(item.getAddress() + item.getName());
                // TextUtils.isEmpty covers both null and "", and either case shows the fallback
                // label after the prefix.
                userViewHolder.skill.setText("技能：" + (TextUtils.isEmpty(item.getSkills()) ? "无" : item.getSkills()));
                // TextUtils.equals tolerates null, so a null state hides the badge; only a state
                // of "0" shows it.
                userViewHolder.confirmStates.setVisibility(TextUtils.equals("0", item.getState()) ? View.VISIBLE : View.GONE);
                // Any identity other than "1", including null, gets the tenant label.
                userViewHolder.identity.setText("1".equals(item.getIdentity()) ? "业主" : "租客");//身份（0：租客；1：业主）
                userViewHolder.checkImg.setSelected(item.isSelected());
                break;
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the bind methods, which call items.get unchecked, never
        // run in that case.
        return items != null ? items.size() : 0;
    }

    /**
     * Row for a group: its name, an expand arrow and a check image.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_name)
        TextView groupName;
        @BindView(R.id.arrow_indexcator)
        ImageView arrowIndexcator;
        @BindView(R.id.check_img)
        ImageView checkImg;

        public GroupViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row for a single member, with its own check image whose selected state mirrors the item.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_img)
        ImageView headerImg;
        @BindView(R.id.confirm_states)
        ImageView confirmStates;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.skill)
        TextView skill;
        @BindView(R.id.identity)
        TextView identity;
        @BindView(R.id.check_img)
        ImageView checkImg;

        public UserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Row shown for an empty result; the adapter never writes to its tips text.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tips)
        TextView tips;

        public EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
