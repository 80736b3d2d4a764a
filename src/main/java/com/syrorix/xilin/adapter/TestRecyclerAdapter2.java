/*
 * Shows a fixed list of ten rows. The first row is a header that holds a nested, horizontally
 * scrolling list. The other nine rows are inflated from a plain item layout and get no data.
 * getItemViewType gives type 0 to position 0, and onCreateViewHolder turns that type into a
 * HeaderViewHolder. onBindViewHolder then sets up the nested list for that one row only.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;

public class TestRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_test, parent, false);
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(header);
                return headerViewHolder;
            case 1:
            // Type 1 and any unknown type get the plain item layout.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_recycler2, parent, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(view);
                return itemViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch is on position, not on view type. The cast below holds only because
        // getItemViewType maps position 0, and no other position, to the header type.
        switch (position) {
            case 0:
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.recycler.setLayoutManager(linearLayoutManager);
                // Each bind of the header makes a new layout manager and a new adapter, replacing
                // the ones set by any earlier bind.
                headerViewHolder.recycler.setAdapter(new TestAdapter());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed: position 0 is the header and positions 1 to 9 are plain items.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        return 1;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.recycler)
        RecyclerView recycler;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
