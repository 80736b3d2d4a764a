/*
 * Lists group members in a RecyclerView with swipe-to-reveal rows. Each row shows an avatar, a
 * name and an owner badge. The delete button is hidden on the signed-in user's own row, found by
 * comparing ids with User.getInstance(). Tapping the content area reports the row through
 * itemClickListener. Tapping delete first closes the swipe layout and then reports through
 * deleteClickListener.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.customview.SwipeItemLayout;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class GroupMemberListAdapter extends RecyclerView.Adapter {
    /**
     * May be null, and getItemCount then returns 0. getMembers hands out this same list reference.
     */
    List<UserInfo> members = null;
    OnItemClickListener itemClickListener;
    OnItemClickListener deleteClickListener;
    /**
     * Compared against each member's id during bind to decide whether the owner label is shown.
     */
    int ownerId;

    public List<UserInfo> getMembers() {
        return members;
    }

    public void setMembers(List<UserInfo> members) {
        this.members = members;
    }

    public GroupMemberListAdapter(List<UserInfo> members,
                                  int owenerId,
                                  OnItemClickListener itemClickListener,
                                  OnItemClickListener goToPrivateChat) {
        this.members = members;
        this.itemClickListener = itemClickListener;
        // The callback passed as goToPrivateChat is stored as deleteClickListener and fired by the
        // row's delete button.
        this.deleteClickListener = goToPrivateChat;
        this.ownerId=owenerId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    public AdminListViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_list,parent,false);
        return  new AdminListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMemberViewHolder((AdminListViewHolder)holder,position);
    }



    public void bindMemberViewHolder(AdminListViewHolder holder,int position){
        // The avatar is loaded into the row image on every bind, so a reused row is overwritten
        // with the current member's photo.
        ImageLoader2.loadPhoto(holder.itemView.getContext(),
                members.get(position).getAvatar(),
                holder.userHeader);
        holder.adminName.setText(members.get(position).getName());

        // The delete button is hidden only when the row's member id equals the current user's id.
        // Both branches set visibility, so recycled rows are always correct.
        if(members.get(position).getId()== User.getInstance().getId()){
            holder.delete.setVisibility(View.GONE);
        }
        else{
            holder.delete.setVisibility(View.VISIBLE);
        }
        // The owner label appears on the single row whose id equals ownerId. It is hidden
        // elsewhere, including on recycled rows.
        if(ownerId==members.get(position).getId()){
            holder.groupOwner.setVisibility(View.VISIBLE);
        }else{
            holder.groupOwner.setVisibility(View.GONE);
        }
        holder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position reported is the one captured at bind time.
                itemClickListener.onItemClick(view,position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swipe layout is closed before the callback runs, so the row slides back even
                // if the listener changes the list.
                holder.swipeContainer.close();
                deleteClickListener.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no list set, the adapter shows no rows.
        if(members!=null){
            return members.size();
        }
        return 0;
    }

    static class AdminListViewHolder extends  RecyclerView.ViewHolder{
        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.admin_name)
        TextView adminName;
        @BindView(R.id.content_container)
        RelativeLayout contentContainer;
        @BindView(R.id.delete)
        Button delete;
        @BindView(R.id.group_owner)
        TextView groupOwner;
        @BindView(R.id.swipe_container)
        SwipeItemLayout swipeContainer;

        public AdminListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
