/*
 * Draws vote results as rows that show the option text, a vote count and a bar sized by layout
 * weights. Each row's container gets totalWeight as its weight sum and the bar gets the option's
 * vote count as its weight, so every row's bar is scaled against the same total. options,
 * totalWeight and optionClickListener are package-visible fields with no constructor or setter
 * here, so they are assigned from outside before rows bind.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.VoteListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class ToupiaoPercentOptionsAdapter extends RecyclerView.Adapter<ToupiaoPercentOptionsAdapter.CommonSelectViewHolder>{

    List<VoteListResponse.VoteItem.VoteOption> options;
    int totalWeight; //总票数
    OnItemClickListener optionClickListener;

    @Override
    public CommonSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toupiao_option2,parent,false);
        return new CommonSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonSelectViewHolder holder,final int position){

        if(optionClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    optionClickListener.onItemClick(v,position);
                }
            });
        }

        VoteListResponse.VoteItem.VoteOption option=options.get(position);
        holder.voteOptionName.setText(option.getText());
        // Example: totalWeight 10 and an option with 3 votes give a weight sum of 10 and an
        // indicator weight of 3, so the bar takes 3/10 of the space the container shares out.
        holder.voteTotalPercent.setWeightSum(totalWeight);
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)holder.votePercentIndecator.getLayoutParams();
        lp.weight=option.getVoteNumber();
        // The params object is edited in place, and setLayoutParams is still needed to request a
        // new layout with the changed weight.
        holder.votePercentIndecator.setLayoutParams(lp);
        // Joining with the empty string turns the int into text; passing the int itself would be
        // read as a string resource id.
        holder.voteNum.setText(""+option.getVoteNumber());

        Log.d("nfnf","total:"+totalWeight+" indecator:"+option.getVoteNumber());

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
        @BindView(R.id.vote_total_percent)
        LinearLayout voteTotalPercent;
        @BindView(R.id.vote_percent_indecator)
        View votePercentIndecator;
        @BindView(R.id.vote_num)
        TextView voteNum;

        public CommonSelectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
