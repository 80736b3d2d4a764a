/*
 * Shows users with skills as RecyclerView rows: avatar, name, a space-separated line of skill
 * descriptions and a confirmation icon. onCreateViewHolder inflates the skill row layout, and
 * ButterKnife binds the holder's views in its constructor. onBindViewHolder fills each row from
 * items and wires a click that reports the row position to the OnItemClickListener. setItems swaps
 * the backing list, and a null list counts as empty.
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
import com.syrorix.xilin.bean.SkilledUsersResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class SearchPeopleBySkillAdapter extends RecyclerView.Adapter {
    List<SkilledUsersResponse.SkilledUser> items = null;
    OnItemClickListener clickListener;

    /**
     * Replaces the list reference only. The RecyclerView must be notified separately before
     * visible rows reflect the new list.
     */
    public void setItems(List<SkilledUsersResponse.SkilledUser> items) {
        this.items = items;
    }

    public SearchPeopleBySkillAdapter(List<SkilledUsersResponse.SkilledUser> items, OnItemClickListener clickListener){
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonSelectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CommonSelectViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View menuLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_people_by_skill, parent, false);
        CommonSelectViewHolder searchPeopleByCarViewHolder = new CommonSelectViewHolder(menuLayout);
        return searchPeopleByCarViewHolder;
    }
    /**
     * The click handler reports the position fixed at bind time, and every rebind of a recycled
     * holder replaces it.
     */
    public void bindViewHolder(CommonSelectViewHolder holder, final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(view, position);
            }
        });

        SkilledUsersResponse.SkilledUser skilledUser = items.get(position);
        holder.name.setText(skilledUser.getName());
        // The icon shows only when state equals "0". Any other value, including null, hides it.
        // Both branches are needed because a recycled holder keeps the previous row's visibility.
        if("0".equals(skilledUser.getState())){
            holder.confirmStates.setVisibility(View.VISIBLE);
        }else{
            holder.confirmStates.setVisibility(View.GONE);
        }
        // Joins the skill descriptions with single spaces, adding the separator before every entry
        // except the first. For example, descriptions "A", "B" and "C" give "A B C". A null or
        // empty skill list leaves the text empty, which also clears text left over from a recycled
        // row.
        String skills = "";
        if(skilledUser.getSkills() != null && skilledUser.getSkills().size() != 0){
            int len = skilledUser.getSkills().size();
            for(int i = 0; i < len; i++){
                if(i == 0){
                    skills += skilledUser.getSkills().get(i).getDescription();
                }else{
                    skills += " " + skilledUser.getSkills().get(i).getDescription();
                }
            }
        }
        holder.skills.setText(skills);

        // The avatar is read through getAvator on the user object itself.
        ImageLoader2.loadPhoto(holder.itemView.getContext(), skilledUser.getAvator(), holder.avator);

    }

    static class CommonSelectViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.avator)
        ImageView avator;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.skills)
        TextView skills;
        @BindView(R.id.confirm_states)
        ImageView confirmStates;
        public CommonSelectViewHolder(View menuLayout) {
            super(menuLayout);
            ButterKnife.bind(this, menuLayout);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter is usable before data is loaded.
        if(items != null)
            return items.size();
        else
            return 0;
    }
}
