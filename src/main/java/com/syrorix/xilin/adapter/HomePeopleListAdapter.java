/*
 * Feeds a RecyclerView list of household people: a header row with community name, house number
 * and two tabs, plus person rows. Each IndexedData item's index doubles as the view type. Index 1
 * gets the header holder and any other index gets the person-row holder. The item's data is cast
 * according to that index: Option for 1, UserInfo for 2 and 4, and
 * UserCommunityResponse.UserCommunity otherwise. Row, op-button and tab taps go to three
 * caller-supplied listeners. Button visibility reads the current community's identity from
 * AppUtils on every bind.
 */
package com.syrorix.xilin.adapter;

import android.content.Intent;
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
import com.syrorix.xilin.activity.ReconfirmToBeOwnerActivity;
import com.syrorix.xilin.bean.IndexedData;
import com.syrorix.xilin.bean.Option;
import com.syrorix.xilin.bean.UserCommunityResponse;
import com.syrorix.xilin.bean.UserInfo;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class HomePeopleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Receives taps on a whole row, with the adapter position captured when that row was bound.
     */
    OnItemClickListener itemClickListener;
    /**
     * Receives taps on a person row's op button, also with the bound position.
     */
    OnItemClickListener opClickListener;
    /**
     * Receives header tab taps; its second argument is the tab number, 1 or 2, not a list
     * position.
     */
    OnItemClickListener tabClickListener;
    /**
     * Stored as given, not copied; a null list makes getItemCount report zero rows.
     */
    List<IndexedData> items=null;
    public HomePeopleListAdapter(List<IndexedData> items, OnItemClickListener itemClickListener, OnItemClickListener opClickListener, OnItemClickListener tabClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.opClickListener = opClickListener;
        this.tabClickListener = tabClickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;

        // Only view type 1 gets the header layout; indexes 2, 3, 4 or any other value fall through
        // to the person-row layout.
        if (viewType==1){
            View root= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_people_header, parent, false);
            holder = new MemberInHouseHeaderViewHolder(root);
        }else{
            View root= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_people_list, parent, false);
            holder = new AdminListViewHolder(root);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Listeners are set again on every bind because holders are recycled; position is final so
        // the anonymous class can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,position);
            }
        });
        IndexedData dt=items.get(position);
        // Index 1 is the header row, and its data must be an Option or the cast throws
        // ClassCastException.
        if (dt.getIndex() == 1){
            Option o= (Option) dt.getData();
            MemberInHouseHeaderViewHolder vh= (MemberInHouseHeaderViewHolder) holder;
            vh.communityName.setText(o.getTitle());
            vh.houseNo.setText(o.getValue());
            // o.visible set to true hides the confirm-to-be-owner link, and false shows it.
            if (o.visible){
                vh.confirmToBeOwner.setVisibility(View.GONE);
            }else{
                vh.confirmToBeOwner.setVisibility(View.VISIBLE);
            }
            // Opens ReconfirmToBeOwnerActivity from the view's own context, passing no extras.
            vh.confirmToBeOwner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), ReconfirmToBeOwnerActivity.class);
                    view.getContext().startActivity(intent);
                }
            });

            // isEnabled drives the tab strip and both separators together, so all three appear or
            // vanish as one.
            if (o.isEnabled()){
                vh.tabContainer.setVisibility(View.VISIBLE);
                vh.tabsTopSep.setVisibility(View.VISIBLE);
                vh.tabsBottomSep.setVisibility(View.VISIBLE);
            }else{
                vh.tabContainer.setVisibility(View.GONE);
                vh.tabsTopSep.setVisibility(View.GONE);
                vh.tabsBottomSep.setVisibility(View.GONE);
            }
            // Any type other than 1, for example 0 or 2, marks tab2 as selected with
            // home_people_tab_select_bg and gives tab1 mainthemecolor.
            if (o.type==1){ //显示选中tab1
                vh.tab1.setBackgroundColor(vh.itemView.getContext().getResources().getColor(R.color.home_people_tab_select_bg));
                vh.tab2.setBackgroundColor(vh.itemView.getContext().getResources().getColor(R.color.mainthemecolor));
            }else{
                vh.tab1.setBackgroundColor(vh.itemView.getContext().getResources().getColor(R.color.mainthemecolor));
                vh.tab2.setBackgroundColor(vh.itemView.getContext().getResources().getColor(R.color.home_people_tab_select_bg));
            }

            vh.tab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tab taps are dropped when no tab listener was given.
                    if (tabClickListener!=null){
                        tabClickListener.onItemClick(view,1);
                    }
                }
            });

            vh.tab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tabClickListener!=null){
                        tabClickListener.onItemClick(view,2);
                    }
                }
            });
        }else if (dt.getIndex() == 2){
            UserInfo model= (UserInfo) dt.getData();
            AdminListViewHolder vh= (AdminListViewHolder) holder;
            ImageLoader2.loadPhoto(holder.itemView.getContext(),model.getAvatar(),vh.userHeader);

            // Identity codes 1 to 6 map to owner, tenant, property registrant, property
            // management, frequent visitor and courier. Any other code keeps 未知 (unknown).
            String identity="未知";
            switch (model.getIdentity()){
                case 1:
                    identity="业主";
                    break;
                case 2:
                    identity="租客";
                    break;
                case 3:
                    identity="产权登记人";
                    break;
                case 4:
                    identity="物业";
                    break;
                case 5:
                    identity="常访亲友";
                    break;
                case 6:
                    identity="快递员";
                    break;
            }

            // The real name is added in parentheses only when this person is a property registrant
            // and the current community identity is "3". For example, name A with real name B
            // shows A(B).
            if (model.isPropertyRegister() && TextUtils.equals(AppUtils.getCurrentCommunity().getIdentity(),"3")){
                vh.adminName.setText(model.getName()+"("+model.getRealname()+")");
            }else{
                vh.adminName.setText(model.getName());
            }
            vh.identity.setText(identity);
            // The time line is hidden for UserInfo rows; only the UserCommunity branch shows it.
            vh.time.setVisibility(View.GONE);
            vh.opBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    opClickListener.onItemClick(view,position);
                }
            });

            // The op button shows only when the viewer's community identity is "3" and this
            // person's code is 1 or 2. For example, a code-5 person hides it, and a viewer whose
            // identity is not "3" never sees it.
            if (TextUtils.equals(AppUtils.getCurrentCommunity().getIdentity(),"3")){
                if (model.getIdentity()==2 || model.getIdentity()==1){
                    vh.opBtn.setVisibility(View.VISIBLE);
                }else{
                    vh.opBtn.setVisibility(View.GONE);
                }
            }else{
                vh.opBtn.setVisibility(View.GONE);
            }
        } else if (dt.getIndex() == 4){
            UserInfo model= (UserInfo) dt.getData();
            AdminListViewHolder vh= (AdminListViewHolder) holder;
            vh.adminName.setText(model.getName());
            vh.identity.setText("物业登记");
            vh.time.setVisibility(View.GONE);
            vh.opBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    opClickListener.onItemClick(view,position);
                }
            });
            if (TextUtils.equals(AppUtils.getCurrentCommunity().getIdentity(),"3")){
                vh.opBtn.setVisibility(View.VISIBLE);
            }else{
                vh.opBtn.setVisibility(View.GONE);
            }
        }else{
            // Any index other than 1, 2 or 4 expects a UserCommunity whose nested user supplies
            // avatar and name. Identity here is a string code, so the switch matches "1" to "6"
            // rather than ints.
            UserCommunityResponse.UserCommunity model= (UserCommunityResponse.UserCommunity) dt.getData();
            AdminListViewHolder vh= (AdminListViewHolder) holder;
            ImageLoader2.loadPhoto(holder.itemView.getContext(),model.getUser().getAvatar(),vh.userHeader);
            vh.adminName.setText(model.getUser().getName());
            String identity="未知";
            switch (model.getIdentity()){
                case "1":
                    identity="业主";
                    break;
                case "2":
                    identity="租客";
                    break;
                case "3":
                    identity="产权登记人";
                    break;
                case "4":
                    identity="物业";
                    break;
                case "5":
                    identity="常访亲友";
                    break;
                case "6":
                    identity="快递员";
                    break;
            }
            vh.identity.setText(identity);
            vh.time.setVisibility(View.VISIBLE);
            // A null or empty create time shows 未知 instead of a blank line.
            vh.time.setText(TextUtils.isEmpty(model.getCreateTime())?"未知":model.getCreateTime());
            vh.opBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    opClickListener.onItemClick(view,position);
                }
            });
            // Index 3 rows always show the op button, labelled 审核 (review).
            if (items.get(position).getIndex()==3){
                vh.opBtn.setVisibility(View.VISIBLE);
                vh.opBtn.setText("审核");
            }else if (items.get(position).getIndex()==2 || items.get(position).getIndex()==4){
                vh.opBtn.setText("移除");
                if (TextUtils.equals(AppUtils.getCurrentCommunity().getIdentity(),"3")){
                    if (items.get(position).getIndex()==4){
                        vh.opBtn.setVisibility(View.VISIBLE);
                    }else{
                        if (model.getUser().getIdentity()==2 || model.getUser().getIdentity()==1){
                            vh.opBtn.setVisibility(View.VISIBLE);
                        }else{
                            vh.opBtn.setVisibility(View.GONE);
                        }
                    }
                }else{
                    vh.opBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the item's index unchanged, and onCreateViewHolder branches on it just as
     * onBindViewHolder does.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getIndex();
    }

    @Override
    public int getItemCount() {
        if (items!=null){
            return items.size();
        }else{
            return 0;
        }
    }


    /**
     * Header holder; ButterKnife.bind in the constructor fills these fields from the view that
     * onCreateViewHolder inflates for view type 1.
     */
    static class MemberInHouseHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.community_name)
        TextView communityName;
        @BindView(R.id.house_no)
        TextView houseNo;

        @BindView(R.id.tabs_top_sep)
        View tabsTopSep;
        @BindView(R.id.tab1)
        TextView tab1;
        @BindView(R.id.tab2)
        TextView tab2;
        @BindView(R.id.tab_container)
        LinearLayout tabContainer;
        @BindView(R.id.tabs_bottom_sep)
        View tabsBottomSep;
        @BindView(R.id.confirm_to_be_owner)
        TextView confirmToBeOwner;

        public MemberInHouseHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Person-row holder used for every index other than 1; its fields are filled by
     * ButterKnife.bind from the item_home_people_list view.
     */
    static class AdminListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.admin_name)
        TextView adminName;
        @BindView(R.id.identity)
        TextView identity;
        @BindView(R.id.name_and_identity)
        LinearLayout nameAndIdentity;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.op_btn)
        TextView opBtn;

        public AdminListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
