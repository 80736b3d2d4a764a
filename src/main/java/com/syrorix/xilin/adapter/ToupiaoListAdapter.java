/*
 * Renders vote items as cards whose body depends on the vote's state. An open vote not yet voted
 * on lists its option names. An open vote already voted on shows each option's count with a bar
 * sized by weight. A finished vote hides the option area. getItemViewType derives the type from
 * the item's state and voted flag, and onBindViewHolder switches on that same type.
 * onCreateViewHolder builds one layout for every type and fills it with fifteen option rows and
 * fifteen result rows, which binding shows or hides to match the option count.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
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
import com.syrorix.xilin.bean.VoteListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ToupiaoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference. getItemCount reports 0 while it is null, but getItemViewType
     * and onBindViewHolder index it directly.
     */
    List<VoteListResponse.VoteItem> votes = null;
    OnItemClickListener listener;
    int mode;

    public ToupiaoListAdapter( List<VoteListResponse.VoteItem> votes, int mode, OnItemClickListener listener) {
        this.votes = votes;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves all three view types, because the type only changes which parts of it
        // are visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toupiao_list1, parent, false);
        ToupiaoListViewHolder1 viewHolder = new ToupiaoListViewHolder1(view);
        // Fifteen rows of each kind are built ahead of time and later only shown or hidden.
        // Binding indexes these lists by option number, so it expects at most fifteen options per
        // vote.
        for (int i = 0; i < 15; i ++) {
            // With a null parent, the root layout parameters of the option layout are not applied;
            // addView below gives the row the container's default parameters.
            View opView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toupiao_option1, null, false);
            viewHolder.optionViews.add(new OptionViewHolder(opView));
            View opPervewView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toupiao_option2, null, false);
            viewHolder.percentViews.add(new OptionPercentViewHolder(opPervewView));
            viewHolder.optionsContainer.addView(opView);
            viewHolder.optionsPercentContainer.addView(opPervewView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position is captured when the row is bound, so a click reports the position the row
        // had at its last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onItemClick(view, position);
        }
        });

        final VoteListResponse.VoteItem voteItem = votes.get(position);

        ToupiaoListViewHolder1 h = (ToupiaoListViewHolder1)holder;
        // num decides how many pre-built rows are shown. For example, with 4 options, rows 0 to 3
        // are filled and shown, and rows 4 to 14 are hidden.
        int num = votes.get(position).getOptions().size();
        // The cases are the three values that getItemViewType returns. There is no default branch,
        // so an unknown type would skip this part of the binding.
        switch (getItemViewType(position)) {
            case 1:
                h.voteInfoContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < num; i ++) {
                    h.optionViews.get(i).root.setVisibility(View.VISIBLE);
                    h.optionViews.get(i).optionName.setText(voteItem.getOptions().get(i).getText());
                }
                for (int i = num; i < 15; i ++) {
                    h.optionViews.get(i).root.setVisibility(View.GONE);
                }

                // The result container is hidden here, so a recycled card that was last bound as
                // type 2 does not keep its bars.
                h.optionsContainer.setVisibility(View.VISIBLE);
                h.optionsPercentContainer.setVisibility(View.GONE);
                h.opTips.setText("立即投票");
                h.opTips.setTextColor(h.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
                break;
            case 2:
                for (int i = 0; i < num; i ++) {
                    OptionPercentViewHolder optionPercentViewHolder = h.percentViews.get(i);
                    optionPercentViewHolder.root.setVisibility(View.VISIBLE);
                    optionPercentViewHolder.optionName.setText(voteItem.getOptions().get(i).getText());
                    // The bar uses LinearLayout weights: the weight sum is the vote's total, and
                    // the indicator's weight is this option's count. So 5 of 20 votes gives the
                    // indicator a quarter of the space the container shares out by weight.
                    optionPercentViewHolder.totalPercent.setWeightSum(voteItem.getVoteNumber());
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)optionPercentViewHolder.percentIndicator.getLayoutParams();
                    layoutParams.weight = voteItem.getOptions().get(i).getVoteNumber();
                    optionPercentViewHolder.percentIndicator.setLayoutParams(layoutParams);
                    // Appending "" turns the int into text. Passing the int itself to setText
                    // would be read as a string resource id.
                    optionPercentViewHolder.num.setText(voteItem.getOptions().get(i).getVoteNumber() + "");
                }
                // Unused result rows are hidden each time, because a recycled card may have shown
                // more options for an earlier vote.
                for (int i = num; i < 15; i ++) {
                    h.percentViews.get(i).root.setVisibility(View.GONE);
                }

                h.voteInfoContainer.setVisibility(View.VISIBLE);
                h.optionsContainer.setVisibility(View.GONE);
                h.optionsPercentContainer.setVisibility(View.VISIBLE);
                h.opTips.setText("已投票，查看结果");
                h.opTips.setTextColor(h.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
                break;
            // A finished vote hides the whole info area, so neither option list is filled for it.
            case 3:
                h.opTips.setText("投票已结束，查看结果");
                h.optionsContainer.setVisibility(View.GONE);
                h.optionsPercentContainer.setVisibility(View.GONE);
                h.voteInfoContainer.setVisibility(View.GONE);
                h.opTips.setTextColor(h.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
                break;
        }



        // These header fields are set for every type, after the part that depends on the state.
        ImageLoader2.loadPhoto(h.itemView.getContext(), votes.get(position).getUser().getAvatar(), h.voteHeaderimg);
        h.voteUserName.setText(votes.get(position).getUser().getAddress() + " " + votes.get(position).getUser().getName());
        h.voteTime.setText(votes.get(position).getCreateTime());
        // State 1 means open everywhere in this class. Any other state gets the lighter color and
        // the ended label below.
        if (votes.get(position).getState() == 1) {
            h.voteState.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
        } else {
            h.voteState.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.new_font_color_light));
        }
        h.voteState.setText(votes.get(position).getState() == 1 ? "进行中" : "已结束");
        h.voteTitle.setText(votes.get(position).getTitle());
        // Vote type 1 gets the single-choice label and any other value gets the multiple-choice
        // label. Anonymous votes get an extra suffix.
        h.voteType.setText((votes.get(position).getVoteType() == 1 ? "单选投票" : "多选投票") + (votes.get(position).isAnonymous() ? "(匿名)" : ""));
        // The vote's total count is followed by a participants label.
        h.voteNum.setText(votes.get(position).getVoteNumber() + "人参与");
    }

    @Override
    public int getItemCount() {
        if (votes != null) {
            return votes.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // State and voted flag map to type 1 (open, not voted), type 2 (open, voted) or type 3
        // (any other state). These values must stay in line with the cases in onBindViewHolder.
        VoteListResponse.VoteItem voteItem = votes.get(position);
        if (voteItem.getState() == 1) {
            if (!voteItem.isVoted()) {
                return 1; // 进行中 未投票
            } else {
                return 2; // 进行中 已投票
            }
        } else {
            return 3; // 已结束
        }
    }

    /**
     * A plain holder, not a RecyclerView holder, for one pre-built option name row. It keeps its
     * root view so binding can hide the whole row.
     */
    static class OptionViewHolder {
        public View root;
        public TextView optionName;

        OptionViewHolder(View root) {
            this.root = root;
            optionName = (TextView)root.findViewById(R.id.vote_option_name);
        }
    }

    /**
     * A holder for one result row: the option name, its count, and an indicator view whose weight
     * inside totalPercent sets the bar length.
     */
    static class OptionPercentViewHolder {
        public View root;
        public LinearLayout totalPercent;
        public TextView optionName;
        public TextView num;
        public View percentIndicator;

        OptionPercentViewHolder (View root) {
            this.root = root;
            totalPercent = (LinearLayout)root.findViewById(R.id.vote_total_percent);
            optionName = (TextView)root.findViewById(R.id.vote_option_name);
            num = (TextView)root.findViewById(R.id.vote_num);
            percentIndicator = root.findViewById(R.id.percent_indecator);
        }
    }

    /**
     * Holder for a whole vote card. The bound fields come from the layout, and the two lists are
     * filled by onCreateViewHolder.
     */
    static class ToupiaoListViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.vote_headerimg)
        ImageView voteHeaderimg;
        @BindView(R.id.vote_state)
        TextView voteState;
        @BindView(R.id.vote_user_name)
        TextView voteUserName;
        @BindView(R.id.vote_time)
        TextView voteTime;
        @BindView(R.id.vote_title)
        TextView voteTitle;
        @BindView(R.id.vote_type)
        TextView voteType;
        @BindView(R.id.vote_num)
        TextView voteNum;
        @BindView(R.id.options_container)
        LinearLayout optionsContainer;
        @BindView(R.id.options_percent_container)
        LinearLayout optionsPercentContainer;
        @BindView(R.id.op_tips)
        TextView opTips;
        @BindView(R.id.vote_info_container)
        RelativeLayout voteInfoContainer;

        /**
         * Both lists receive fifteen entries, in the same order as their roots are added to
         * optionsContainer and optionsPercentContainer.
         */
        List<OptionViewHolder> optionViews = new ArrayList<>();
        List<OptionPercentViewHolder> percentViews = new ArrayList<>();

        ToupiaoListViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
