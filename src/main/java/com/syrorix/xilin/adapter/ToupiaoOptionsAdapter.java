/*
 * Lists the names of a vote's options, one row each, and reports row clicks with the row's
 * position. onCreateViewHolder and onBindViewHolder delegate to the public createOptionViewHolder
 * and bindOption, so other code can build and fill these rows the same way. options and listener
 * have no setter or constructor here, so code in the same package must assign them.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.VoteListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class ToupiaoOptionsAdapter extends RecyclerView.Adapter {

    List<VoteListResponse.VoteItem.VoteOption> options;
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createOptionViewHolder is the only source of holders for this
        // adapter.
        bindOption((CommonSelectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionViewHolder(parent, viewType);
    }

    public CommonSelectViewHolder createOptionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toupiao_option1, parent, false);
        CommonSelectViewHolder viewHolder = new CommonSelectViewHolder(view);

        return viewHolder;
    }

    public void bindOption(CommonSelectViewHolder commonSelectViewHolder, final int position) {
        // With no listener, no click handler is attached. A handler attached during an earlier
        // bind of a recycled row is not removed.
        if (listener != null) {
            commonSelectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });
        }
        // options is non-null here, because getItemCount returns 0 while it is null and so no row
        // gets bound.
        commonSelectViewHolder.voteOptionName.setText(options.get(position).getText());
    }


    @Override
    public int getItemCount() {
        if(options != null) {
            return options.size();
        }
        return 0;
    }

    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vote_option_name)
        TextView voteOptionName;
        public CommonSelectViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
