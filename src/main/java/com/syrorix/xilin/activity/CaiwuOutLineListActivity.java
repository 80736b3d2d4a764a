/*
 * Shows a finance summary screen: a pull-to-refresh list whose header holds totals and a pie
 * chart, followed by a list of years. Each refresh posts to the statistics endpoint through
 * AuthHttpClient. A successful response is stored in caiwuOutline, fills the header text, builds
 * one pie slice per quarter detail and swaps in a year adapter. Tapping the chart, a slice, a year
 * row or the more-detail link opens another screen, and the year screens get a year read from
 * caiwuOutline. onResume shows or hides the right title button according to the user's committee
 * role.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.highlight.Highlight;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.AdminListAdapter;
import com.syrorix.xilin.adapter.CaiwuHomeListAdapter;
import com.syrorix.xilin.bean.FinanceOverviewResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements OnChartValueSelectedListener so setupPieChart can register the activity itself for
 * slice taps.
 */
public class CaiwuOutLineListActivity extends BaseActivity implements OnChartValueSelectedListener {
  @BindView(R.id.title)
  CustTitle title;

  @BindView(R.id.court_list)
  XRecyclerView neighberList;

  /**
   * The header views are looked up by hand from the inflated header layout, because they are not
   * part of the content view that ButterKnife binds.
   */
  View headerView;
  TextView totalAmountView;
  ImageView questionIcon;
  TextView moreDetailView;
  TextView ownerShareView;
  TextView propertyShareView;
  TextView currentYearTipsView;
  TextView currentYearAmountView;
  PieChart pieChart;
  /**
   * Last successful response. It is null until the first load succeeds, and every handler that
   * opens a year screen reads from it.
   */
  FinanceOverviewResponse caiwuOutline;
  /**
   * Indexed by slice count: entries 1 to 4 hold that many colors, and entry 0 holds the full
   * four-color set.
   */
  List<int[]> colorSets=new ArrayList<int[]>();;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_caiwu_outline_list);
    ButterKnife.bind(this);
    title.setLeftImage(R.drawable.cancel);
    title.setCenterText("财务公开");

    // Provisional only: onResume runs after onCreate and either keeps this button or clears it,
    // depending on role.
    title.setRightText("记一笔");
    title.setOnClickRightListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent=new Intent(CaiwuOutLineListActivity.this,CaiwuFabuTypeSelectActivity.class);
        startActivity(intent);
      }
    });

    // 下标为饼图数据条数，取对应数量的配色
    colorSets.add(new int[]{Color.parseColor("#00B9E1"),Color.parseColor("#C77BED"),Color.parseColor("#00C6B8"),Color.parseColor("#FFC405")});
    colorSets.add(new int[]{Color.parseColor("#00B9E1")});
    colorSets.add(new int[]{Color.parseColor("#00B9E1"),Color.parseColor("#C77BED")});
    colorSets.add(new int[]{Color.parseColor("#00B9E1"),Color.parseColor("#C77BED"),Color.parseColor("#00C6B8")});
    colorSets.add(new int[]{Color.parseColor("#00B9E1"),Color.parseColor("#C77BED"),Color.parseColor("#00C6B8"),Color.parseColor("#FFC405")});

    title.setOnClickLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    LinearLayoutManager gLManager = new LinearLayoutManager(this);

    neighberList.setLayoutManager(gLManager);
    neighberList.setLoadingMoreEnabled(false);
    // Only pull-to-refresh is active, so onRefresh is the listener method that gets used.
    neighberList.setPullRefreshEnabled(true);


    neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        loadOutlineData();
      }

      // Not expected to fire, since loading more is disabled above.
      @Override
      public void onLoadMore() {

      }
    });

    // Inflated against the list with attachToRoot false, so layout params come from the list while
    // addHeaderView does the attaching.
    headerView = LayoutInflater.from(this).inflate(R.layout.item_yeweihui_caiwu_home_header,
        neighberList, false);
    totalAmountView = (TextView) headerView.findViewById(R.id.total_amount);
    questionIcon = (ImageView) headerView.findViewById(R.id.question);
    moreDetailView = (TextView) headerView.findViewById(R.id.more_detail);
    ownerShareView = (TextView) headerView.findViewById(R.id.yezhufencheng);
    propertyShareView = (TextView) headerView.findViewById(R.id.wuyefencheng);
    currentYearTipsView = (TextView) headerView.findViewById(R.id.current_year_amount_tips);
    currentYearAmountView = (TextView) headerView.findViewById(R.id.current_year_amount);

    pieChart = (PieChart) headerView.findViewById(R.id.chart);
    pieChart.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intentYear=new Intent(CaiwuOutLineListActivity.this,CaiwuYearOutLineListActivity.class);
        // Opens the first year in the response, which is the same year shown in the chart's center
        // text.
        intentYear.putExtra("year",caiwuOutline.getYears().get(0));
        startActivity(intentYear);
      }
    });

    moreDetailView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent=new Intent(CaiwuOutLineListActivity.this,YeweihuCaiwuListActivity.class);
        startActivity(intent);
      }
    });

    setupPieChart(pieChart);
    // Hidden until a load succeeds, so the chart and links cannot be tapped while caiwuOutline is
    // still null.
    headerView.setVisibility(View.GONE);

    neighberList.addHeaderView(headerView);

    // Placeholder adapter until a successful load swaps in CaiwuHomeListAdapter.
    neighberList.setAdapter(new AdminListAdapter(null, null));

    // Starts the pull-refresh state, which calls loadOutlineData through the loading listener
    // above.
    neighberList.refresh();
  }


  /**
   * Configures appearance and listeners once; the data is supplied later, in loadOutlineData.
   */
  private void setupPieChart(PieChart pieChart) {
    pieChart.setUsePercentValues(true);
    pieChart.setExtraOffsets(5, 10, 5, 5);

    Description description=new Description();
    description.setText("");
    pieChart.setDescription(description);

    pieChart.setDrawSliceText(false);
    pieChart.setDrawHoleEnabled(true);

    pieChart.setEntryLabelTextSize(20);

    pieChart.setTransparentCircleColor(getResources().getColor(R.color.mainthemecolor));
    pieChart.setTransparentCircleAlpha(110);

    pieChart.setOnChartValueSelectedListener(this);

    // The transparent circle radius (48) is slightly larger than the hole (45), both as
    // percentages of the chart radius, which leaves a thin translucent ring around the hole.
    pieChart.setHoleRadius(45f);
    pieChart.setEntryLabelColor(getResources().getColor(R.color.generaltextcolor));

    pieChart.setTransparentCircleRadius(48f);

    pieChart.setDrawCenterText(true);

    pieChart.setNoDataText("没有数据");

    // This later call overrides the earlier setUsePercentValues(true), so slices show raw revenue
    // values rather than percentages.
    pieChart.setUsePercentValues(false);
    pieChart.setCenterTextColor(getResources().getColor(R.color.generalbrighttextcolor));
    pieChart.setRotationAngle(0);
    pieChart.setRotationEnabled(true);
    pieChart.setHighlightPerTapEnabled(true);


    pieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);


    Legend l = pieChart.getLegend();
    l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
    l.setXOffset(12f);
    l.setTextSize(12f);
    l.setTextColor(getResources().getColor(R.color.generaltextcolor));
    l.setYOffset(2f);
    l.setFormSize(2f);
    l.setWordWrapEnabled(true);
    l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
    l.setForm(Legend.LegendForm.SQUARE);
  }


  /**
   * Called on every pull-refresh. It sends an empty parameter set, and the handler below updates
   * the header and list only when the result code is "200".
   */
  public void loadOutlineData(){
    RequestParams params=new RequestParams();
    new AuthHttpClient().postWithParams(CaiwuOutLineListActivity.this,
      "http://203.0.113.38:18080/xilin/expenditure/statistics/home/",
      params,
      new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
          Toast.makeText(CaiwuOutLineListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
          // onFinish runs after both success and failure, so the refresh spinner always stops.
          neighberList.refreshComplete();
          super.onFinish();
        }

        @Override
        public void onStart() {
          super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String contentString) {

          Log.d("nfnf", contentString);
          try {
            FinanceOverviewResponse response=new FinanceOverviewResponse(contentString);
            // TextUtils.equals tolerates null, so a missing result code is treated as an error and
            // shown with the server message.
            if (!TextUtils.equals("200",response.getResultCode())){
              Toast.makeText(CaiwuOutLineListActivity.this,
                  getResources().getString(R.string.error) +
                          response.getMessage(),
                  Toast.LENGTH_SHORT).show();
            }else {
              // Stored before the header becomes visible, so click handlers find data as soon as
              // they can be reached.
              caiwuOutline=response;
              headerView.setVisibility(View.VISIBLE);
              // Two decimals in the default locale, e.g. 1234.5 becomes "1234.50".
              totalAmountView.setText(""+String.format("%.2f",caiwuOutline.getOverview().getTotalAmount()));
              ownerShareView.setText(""+String.format("%.2f",caiwuOutline.getOverview().getOwnerShare()));
              propertyShareView.setText(""+String.format("%.2f",caiwuOutline.getOverview().getPropertyShare()));
              // The current-year amount comes from the quarter statistics balance, not from the
              // overview.
              currentYearAmountView.setText(""+String.format("%.2f",caiwuOutline.getQuarterStatistics().getBalance()));
              pieChart.setCenterText(String.valueOf(caiwuOutline.getYears().get(0))+"年\n收益");

              List<PieEntry> entries=new ArrayList<PieEntry>();
              // With no details the entry list stays empty, and the chart has nothing to draw.
              if (caiwuOutline.getQuarterStatistics().getDetails().size()>0){
                int size= caiwuOutline.getQuarterStatistics().getDetails().size();
                for (int i=0;i<size;i++){
                  // One slice per detail: revenue (cast to float) is the slice value and dateRange
                  // is its label.
                  entries.add(new PieEntry((float) caiwuOutline.getQuarterStatistics().getDetails().get(i).getRevenue(),caiwuOutline.getQuarterStatistics().getDetails().get(i).getDateRange()));
                }
              }
              PieDataSet pieDataSet;
              pieDataSet=new PieDataSet(entries, "");
              // Colors are chosen by detail count, e.g. 3 details picks colorSets.get(3) with
              // three colors, and 0 details picks the four-color entry 0.
              pieDataSet.setColors(colorSets.get(caiwuOutline.getQuarterStatistics().getDetails().size()));
              PieData pieData=new PieData(pieDataSet);
              pieData.setValueTextSize(12f);
              pieData.setValueTextColor(getResources().getColor(R.color.generalbrighttextcolor));
              // Overridden so slice values appear as plain two-decimal numbers with no percent
              // sign, e.g. 250.0 shows as "250.00".
              pieData.setValueFormatter(new PercentFormatter(){
                @Override
                public String getFormattedValue( float value, Entry entry, int dataSetIndex, ViewPortHandler handler) {
                  return String.format("%.2f",value);
                }
              });

              pieChart.setData(pieData);
              // Forces a redraw with the new data.
              pieChart.invalidate();
              // The row click passes the year at the clicked position from the same years list the
              // adapter was built with.
              neighberList.setAdapter(new CaiwuHomeListAdapter(caiwuOutline.getYears(),
                      new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                          Intent intentYear=new Intent(CaiwuOutLineListActivity.this,CaiwuYearOutLineListActivity.class);
                          intentYear.putExtra("year",caiwuOutline.getYears().get(position));
                          startActivity(intentYear);
                        }
                      }));
            }
          } catch (JSONException e) {
            // Raised when the response body cannot be parsed by FinanceOverviewResponse.
            e.printStackTrace();
            Toast.makeText(CaiwuOutLineListActivity.this,
                    getResources().getString(R.string.network_data_error),
                    Toast.LENGTH_SHORT).show();
          }

        }
      });
  }

  /**
   * Re-checked on every resume, so a role change takes effect when the user returns to this
   * screen.
   */
  @Override
  protected void onResume() {
    // 仅有相应权限的用户显示记一笔按钮
    if (AppUtils.isOwnersCommitteeDirector()
        || AppUtils.isOwnersCommitteeDeputyDirector()
        || AppUtils.isOwnersCommitteeMember()) {
      title.setRightText("记一笔");
      title.setOnClickRightListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent=new Intent(CaiwuOutLineListActivity.this,CaiwuFabuTypeSelectActivity.class);
          startActivity(intent);
        }
      });
    } else {
      title.setRightText("");
      title.setOnClickRightListener(null);
    }
    super.onResume();
  }

  @Override
  public void onValueSelected(Entry entry, Highlight h) {
    Intent intentYear=new Intent(CaiwuOutLineListActivity.this,CaiwuYearOutLineListActivity.class);
    intentYear.putExtra("year",caiwuOutline.getYears().get(0));
    startActivity(intentYear);
  }

  @Override
  public void onNothingSelected() {
    Intent intentYear=new Intent(CaiwuOutLineListActivity.this,CaiwuYearOutLineListActivity.class);
    intentYear.putExtra("year",caiwuOutline.getYears().get(0));
    startActivity(intentYear);
  }
}
