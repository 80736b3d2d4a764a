/*
 * Lists user-community records, one row each with the user's avatar and name, an identity label,
 * the record time and a state label. The records and the click listener come from the constructor,
 * and setSelectable returns the adapter so the call can be chained after construction. The state
 * column has two looks: state "2" gets a fixed label in white on a drawable background, and every
 * other state is parsed as an int and used as an index into DisplayConstants.AUTH_STATUS_LABELS,
 * shown in light text on white.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.UserCommunityResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class UserConfirmListAdapter extends RecyclerView.Adapter<UserConfirmListAdapter.UserConfirmViewHolder> {

    List<UserCommunityResponse.UserCommunity> confirmRecords=null;
    OnItemClickListener itemClickListener;
    boolean selectable=false;

    public UserConfirmListAdapter(List<UserCommunityResponse.UserCommunity> confirmRecords, OnItemClickListener itemClickListener){
        this.confirmRecords=confirmRecords;
        this.itemClickListener=itemClickListener;
    }

    /**
     * Stores the flag and returns this, so new UserConfirmListAdapter(list,
     * listener).setSelectable(true) still yields the adapter.
     */
    public UserConfirmListAdapter setSelectable(boolean selectable){
        this.selectable=selectable;
        return this;
    }

    @Override
    public UserConfirmViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_confirm,parent,false);
        return new UserConfirmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserConfirmViewHolder holder,final int position){

        // The listener is called without a null test, so the adapter must be built with a non-null
        // listener if rows can be tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,position);
            }
        });

        UserCommunityResponse.UserCommunity record=confirmRecords.get(position);
        holder.userName.setText(record.getUser().getName());
        // Identity codes "1", "2" and "3" each map to a label. Any other code clears the text,
        // so a recycled row does not keep its previous label.
        if("1".equals(record.getIdentity())){
            holder.identity.setText("业主");
        }else if("2".equals(record.getIdentity())){
            holder.identity.setText("租客");
        }else if("3".equals(record.getIdentity())){
            holder.identity.setText("产权登记人");
        }else {
            holder.identity.setText("");
        }
        holder.opDate.setText(record.getCreateTime());
        ImageLoader2.loadPhoto(holder.itemView.getContext(),record.getUser().getAvatar(),holder.userHeader);
        // TextUtils.equals returns false for a null state, so a null state falls into the else
        // branch.
        if(TextUtils.equals("2", record.getState())){
            holder.state.setText("审核");
            holder.state.setTextColor(0xffffffff);
            holder.state.setBackgroundResource(R.drawable.yeweihui_nagetive_btn_bg);
        }else {
            // The state must be a decimal string that indexes the label array. For example, "0"
            // shows AUTH_STATUS_LABELS[0]; a null or non-numeric state throws
            // NumberFormatException, and a number past the end of the array throws
            // ArrayIndexOutOfBoundsException.
            holder.state.setText(DisplayConstants.AUTH_STATUS_LABELS[Integer.parseInt(record.getState())]);
            holder.state.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
            // Both branches reset the text, the text colour and the background, so a recycled row
            // that showed state 2 does not keep its white-on-drawable look.
            holder.state.setBackgroundColor(0xffffffff);
        }

    }

    @Override
    public int getItemCount() {
        if(confirmRecords!=null){
            return confirmRecords.size();
        }
        return 0;
    }

    static class UserConfirmViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.user_header)
        ImageView userHeader;

        @BindView(R.id.state)
        TextView state;

        @BindView(R.id.user_name)
        TextView userName;

        @BindView(R.id.op_date)
        TextView opDate;

        @BindView(R.id.identity)
        TextView identity;

        @BindView(R.id.user_info_container)
        LinearLayout userInfoContainer;

        UserConfirmViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
