/*
 * Feeds a RecyclerView with a list of house numbers in which special ids mark extra rows: id -1 is
 * a header, id -2 a footer, and any other id an ordinary number row. getItemViewType turns the id
 * into view type 1, 2 or 0, and onCreateViewHolder picks the matching layout and holder.
 * onBindViewHolder then switches on the same id to fill the row. The userType given at
 * construction and the editMode set later decide which tips, delete icons and click handlers each
 * row gets.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.HouseListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

/**
 * 录入的房号管理界面的数据适配器
 * 展示的是住户所有的房号
 */
public class HouseNoManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. The header and footer must be entries in this list with ids
     * -1 and -2, because rows are typed only by id.
     */
    List<HouseListResponse.House> buildingNos = null;
    /**
     * Receives taps on ordinary rows outside edit mode, and taps on the footer's add-new text.
     */
    OnItemClickListener itemClickListener;
    /**
     * Fixed at construction. The value 1 hides the header's user info and select tip and the
     * footer's tip, and it makes ordinary rows ignore taps.
     */
    int userType;
    /**
     * Starts at 0. Only the value 1 counts as edit mode when rows are bound.
     */
    int editMode;
    /**
     * Receives taps on an ordinary row's delete icon, together with that row's position.
     */
    OnItemClickListener deleteClickListener;

    public HouseNoManagementAdapter(List<HouseListResponse.House> buildingNoList,
                                    int userType, OnItemClickListener itemClickListener,
                                    OnItemClickListener deleteClickListener) {
        buildingNos = buildingNoList;
        this.itemClickListener = itemClickListener;
        this.userType = userType;

        this.deleteClickListener = deleteClickListener;
    }

    /**
     * 设置编辑模式，编辑模式和非编辑模式下界面的内容是不一样的
     */
    public void setEditMode(int mode) {
        // Every row is rebound, because the mode changes each ordinary row's delete icon and click
        // handler.
        editMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types come from getItemViewType: 1 inflates the header layout and 2 the footer layout.
        // Type 0, or any other value, falls through to the ordinary row below.
        switch (viewType) {
            case 1: {
                View header = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_buildingno_management_header, parent, false);
                RecyclerView.ViewHolder ceHeader = new BuidingNoManagementHeaderViewHolder(header);
                return ceHeader;
            }
            case 2: {
                View header = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_buildingno_management_footer, parent, false);
                RecyclerView.ViewHolder ceHeader = new BuidingNoManagementfooterViewHolder(header);
                return ceHeader;
            }
        }

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_buildingno_management, parent, false);
        RecyclerView.ViewHolder viewHolder = new BuidingNoManagemenViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's id alone picks its type. So an entry with id -1 or -2 always renders as the
        // header or the footer, whatever its other fields hold.
        int buildingno_id = buildingNos.get(position).getId();
        switch (buildingno_id) {
            case -1:
                return 1;
            case -2:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The switch is on the id, as in getItemViewType, so each cast below meets the holder type
        // that onCreateViewHolder built for that id.
        int id = buildingNos.get(position).getId();
        String _buildingno = buildingNos.get(position).getHouseNo();

        switch (id) {
            case -1: {
                BuidingNoManagementHeaderViewHolder viewHolder = (BuidingNoManagementHeaderViewHolder) holder;

                // With userType 1 the header hides the user info block and the selection tip. Any
                // other value shows both.
                if (userType == 1) {
                    viewHolder.userInfoContainer.setVisibility(View.GONE);
                    viewHolder.buildingnoSelectTips.setVisibility(View.GONE);
                } else {
                    viewHolder.userInfoContainer.setVisibility(View.VISIBLE);
                    viewHolder.buildingnoSelectTips.setVisibility(View.VISIBLE);
                }

                viewHolder.buildingno.setText(_buildingno);
                // The entry's remarks text comes first, followed by a fixed label. The entry's
                // house number goes into the buildingno view above.
                viewHolder.usernameAndTips.setText(buildingNos.get(position).getRemarks() + " 填写的房号：");

                break;
            }
            case -2: {
                final BuidingNoManagementfooterViewHolder viewHolder = (BuidingNoManagementfooterViewHolder) holder;
                // The add-new text reports to the same itemClickListener as ordinary rows. It
                // passes the footer's own position, which holds the entry with id -2.
                viewHolder.addNewBuildingno.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClickListener.onItemClick(v, position);
                            }
                        }
                );

                viewHolder.addNewBuildingno.setText("添加房号");

                // The no-number tip is hidden for userType 1 and shown for any other value.
                if (userType == 1) {
                    viewHolder.haveNoBuildingnoTips.setVisibility(View.GONE);
                } else {
                    viewHolder.haveNoBuildingnoTips.setVisibility(View.VISIBLE);
                }
                break;
            }

            default: {
                BuidingNoManagemenViewHolder viewHolder = (BuidingNoManagemenViewHolder) holder;

                // The delete listener is set on every bind, but the icon is visible only while
                // editMode is 1.
                viewHolder.delBuildingno.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteClickListener.onItemClick(v, position);
                            }
                        }
                );

                //显示房号
                viewHolder.buildingno.setText(_buildingno);
                // Edit mode shows the delete icon and installs a do-nothing row handler. This
                // replaces any handler that an earlier bind left on this recycled holder.
                if (editMode == 1) {
                    //编辑模式
                    //显示删除按钮
                    viewHolder.delBuildingno.setVisibility(View.VISIBLE);

                    //不能进行点击操作
                    holder.itemView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }
                    );
                } else {
                    // Outside edit mode the icon is hidden. userType 1 gets an empty row handler,
                    // and any other value forwards the row tap with its position.
                    viewHolder.delBuildingno.setVisibility(View.GONE);

                    if (userType == 1) {
                        //不响应点击
                        holder.itemView.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }
                        );

                    } else {

                        //不在编辑模式时设置点击操作
                        holder.itemView.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        itemClickListener.onItemClick(v, position);
                                    }
                                }
                        );

                    }
                }
            }
        }
    }

    @Override public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (buildingNos != null)
            return buildingNos.size();
        else
            return 0;
    }

    /**
     * Ordinary row holder. ButterKnife fills its number text and delete icon when the constructor
     * calls bind.
     */
    static class BuidingNoManagemenViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.buildingno)
        TextView buildingno;

        @BindView(R.id.del_buildingno)
        ImageView delBuildingno;

        public BuidingNoManagemenViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class BuidingNoManagementHeaderViewHolder extends RecyclerView.ViewHolder {
        //住户姓名/管理员提示
        @BindView(R.id.username_and_tips)
        TextView usernameAndTips;

        //房号
        @BindView(R.id.buildingno)
        TextView buildingno;

        //选择房号辅助提示
        @BindView(R.id.buildingno_select_tips)
        TextView buildingnoSelectTips;

        //住户信息的布局
        @BindView(R.id.user_info_container)
        LinearLayout userInfoContainer;

        public BuidingNoManagementHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Footer holder for the add-new text and the no-number tip, bound by ButterKnife in its
     * constructor.
     */
    static class BuidingNoManagementfooterViewHolder extends RecyclerView.ViewHolder {
        //添加房号
        @BindView(R.id.add_new_buildingno)
        TextView addNewBuildingno;

        //没有录入专属房号时候的提示
        @BindView(R.id.have_no_buildingno_tips)
        TextView haveNoBuildingnoTips;

        public BuidingNoManagementfooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
