/*
 * Shows yearly financial statistics in a RecyclerView, where each row stands for one group of
 * QuarterSummary entries. In each group, the first entry fills the overall title, revenue,
 * payment, balance and tax line, the second fills the yezhu fields and the third fills the wuye
 * fields. onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder and
 * bindItemViewHolder, which use one layout for every row. Row taps go to the OnItemClickListener
 * with the position captured at bind time.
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
import com.syrorix.xilin.bean.YearStatisticsResponse;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class YeweihuiCaiwuYearStatisticAdapter extends RecyclerView.Adapter {

    /**
     * The initial empty list is replaced by whatever the constructor receives, which may be null;
     * getItemCount then reports zero rows.
     */
    List<List<YearStatisticsResponse.QuarterSummary>> groups = new ArrayList<>();
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders.
        bindItemViewHolder((AdminListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public YeweihuiCaiwuYearStatisticAdapter(List<List<YearStatisticsResponse.QuarterSummary>> groups, OnItemClickListener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    public AdminListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeweihui_caiwu_year_statistic_list, parent, false);
        return new AdminListViewHolder(v);
    }

    public void bindItemViewHolder(final AdminListViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound. The listener must be
                // non-null by the time a row is tapped.
                listener.onItemClick(v, position);
            }
        });

        // Each group needs at least three entries, at indices 0 to 2, or get throws
        // IndexOutOfBoundsException. Entries after the third are not shown.
        List<YearStatisticsResponse.QuarterSummary> list = groups.get(position);
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // passing null to setText.
        holder.title.setText(list.get(0).getTitle() + "");
        // Amounts are shown with two decimals in the default locale. For example, a revenue of
        // 1234.5 shows "1234.50".
        holder.totalIncome.setText(String.format("%.2f", list.get(0).getRevenue()) + "");
        holder.totalPayment.setText(String.format("%.2f", list.get(0).getPayment()) + "");
        holder.totalBalance.setText(String.format("%.2f", list.get(0).getBalance()) + "");
        // Only the overall entry shows a tax figure, surrounded by fixed label text. A tax amount
        // of 8 reads "8.00" inside that label.
        holder.totalTax.setText("(已扣除税额：" + String.format("%.2f", list.get(0).getTaxAmount()) + "元）");

        // The second entry's values go to the yezhu views. This group and the wuye group carry no
        // tax line.
        holder.yezhutitle.setText(list.get(1).getTitle() + "");
        holder.yezhuincome.setText(String.format("%.2f", list.get(1).getRevenue()) + "");
        holder.yezhuzhichu.setText(String.format("%.2f", list.get(1).getPayment()) + "");
        holder.yezhujieyu.setText(String.format("%.2f", list.get(1).getBalance()) + "");

        // The third entry fills the wuye views in the same pattern as the yezhu views.
        holder.wuyetitle.setText(list.get(2).getTitle() + "");
        holder.wuyeincome.setText(String.format("%.2f", list.get(2).getRevenue()) + "");
        holder.wuyezhichu.setText(String.format("%.2f", list.get(2).getPayment()) + "");
        holder.wuyejieyu.setText(String.format("%.2f", list.get(2).getBalance()) + "");
    }


    @Override
    public int getItemCount() {
        if (groups != null) {
            return groups.size();
        }
        return 0;
    }

    static class AdminListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.total_income)
        TextView totalIncome;
        @BindView(R.id.total_tax)
        TextView totalTax;
        @BindView(R.id.total_payment)
        TextView totalPayment;
        @BindView(R.id.total_balance)
        TextView totalBalance;


        @BindView(R.id.yezhutitle)
        TextView yezhutitle;
        @BindView(R.id.yezhuincome_tips)
        TextView yezhuincomeTips;
        @BindView(R.id.yezhuincome)
        TextView yezhuincome;
        @BindView(R.id.yezhuzhichu_tips)
        TextView yezhuzhichuTips;
        @BindView(R.id.yezhuzhichu)
        TextView yezhuzhichu;
        @BindView(R.id.yezhujieyu_tips)
        TextView yezhujieyuTips;
        @BindView(R.id.yezhujieyu)
        TextView yezhujieyu;

        @BindView(R.id.wuyetitle)
        TextView wuyetitle;
        @BindView(R.id.wuyeincome_tips)
        TextView wuyeincomeTips;
        @BindView(R.id.wuyeincome)
        TextView wuyeincome;
        @BindView(R.id.wuyezhichu_tips)
        TextView wuyezhichuTips;
        @BindView(R.id.wuyezhichu)
        TextView wuyezhichu;
        @BindView(R.id.wuyejieyu_tips)
        TextView wuyejieyuTips;
        @BindView(R.id.wuyejieyu)
        TextView wuyejieyu;

        public AdminListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
