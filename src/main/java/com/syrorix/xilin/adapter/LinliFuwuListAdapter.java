/*
 * Feeds a RecyclerView with mutual-help posts, optionally preceded by a caller-supplied header
 * view and, for an empty list, a placeholder row. getItemViewType and getItemCount decide the row
 * layout from the shared items and headerView fields, and onCreateViewHolder and onBindViewHolder
 * switch on the same type codes. Post rows shift the adapter position back past the header to find
 * their entry, and the placeholder opens the publish screen only when a permission check passes.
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
import com.syrorix.xilin.activity.BaseActivity;
import com.syrorix.xilin.activity.FabuFuwuActivity;
import com.syrorix.xilin.bean.MutualHelpListResponse;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;

import java.util.List;

public class LinliFuwuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null and empty are handled differently: an empty list gets the placeholder row, a null list
     * gets none.
     */
    List<MutualHelpListResponse.MutualHelpItem> items = null;


    private View headerView;
    OnItemClickListener listener;

    /**
     * Swaps the reference only and notifies nothing, so the RecyclerView shows the new list only
     * after the caller triggers a refresh.
     */
    public void setItems(List<MutualHelpListResponse.MutualHelpItem> items) {
        this.items = items;
    }

    public LinliFuwuListAdapter(List<MutualHelpListResponse.MutualHelpItem> items, View headerView,  OnItemClickListener listener) {
        this.items =items;
        this.listener=listener;
        this.headerView = headerView;
    }

    /**
     * Adding or removing the header shifts every post by one position, so the counts and indices
     * change along with it.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 888) {
            // Wraps the supplied header view itself rather than inflating a copy; getItemViewType
            // returns this type only while headerView is non-null.
            return new HeaderViewHolder(headerView);
        }else if(viewType == 999){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_message_empty, parent, false);

            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_linli_list, parent, false);

        return new FuwuListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        int type = getItemViewType(position);

        if(type==888){
            // the header view needs no binding
        }else if(type==999){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right is resolved once for the test and again for the failure path; the
                    // cast below requires the row's context to be a BaseActivity.
                    if (RoleUtils.resolveRight(RoleUtils.permissionMask07) == RoleType.HAS_RIGHT) {
                        Intent intent = new Intent(viewHolder.itemView.getContext(), FabuFuwuActivity.class);
                        viewHolder.itemView.getContext().startActivity(intent);
                    } else {
                        ((BaseActivity)v.getContext()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    }
                }
            });
        }
        else{

            FuwuListViewHolder holder =(FuwuListViewHolder)viewHolder;

            int index = position;

            // The listener gets the raw adapter position, which counts the header row, not the
            // index into items.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });



            // With a header, position 3 maps to items entry 2; without one, positions map one to
            // one.
            if(headerView!=null){
                index=position-1;
            }

            MutualHelpListResponse.MutualHelpItem item =items.get(index);

            ImageLoader2.loadDefaultImage(viewHolder.itemView.getContext(),item.getCover(),holder.coverimg);
            holder.title.setText(item.getTitle());
            holder.cost.setText(item.getReward());

            holder.userName.setText(item.getUser().getName());
            ImageLoader2.loadPhoto(viewHolder.itemView.getContext(),item.getUser().getAvatar(),holder.headImg);
            // The order count is shown with a fixed suffix appended.
            holder.soldcount.setText(item.getOrderNum()+"人预约");
        }
    }

    // 888: header view, 999: empty placeholder, 1: service item
    @Override
    public int getItemViewType(int position) {

        // Example: a header and an empty list give position 0 the header and position 1 the
        // placeholder; no header and an empty list give position 0 the placeholder; with posts,
        // only position 0 can be the header.
        if(items!=null){

            if(headerView==null){
                if(items.size()>0){
                    return 1;
                }else{
                    if(position==0){
                        return 999;
                    }
                    return 1;
                }

            }else{



                if(items.size()>0){
                    if (position == 0) {
                        return 888;
                    } else
                        return 1;
                }else{
                    if(position==0)
                        return 888;
                    if(position==1)
                        return 999;
                    return 1;
                }
            }

        }else{
            // A null list never yields the placeholder; only the header, when set, is set apart
            // from post rows.
            if(headerView==null) {
                return 1;
            }else{
                if (position == 0) {
                    return 888;
                } else
                    return 1;
            }
        }
    }

    @Override
    public int getItemCount() {

        // These counts mirror getItemViewType: 3 posts with a header give 4 rows, and an empty
        // list gives 2 rows with a header or 1 without.
        if(items!=null){
            if (items.size() > 0) {
                if (headerView != null)
                    return items.size() + 1;
                else
                    return items.size();
            }else{
                if (headerView != null)
                    return 2;
                else
                    return 1;
            }
        }else{
            // With a null list this comes down to 1 row for the header if one is set, otherwise 0.
            if(items!=null)
                if (headerView != null)
                    return items.size() + 1;
                else
                    return items.size();
            else
                if (headerView!=null) return 1;
                else
                    return 0;

        }


    }


    static class FuwuListViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.coverimg)
        ImageView coverimg;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.soldcount)
        TextView soldcount;

        @BindView(R.id.cost)
        TextView cost;

        @BindView(R.id.head_img)
        ImageView headImg;

        @BindView(R.id.user_name)
        TextView userName;

        FuwuListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    static class EmptyViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.empty_image)
        ImageView emptyImage;

        EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder{

        HeaderViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

}
