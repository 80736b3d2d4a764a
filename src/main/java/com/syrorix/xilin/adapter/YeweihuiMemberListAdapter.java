/*
 * Lists MemberListResponse2.Member entries, choosing the row kind from each entry's getRole value:
 * roles 1 and 2 get an invite row, and every other role gets a member card. Invite rows start
 * YeweihuiRuzhuInviteMemberSelectActivity, and role 2 also passes the isPresenter flag. Member
 * cards show name, position, remarks, avatar and a review-state label. On the signed-in user's own
 * card, remarks and position become tappable: position taps go to positionClickListener, and
 * remark taps first pass a RoleUtils permission check. Card taps go to itemClickListener with the
 * bound position.
 */
package com.syrorix.xilin.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.BaseActivity;
import com.syrorix.xilin.activity.ModifyRemarksActivity;
import com.syrorix.xilin.activity.YeweihuiInfomationActivity;
import com.syrorix.xilin.activity.YeweihuiRuzhuInviteMemberSelectActivity;
import com.syrorix.xilin.bean.MemberListResponse2;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;

import java.util.List;

public class YeweihuiMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<MemberListResponse2.Member> items = null;
    OnItemClickListener itemClickListener;
    /**
     * Optional. Position taps are forwarded only when it is non-null, whereas card taps call
     * itemClickListener directly.
     */
    OnItemClickListener positionClickListener;

    public YeweihuiMemberListAdapter(List<MemberListResponse2.Member> items, OnItemClickListener clickListener, OnItemClickListener positionClickListener) {
        this.items = items;
        this.itemClickListener = clickListener;
        this.positionClickListener = positionClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must mirror getItemViewType and the switch in onBindViewHolder. Roles 1 and 2 share the
        // invite layout; everything else, including 0 or negative roles, becomes a member card.
        switch (viewType) {
            case 1:
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeweihui_member_invite, parent, false);
                return new InviteViewHolder(view);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeweihui_member_list, parent, false);
                return new RecommandListViewHolder(view);
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MemberListResponse2.Member item = items.get(position);
        // Switching on the same role that chose the view type keeps each cast below matched to the
        // holder actually created.
        switch (item.getRole()) {
            case 1: {
                ((InviteViewHolder) viewHolder).inviteNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new Intent from the clicked view's context and starts
                        // the selection screen with a title extra.
                        Intent intent = new Intent(v.getContext(), YeweihuiRuzhuInviteMemberSelectActivity.class);
                        intent.putExtra("title", "邀请成员");
                        v.getContext().startActivity(intent);
                    }
                });
                break;
            }
            case 2: {
                ((InviteViewHolder) viewHolder).inviteNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), YeweihuiRuzhuInviteMemberSelectActivity.class);
                        // The only difference from role 1 is the isPresenter extra, set to true.
                        intent.putExtra("isPresenter", true);
                        intent.putExtra("title", "邀请成员");
                        v.getContext().startActivity(intent);
                    }
                });
                break;
            }
            default: {
                // Only member cards get a whole-row listener; invite rows react solely to their
                // inviteNow view.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, position);
                    }
                });
                final RecommandListViewHolder holder = (RecommandListViewHolder) viewHolder;
                holder.name.setText(item.getName());

                holder.remarks.setText(item.getRemarks());
                // The position text gets a trailing space, so "Member" shows as "Member " and a
                // null position as "null ".
                holder.position.setText(item.getPosition() + " ");
                // The signed-in user's own card gets the edit icons and listeners. Every other
                // card has them removed in the else branch, so a recycled row does not keep them.
                if (item.getUserId() == User.getInstance().getId()) {
                    holder.remarks.setVisibility(View.VISIBLE);
                    Drawable drawable = viewHolder.itemView.getContext().getResources().getDrawable(R.drawable.edit);
                    // setCompoundDrawables draws a drawable only within its bounds, so the icon is
                    // given a square of AppUtils.dipToPx(context, 15) on both sides.
                    drawable.setBounds(0, 0, AppUtils.dipToPx(viewHolder.itemView.getContext(), 15.0F), AppUtils.dipToPx(viewHolder.itemView.getContext(), 15.0F));
                    holder.remarks.setCompoundDrawables(drawable, null, null, null);
                    // On the user's own card an empty remark is replaced by a prompt text, leaving
                    // the remarks view with something to tap.
                    if (TextUtils.isEmpty(item.getRemarks())) {

                        holder.remarks.setText("添加备注");
                    }
                    // Unless the position equals the fixed label checked here, it gets a dropdown
                    // icon and forwards taps. That label gets neither icon nor action.
                    if (!TextUtils.equals("业主代表", item.getPosition())) {
                        holder.position.setVisibility(View.VISIBLE);
                        {
                            Drawable drawable1 = viewHolder.itemView.getContext().getResources().getDrawable(R.drawable.position_down);
                            drawable1.setBounds(0, 0, AppUtils.dipToPx(viewHolder.itemView.getContext(), 15.0F), AppUtils.dipToPx(viewHolder.itemView.getContext(), 15.0F));
                            holder.position.setCompoundDrawables(null, null, drawable1, null);
                        }
                        holder.position.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (positionClickListener != null) {
                                    positionClickListener.onItemClick(v, position);
                                }
                            }
                        });
                    } else {
                        // An empty listener replaces any listener a recycled row left behind, so
                        // taps on this position do nothing.
                        holder.position.setCompoundDrawables(null, null, null, null);
                        holder.position.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    holder.remarks.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any result other than HAS_RIGHT is passed to the host BaseActivity's
                            // handleAuthStatus. Otherwise ModifyRemarksActivity starts for a
                            // result with request code 1. Both casts require the view's context to
                            // be that activity type, YeweihuiInfomationActivity on the edit path.
                            if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {

                                ((BaseActivity) holder.itemView.getContext()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                            } else {
                                Intent intent = new Intent(v.getContext(), ModifyRemarksActivity.class);
                                ((YeweihuiInfomationActivity) v.getContext()).startActivityForResult(intent, 1);
                            }
                        }
                    });
                } else {
                    // Other users' cards clear both icons, hide remarks when empty and drop remark
                    // clicks, undoing whatever a recycled own-card row had set.
                    holder.position.setCompoundDrawables(null, null, null, null);
                    holder.remarks.setCompoundDrawables(null, null, null, null);
                    holder.remarks.setVisibility(TextUtils.isEmpty(item.getRemarks()) ? View.GONE : View.VISIBLE);
                    holder.remarks.setOnClickListener(null);
                    holder.remarks.setClickable(false);
                    holder.position.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), item.getAvatar(), holder.headerImg);
                // State "2" shows the pending label in the pink theme colour. Every other value,
                // including null, shows the reviewed label in the light font colour.
                if (TextUtils.equals("2", item.getState())) {
                    holder.state.setVisibility(View.VISIBLE);
                    holder.state.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
                    holder.state.setText("待审核");
                } else {
                    holder.state.setVisibility(View.VISIBLE);
                    holder.state.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
                    holder.state.setText("已审核");
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty list view instead of an exception.
        if (items != null) {
            return items.size();
        } else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // getRole doubles as the view type, so onCreateViewHolder and onBindViewHolder both branch
        // on it.
        return items.get(position).getRole();
    }

    /**
     * Member card holder; ButterKnife.bind fills its fields from item_yeweihui_member_list, which
     * must contain all six ids.
     */
    static class RecommandListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_img)
        ImageView headerImg;
        @BindView(R.id.state)
        TextView state;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.position)
        TextView position;
        @BindView(R.id.remarks)
        TextView remarks;
        @BindView(R.id.content_container)
        LinearLayout contentContainer;

        RecommandListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Invite row holder; only inviteNow is bound, and it receives its click listener in
     * onBindViewHolder.
     */
    static class InviteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.invite_now)
        TextView inviteNow;

        InviteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
