/*
 * Shows contact entries in a RecyclerView, optionally preceded by one fixed header view supplied
 * by the caller. getItemViewType marks position 0 as type 888 when a header exists,
 * onCreateViewHolder wraps the header in its own holder for that type, and onBindViewHolder shifts
 * positions down by one so that row n reads items.get(n - 1). Each entry row puts a RoundTagSpan
 * category tag in front of the name, hides the phone and address blocks when they are empty, and
 * loads the poster's avatar and an optional image. Every row, header included, reports taps to the
 * shared listener.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ContactInfoListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoundTagSpan;

import java.util.List;

/**
 * 邻里推荐列表适配器
 */

public class NeignberRecommandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ContactInfoListResponse.ContactInfoItem> items=null;
    OnItemClickListener listener;
    /**
     * Optional header; when non-null it takes position 0 and adds one to the item count.
     */
    private View headerView;

    public NeignberRecommandListAdapter(List<ContactInfoListResponse.ContactInfoItem> items,
                                        View headView,OnItemClickListener listener){
        this.items=items;
        this.listener =listener;
        this.headerView=headView;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 888 wraps the caller's header view as it is; any other type inflates a fresh row
        // layout.
        if(viewType==888) return new HeaderViewHolder(headerView);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_neignber_recommand_list, parent, false);
        return new RecommandListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listener is set before the type check, so a tap on the header also reports position
        // 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        if(getItemViewType(position)!=888){
            RecommandListViewHolder viewHolder=(RecommandListViewHolder)holder;
            int currPosition=position;
            // With a header, adapter position 3 maps to items index 2; without one, positions and
            // indexes match.
            if(headerView!=null) currPosition--;
            ContactInfoListResponse.ContactInfoItem item = items.get(currPosition);
            // This plain name is replaced below by the spanned category-plus-name text.
            viewHolder.name.setText(item.getName());
        if (TextUtils.isEmpty(item.getPhoneNumber())) {
            viewHolder.phoneContainer.setVisibility(View.GONE);
        } else {
            viewHolder.phoneContainer.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.getAddressDetail())) {
            viewHolder.addressContainer.setVisibility(View.GONE);
        } else {
            viewHolder.addressContainer.setVisibility(View.VISIBLE);
        }

            viewHolder.phoneNumber.setText(item.getPhoneNumber());

            //分类要突出
            String categoryName = item.getCategoryName() + item.getName();
            Log.d("nfnf", "recommandlist:"+categoryName);
            SpannableString ss = new SpannableString(categoryName);
            RoundTagSpan roundTagSpan = new RoundTagSpan(holder.itemView.getContext(),
                        holder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor),
                        holder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
            ss.setSpan(roundTagSpan, 0, item.getCategoryName().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.name.setText(ss);

            viewHolder.address.setText(item.getAddressDetail());

            // Shows the call count followed by a fixed suffix, so 12 gives "12次拨打".
            viewHolder.reliable.setText(item.getCallsNum()+"次拨打");
            viewHolder.userName.setText(item.getUser().getName());
            viewHolder.userAddress.setText(item.getUser().getAddress());
            // The building icon is shown only alongside a non-empty user address.
            if(TextUtils.isEmpty(item.getUser().getAddress()))
                viewHolder.buildingImg.setVisibility(View.GONE);
            else
                viewHolder.buildingImg.setVisibility(View.VISIBLE);

            // When the image value is empty, the view is hidden and nothing is loaded.
            if(TextUtils.isEmpty(item.getImg())){
                viewHolder.msgImg.setVisibility(View.GONE);
            }else{
                viewHolder.msgImg.setVisibility(View.VISIBLE);
                ImageLoader2.loadDefaultImage(holder.itemView.getContext(),
                        item.getImg(), viewHolder.msgImg);
            }

            ImageLoader2.loadPhoto(holder.itemView.getContext(),
                    item.getUser().getAvatar(), viewHolder.headImg);
        }
    }


    @Override
    public int getItemCount() {
        // Counts one extra row for the header, and still returns 1 for a null list when a header
        // exists.
        if(items!=null)
            if(headerView!=null) return items.size()+1; else return items.size();
        else
            if(headerView!=null) return 1;
            else return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is type 1, so onCreateViewHolder never sees 888.
        if(headerView==null) return 1;
        if(position==0)
            return 888;
        return  1;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Holder for entry rows; the annotations give the ids ButterKnife looks up in the constructor.
     */
    static class RecommandListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.phone_number)
        TextView phoneNumber;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.reliable)
        TextView reliable;
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.building_img)
        ImageView buildingImg;
        @BindView(R.id.user_address)
        TextView userAddress;
        @BindView(R.id.phone_container)
        RelativeLayout phoneContainer;
        @BindView(R.id.address_container)
        LinearLayout addressContainer;
        @BindView(R.id.msg_img)
        ImageView msgImg;
        RecommandListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
