/*
 * Shows a list of hot discussion categories in a RecyclerView, one inflated row per category. The
 * framework calls onCreateViewHolder and onBindViewHolder, which forward to createHolder and
 * bindHolder. bindHolder fills the title, the description, up to three participant avatars, an
 * overflow marker and the participant count from the category at that position. The list and the
 * click listener are kept as given by the constructor and read at bind and click time.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.DiscussionListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class hotDiscussionAdapter extends RecyclerView.Adapter {

    List<DiscussionListResponse.HotCategory> discussions;

    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((CommonSelectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public hotDiscussionAdapter(List<DiscussionListResponse.HotCategory> discussions, OnItemClickListener listener) {
        this.listener = listener;
        this.discussions = discussions;
    }

    public CommonSelectViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_discussion, parent, false);
        return new CommonSelectViewHolder(view);
    }

    public void bindHolder(CommonSelectViewHolder holder, final int position) {

        // The listener is replaced on every bind since rows are recycled; it reports the position
        // captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        DiscussionListResponse.HotCategory discussion = discussions.get(position);
        holder.title.setText(discussion.getName());
        holder.description.setText(discussion.getDescription());
        // Every branch sets the visibility of all of header1 to header3, because a recycled row
        // keeps whatever the previous category left visible.
        if (discussion.getDiscussUsers() == null || discussion.getDiscussUsers().size() == 0) {

            holder.header1.setVisibility(View.GONE);
            holder.header2.setVisibility(View.GONE);
            holder.header3.setVisibility(View.GONE);

        } else {

            // Size 1 shows one avatar and size 2 shows two; any larger size falls to default and
            // shows the first three, e.g. five users load the avatars at indexes 0, 1 and 2.
            switch (discussion.getDiscussUsers().size()) {
                case 1:
                    holder.header1.setVisibility(View.VISIBLE);
                    ImageLoader2.loadPhoto(holder.itemView.getContext(), discussion.getDiscussUsers().get(0).getAvatar(), holder.header1);
                    holder.header2.setVisibility(View.GONE);
                    holder.header3.setVisibility(View.GONE);
                    break;

                case 2:
                    holder.header1.setVisibility(View.VISIBLE);
                    holder.header2.setVisibility(View.VISIBLE);
                    ImageLoader2.loadPhoto(holder.itemView.getContext(), discussion.getDiscussUsers().get(0).getAvatar(), holder.header1);
                    ImageLoader2.loadPhoto(holder.itemView.getContext(), discussion.getDiscussUsers().get(1).getAvatar(), holder.header2);
                    holder.header3.setVisibility(View.GONE);
                    break;

                default:
                    holder.header1.setVisibility(View.VISIBLE);
                    holder.header2.setVisibility(View.VISIBLE);
                    holder.header3.setVisibility(View.VISIBLE);
                    ImageLoader2.loadPhoto(holder.itemView.getContext(), discussion.getDiscussUsers().get(0).getAvatar(), holder.header1);
                    ImageLoader2.loadPhoto(holder.itemView.getContext(), discussion.getDiscussUsers().get(1).getAvatar(), holder.header2);
                    ImageLoader2.loadPhoto(holder.itemView.getContext(), discussion.getDiscussUsers().get(2).getAvatar(), holder.header3);
                    break;
            }
        }




        // header4 marks that there are more users than the three avatars shown: four or more users
        // make it visible, three or fewer hide it.
        if (discussion.getDiscussUsers().size()>3) {
            holder.header4.setVisibility(View.VISIBLE);
        } else {
            holder.header4.setVisibility(View.GONE);
        }


        // The count comes from discussNum, not from the size of the user list, so the two can
        // differ.
        holder.discussMemberNum.setText(discussion.getDiscussNum() + "人正在讨论");
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty RecyclerView instead of an exception.
        return discussions == null ? 0 : discussions.size();
    }

    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.header_container)
        LinearLayout headerContainer;
        @BindView(R.id.discuss_member_num)
        TextView discussMemberNum;
        @BindView(R.id.header1)
        ImageView header1;
        @BindView(R.id.header2)
        ImageView header2;
        @BindView(R.id.header3)
        ImageView header3;
        @BindView(R.id.header4)
        ImageView header4;

        public CommonSelectViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding class; a missing id in
            // item_hot_discussion fails here.
            ButterKnife.bind(this, itemView);

        }
    }

}
