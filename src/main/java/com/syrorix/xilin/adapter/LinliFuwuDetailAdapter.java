/*
 * Shows a flat list of user evaluations, with one row layout for every entry. onCreateViewHolder
 * goes through inflateViewHolder, and onBindViewHolder goes through bindItem, which fills the
 * avatar, display name, date and text from the entry at the same position. Row taps are reported
 * to the listener given at construction, while avatar taps open the author's profile screen
 * directly.
 */
package com.syrorix.xilin.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.OtherPersonIndexActivity;
import com.syrorix.xilin.bean.MutualHelpResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class LinliFuwuDetailAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the caller; null means no rows.
     */
    List<MutualHelpResponse.MutualHelp.UserEvaluation> items = null;


    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only source of holders here.
        bindItem((LinliDetailViewHolder)holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public LinliFuwuDetailAdapter(List<MutualHelpResponse.MutualHelp.UserEvaluation> items,OnItemClickListener listener){
        this.items =items;
        this.listener=listener;
    }

    public LinliDetailViewHolder inflateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_detail, parent, false);
        return new LinliDetailViewHolder(view);
    }

    /**
     * position is final so both click handlers can capture it; the row handler passes it unchanged
     * to listener.
     */
    public void bindItem(LinliDetailViewHolder holder,final int position){

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });

        final MutualHelpResponse.MutualHelp.UserEvaluation evaluation =items.get(position);

        // Set in both branches because holders are recycled: a holder last used lower down and
        // reused at position 0 would otherwise keep its separator visible.
        if(position==0){
            holder.sep.setVisibility(View.GONE);
        }else{
            holder.sep.setVisibility(View.VISIBLE);
        }

        ImageLoader2.loadPhoto(holder.itemView.getContext(), evaluation.getFromUser().getAvatar(),holder.photo);

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(v.getContext(), OtherPersonIndexActivity.class);
                // The profile screen receives the author's id under the extra key id.
                intent.putExtra("id",evaluation.getFromUser().getId());
                v.getContext().startActivity(intent);
            }
        });

        // A non-empty address is followed by one space, so address A and name B show as A B; a
        // null or empty address leaves only the name.
        String nickName = TextUtils.isEmpty(evaluation.getFromUser().getAddress())? "":evaluation.getFromUser().getAddress()+" ";
        holder.userName.setText(nickName+evaluation.getFromUser().getName());
        holder.pubDate.setText(evaluation.getCreateTime());
        holder.criticalContent.setText(evaluation.getContent());
    }

    @Override
    public int getItemCount() {
        if(items==null)
            return 0;
        else
            return items.size();
    }

    static class SecondReplyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content)
        TextView content;

        protected SecondReplyViewHolder() {
            super(null);
        }
    }

    /**
     * Holder for one evaluation row; ButterKnife.bind fills the annotated views from the inflated
     * layout when it is built.
     */
    static class LinliDetailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo)
        ImageView photo;

        @BindView(R.id.user_name)
        TextView userName;

        @BindView(R.id.pub_date)
        TextView pubDate;

        @BindView(R.id.critical_content)
        TextView criticalContent;

        @BindView(R.id.sep)
        View sep;

        public LinliDetailViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
