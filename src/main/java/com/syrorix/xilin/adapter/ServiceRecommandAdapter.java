/*
 * Shows service categories as image-only RecyclerView rows. onCreateViewHolder inflates the
 * category row layout, and ButterKnife binds its single image in the holder's constructor.
 * onBindViewHolder loads the category's image into that view through ImageLoader2.loadDefaultImage
 * and wires a click that reports the row position to the OnItemClickListener given at
 * construction. The list is fixed at construction, and a null list counts as empty.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.CategoriesResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class ServiceRecommandAdapter extends RecyclerView.Adapter{
    List<CategoriesResponse.Category> items;
    OnItemClickListener clickListener;
    public ServiceRecommandAdapter(List<CategoriesResponse.Category> items, OnItemClickListener clickListener){
        super();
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
        View menuLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_serview_type, parent, false);
        CommonSelectViewHolder commonSelectViewHolder = new CommonSelectViewHolder(menuLayout);
        return commonSelectViewHolder;
    }
    /**
     * The click handler passes the position fixed at bind time to clickListener, and each rebind
     * of a recycled holder replaces the handler.
     */
    public void bindViewHolder(CommonSelectViewHolder holder, final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(view, position);
            }
        });
        CategoriesResponse.Category category = items.get(position);

        // The image URL comes from the category at this position. No text is set, so the image
        // alone identifies the category.
        ImageLoader2.loadDefaultImage(holder.itemView.getContext(), category.getImg(), holder.categoryImg);
    }

    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category_img)
        ImageView categoryImg;

        public CommonSelectViewHolder(View menuLayout) {
            super(menuLayout);
            ButterKnife.bind(this, menuLayout);
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the adapter can exist before categories are loaded.
        if(items != null)
            return items.size();
        else
            return 0;
    }
}
