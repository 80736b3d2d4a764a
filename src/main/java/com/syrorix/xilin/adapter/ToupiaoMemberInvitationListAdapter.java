/*
 * Shows a flat list of user profiles in which each entry's own item type decides whether it
 * renders as a group header, a member row or an empty placeholder. getItemViewType reads that type
 * from the entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * group and member rows from the same entry. The list is held by reference and can be replaced
 * through setList, which does not notify the RecyclerView, so callers must do that. Each row
 * passes clicks to the listener with its bound position.
 */
package com.syrorix.xilin.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class ToupiaoMemberInvitationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<UserProfile> list = null;
    String states[] = {"已认证", "未认证", "待认证", "不通过", "删除", "退出"};
    OnItemClickListener listener;

    /**
     * Returns the same list object the adapter renders, so changes made to it show up after the
     * caller notifies the adapter.
     */
    public List<UserProfile> getList() {
        return list;
    }

    public void setList(List<UserProfile> list) {
        this.list = list;
    }

    public ToupiaoMemberInvitationListAdapter(List<UserProfile> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Item types in use are 0 for a group, 1 for a member and 2 for the empty placeholder. Any
        // other value gets the group layout in onCreateViewHolder but no data in onBindViewHolder.
        return list.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group_invitation, parent, false);
                GroupViewHolder viewHolder = new GroupViewHolder(view);
                return viewHolder;
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_toupiao_user_invitation, parent, false);
                UserViewHolder userViewHolder = new UserViewHolder(view1);
                return userViewHolder;
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group_empty_invitation, parent, false);
                EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view2);
                return emptyViewHolder;
            // Unknown types fall back to the group layout, so a holder is always returned.
            default:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group_invitation, parent, false);
                GroupViewHolder viewHolder1 = new GroupViewHolder(view3);
                return viewHolder1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder , final int position) {
        // The position is captured at bind time, so the listener reports the row's position as of
        // its last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onItemClick(view, position);
        }
        });

        UserProfile userProfile = list.get(position);
        // This switches on the same item type as getItemViewType, so each cast matches the holder
        // built for that type. Type 2 rows and unknown types are left with their layout's own
        // content.
        switch (userProfile.getItemType()) {
            case 0:
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                groupViewHolder.groupName.setText(userProfile.getName());
                groupViewHolder.memberNum.setText(userProfile.getMemberNum() + "人");
                // One of two arrow drawables is chosen from the expanded flag, and both branches
                // set it, so a recycled group row never keeps the old arrow.
                groupViewHolder.arrowIndexcator.setImageResource(userProfile.isExpanded() ?
                        R.drawable.neighbour_enter_down : R.drawable.neighbour_enter_icon);
                break;
            case 1:
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                ImageLoader2.loadPhoto(holder.itemView.getContext(), userProfile.getAvatar(), userViewHolder.headerImg);
                userViewHolder.name.setText(userProfile.getAddress() + " " + userProfile.getName());
                // TextUtils.isEmpty treats both null and "" as empty, and either case shows a
                // placeholder word instead of the skills.
                userViewHolder.skill.setText("技能：" + (TextUtils.isEmpty(userProfile.getSkills()) ? "无" : userProfile.getSkills() ));
                // The badge is shown only when the state is the string "0". TextUtils.equals
                // returns false for a null state, so the badge is hidden then.
                userViewHolder.confirmStates.setVisibility(TextUtils.equals("0", userProfile.getState()) ? View.VISIBLE : View.GONE);
                // Identity codes "1" and "3" get the same label and "2" gets another. Any other
                // value, null included, sets empty text, so a recycled row keeps no old label.
                if ("1".equals(userProfile.getIdentity())) {
                    userViewHolder.identity.setText("业主");
                } else if ("2".equals(userProfile.getIdentity())) {
                    userViewHolder.identity.setText("租客");
                } else if ("3".equals(userProfile.getIdentity())){
                    userViewHolder.identity.setText("业主");
                } else {
                    userViewHolder.identity.setText("");
                }
                // Highlighted members get a white background and the rest get light grey (0xf1 in
                // each channel). Both branches set a color, so recycled rows do not carry over the
                // previous one.
                if (userProfile.isHighlighted()) {
                    userViewHolder.outerContainer.setBackgroundColor(Color.rgb(255, 255, 255));
                } else {
                    userViewHolder.outerContainer.setBackgroundColor(Color.rgb(0xf1, 0xf1, 0xf1));
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding runs until a list is supplied.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Holder for a group header row. Its three fields are bound by id when it is constructed.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_name)
        TextView groupName;
        @BindView(R.id.member_num)
        TextView memberNum;
        @BindView(R.id.arrow_indexcator)
        ImageView arrowIndexcator;

        public GroupViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the placeholder row. The adapter never sets its tips text, so the layout's own
     * text shows.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tips)
        TextView tips;
        public EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a member row. outerContainer is the view whose background marks a member as
     * highlighted.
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
        @BindView(R.id.outer_container)
        RelativeLayout outerContainer;

        public UserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
