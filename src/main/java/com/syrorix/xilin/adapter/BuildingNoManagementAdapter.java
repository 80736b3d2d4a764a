/*
 * Drives a building management list in which the entries themselves mark the header and footer
 * rows. A BuildingInfo with id -1 becomes the header and one with id -2 the footer. Any other id
 * is a normal building row. getItemViewType maps these ids to view types 1, 2 and 0, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder switches on the same ids to
 * cast the holder, so all three switches must stay in step. userType and selectMode decide what is
 * shown and which taps go to the click or the delete listener.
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
import com.syrorix.xilin.bean.BuildingResponse.BuildingInfo;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class BuildingNoManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller puts the header and footer entries into this list. For example [id -1, id 5, id
     * 8, id -2] gives a header, two building rows and a footer, with view types 1, 0, 0, 2.
     */
    List<BuildingInfo> buildingNos = null;

    OnItemClickListener clickListener;
    OnItemClickListener deleteListener;

    /**
     * The value 1 hides the header's user info and selection tip and the footer's no-building tip.
     * It also makes building rows ignore taps outside select mode; any other value shows these and
     * forwards taps.
     */
    int userType;

    /**
     * The value 1 shows each building row's delete icon and disables row taps; any other value
     * hides the icons.
     */
    int selectMode = 0;

    public BuildingNoManagementAdapter(List<BuildingInfo> buildingNos, int userType, OnItemClickListener clickListener,OnItemClickListener deleteListener) {
        this.buildingNos = buildingNos;
        this.clickListener = clickListener;
        this.userType = userType;
        this.deleteListener = deleteListener;
    }

    /**
     * Rebinds every row, because selectMode changes both visibility and click handling on rows
     * already shown.
     */
    public void setSelectMode(int selectMode){
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, so 1 and 2 come only from the id -1 and -2 entries.
        switch (viewType){
            case 1:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_buildingno_management_header, viewGroup, false);
                return new BuidingNoManagementHeaderViewHolder(view);
            case 2:
                View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_buildingno_management_footer, viewGroup, false);
                return new BuidingNoManagementfooterViewHolder(view1);
                // Type 0, returned for every id other than -1 and -2, falls here to the plain
                // building row.
                default:
                    View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_buildingno_management, viewGroup, false);
                    return new BuidingNoManagemenViewHolder(view2);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The entry at this position decides the holder cast below. Its id must give the same case
        // that getItemViewType gave when the holder was created, or the cast throws
        // ClassCastException.
        final BuildingInfo buildingInfo = buildingNos.get(position);
        // The ids -1 and -2 are markers, not real building ids. In the header, the entry's
        // building name gets a fixed label appended and its building number is shown.
        switch (buildingInfo.getId()){
            case -1:
                // userType 1 hides the user info container and selection tip; every other value
                // shows both again, which a recycled header needs.
                if(userType == 1){
                    ((BuidingNoManagementHeaderViewHolder)viewHolder).userInfoContainer.setVisibility(View.GONE);
                    ((BuidingNoManagementHeaderViewHolder)viewHolder).buildingnoSelectTips.setVisibility(View.GONE);
                }else {
                    ((BuidingNoManagementHeaderViewHolder)viewHolder).userInfoContainer.setVisibility(View.VISIBLE);
                    ((BuidingNoManagementHeaderViewHolder)viewHolder).buildingnoSelectTips.setVisibility(View.VISIBLE);
                }

                ((BuidingNoManagementHeaderViewHolder)viewHolder).buildingno.setText(buildingInfo.getBuildingNo());
                ((BuidingNoManagementHeaderViewHolder)viewHolder).usernameAndTips.setText(buildingInfo.getBuildingName() + " 填写的楼栋号：");
                break;
            // The footer's add text reports its own position to clickListener, the same listener
            // building rows use, so the caller tells them apart by index.
            case -2:
                ((BuidingNoManagementfooterViewHolder)viewHolder).addNewBuildingno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(v, position);
                    }
                });
                // Both branches set visibility so a recycled footer never keeps the state from an
                // earlier bind.
                if(userType == 1){
                    ((BuidingNoManagementfooterViewHolder)viewHolder).haveNoBuildingnoTips.setVisibility(View.GONE);
                }else{
                    ((BuidingNoManagementfooterViewHolder)viewHolder).haveNoBuildingnoTips.setVisibility(View.VISIBLE);
                }
                break;
                // The delete icon always reports to deleteListener, but it can be tapped only
                // while visible in select mode 1.
                default:
                    ((BuidingNoManagemenViewHolder)viewHolder).delBuildingno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteListener.onItemClick(v, position);
                        }
                    });
                    ((BuidingNoManagemenViewHolder)viewHolder).buildingno.setText(buildingInfo.getBuildingNo());
                    // In select mode the row itself gets an empty listener, so a tap neither opens
                    // the building nor runs an earlier listener left on the recycled holder.
                    if(selectMode == 1){
                        ((BuidingNoManagemenViewHolder)viewHolder).delBuildingno.setVisibility(View.VISIBLE);
                        // Replacing rather than removing the listener clears any click action kept
                        // from this holder's previous bind.
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }else{
                        ((BuidingNoManagemenViewHolder)viewHolder).delBuildingno.setVisibility(View.GONE);
                        // Outside select mode, userType 1 also gets a no-op listener, so those
                        // users cannot tap through to a building.
                        if(userType == 1){
                            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }else {
                            // Every other user type forwards the tap with its position to
                            // clickListener.
                            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clickListener.onItemClick(v, position);
                                }
                            });
                        }
                    }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The list must be non-null here, because RecyclerView calls this only for positions below
        // getItemCount.
        BuildingInfo buildingInfo = buildingNos.get(position);
        switch (buildingInfo.getId()){
            case -1 : return 1;
            case -2 : return 2;
                default: return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so neither getItemViewType nor onBindViewHolder reaches
        // buildingNos.get.
        if(buildingNos != null){
            return buildingNos.size();
        }
        return 0;
    }

    /**
     * This holder for plain building rows has the number text and the delete icon that select mode
     * shows.
     */
    static class BuidingNoManagemenViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.buildingno)
        TextView buildingno;
        @BindView(R.id.del_buildingno)
        ImageView delBuildingno;

        public BuidingNoManagemenViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This header holder is created only for view type 1, that is, for an entry with id -1.
     */
    static class BuidingNoManagementHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.username_and_tips)
        TextView usernameAndTips;
        @BindView(R.id.buildingno)
        TextView buildingno;
        @BindView(R.id.buildingno_select_tips)
        TextView buildingnoSelectTips;
        @BindView(R.id.user_info_container)
        LinearLayout userInfoContainer;

        public BuidingNoManagementHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This footer holder is created only for view type 2, that is, for an entry with id -2.
     */
    static class BuidingNoManagementfooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.add_new_buildingno)
        TextView addNewBuildingno;

        @BindView(R.id.have_no_buildingno_tips)
        TextView haveNoBuildingnoTips;

        public BuidingNoManagementfooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
