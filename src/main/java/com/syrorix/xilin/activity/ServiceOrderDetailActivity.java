package com.syrorix.xilin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.IdentitySelectAdapter;
import com.syrorix.xilin.bean.ChatType;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.ImUserBean;
import com.syrorix.xilin.bean.ImUserBeanEntityInfo;
import com.syrorix.xilin.bean.OrderResponse;
import com.syrorix.xilin.bean.RightStatus;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOrderDetailActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.service_order_conetent)
    XRecyclerView serviceOrderConetent;

    View headerView;

    TextView orderNum;

    TextView orderState;

    ImageView userHeader;

    TextView serviceTitle;

    TextView orderUser;

    TextView serviceTime;

    TextView serviceRemarks;

    TextView myRemarks;

    TextView orderAddress;

    TextView costs;

    TextView dealNum;

    TextView totalCosts;

    TextView orderStateTips;

    ImageView orderUserHeader;

    @BindView(R.id.op_btn1)
    TextView opBtn1;

    @BindView(R.id.op_btn2)
    TextView opBtn2;

    @BindView(R.id.op_btn3)
    TextView opBtn3;

    @BindView(R.id.op_btn_container)
    RelativeLayout opBtnContainer;

    TextView remarkTips;

    ImageView orderStateImg;

    LinearLayout myRemarksContainer;

    String[] stateNames = null;

    OrderResponse orderData;

    TextView orderStateNew;

    RelativeLayout serviceInfoContainer;

    ImageView contectPhoneContainer;

    ImageView contectOnlineContainer;

    LinearLayout serviceCurrentStates;

    List<int[]> vendorActionIds = new ArrayList<>();
    List<int[]> vendeeActionIds = new ArrayList<>();

    String detailUrlPath = "/xilin/orderMutualHelp/{id}/vender/detail/";

    LocalBroadcastManager localBroadcastManager;

    IntentFilter refreshFilter;

    BroadcastReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_detail);
        ButterKnife.bind(this);
        // The "isServiceOrder" extra (default true) picks the role for the whole screen. The
        // service side uses the vender detail path and applyServiceButtons. The booking side uses
        // the vendee path and applyBookingButtons, and is the only side that listens for refresh
        // broadcasts.
        if (getIntent().getBooleanExtra("isServiceOrder", true)) {
            stateNames = DisplayConstants.ORDER_STATUS_NOTICES;
        } else {
            stateNames = DisplayConstants.ORDER_STATUS_NOTICES_PEER;
            // The receiver is registered only in the booking role. onDestroy depends on
            // localBroadcastManager staying null otherwise.
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            refreshFilter = new IntentFilter();
            refreshFilter.addAction("android.intent.action.REFRESH_BOOKING_DATA");
            // postOrderAction also sends REFRESH_BOOKING_DATA in the booking role, so this
            // receiver gets this screen's own broadcasts too. Each one triggers loadOrderDetail.
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    loadOrderDetail();
                }
            };
            localBroadcastManager.registerReceiver(refreshReceiver, refreshFilter);
        }
        serviceOrderConetent.setLayoutManager(new LinearLayoutManager(this));

        // The header is inflated against the recycler but not attached to it. ButterKnife.bind
        // only sees the activity layout, so every header view below is looked up on headerView by
        // hand.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_service_order_detail, serviceOrderConetent, false);
        orderNum = (TextView) headerView.findViewById(R.id.order_num);
        orderState = (TextView) headerView.findViewById(R.id.order_state);
        userHeader = (ImageView) headerView.findViewById(R.id.user_header);
        serviceInfoContainer = (RelativeLayout) headerView.findViewById(R.id.service_info_container);
        serviceTitle = (TextView) headerView.findViewById(R.id.service_title);
        orderUser = (TextView) headerView.findViewById(R.id.order_user);
        serviceTime = (TextView) headerView.findViewById(R.id.service_time);
        orderStateTips = (TextView) headerView.findViewById(R.id.order_state_tips);
        serviceRemarks = (TextView) headerView.findViewById(R.id.service_remarks);
        myRemarks = (TextView) headerView.findViewById(R.id.my_remarks);
        orderAddress = (TextView) headerView.findViewById(R.id.order_address);
        costs = (TextView) headerView.findViewById(R.id.costs);
        dealNum = (TextView) headerView.findViewById(R.id.deal_num);
        totalCosts = (TextView) headerView.findViewById(R.id.total_costs);
        orderUserHeader = (ImageView) headerView.findViewById(R.id.order_user_header);
        remarkTips = (TextView) headerView.findViewById(R.id.remark_tips);
        orderStateNew = (TextView) headerView.findViewById(R.id.order_state_new);
        contectPhoneContainer = (ImageView) headerView.findViewById(R.id.contect_phone_container);
        contectOnlineContainer = (ImageView) headerView.findViewById(R.id.contect_online_container);
        serviceCurrentStates = (LinearLayout) headerView.findViewById(R.id.service_current_states);
        myRemarksContainer = (LinearLayout) headerView.findViewById(R.id.my_remarks_container);
        orderStateImg = (ImageView) headerView.findViewById(R.id.order_state_img);
        // The buttons and header stay hidden until a load succeeds with result code "200"; the end
        // of the success branch in loadOrderDetail shows them.
        opBtnContainer.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        serviceOrderConetent.addHeaderView(headerView);
        serviceOrderConetent.setLoadingMoreEnabled(false);
        serviceOrderConetent.setPullRefreshEnabled(true);
        serviceOrderConetent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadOrderDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Refresh categories broadcast after each vendor action, indexed by action number
        vendorActionIds.add(null);
        // Example: vendor action 4 (accept chargeback) sends three broadcasts, with cid 0, 6 and
        // 8. Keep these lists in step with the action numbers passed to postOrderAction.
        vendorActionIds.add(new int[]{0, 1, 2});
        vendorActionIds.add(new int[]{0, 1, 3});
        vendorActionIds.add(new int[]{0, 2, 4});
        vendorActionIds.add(new int[]{0, 6, 8});
        vendorActionIds.add(new int[]{0, 6, 2});

        // Refresh categories broadcast after each vendee action, indexed by action number
        vendeeActionIds.add(null);
        vendeeActionIds.add(new int[]{0, 1, 7});
        vendeeActionIds.add(new int[]{0, 2, 8});
        vendeeActionIds.add(new int[]{0, 4, 5});

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("订单详情");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This must run before anything can call loadOrderDetail, or the first request goes to the
        // vender path. A non-empty providerRemarks in the response shows myRemarksContainer again,
        // overriding the GONE set here.
        if (!getIntent().getBooleanExtra("isServiceOrder", true)) {
            myRemarksContainer.setVisibility(View.GONE);
            detailUrlPath = "/xilin/orderMutualHelp/{id}/vendee/detail/";
        }
        serviceOrderConetent.setAdapter(new IdentitySelectAdapter(null, null));
        serviceOrderConetent.refresh();
    }

    /**
     * Booking-side buttons for a numeric state string; a non-numeric string throws
     * NumberFormatException. opBtn3, the remarks button, is always hidden on this side. A state
     * outside 1..9 matches no case and leaves opBtn1 and opBtn2 as they were.
     */
    public void applyBookingButtons(String state) {
        opBtn3.setVisibility(View.GONE);
        switch (Integer.parseInt(state)) {
            case 1:
                opBtn1.setVisibility(View.VISIBLE);
                opBtn2.setVisibility(View.GONE);
                opBtn1.setText("取消订单");
                opBtn1.setTextColor(getResources().getColor(R.color.new_font_color_gray));
                opBtn1.setBackgroundResource(R.drawable.address_op_btn_nagetive);
                opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Action number 1 selects vendeeActionIds index 1, so the refresh
                        // broadcasts carry cids 0, 1 and 7.
                        postOrderAction(view.getContext(), "/xilin/orderMutualHelp/{id}/cancel/", getIntent().getIntExtra("id", 0) + "",
                                vendeeActionIds.get(1), 1);
                    }
                });
                break;
            case 2:
                opBtn1.setVisibility(View.VISIBLE);
                opBtn2.setVisibility(View.GONE);
                opBtn1.setText("申请退单");
                opBtn1.setTextColor(getResources().getColor(R.color.new_font_color_gray));
                opBtn1.setBackgroundResource(R.drawable.address_op_btn_nagetive);
                opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Action 2 broadcasts cids 0, 2 and 8.
                        postOrderAction(view.getContext(), "/xilin/orderMutualHelp/{id}/chargeback/", getIntent().getIntExtra("id", 0) + "", vendeeActionIds.get(2), 2);
                    }
                });
                break;
            case 3:
                opBtn1.setVisibility(View.GONE);
                opBtn2.setVisibility(View.GONE);
                break;
            case 4:
                opBtn1.setVisibility(View.VISIBLE);
                opBtn2.setVisibility(View.GONE);
                opBtn1.setText("完成");
                opBtn1.setBackgroundResource(R.drawable.address_op_btn_positive);
                opBtn1.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Action 3 broadcasts cids 0, 4 and 5.
                        postOrderAction(view.getContext(), "/xilin/orderMutualHelp/{id}/confirm/", getIntent().getIntExtra("id", 0) + "", vendeeActionIds.get(3), 3);
                    }
                });
                break;
            case 5:
                opBtn1.setVisibility(View.VISIBLE);
                opBtn2.setVisibility(View.GONE);
                opBtn1.setText("评价");
                opBtn1.setBackgroundResource(R.drawable.address_op_btn_positive);
                opBtn1.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rating opens OrderServiceCommitActivity and posts nothing, so no refresh
                        // broadcast is sent from here.
                        view.getContext().startActivity(new Intent(view.getContext(), OrderServiceCommitActivity.class).putExtra("id", getIntent().getIntExtra("id", 0)));
                    }
                });
                break;
            case 6:
                opBtn1.setVisibility(View.GONE);
                opBtn2.setVisibility(View.GONE);
                break;
            case 7:
                opBtn1.setVisibility(View.GONE);
                opBtn2.setVisibility(View.GONE);
                break;
            case 8:
                opBtn1.setVisibility(View.GONE);
                opBtn2.setVisibility(View.GONE);
                break;
            case 9:
                opBtn1.setVisibility(View.GONE);
                opBtn2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Service-side buttons. opBtn3 is always shown on this side; loadOrderDetail sets its label
     * from providerRemarks after this runs. Parsing and out-of-range behaviour match
     * applyBookingButtons.
     */
    public void applyServiceButtons(String state) {

        opBtn3.setVisibility(View.VISIBLE);
        switch (Integer.parseInt(state)) {
            case 1:
                opBtn1.setVisibility(View.VISIBLE);
                opBtn2.setVisibility(View.VISIBLE);
                opBtn1.setText("接受");
                opBtn2.setText("拒绝");
                opBtn1.setBackgroundResource(R.drawable.address_op_btn_positive);
                opBtn1.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                opBtn2.setBackgroundResource(R.drawable.address_op_btn_nagetive);
                opBtn2.setTextColor(getResources().getColor(R.color.new_font_color_gray));
                opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Accepting needs the permissionMask07 right. Without it, the resolved
                        // status goes to handleAuthStatus and nothing is posted.
                        if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RightStatus.HAS_RIGHT) {
                            handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                        } else {
                            postOrderAction(view.getContext(), "/xilin/orderMutualHelp/{id}/accept/", getIntent().getIntExtra("id", 0) + "", vendorActionIds.get(1), 1);
                        }
                    }
                });
                opBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Refusing is action 2, which broadcasts cids 0, 1 and 3.
                        postOrderAction(view.getContext(), "/xilin/orderMutualHelp/{id}/refuse/", getIntent().getIntExtra("id", 0) + "", vendorActionIds.get(2), 2);
                    }
                });
                break;
            case 2:
                opBtn1.setVisibility(View.VISIBLE);
                opBtn2.setVisibility(View.GONE);
                opBtn1.setBackgroundResource(R.drawable.address_op_btn_positive);
                opBtn1.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                opBtn1.setText("服务");
                opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starting the service is action 3, which broadcasts cids 0, 2 and 4.
                        postOrderAction(view.getContext(), "/xilin/orderMutualHelp/{id}/service/", getIntent().getIntExtra("id", 0) + "", vendorActionIds.get(3), 3);
                    }
                });
                break;
            case 3:
                opBtn1.setVisibility(View.GONE);
                opBtn2.setVisibility(View.GONE);
                break;
            case 4:
                opBtn1.setVisibility(View.GONE);
                opBtn2.setVisibility(View.GONE);
                break;
            case 5:
                opBtn1.setVisibility(View.GONE);
                opBtn2.setVisibility(View.GONE);
                break;
            case 6:
                //申请退单
                opBtn1.setVisibility(View.VISIBLE);
                opBtn2.setVisibility(View.VISIBLE);
                opBtn1.setText("接受退单");
                opBtn2.setText("拒绝退单");
                opBtn1.setBackgroundResource(R.drawable.address_op_btn_positive);
                opBtn1.setTextColor(getResources().getColor(R.color.pinkmainthemecolor));
                opBtn2.setBackgroundResource(R.drawable.address_op_btn_nagetive);
                opBtn2.setTextColor(getResources().getColor(R.color.new_font_color_gray));
                opBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Actions 4 and 5 answer a chargeback request. They broadcast {0, 6, 8}
                        // and {0, 6, 2}.
                        postOrderAction(view.getContext(), "/xilin/orderMutualHelp/{id}/acceptChargeback/", getIntent().getIntExtra("id", 0) + "", vendorActionIds.get(4), 4);
                    }
                });
                opBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postOrderAction(view.getContext(), "/xilin/orderMutualHelp/{id}/refuseChargeback/", getIntent().getIntExtra("id", 0) + "", vendorActionIds.get(5), 5);
                    }
                });
                break;
            case 7:
                opBtn1.setVisibility(View.GONE);
                opBtn2.setVisibility(View.GONE);
                break;
            case 8:
                opBtn1.setVisibility(View.GONE);
                opBtn2.setVisibility(View.GONE);
                break;
            case 9:
                opBtn1.setVisibility(View.GONE);
                opBtn2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fetches the order named by the "id" extra (0 when absent) and redraws the header and
     * buttons. It runs again after every successful action, and on refresh broadcasts in the
     * booking role.
     */
    public void loadOrderDetail() {
        // "{id}" in the role's detail path is replaced with the id extra before the request.
        new AuthHttpClient().getWithHandler(this, "https://203.0.113.10:18080" + detailUrlPath.replace("{id}", getIntent().getIntExtra("id", 0) + ""), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A request failure only shows a toast. Header and buttons keep their previous
                // content, or stay hidden on a first load.
                Toast.makeText(ServiceOrderDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                serviceOrderConetent.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    orderData = new OrderResponse(responseString);
                    // The result code is compared as the string "200". Any other code shows the
                    // server message and changes nothing on screen.
                    if (!TextUtils.equals("200", orderData.getResultCode())) {
                        Toast.makeText(ServiceOrderDetailActivity.this, getResources().getString(R.string.error) + orderData.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (getIntent().getBooleanExtra("isServiceOrder", true)) {
                            applyServiceButtons(orderData.getOrder().getState() + "");
                        } else {
                            applyBookingButtons(orderData.getOrder().getState() + "");
                        }
                        orderNum.setText(orderData.getOrder().getNumber() + "");
                        // The state is 1-based and every per-state table here is indexed with
                        // state - 1. State 1 reads index 0; state 0, or one past a table's length,
                        // throws ArrayIndexOutOfBoundsException.
                        orderStateNew.setText(DisplayConstants.ORDER_STATUS_LABELS[Integer.parseInt(orderData.getOrder().getState()) - 1]);
                        orderState.setText(orderData.getOrder().getCreateTime() + "");
                        ImageLoader2.loadBackground(ServiceOrderDetailActivity.this, orderData.getOrder().getService().getImage(), ServiceOrderDetailActivity.this.
                                userHeader);
                        serviceTitle.setText(orderData.getOrder().getService().getTitle());
                        // Shows the unit price with two decimals, rounding half up.
                        costs.setText(new BigDecimal(orderData.getOrder().getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                        if (getIntent().getBooleanExtra("isServiceOrder", false)) {
                            orderAddress.setText(orderData.getOrder().getAddress());
                        } else {
                            orderAddress.setText(orderData.getOrder().getService().getProvider().getAddress());
                        }
                        dealNum.setText("×" + orderData.getOrder().getDealNumber() + "");
                        // The total multiplies the unrounded price before rounding. For a price of
                        // 0.125 and a deal number of 3, the unit price shows 0.13 but the total is
                        // 0.375, shown as 0.38, not 0.39.
                        totalCosts.setText("合计：" + new BigDecimal(orderData.getOrder().getPrice()).multiply(new BigDecimal(orderData.getOrder().getDealNumber())).setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                        // Online contact opens a chat with the other side: the consumer in the
                        // service role, the provider in the booking role. Both branches first
                        // require the permissionMask03 right.
                        contectOnlineContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getIntent().getBooleanExtra("isServiceOrder", false)) {
                                    if (RoleUtils.resolveRight(RoleUtils.permissionMask03) != RightStatus.HAS_RIGHT) {
                                        handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask03));
                                    } else {
                                        ChatUserInfo info = new ChatUserInfo("", orderData.getOrder().getConsumer().getHxUsername(), ChatType.TYPE_USER.typeName, orderData.getOrder().getConsumer().getName(), User.getInstance().getName());
                                        Bundle extras = new Bundle();
                                        extras.putInt("xilinUserId", User.getInstance().getId());
                                        extras.putString("avator", User.getInstance().getAvator());
                                        extras.putString("nickname", User.getInstance().getName());
                                        // Upsert keyed by IM user id: an existing record is
                                        // updated in place, otherwise a new one is created. This
                                        // keeps one stored row per IM user with the latest name
                                        // and avatar.
                                        ImUserBean ub = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, orderData.getOrder().getConsumer().getHxUsername()).build().findFirst();
                                        if (ub == null) {
                                            ub = new ImUserBean();
                                        }
                                        ub.setName(orderData.getOrder().getConsumer().getName());
                                        ub.setAvator(orderData.getOrder().getConsumer().getAvatar());
                                        ub.setImUserId(orderData.getOrder().getConsumer().getHxUsername());
                                        ub.setXilinUserId(orderData.getOrder().getConsumer().getId() + "");
                                        Log.d("nfnf", "otherPersonalIndex:id:" + ub.getXilinUserId());
                                        SyrorixApplication.getInstance().getImUserBox().put(ub);

                                        // The current user is stored the same way, so the box
                                        // holds current name and avatar for both sides before the
                                        // chat opens.
                                        ImUserBean ub2 = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                                        if (ub2 == null) {
                                            ub2 = new ImUserBean();
                                        }
                                        ub2.setName(User.getInstance().getName());
                                        ub2.setAvator(User.getInstance().getAvator());
                                        ub2.setImUserId(User.getInstance().getHxUsername());
                                        ub2.setXilinUserId(User.getInstance().getId() + "");
                                        SyrorixApplication.getInstance().getImUserBox().put(ub2);

                                        ChatActivity.start(ServiceOrderDetailActivity.this, info, extras);
                                    }
                                } else {
                                    if (RoleUtils.resolveRight(RoleUtils.permissionMask03) != RightStatus.HAS_RIGHT) {
                                        handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask03));
                                    } else {
                                        ChatUserInfo info = new ChatUserInfo("", orderData.getOrder().getService().getProvider().getHxUsername(), ChatType.TYPE_USER.typeName, orderData.getOrder().getService().getProvider().getName(), User.getInstance().getName());
                                        Bundle extras = new Bundle();
                                        extras.putInt("xilinUserId", User.getInstance().getId());
                                        extras.putString("avator", User.getInstance().getAvator());
                                        extras.putString("nickname", User.getInstance().getName());
                                        // Same upsert as the consumer branch, using the provider's
                                        // details.
                                        ImUserBean ub = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, orderData.getOrder().getService().getProvider().getHxUsername()).build().findFirst();
                                        if (ub == null) {
                                            ub = new ImUserBean();
                                        }
                                        ub.setName(orderData.getOrder().getService().getProvider().getName());
                                        ub.setAvator(orderData.getOrder().getService().getProvider().getAvatar());
                                        ub.setImUserId(orderData.getOrder().getService().getProvider().getHxUsername());
                                        ub.setXilinUserId(orderData.getOrder().getService().getProvider().getId() + "");
                                        Log.d("nfnf", "otherPersonalIndex:id:" + ub.getXilinUserId());
                                        SyrorixApplication.getInstance().getImUserBox().put(ub);

                                        ImUserBean ub2 = SyrorixApplication.getInstance().getImUserBox().query().equal(ImUserBeanEntityInfo.IM_USER_ID, User.getInstance().getHxUsername()).build().findFirst();
                                        if (ub2 == null) {
                                            ub2 = new ImUserBean();
                                        }
                                        ub2.setName(User.getInstance().getName());
                                        ub2.setAvator(User.getInstance().getAvator());
                                        ub2.setImUserId(User.getInstance().getHxUsername());
                                        ub2.setXilinUserId(User.getInstance().getId() + "");
                                        SyrorixApplication.getInstance().getImUserBox().put(ub2);

                                        ChatActivity.start(ServiceOrderDetailActivity.this, info, extras);
                                    }
                                }
                            }
                        });
                        // ACTION_DIAL only opens the dialer with the number filled in; it places
                        // no call. The catch turns a missing dialer app into a toast.
                        contectPhoneContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (getIntent().getBooleanExtra("isServiceOrder", false)) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderData.getOrder().getPhoneNumber()));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderData.getOrder().getService().getProvider().getPhoneNumber()));
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    //打开拨号程序失败
                                    Toast.makeText(ServiceOrderDetailActivity.this, "未找到拨号程序", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Tapping the service block opens that service's detail page, using the
                        // service id from the last loaded order.
                        serviceInfoContainer.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                v.getContext().startActivity(new Intent(v.getContext(), ServiceDetailActivity.class).putExtra("id", orderData.getOrder().getService().getId()));
                            }
                        });

                        // The name and avatar shown belong to the other side: the provider for a
                        // booking, the consumer for a service order.
                        if (!getIntent().getBooleanExtra("isServiceOrder", true)) {
                            orderUser.setText(orderData.getOrder().getService().getProvider().getName()); // 服务商的名字
                            ImageLoader2.loadPhoto(ServiceOrderDetailActivity.this, orderData.getOrder().getService().getProvider().getAvatar(), orderUserHeader);
                        } else {
                            orderUser.setText(orderData.getOrder().getConsumer().getName()); // 消费者的名字
                            ImageLoader2.loadPhoto(ServiceOrderDetailActivity.this, orderData.getOrder().getConsumer().getAvatar(), orderUserHeader);
                        }

                        serviceTime.setText(orderData.getOrder().getServiceTime());
                        // stateNames was chosen in onCreate by role, so the same state can have
                        // different notice text on each side.
                        orderStateTips.setText(stateNames[Integer.parseInt(orderData.getOrder().getState()) - 1]);
                        orderStateImg.setImageResource(DisplayConstants.ORDER_ICONS_1[Integer.parseInt(orderData.getOrder().getState()) - 1]);
                        // An empty or null customer remark shows "无" instead of a blank line.
                        serviceRemarks.setText(TextUtils.isEmpty(orderData.getOrder().getRemarks()) ? "无" : orderData.getOrder().getRemarks());
                        // providerRemarks drives both the label of opBtn3 (add vs edit) and
                        // whether the remarks block is shown. onActivityResult applies the same
                        // rule after an edit.
                        if (TextUtils.isEmpty(orderData.getOrder().getProviderRemarks())) {
                            opBtn3.setText("添加备注");
                            myRemarksContainer.setVisibility(View.GONE);
                        } else {
                            opBtn3.setText("修改备注");
                            myRemarksContainer.setVisibility(View.VISIBLE);
                            myRemarks.setText(orderData.getOrder().getProviderRemarks());
                        }
                        // Old rows are cleared first so repeated loads do not stack duplicate
                        // history entries.
                        serviceCurrentStates.removeAllViewsInLayout();
                        int len = orderData.getOrder().getOperations().size();
                        for (int i = 0; i < len; i++) {
                            OrderResponse.Order.OrderOperation orderOperation = orderData.getOrder().getOperations().get(i);
                            TextView stateItem = new TextView(ServiceOrderDetailActivity.this);
                            stateItem.setGravity(Gravity.CENTER_VERTICAL);
                            String stateItemString = orderOperation.getOperatorName() + " " + orderOperation.getCreateTime() + "\n" + orderOperation.getOperation();
                            SpannableStringBuilder builder = new SpannableStringBuilder(stateItemString);
                            ForegroundColorSpan redSpan;
                            // Only the last operation gets the highlighted background and theme
                            // colour; earlier ones are grey.
                            if (i >= len - 1) {
                                stateItem.setBackgroundResource(R.drawable.process_new100);
                                redSpan = new ForegroundColorSpan(getResources().getColor(R.color.pinkmainthemecolor));
                            } else {
                                stateItem.setBackgroundResource(R.drawable.process100);
                                redSpan = new ForegroundColorSpan(getResources().getColor(R.color.new_font_color_gray));
                            }
                            // The first span covers "title time". The second covers the rest, from
                            // the newline through the content. Example: title "A" and time "B"
                            // give a head of "A B", so the spans are 0..3 and 3..end.
                            builder.setSpan(redSpan, 0, (orderOperation.getOperatorName() + " " + orderOperation.getCreateTime()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.new_font_color_light));
                            builder.setSpan(redSpan2, (orderOperation.getOperatorName() + " " + orderOperation.getCreateTime()).length(), stateItemString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stateItem.setText(builder);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            serviceCurrentStates.addView(stateItem, lp);
                        }
                        // Only reached after a fully parsed "200" response, which is what makes
                        // the header and buttons appear.
                        headerView.setVisibility(View.VISIBLE);
                        opBtnContainer.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Unparseable JSON shows a data-error toast and leaves the screen as it was.
                    e.printStackTrace();
                    Toast.makeText(ServiceOrderDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the remark input. Its result arrives in onActivityResult under request code 1.
     */
    public void onClick(View view) {
        startActivityForResult(new Intent(this, TipsInputActivity.class), 1);
    }

    /**
     * Posts one order action with an empty JSON body. On "200" it reloads the detail and sends one
     * local broadcast per cid, under the service or booking action by role. Example: cids {0, 1,
     * 2} produce three broadcasts.
     */
    public void postOrderAction(final Context context, String pathFragment, String id, final int[] cids, final int actionNum) {
        JSONObject args = new JSONObject();
        new AuthHttpClient().postJsonObject(context, pathFragment.replace("{id}", id), args, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure, neither a reload nor a broadcast is sent.
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    IdResponse idmsg = new IdResponse(responseString);
                    if (!TextUtils.equals("200", idmsg.getResultCode())) {
                        Toast.makeText(context, context.getResources().getString(R.string.error) + idmsg.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        loadOrderDetail();
                        Toast.makeText(context, "操作成功!", Toast.LENGTH_SHORT).show();
                        for (int cid : cids) {
                            Intent i;
                            if (getIntent().getBooleanExtra("isServiceOrder", true)) {
                                i = new Intent("android.intent.action.REFRESH_ORDER_DATA");
                            } else {
                                i = new Intent("android.intent.action.REFRESH_BOOKING_DATA");
                            }
                            i.putExtra("cid", cid);
                            // Broadcasts are sent through the context the click came from.
                            // LocalBroadcastManager.getInstance resolves one shared manager per
                            // application.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return posts the remark. Cancelling the input leaves the current remark
        // untouched. The request code is not checked.
        if (resultCode == Activity.RESULT_OK) {
            JSONObject args = new JSONObject();
            try {
                // The "tips" extra becomes providerRemarks; an empty value is sent as-is.
                args.put("providerRemarks", data.getStringExtra("tips"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new AuthHttpClient().postJsonObject(this, "/xilin/orderMutualHelp/{id}/vender/remarks/".replace("{id}", getIntent().getIntExtra("id", 0) + ""), args, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(ServiceOrderDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        IdResponse idmsg = new IdResponse(responseString);
                        if (!TextUtils.equals("200", idmsg.getResultCode())) {
                            Toast.makeText(ServiceOrderDetailActivity.this, getResources().getString(R.string.error) + idmsg.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            // On success the screen is updated from the local text rather than
                            // reloaded. Empty text goes back to the "add remark" label and hides
                            // the block, matching the rule in loadOrderDetail.
                            if (TextUtils.isEmpty(data.getStringExtra("tips"))) {
                                opBtn3.setText("添加备注");
                                myRemarksContainer.setVisibility(View.GONE);
                            } else {
                                opBtn3.setText("修改备注");
                                myRemarksContainer.setVisibility(View.VISIBLE);
                                myRemarks.setText(data.getStringExtra("tips"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ServiceOrderDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Only the booking role registered a receiver, so only that role unregisters one.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }
}
