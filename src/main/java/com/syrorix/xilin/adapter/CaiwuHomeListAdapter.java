/*
 * Shows a list of integers as rows of text in a RecyclerView. Each row's title is the number's
 * string form, and a tap reports the row's view and position to the listener. All rows share one
 * layout and holder. The caller interprets the tapped index against its own list.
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
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class CaiwuHomeListAdapter extends RecyclerView.Adapter<CaiwuHomeListAdapter.AdminListViewHolder> {

    /**
     * Kept as passed in; null yields zero rows, so bind never reads it.
     */
    List<Integer> items = null;

    OnItemClickListener clickListener;

    public CaiwuHomeListAdapter(List<Integer> items, OnItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public AdminListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_caiwu_home_list, viewGroup, false);
        return new AdminListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdminListViewHolder viewHolder, final int position) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });

        // String.valueOf turns the Integer into text, so 42 shows as "42", and a null entry shows
        // as "null" instead of throwing.
        viewHolder.title.setText(""+ String.valueOf(items.get(position)));
    }

    @Override
    public int getItemCount() {
        // This null check is the only guard on items; onBindViewHolder relies on it because
        // RecyclerView binds only positions below this count.
        if(items != null){
            return items.size();
        }
        return 0;
    }

    static class AdminListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;

        public AdminListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
