/*
 * Lists complaint categories, each row showing a name, an image loaded through ImageLoader2 and
 * the discussion count with a suffix. The list and the click listener come in through the
 * constructor and are kept as given. A tap on a row is passed to the listener with that row's
 * position.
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
import com.syrorix.xilin.bean.TopicHomeResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class TousuCategoryAdapter extends RecyclerView.Adapter<TousuCategoryAdapter.CommonSelectViewHolder>{

    private OnItemClickListener itemClickListener;
    private List<TopicHomeResponse.ComplainCategory> categories;

    /**
     * Either argument may be null: a null list gives zero rows, and a null listener leaves rows
     * without click handlers.
     */
    public TousuCategoryAdapter(List<TopicHomeResponse.ComplainCategory> categories,OnItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
        this.categories=categories;
    }

    @Override
    public CommonSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tousu_category,parent,false);
        return new CommonSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonSelectViewHolder holder,final int position){

        // Each bind replaces the row's click handler, so a recycled view reports its new position
        // rather than the old one.
        if(itemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v,position);
                }
            });
        }

        TopicHomeResponse.ComplainCategory complainCategory=categories.get(position);
        holder.categoryName.setText(complainCategory.getName());
        ImageLoader2.loadDefaultImage(holder.itemView.getContext(),complainCategory.getImg(),holder.categoryImg);
        // The count is joined to the suffix as text, so a discuss count of 12 shows as 12 followed
        // by the suffix character.
        holder.personNum.setText(complainCategory.getDiscussNum()+"户");

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView never calls onBindViewHolder against
        // it.
        if(categories==null){
            return 0;
        }
        return categories.size();
    }

    static class CommonSelectViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.category_img)
        ImageView categoryImg;
        @BindView(R.id.person_num)
        TextView personNum;
        @BindView(R.id.category_name)
        TextView categoryName;

        public CommonSelectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
