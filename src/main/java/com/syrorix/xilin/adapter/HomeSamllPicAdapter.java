/*
 * Shows picture thumbnails in a RecyclerView and reports taps by position. onCreateViewHolder and
 * onBindViewHolder only delegate to the public createPicViewHolder and bindViewHolder. Those
 * inflate item_home_small_pic and load each ImageInfo's small path into it. The photo list is
 * stored as given and may be null, which counts as zero items.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.codyy.photoview.ImageInfo;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class HomeSamllPicAdapter extends RecyclerView.Adapter {

    List<ImageInfo> photos;
    OnItemClickListener clickListener;

    public HomeSamllPicAdapter(List<ImageInfo> photos, OnItemClickListener clickListener) {
        this.photos = photos;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return createPicViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createPicViewHolder, so this cast holds.
        bindViewHolder((CommonSelectViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        if (photos!=null){
            return photos.size();
        }
        return 0;
    }


    public CommonSelectViewHolder createPicViewHolder(final ViewGroup parent, int viewType) {
        View root= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_small_pic, parent, false);
        return new CommonSelectViewHolder(root);
    }

    public void bindViewHolder(final CommonSelectViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, so the listener is
                // replaced on each rebind of a recycled holder.
                clickListener.onItemClick(v,position);
            }
        });
        ImageInfo imgInfo=photos.get(position);
        // Loads the thumbnail from getSmallPath through ImageLoader2's default-image loader into
        // the bound ImageView.
        ImageLoader2.loadDefaultImage(holder.itemView.getContext(),imgInfo.getSmallPath(),holder.smallPic);
    }


    static class CommonSelectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.small_pic)
        ImageView smallPic;

        public CommonSelectViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
