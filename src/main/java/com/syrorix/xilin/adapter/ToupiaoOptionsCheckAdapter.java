/*
 * Shows vote options as rows, each with the option text and a check button whose selected state
 * follows the option's isSelected flag. The options list and both listeners are package-visible
 * fields with no constructor or setter here, so they are assigned from outside before the list is
 * shown. A tap on a row goes to optionClickListener and a tap on the check button goes to
 * checkClickListener, each with the position bound at the time.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.VoteListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class ToupiaoOptionsCheckAdapter extends RecyclerView.Adapter<ToupiaoOptionsCheckAdapter.CommonSelectViewHolder>{

    /**
     * While this is null, getItemCount returns 0, so no row is bound.
     */
    List<VoteListResponse.VoteItem.VoteOption> options;
    OnItemClickListener optionClickListener,checkClickListener;

    @Override
    public CommonSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toupiao_option0,parent,false);
        return new CommonSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonSelectViewHolder holder,final int position){

        // Row taps are wired only when a listener exists, and the position passed is the one
        // captured at bind time.
        if(optionClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    optionClickListener.onItemClick(v,position);
                }
            });
        }

        holder.voteOptionName.setText(options.get(position).getText());
        holder.checkBtn.setSelected(options.get(position).isSelected());

        // This listener is attached without a null test, so checkClickListener must be set before
        // any check button is tapped.
        holder.checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkClickListener.onItemClick(v,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        if(options!=null){
            return options.size();
        }
        return 0;
    }

    static class CommonSelectViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.vote_option_name)
        TextView voteOptionName;

        @BindView(R.id.check_btn)
        ImageView checkBtn;

        public CommonSelectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
