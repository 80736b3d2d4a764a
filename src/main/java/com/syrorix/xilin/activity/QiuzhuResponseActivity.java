/*
 * Lets the signed-in user answer another user's help request and posts that answer to the server.
 * onCreate fills in the request's title, requester name, time, avatar and cover image from the
 * launching Intent's extras. It also prefills the contact name, phone and address from the User
 * singleton. Tapping the commit view builds a JSON body from the on-screen fields and posts it
 * through AuthHttpClient, and the response handler drives a loading dialog and the button's
 * enabled state. On a "200" result it sends a local broadcast, opens MyResponseOrderDetailActivity
 * with the returned id, sets RESULT_OK and finishes.
 */
package com.syrorix.xilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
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
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CircleImageView;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DecimalInputFilter;
import com.syrorix.xilin.utils.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

public class QiuzhuResponseActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.service_title)
    TextView serviceTitle;
    @BindView(R.id.service_cost)
    TextView serviceCost;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.connect_name)
    TextView connectName;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.service_address)
    TextView serviceAddress;
    @BindView(R.id.service_cost_container)
    LinearLayout serviceCostContainer;
    @BindView(R.id.commit_booking)
    TextView commitBooking;
    @BindView(R.id.op_btn_container)
    LinearLayout opBtnContainer;
    @BindView(R.id.cover_img_view)
    ImageView coverImgView;
    @BindView(R.id.avator)
    CircleImageView avator;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.service_time)
    TextView serviceTime;
    @BindView(R.id.service_time_container)
    RelativeLayout serviceTimeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiuzhu_response);
        ButterKnife.bind(this);
        ViewGroup.LayoutParams layoutParams = coverImgView.getLayoutParams();
        // Cover height is the screen width × 41/75. On a 1080-pixel-wide screen that is 1080 × 41
        // / 75 = 590.4, which the int cast truncates to 590. The float literal keeps the division
        // from being integer division.
        layoutParams.height = (int) (AppUtils.getScreenWidth(this) * 41 / 75f);
        coverImgView.setLayoutParams(layoutParams);
        // Filters run in array order, so typed text goes through DecimalInputFilter first and then
        // the LengthFilter cap of 10 characters.
        serviceCost.setFilters(new InputFilter[]{new DecimalInputFilter(), new InputFilter.LengthFilter(10)});

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("求助响应");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        serviceTitle.setText(getIntent().getStringExtra("title"));
        userName.setText(getIntent().getStringExtra("username"));
        serviceTime.setText(getIntent().getStringExtra("time"));
        ImageLoader2.loadPhoto(this, getIntent().getStringExtra("avator"), avator);
        ImageLoader2.loadResponseImage(this, getIntent().getStringExtra("img"), coverImgView);
        // Only the exact string "0" hides the cost row. A missing extra (null) or any other value
        // leaves it shown, and the hidden view's text is still posted as reward.
        if ("0".equals(getIntent().getStringExtra("isFree"))) {
            serviceCostContainer.setVisibility(View.GONE);
        }
        // Contact name and phone start from the User singleton; the posted values are whatever
        // these views show at commit time.
        connectName.setText(User.getInstance().getName());
        phoneNumber.setText(User.getInstance().getPhoneNumber());
        User.CommunitiesBean currentCommunity = null;
        // There is no break, so if several communities share the current id the last match wins.
        // Integer.parseInt runs on every pass and throws NumberFormatException if the stored
        // current id is not a decimal integer; an empty list skips the parse entirely.
        for (User.CommunitiesBean item : User.getInstance().getCommunities()) {
            if (item.getId() == Integer.parseInt(User.getInstance().getCurrentCommunityId())) {
                currentCommunity = item;
            }
        }
        // When nothing matches, serviceAddress keeps its layout text, and that text is what gets
        // posted as the address.
        if (currentCommunity != null) {
            serviceAddress.setText(currentCommunity.getName() + currentCommunity.getAddress());
        }
    }

    @OnClick({R.id.commit_booking})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_booking:
                // Disabled before posting so a second tap cannot send a duplicate response. It is
                // re-enabled only in onFinish().
                commitBooking.setEnabled(false);
                JSONObject jsonObject = new JSONObject();
                try {
                    // A missing "id" extra posts helpId 0.
                    jsonObject.put("helpId", getIntent().getIntExtra("id", 0));
                    jsonObject.put("reward", serviceCost.getText().toString());
                    jsonObject.put("remarks", tips.getText().toString());
                    jsonObject.put("contact", connectName.getText().toString());
                    jsonObject.put("phoneNumber", phoneNumber.getText().toString());
                    jsonObject.put("address", serviceAddress.getText().toString());
                    Log.d("nfnf", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AuthHttpClient client = new AuthHttpClient();
                // The handler is called with onStart first, then onSuccess or onFailure, then
                // onFinish. The button is therefore re-enabled after either outcome.
                client.postJsonObject(this, "/xilin/responseSeekHelp/ordering/", jsonObject, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        // Only a toast here; the loading dialog and the commit button are restored
                        // in onFinish.
                        Toast.makeText(QiuzhuResponseActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onStart() {
                        showLoading("提交响应");
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        commitBooking.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        Log.d("nfnf", response);
                        try {
                            // The raw body is parsed with "responseId" as the key behind
                            // getValue(). A body that cannot be parsed surfaces as JSONException
                            // and lands in the catch below.
                            UserLookupResponse userLookupResponse = new UserLookupResponse(response, "responseId");
                            // Success means getRet() equals the string "200". TextUtils.equals is
                            // null-safe, so a null ret counts as failure and shows the server's
                            // msg after the generic error text.
                            if (!TextUtils.equals("200", userLookupResponse.getRet())) {
                                Toast.makeText(QiuzhuResponseActivity.this, getResources().getString(R.string.error) + userLookupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Only receivers registered with LocalBroadcastManager in this
                                // app's process get this broadcast.
                                Intent intent = new Intent("android.intent.action.PUBLISHED_QIUZHU");
                                LocalBroadcastManager.getInstance(QiuzhuResponseActivity.this).sendBroadcast(intent);
                                Intent detailIntent = new Intent(QiuzhuResponseActivity.this, MyResponseOrderDetailActivity.class);
                                // The detail screen receives the new response's id under the key
                                // "id".
                                detailIntent.putExtra("id", userLookupResponse.getValue());
                                startActivity(detailIntent);
                                Intent i = new Intent();
                                // An empty Intent with RESULT_OK tells a caller that used
                                // startActivityForResult that a response was created; finish()
                                // then removes this form from the back stack.
                                setResult(Activity.RESULT_OK, i);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(QiuzhuResponseActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

}
