/*
 * Shows filter options as tappable labels in a RecyclerView. Each row shows the option's label and
 * marks it selected when the option is enabled. A tap reports the row's view and position to the
 * listener. The caller updates the StatusHolder list and rebinds so that the selected state shown
 * here changes.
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
import com.syrorix.xilin.bean.StatusHolder;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class CaiwuFilterListAdapter extends RecyclerView.Adapter<CaiwuFilterListAdapter.CommonSelectViewHolder> {

    /**
     * Read fresh on every bind; null means no rows.
     */
    List<StatusHolder> filters = null;

    OnItemClickListener clickListener;

    public CaiwuFilterListAdapter(List<StatusHolder> filters, OnItemClickListener clickListener) {
        this.filters = filters;
        this.clickListener = clickListener;
    }

    @Override
    public CommonSelectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_caiwu_filter, viewGroup, false);
        return new CommonSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonSelectViewHolder viewHolder, final int position) {
        // Set per bind because holders are reused; the captured position is only as current as the
        // last bind of this row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });
        viewHolder.name.setText(filters.get(position).getLabel());
        // The selected state lets the row's drawables or text colors reflect the enabled flag. For
        // example, an option with isEnabled() true binds with name.isSelected() true.
        viewHolder.name.setSelected(filters.get(position).isEnabled());
    }

    @Override
    public int getItemCount() {
        if(filters != null){
            return filters.size();
        }
        return 0;
    }

    static class CommonSelectViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.name)
        TextView name;

        public CommonSelectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
