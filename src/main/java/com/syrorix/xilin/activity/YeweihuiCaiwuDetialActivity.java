/*
 * Shows the details of one finance record, fetched from the server with the "id" intent extra.
 * onCreate builds a header view of text and image fields by hand, hides it, attaches it to a
 * pull-to-refresh list and then starts a refresh. That refresh calls loadDetail, which posts the
 * request. A success whose result code is "200" fills the header, choosing the expense or income
 * layout by record type, and then makes the header visible. Every finished request stops the
 * refresh spinner, and failures or unparseable bodies only show a toast.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.example.codyy.photoview.ImageInfo;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.AdminListAdapter;
import com.syrorix.xilin.bean.RecordDetailResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The list holds no rows of its own; it is there to host the header and to give pull-to-refresh.
 */
public class YeweihuiCaiwuDetialActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView neighberList;

    /**
     * Holds the last parsed response, assigned before the result code is checked, so a non-200
     * reply also replaces it. The image and header click listeners read this field when tapped, so
     * they always see the latest parse.
     */
    RecordDetailResponse detailResponse;

    /**
     * Inflated once in onCreate and kept hidden until the first successful load fills it.
     */
    View headerView;

    /**
     * These views live inside the inflated header rather than the activity layout, so ButterKnife
     * does not bind them and onCreate looks each one up from headerView.
     */
    TextView amount;
    TextView sourceTips;
    TextView source;
    TextView useTips;
    TextView use;
    TextView paymentNameTips;
    TextView paymentName;
    TextView timeTips;
    TextView time;
    TextView payOn;
    NFNineGridView imageGrid;
    ImageView avatarImage;
    TextView userName;
    TextView recordTime;

    /**
     * Shown only for income records, where it carries the tax rate and amount; expense records
     * hide it.
     */
    TextView tax;
    /**
     * paymentContainer and incomeContainer are toggled against each other by record type, so
     * exactly one is visible after a load.
     */
    RelativeLayout paymentContainer;
    TextView wuyeTips;
    TextView wuye;
    TextView yezhuTips;
    TextView yezhu;
    TextView incomeTypeTips;
    TextView incomeType;
    RelativeLayout incomeContainer;

    /**
     * Order matters: the header fields must be looked up and the header added before refresh() is
     * called, because that refresh leads to loadDetail, whose callback writes into these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_caiwu_detail);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("账单详情");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        neighberList.setLayoutManager(layoutManager);
        // A record detail is a single item, so load-more is turned off and onLoadMore is left
        // empty.
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                loadDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });


        // Inflating with the list as parent but not attaching lets the header get list layout
        // params; addHeaderView below does the actual attach.
        headerView= LayoutInflater.from(this).inflate(R.layout.item_yeweihui_caiwu_detail_header,neighberList,false);
        amount= (TextView) headerView.findViewById(R.id.amount);
        sourceTips= (TextView) headerView.findViewById(R.id.source_tips);
        source= (TextView) headerView.findViewById(R.id.source);
        useTips= (TextView) headerView.findViewById(R.id.use_tips);
        use= (TextView) headerView.findViewById(R.id.use);
        paymentNameTips= (TextView) headerView.findViewById(R.id.payment_name_tips);
        paymentName= (TextView) headerView.findViewById(R.id.payment_name);
        timeTips= (TextView) headerView.findViewById(R.id.time_tips);
        time= (TextView) headerView.findViewById(R.id.time);
        payOn= (TextView) headerView.findViewById(R.id.payon);
        imageGrid= (NFNineGridView) headerView.findViewById(R.id.img_grid);

        avatarImage= (ImageView) headerView.findViewById(R.id.user_header);
        userName= (TextView) headerView.findViewById(R.id.user_name);
        recordTime= (TextView) headerView.findViewById(R.id.record_time);

        tax= (TextView) headerView.findViewById(R.id.tax);
        paymentContainer= (RelativeLayout) headerView.findViewById(R.id.payment_container);
        wuyeTips= (TextView) headerView.findViewById(R.id.wuye_tips);
        wuye= (TextView) headerView.findViewById(R.id.wuye);
        yezhuTips= (TextView) headerView.findViewById(R.id.yezhu_tips);
        yezhu= (TextView) headerView.findViewById(R.id.yezhu);
        incomeTypeTips= (TextView) headerView.findViewById(R.id.incometype_tips);
        incomeType= (TextView) headerView.findViewById(R.id.incometype);
        incomeContainer= (RelativeLayout) headerView.findViewById(R.id.income_container);

        // Kept hidden so empty placeholder text is not shown before data arrives; the success path
        // sets it visible.
        headerView.setVisibility(View.GONE);
        neighberList.addHeaderView(headerView);

        AdminListAdapter adapter=new AdminListAdapter(null,null);
        neighberList.setAdapter(adapter);

        // This is the only trigger for the first load: refresh() fires onRefresh, which calls
        // loadDetail.
        neighberList.refresh();

    }

    /**
     * Posts a detail request for the record id and fills the header from the reply; it is called
     * on every pull-to-refresh.
     */
    public void loadDetail(){

        RequestParams params = new RequestParams();

        String url = "http://203.0.113.10:18080" + "/xilin/expenditure/records/{id}/detail/";
        // The {id} placeholder is replaced by the int extra; if the extra is missing, the default
        // 0 is used, so the request asks for record 0.
        url = url.replace("{id}", "" + getIntent().getIntExtra("id",0));

        // A new client is created for every call, and the request is sent with empty params.
        AuthHttpClient authHttpClient = new AuthHttpClient();
        authHttpClient.postWithParams(this, url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // onFinish runs after success and after failure, so the refresh indicator always
                // stops.
                neighberList.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Log.d("nfnf",responseString);

                try {
                    // Parsing may throw JSONException, which the catch below turns into a
                    // data-error toast.
                    detailResponse = new RecordDetailResponse(responseString);
                    // The result code is compared as the string "200"; a null code is not equal
                    // and takes the error-toast path.
                    if (!TextUtils.equals("200", detailResponse.getResultCode())) {
                        Toast.makeText(YeweihuiCaiwuDetialActivity.this, getResources().getString(R.string.error) + detailResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {

                        // Both branches below overwrite this text with a signed two-decimal value.
                        amount.setText(""+detailResponse.getRecord().getAmount());

                        // Type 1 takes the expense layout with a minus sign; any other type is
                        // shown as income with a plus sign.
                        if(detailResponse.getRecord().getType()==1){//支出
                            incomeContainer.setVisibility(View.GONE);
                            paymentContainer.setVisibility(View.VISIBLE);
                            paymentNameTips.setText("支出项目:");
                            timeTips.setText("支出时间:");
                            tax.setVisibility(View.GONE);
                            tax.setVisibility(View.GONE);

                            // For example, an amount of 12.5 is shown as "-12.50" here and as
                            // "+12.50" in the income branch. String.format uses the default
                            // locale, so the decimal separator follows the device settings.
                            amount.setText("-"+String.format("%.2f",Double.valueOf(detailResponse.getRecord().getAmount())));
                        }else{//收入

                            amount.setText("+"+String.format("%.2f",Double.valueOf(detailResponse.getRecord().getAmount())));
                            paymentContainer.setVisibility(View.GONE);
                            incomeContainer.setVisibility(View.VISIBLE);
                            tax.setVisibility(View.VISIBLE);
                            // For example, a tax rate of 6 and a tax amount of 3 produce
                            // "(6%):3.00" inside the surrounding label, followed by the unit
                            // suffix.
                            tax.setText("已扣税额("+detailResponse.getRecord().getTaxRate()+"%):"+String.format("%.2f",Double.valueOf(detailResponse.getRecord().getTaxAmount()))+"元");
                            paymentNameTips.setText("收入项目:");
                            timeTips.setText("收入时间:");

                        }
                        // The share rows are filled for both record types; whether they show
                        // depends on which toggled container holds them.
                        wuyeTips.setText("物业分成("+detailResponse.getRecord().getPropertyShareRatio()+"%):");
                        wuye.setText(String.format("%.2f",Double.valueOf(detailResponse.getRecord().getPropertyShareAmount()))+"元");
                        yezhuTips.setText("业主分成("+detailResponse.getRecord().getOwnerShareRatio()+"%):");
                        yezhu.setText(String.format("%.2f",Double.valueOf(detailResponse.getRecord().getOwnerShareAmount()))+"元");
                        // The income type is used directly as an index into the display array, so
                        // it must be in range. An out-of-range value throws
                        // ArrayIndexOutOfBoundsException, which the JSONException handler below
                        // does not catch.
                        incomeType.setText(DisplayConstants.PARKING_FEE_TYPES[detailResponse.getRecord().getIncomeType()]);
                        // A source of 1 shows the owner-share label; any other value shows the
                        // property-share label.
                        source.setText(detailResponse.getRecord().getSource()==1 ? "业主分成" : "物业分成");
                        // The usage value is also an array index and must be within the array's
                        // bounds.
                        use.setText(DisplayConstants.REPAIR_CATEGORIES[detailResponse.getRecord().getUsage()]);
                        paymentName.setText(detailResponse.getRecord().getPaymentName());
                        time.setText(detailResponse.getRecord().getTime());
                        payOn.setText(detailResponse.getRecord().getPayOn());

                        // The grid displays the small-path thumbnails, while a tap sends the
                        // record's full image list and the tapped position to the pager.
                        int imageSize = detailResponse.getRecord().getImages().size();
                        List<String> imageUrls = new ArrayList<>();
                        List imageInfos = new ArrayList<>();

                        for (int i = 0; i < imageSize; i++) {
                            String url = detailResponse.getRecord().getImages().get(i).getSmallPath();
                            imageUrls.add(url);
                            imageInfos.add(detailResponse.getRecord().getImages().get(i).getPath());
                        }
                        imageGrid.setImages(AppUtils.getScreenWidth(YeweihuiCaiwuDetialActivity.this),20,100,imageUrls,new NFNineGridView.ImageClickListener() {
                            @Override
                            public void onImageClick(ImageView imageView, int position) {
                                Intent intent = new Intent(YeweihuiCaiwuDetialActivity.this, ImagePagerActivity.class);
                                intent.putExtra("image_index", position);
                                // The cast requires the list returned at runtime to be
                                // Serializable; otherwise it fails when the tap happens.
                                intent.putExtra("images", (Serializable) detailResponse.getRecord().getImages());
                                startActivity(intent);
                            }
                        });


                        // A record without a user gets the avatar loaded from a fixed placeholder
                        // string and an empty name.
                        if(detailResponse.getRecord().getUser()!=null){
                            ImageLoader2.loadPhoto(YeweihuiCaiwuDetialActivity.this, detailResponse.getRecord().getUser().getAvatar(), avatarImage);

                            // An address A and a name N are shown as "A N"; an empty or null
                            // address shows just N.
                            String name=TextUtils.isEmpty(detailResponse.getRecord().getUser().getAddress())? "":detailResponse.getRecord().getUser().getAddress()+" ";
                            userName.setText(name+detailResponse.getRecord().getUser().getName());
                        }else{
                            ImageLoader2.loadPhoto(YeweihuiCaiwuDetialActivity.this, "http://aa", avatarImage);
                            userName.setText("");
                        }

                        recordTime.setText(detailResponse.getRecord().getRecordTime());

                        // The header becomes visible only here, and later failed refreshes leave
                        // it visible with the previous data.
                        headerView.setVisibility(View.VISIBLE);
                        headerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // a record without a user has no profile to open
                                if (detailResponse.getRecord().getUser() == null) {
                                    return;
                                }
                                Intent intent=new Intent(YeweihuiCaiwuDetialActivity.this,OtherPersonIndexActivity.class);
                                intent.putExtra("id",detailResponse.getRecord().getUser().getId());
                                startActivity(intent);
                            }
                        });
                        // This replaces the adapter set in onCreate with a new one built the same
                        // way.
                        AdminListAdapter adapter=new AdminListAdapter(null,null);
                        neighberList.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(YeweihuiCaiwuDetialActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                // A network failure shows a toast only; onFinish still ends the refresh.
                Toast.makeText(YeweihuiCaiwuDetialActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
