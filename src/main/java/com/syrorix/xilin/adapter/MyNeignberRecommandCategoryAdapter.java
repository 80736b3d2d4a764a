/*
 * Lists recommendation categories in a RecyclerView as three row kinds: a header with a publish
 * action, category titles, and subcategory tiles with an image. Each ItemSummary's getCount value
 * serves as the view type: it picks the layout in onCreateViewHolder and the branch in
 * onBindViewHolder. Row taps go to the supplied listener with the bound position, while the
 * header's publish view starts its own activity directly.
 */
package com.syrorix.xilin.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.PublishNeignberRecommandActivity;
import com.syrorix.xilin.bean.ItemSummary;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class MyNeignberRecommandCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from the constructor; null is allowed and reads as zero rows.
     */
    List<ItemSummary> items = null;
    OnItemClickListener clickListener;

    public MyNeignberRecommandCategoryAdapter(List<ItemSummary> items, OnItemClickListener listener) {
        this.items = items;
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_neignber_recommand_category, parent, false);
                return new CategoryViewHolder(v);
            }

            case 1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_neignber_recommand_subcategory, parent, false);
                return new SubCategoryViewHolder(v);
            }

            case 2: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_neignber_recommand_header, parent, false);
                return new CategoryHeaderViewHolder(v);
            }

            // Any count other than 0, 1 or 2 gets a category row, so creation never returns null.
            default: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_neignber_recommand_category, parent, false);
                return new CategoryViewHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Reset on each bind, since a recycled holder may carry the listener from a row at another
        // position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(view, position);
            }
        });
        ItemSummary item = items.get(position);

        // Must use the same value as getItemViewType, because the cast in each case relies on the
        // holder created for that type; for example, count 1 made a SubCategoryViewHolder, so the
        // cast succeeds.
        switch (item.getCount()) {
            case 0: {
                CategoryViewHolder holder = (CategoryViewHolder)viewHolder;
                holder.title.setText(items.get(position).getLabel());
                break;
            }

            case 1: {
                SubCategoryViewHolder holder = (SubCategoryViewHolder) viewHolder;
                holder.title.setText(items.get(position).getLabel());
                // The item's description string is passed to the image loader as the image source
                // for img.
                ImageLoader2.loadDefaultImage(viewHolder.itemView.getContext(), items.get(position).getDescription(), holder.img);
                break;
            }

            case 2: {
                CategoryHeaderViewHolder holder = (CategoryHeaderViewHolder) viewHolder;
                // Tapping the publish view opens PublishNeignberRecommandActivity from the view's
                // own context, and that tap is handled here rather than by the row listener.
                holder.publishRecommand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(view.getContext(), PublishNeignberRecommandActivity.class);
                        view.getContext().startActivity(intent);
                    }
                });
                break;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The count field doubles as the row type: 0 is a category, 1 a subcategory and 2 the
        // header.
        return items.get(position).getCount();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    /**
     * Header holder; only publishRecommand gets a listener in onBindViewHolder, and the other
     * views keep their layout contents.
     */
    static class CategoryHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img1) ImageView img1;
        @BindView(R.id.img2) ImageView img2;
        @BindView(R.id.img3) ImageView img3;
        @BindView(R.id.total_recommand) TextView totalRecommand;
        @BindView(R.id.publish_recommand) TextView publishRecommand;

        public CategoryHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView title;
        @BindView(R.id.img) ImageView img;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
