/*
 * Shows a mixed list of UserProfile entries as group rows, user rows and empty-state rows,
 * choosing each layout from the item's getItemType value. onCreateViewHolder inflates one layout
 * per type, and onBindViewHolder casts the holder back using the type of the item at that
 * position, so the two must agree. On user rows the check image's drawable depends on the item's
 * role codes and on representativeMode, and its selected state mirrors the item. Every row click
 * goes to the supplied listener with the bound position.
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
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class YeweihuiMemberInvitationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, and getItemCount then reports zero. getItemViewType and onBindViewHolder,
     * however, call items.get directly.
     */
    List<UserProfile> items = null;
    OnItemClickListener itemClickListener;
    /**
     * When true, a user holding the OWNERS_COMMITTEE_REPRESENTATIVE code gets the disabled check
     * image. When false, the member, director and deputy director codes disable it instead.
     */
    boolean representativeMode = false;

    String[] authStateNames = new String[]{
            "已认证",
            "未认证",
            "待认证"
    };

    public List<UserProfile> getData() {
        return items;
    }

    /**
     * Swaps the backing list without calling any notify method, so the caller has to request the
     * redraw itself.
     */
    public void setData(List<UserProfile> items) {
        this.items = items;
    }

    public YeweihuiMemberInvitationListAdapter(List<UserProfile> items,boolean representativeMode, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.representativeMode = representativeMode;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored item type is returned unchanged as the view type, and onCreateViewHolder maps
        // 0, 1 and 2 to the group, user and empty layouts.
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group_invitation, parent, false);
                return new GroupViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_user_invitation, parent, false);
                return new UserViewHolder(view);
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group_empty_invitation, parent, false);
                return new EmptyViewHolder(view);
            }
            // Any other type falls back to the group layout, but onBindViewHolder's default branch
            // leaves such rows without text or arrow.
            default: {
                //默认数据
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_neighber_group_invitation, parent, false);
                return new GroupViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A fresh listener is attached on every bind, replacing the one left by the row's previous
        // item, and it reports the position passed to this call.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        UserProfile item = items.get(position);
        switch (item.getItemType()) {
            case 0: {
                GroupViewHolder viewHolder1 = (GroupViewHolder) viewHolder;
                viewHolder1.groupName.setText(item.getName());
                viewHolder1.arrowIndexcator.setImageResource(item.isExpanded() ? R.drawable.arrowdown2 : R.drawable.arrowright2);
                break;
            }
            case 1: {
                UserViewHolder viewHolder1 = (UserViewHolder) viewHolder;
                ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), item.getAvatar(), viewHolder1.headerImg);
                // Address and name are joined with no separator: address "3-201" and name "Tom"
                // show as "3-201Tom".
                viewHolder1.name.setText(item.getAddress() + item.getName() );
                // A null or empty skills string shows the fallback word after the label instead of
                // a blank.
                viewHolder1.skill.setText("技能：" + (TextUtils.isEmpty(item.getSkills()) ? "无" : item.getSkills()));
                // The confirm-state image shows only when state is exactly "0"; null or any other
                // value hides it.
                viewHolder1.confirmStates.setVisibility(TextUtils.equals("0", item.getState()) ? View.VISIBLE : View.GONE);
                viewHolder1.identity.setText("1".equals(item.getIdentity()) ? "业主" : "租客");

                //代表模式，不可用
                List<User.RolesBean> roles = item.getRoles();
                // enable starts true and flips to false at the first matching role code, where the
                // loop stops. roles is iterated without a null check, so getRoles must return a
                // list for user rows.
                boolean enable = true;
                if (representativeMode) {
                    for (int i = 0; i < roles.size(); i++) {
                        if (TextUtils.equals("OWNERS_COMMITTEE_REPRESENTATIVE", roles.get(i).getCode())) {
                            enable = false;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < roles.size(); i++) {
                        //委员 主任 副主任 不可用
                        if (TextUtils.equals("OWNERS_COMMITTEE_MEMBER", roles.get(i).getCode())
                                || TextUtils.equals("OWNERS_COMMITTEE_DIRECTOR", roles.get(i).getCode())
                                || TextUtils.equals("OWNERS_COMMITTEE_DEPUTYDIRECTOR", roles.get(i).getCode())
                                ) {
                            enable = false;
                            break;
                        }
                    }
                }
                // Enabled rows get message_type_img and disabled rows choosed_disable. In both
                // cases the selected flag below is still copied from the item.
                if (enable) {
                    viewHolder1.checkImg.setImageResource(R.drawable.message_type_img);
                } else {
                    viewHolder1.checkImg.setImageResource(R.drawable.choosed_disable);
                }
                viewHolder1.checkImg.setSelected(item.isSelected());
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be built before data arrives.
        if (items != null) {
            return items.size();
        } else
            return 0;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tips)
        TextView tips;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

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

    /**
     * Holder for type-1 rows. All six annotated views must exist in
     * item_my_neighber_user_invitation or ButterKnife.bind throws.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_img)
        ImageView headerImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.confirm_states)
        ImageView confirmStates;
        @BindView(R.id.skill)
        TextView skill;
        @BindView(R.id.identity)
        TextView identity;
        @BindView(R.id.check_img)
        ImageView checkImg;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
