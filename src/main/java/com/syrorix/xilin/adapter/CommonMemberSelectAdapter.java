/*
 * Lists groups and users for member selection in one RecyclerView. Each row's holder is chosen
 * from its UserProfile item type: 0 for a group header, 1 for a user, 2 for an empty placeholder.
 * Group rows show an arrow for their expanded state. User rows show avatar, skills, identity and a
 * check image. The adapter only reads the expanded, selected and disabled flags, so changing them
 * means editing the list items and refreshing.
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

public class CommonMemberSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<UserProfile> members = null;
    OnItemClickListener itemClickListener;

    /**
     * Returns the field itself, not a copy, so edits to its items change what the next bind shows.
     */
    public List<UserProfile> getData() {
        return members;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the screen to update.
     */
    public void setData(List<UserProfile> members) {
        this.members = members;
    }


    public CommonMemberSelectAdapter(List<UserProfile> members,boolean isNeedMy,OnItemClickListener onItemClickListener) {
        this.members = members;
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each item, so one list can mix groups, users and empty rows.
        return members.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            //group
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group_select, parent, false);
                return new GroupViewHolder(view);
            //user
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_user_invitation, parent, false);
                return new UserViewHolder(view);
            //empty
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group_empty_invitation, parent, false);
                return new EmptyViewHolder(view);
            // Unknown types get a GroupViewHolder built from a different group layout.
            // onBindViewHolder fills nothing for them beyond the click listener.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group_invitation, parent, false);
                return new GroupViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Set again on each bind. The position is the one at bind time, and itemClickListener must
        // not be null.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        final UserProfile item = members.get(position);
        // Switches on the item's type rather than the holder class. The casts match only because
        // getItemViewType returns this same value. Type 2 rows are left as inflated.
        switch (item.getItemType()) {
            case 0:
                GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
                groupViewHolder.groupName.setText(item.getName());
                groupViewHolder.arrowIndexcator.setImageResource(item.isExpanded() ? R.drawable.arrowdown2 : R.drawable.arrowright2);
                break;

            case 1:
                UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
                ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), item.getAvatar(), userViewHolder.headerImg);
                userViewHolder.name.setText(item.getAddress() + item.getName());
                // A null or empty skills string shows a fixed placeholder instead.
                userViewHolder.skill.setText("技能：" + (TextUtils.isEmpty(item.getSkills()) ? "无" : item.getSkills()));
                // The confirm icon shows only when state equals "0". A null state compares unequal
                // and hides it.
                userViewHolder.confirmStates.setVisibility(TextUtils.equals("0",item.getState())?View.VISIBLE:View.GONE);
                // Identity "1" shows the owner label. Any other value, including null, shows the
                // tenant label.
                userViewHolder.identity.setText("1".equals(item.getIdentity()) ? "业主" : "租客");
                if (item.isDisabled()){
                    userViewHolder.checkImg.setImageResource(R.drawable.choosed_disable);
                }else {
                    userViewHolder.checkImg.setImageResource(R.drawable.message_type_img);
                }
                // Selection is shown through the view's selected state. It is set after the image
                // so it applies whichever drawable was chosen.
                userViewHolder.checkImg.setSelected(item.isSelected());

                break;

        }


    }

    @Override
    public int getItemCount() {
        if (members != null) {
            return members.size();
        }
        return 0;
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_name)
        TextView groupName;
        @BindView(R.id.arrow_indexcator)
        ImageView arrowIndexcator;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_img)
        ImageView headerImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.confirm_states)
        ImageView confirmStates;
        @BindView(R.id.skill)
        TextView skill;
        @BindView(R.id.check_img)
        ImageView checkImg;
        @BindView(R.id.identity)
        TextView identity;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tips)
        TextView tips;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
