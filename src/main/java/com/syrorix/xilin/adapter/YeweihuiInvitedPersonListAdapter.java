/*
 * Lists UserProfile entries as rows showing a round avatar and a name, and reports row clicks to
 * listener with the position. onCreateViewHolder and onBindViewHolder delegate to
 * createPersonViewHolder and bindPerson, and getItemCount treats a null list as empty. The list
 * passed in is held by reference, so changes the caller makes to it appear once the adapter is
 * notified.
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
import com.syrorix.xilin.bean.UserProfile;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class YeweihuiInvitedPersonListAdapter extends RecyclerView.Adapter {
    List<UserProfile> people = null;
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createPersonViewHolder returns only CommonSelectViewHolder.
        bindPerson((CommonSelectViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPersonViewHolder(parent, viewType);
    }


    public YeweihuiInvitedPersonListAdapter(List<UserProfile> items, OnItemClickListener listener) {
        this.people = items;
        this.listener = listener;
    }


    public CommonSelectViewHolder createPersonViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeweihui_invited_person, parent, false);
        return new CommonSelectViewHolder(view);
    }

    public void bindPerson(final CommonSelectViewHolder holder, final int position) {
        // position is captured at bind time, so a click reports the position this row had when it
        // was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        // The avatar and the name are read from the same entry at position on each bind.
        ImageLoader2.loadRoundHeader(holder.itemView.getContext(), people.get(position).getAvatar(), holder.userHeader);
        holder.userName.setText(people.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor yields no rows.
        if (people != null) {
            return people.size();
        }
        return 0;
    }

    /**
     * Holds the avatar and name views. ButterKnife fills them when the holder is constructed.
     */
    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.user_name)
        TextView userName;


        public CommonSelectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
