/*
 * Shows topic summaries as rows with the poster's avatar and name, the date, the text, an optional
 * image, a category name and a count of people in the discussion. The items and the click listener
 * arrive through the constructor. Each bind fills one holder from the item at that position and
 * sends taps to the listener with that position. The avatar and the image are requested through
 * ImageLoader2 before the texts are set.
 */
package com.syrorix.xilin.adapter;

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
import com.syrorix.xilin.bean.TopicHomeResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class TousujianyiNewAdapter extends RecyclerView.Adapter<TousujianyiNewAdapter.TousujianyiViewHolder> {

    List<TopicHomeResponse.TopicSummary> items=null;
    OnItemClickListener itemClickListener;

    public TousujianyiNewAdapter(List<TopicHomeResponse.TopicSummary> items,OnItemClickListener itemClickListener){
        this.items=items;
        this.itemClickListener=itemClickListener;
    }

    @Override
    public TousujianyiViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tousu_list_new,parent,false);
        return new TousujianyiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TousujianyiViewHolder holder,final int position){

        // The listener is called without a null test, so it must be non-null whenever a row can be
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,position);
            }
        });

        TopicHomeResponse.TopicSummary item = items.get(position);
        // getUser() must return a user for every item, because both the avatar and the name are
        // read from it.
        ImageLoader2.loadPhoto(holder.itemView.getContext(),item.getUser().getAvatar(),holder.header);
        ImageLoader2.loadDefaultImage(holder.itemView.getContext(),item.getImg(),holder.img);
        // Visibility is set in both branches because holders are reused: without this, a row with
        // no image would keep the visible state left by a row that had one, and the reverse.
        if (TextUtils.isEmpty(item.getImg())) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
        }
        holder.userName.setText(item.getUser().getName());
        holder.date.setText(item.getCreateTime());
        holder.content.setText(item.getContent());
        holder.categoryName.setText(item.getCategoryName());
        // The discussion count is joined to a fixed phrase, so a count of 5 shows as 5 followed by
        // that phrase.
        holder.discussMemberNum.setText(item.getDiscussNum()+"人正在讨论");

    }

    @Override
    public int getItemCount() {
        if(items!=null){
            return items.size();
        }
        return 0;
    }

    static class TousujianyiViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.header)
        ImageView header;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.category_name)
        TextView categoryName;
        @BindView(R.id.discuss_member_num)
        TextView discussMemberNum;

        public TousujianyiViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
