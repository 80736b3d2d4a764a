/*
 * Shows a booking form for a help service passed in through intent extras, lets the user pick a
 * time and a quantity, and submits the order. onCreate fills the service, provider and contact
 * fields from the extras and the User singleton, and builds a date-time picker whose result
 * onDateSet writes into serviceTime. onClick keeps the quantity between 1 and 99 and recomputes
 * the total. It also opens the provider's profile, shows the picker, or checks the booking right
 * and posts the order. When the order is accepted, the screen opens ServiceOrderDetailActivity
 * with the new order id, returns RESULT_OK and closes.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingActivity extends BaseActivity implements OnDateSetListener {

    /**
     * Built once in onCreate and reused each time the time row is tapped.
     */
    TimePickerDialog datePicker;
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.cover_img_view)
    ImageView coverImgView;
    @BindView(R.id.avator)
    ImageView avator;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.service_title)
    TextView serviceTitle;
    @BindView(R.id.service_cost)
    TextView serviceCost;
    @BindView(R.id.service_time)
    TextView serviceTime;
    @BindView(R.id.connect_name)
    TextView connectName;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.service_address)
    TextView serviceAddress;
    @BindView(R.id.amount_minus)
    ImageView amountMinus;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.amount_plus)
    ImageView amountPlus;
    @BindView(R.id.total_cost)
    TextView totalCost;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.commit_booking)
    TextView commitBooking;
    @BindView(R.id.op_btn_sep)
    View opBtnSep;
    @BindView(R.id.op_btn_container)
    LinearLayout opBtnContainer;
    @BindView(R.id.service_time_container)
    RelativeLayout serviceTimeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        ButterKnife.bind(this);
        // Cover image keeps a 75:41 aspect ratio over the screen width.
        ViewGroup.LayoutParams layoutParams = coverImgView.getLayoutParams();
        // For example, a screen width of 1080 px gives 1080 × 41 / 75 = 590.4, cast down to 590
        // px.
        layoutParams.height = (int) (AppUtils.getScreenWidth(BookingActivity.this) * 41 / 75.0f);
        coverImgView.setLayoutParams(layoutParams);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("服务预定");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts at the current time, in the same pattern onDateSet uses, so the serviceTime sent
        // to the server always has one format.
        String formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis());
        serviceTime.setText(formatTime);
        // The picker covers the range from epoch zero to now plus 3,153,600,000,000 ms, which is
        // 36,500 days. It opens on the current time, and Type.ALL shows wheels from year down to
        // minute.
        datePicker = new TimePickerDialog.Builder()
                .setCallBack(BookingActivity.this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(0L)
                .setMaxMillseconds(System.currentTimeMillis() + 3153600000000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
        serviceTitle.setText(getIntent().getStringExtra("title"));
        serviceCost.setText(getIntent().getStringExtra("costs"));
        userName.setText(getIntent().getStringExtra("username"));
        // This is the total for a quantity of 1. It is 0 when the costs text is "免费", otherwise
        // the "price" extra (default 0), rounded half-up to two decimals. For example, 12.5 is
        // shown as "12.50".
        totalCost.setText("" +
                new BigDecimal(TextUtils.equals(getIntent().getStringExtra("costs"), "免费") ? 0 :
                        getIntent().getDoubleExtra("price", 0)).setScale(2, BigDecimal.ROUND_HALF_UP));
        ImageLoader2.loadPhoto(BookingActivity.this, getIntent().getStringExtra("avator"), avator);
        ImageLoader2.loadBackground(BookingActivity.this, getIntent().getStringExtra("coverimg"), coverImgView);
        connectName.setText(User.getInstance().getName());
        phoneNumber.setText(User.getInstance().getPhoneNumber());
        User.CommunitiesBean currentCommunity = null;
        // Looks for the community whose id equals currentCommunityId parsed as an int. If more
        // than one matches, the last one wins. With no current id, nothing matches and the address
        // stays blank.
        for (User.CommunitiesBean communitiesBean : User.getInstance().getCommunities()) {
            Log.d("nfnf", "communityids:" + communitiesBean.getId());
            if (!TextUtils.isEmpty(User.getInstance().getCurrentCommunityId()) && communitiesBean.getId() == Integer.parseInt(User.getInstance().getCurrentCommunityId())) {
                currentCommunity = communitiesBean;
            }
        }
        if (currentCommunity != null) {
            serviceAddress.setText(currentCommunity.getName() + currentCommunity.getAddress());
        }

    }

    @OnClick({R.id.user_name, R.id.avator, R.id.amount_minus, R.id.amount_plus, R.id.commit_booking, R.id.service_time_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.amount_minus:
                // The quantity is read back from the TextView each time and never drops below 1.
                // The total is recomputed as unit price × quantity; for example, a price of 12.5
                // at quantity 3 gives 37.50.
                if (Integer.parseInt(amount.getText().toString()) > 1) {
                    amount.setText("" + (Integer.parseInt(amount.getText().toString()) - 1));
                    BigDecimal b = new BigDecimal(TextUtils.equals(getIntent().getStringExtra("costs"), "免费") ? 0 : getIntent().getDoubleExtra("price", 0));
                    totalCost.setText("" + b.multiply(new BigDecimal(Integer.parseInt(amount.getText().toString()))).setScale(2, BigDecimal.ROUND_HALF_UP));
                }
                break;
            case R.id.amount_plus:
                // Upper bound of 99, with the same total calculation as the minus branch.
                if (Integer.parseInt(amount.getText().toString()) < 99) {
                    amount.setText("" + (Integer.parseInt(amount.getText().toString()) + 1));
                    BigDecimal b = new BigDecimal(TextUtils.equals(getIntent().getStringExtra("costs"), "免费") ? 0 : getIntent().getDoubleExtra("price", 0));
                    totalCost.setText("" + b.multiply(new BigDecimal(Integer.parseInt(amount.getText().toString()))).setScale(2, BigDecimal.ROUND_HALF_UP));
                }
                break;
            case R.id.avator:
            case R.id.user_name:
                Intent intent = new Intent(BookingActivity.this, OtherPersonIndexActivity.class);
                // The provider is identified by the "userid" extra, not the "id" extra, which
                // names the service itself.
                intent.putExtra("id", getIntent().getIntExtra("userid", 0));
                startActivity(intent);
                break;
            case R.id.service_time_container:
                datePicker.show(getSupportFragmentManager(), "all");
                break;
            case R.id.commit_booking:
                // When the booking right is not HAS_RIGHT, the result is passed to
                // handleAuthStatus and no order is sent.
                if(RoleUtils.resolveRight(RoleUtils.BOOKING_RIGHT)!=RoleType.HAS_RIGHT){
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.BOOKING_RIGHT));
                return;
                }
                // Disabled so a second tap cannot submit a duplicate order. onFinish re-enables it
                // whether the request succeeds or fails.
                commitBooking.setEnabled(false);
                JSONObject values = new JSONObject();
                try {
                    values.put("serviceTime", serviceTime.getText().toString());
                    // The service id comes from the "id" extra and defaults to 0 when missing.
                    values.put("helpId", getIntent().getIntExtra("id", 0));
                    values.put("remarks", tips.getText().toString());
                    values.put("dealNumber", Integer.parseInt(amount.getText().toString()));
                    values.put("contact", connectName.getText().toString());
                    values.put("phoneNumber", phoneNumber.getText().toString());
                    values.put("address", serviceAddress.getText().toString());
                    Log.d("nfnf", values.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new AuthHttpClient().postJsonObject(BookingActivity.this, "/xilin/orderMutualHelp/ordering/", values, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String response, Throwable e) {
                        Toast.makeText(BookingActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        showLoading("提交订单");
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        commitBooking.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String response) {
                        Log.d("nfnf", response);
                        try {
                            UserLookupResponse errResponse = new UserLookupResponse(response, "orderId");
                            // Success needs getRet() equal to "200". On success, getValue()
                            // supplies the id handed to the order detail screen.
                            if (!TextUtils.equals("200", errResponse.getRet())) {
                                Toast.makeText(BookingActivity.this, getResources().getString(R.string.error) + errResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(BookingActivity.this, ServiceOrderDetailActivity.class);
                                intent.putExtra("id", errResponse.getValue());
                                // isServiceOrder is false because this screen places an order
                                // rather than offering a service.
                                intent.putExtra("isServiceOrder", false);
                                startActivity(intent);
                                Intent intent2 = new Intent();
                                // An empty result intent with RESULT_OK tells a caller that
                                // started this screen for a result that an order was placed.
                                setResult(RESULT_OK, intent2);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BookingActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // Formats the chosen time with the same pattern used in onCreate, so the text sent as
        // serviceTime stays consistent.
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(millseconds);
        serviceTime.setText(text);
    }

}
