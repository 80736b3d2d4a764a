/*
 * Lists visit records, each showing an address, a time range from start to end, and a colored
 * status label. bindItem picks the label by checking the record state in a fixed order, and every
 * row reports taps to the OnItemClickListener along with its position. A null list is shown as
 * zero rows.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.VisitInfoResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.DisplayConstants;

import java.util.List;

public class MyVisitorsRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<VisitInfoResponse.VisitInfo> items=null;
    OnItemClickListener listener;

    public MyVisitorsRecordAdapter(List<VisitInfoResponse.VisitInfo> items, OnItemClickListener listener){
        this.items=items;
        this.listener=listener;
    }

    public OthersVisitors inflateViewHolder(ViewGroup parent, int viewType){
        View viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_visitors_record, parent, false);
        OthersVisitors viewHolder = new OthersVisitors(viewGroup);
        return viewHolder;
    }

    public void bindItem(OthersVisitors visitors, final int position){
        visitors.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });

        VisitInfoResponse.VisitInfo info=items.get(position);
        // The view bound to R.id.name shows the record's address, not a person's name.
        visitors.name.setText(info.getAddress());
        // Start and end are joined with " ~ ". For example, the values A and B display as "A ~ B".
        visitors.time.setText(info.getStartTime()+" ~ "+info.getEndTime());
        // The order of checks matters. State 4 takes priority even over an expired record. Next,
        // any record for which isEffective is false gets the expired label. Only records still in
        // effect reach the state-specific labels below.
        if(info.getState()==4){
            visitors.state.setText("已作废");
            visitors.state.setTextColor(visitors.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
        }else if(!info.isEffective()){
            visitors.state.setText("已失效");
            visitors.state.setTextColor(visitors.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
        }else{
            // State 2 gets a fixed label in the pink theme color instead of an entry from the
            // label table.
            if(info.getState()==2){
                visitors.state.setText("有效");
                visitors.state.setTextColor(visitors.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
            }else{
                // The state value is used directly as the index into APPROVAL_STATUS_LABELS, so
                // any state outside that array's range throws. For example, state 1 shows the
                // label at index 1.
                visitors.state.setText(DisplayConstants.APPROVAL_STATUS_LABELS[info.getState()]);
                // Within this branch, only state 1 uses the pink theme color; every other state,
                // such as 0 or 3, uses the light font color.
                if(info.getState()==1){
                    visitors.state.setTextColor(visitors.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
                }else{
                    visitors.state.setTextColor(visitors.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
                }
            }

        }
    }


    static class OthersVisitors extends RecyclerView.ViewHolder {
        OthersVisitors(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.state)
        TextView state;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast works because onCreateViewHolder only ever creates OthersVisitors holders.
        bindItem((OthersVisitors)viewHolder,position);
    }

    @Override
    public int getItemCount(){
        if(items!=null){
            return items.size();
        }
        return 0;
    }
}
