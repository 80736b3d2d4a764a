/*
 * Shows a list of skills as selectable labels, one text row each, and reports taps by position to
 * the listener given at construction. Selection is never changed here: each bind copies the
 * skill's description and selected flag into the row. For a tap to show, the caller must update
 * the bean and notify the adapter.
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
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class SkillSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<User.SkillsBean> skills = null;
    OnItemClickListener itemClickListener;

    public SkillSelectAdapter(List<User.SkillsBean> skills, OnItemClickListener itemClickListener) {
        this.skills = skills;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_select_skill, parent, false);
        return new CommonSelectViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so all holders come from one layout and can be reused for
        // any position.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CommonSelectViewHolder holder = (CommonSelectViewHolder) viewHolder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time, and a new listener replaces the old one
                // on each rebind of a recycled holder.
                itemClickListener.onItemClick(view, position);
            }
        });
        holder.title.setText(skills.get(position).getDes());
        // setSelected sets the view's selected state, which state-list drawables or colors can
        // react to. It is reapplied on every bind, so recycled rows follow the bean's flag.
        holder.title.setSelected(skills.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        if (skills != null) {
            return skills.size();
        } else {
            return 0;
        }
    }

    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        public CommonSelectViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
