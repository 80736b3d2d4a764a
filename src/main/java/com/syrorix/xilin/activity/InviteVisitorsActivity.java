/*
 * Drives the visitor-invite screen: the user picks a saved visitor, a visit start and end time and
 * a repeat flag, then the screen posts them to the invite endpoint. On creation it fetches the
 * visitor list in the background and shows the first entry. The add button routes either to a
 * first-time entry screen or to the visitor list, depending on that fetch, and both return the
 * chosen visitor through onActivityResult. The field visitor is the one selection shared by the
 * invite handler, the result handler and a local broadcast receiver, which clears or replaces it
 * when that visitor is deleted or edited elsewhere. Times are held twice: as label text, which is
 * what gets sent, and as millisecond fields, which bound the pickers.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.VisitorListResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.data.Type;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteVisitorsActivity extends BaseActivity implements OnDateSetListener {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.come_time)
    TextView comeTime;
    @BindView(R.id.leave_time)
    TextView leaveTime;
    @BindView(R.id.add_visitors)
    TextView addVisitors;
    @BindView(R.id.user_header)
    ImageView userHeader;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone_num)
    TextView phoneNum;
    @BindView(R.id.visitor_information_container)
    RelativeLayout visitorInformationContainer;
    @BindView(R.id.invite_now)
    TextView inviteNow;
    @BindView(R.id.come_time_container)
    LinearLayout comeTimeContainer;
    @BindView(R.id.leave_time_container)
    LinearLayout leaveTimeContainer;
    @BindView(R.id.car_num)
    TextView carNum;
    @BindView(R.id.repeat_btn)
    ImageView repeatBtn;

    /**
     * Becomes true when the first list request ends, on success or failure alike. Until then the
     * add button only shows a "please wait" toast.
     */
    boolean visitorsLoaded = false;
    /**
     * Last parsed list response. It stays null if the request failed or its body threw while
     * parsing, and in that state the add button retries with a progress dialog.
     */
    VisitorListResponse visitorList;
    /**
     * The current selection; null means no visitor is chosen, which blocks the invite button.
     */
    VisitorListResponse.VisitorInfo visitor;

    TimePickerDialog timePicker;

    /**
     * startMillis is the lower bound for the leave picker and moves whenever a come time is
     * picked. The invite request sends the label texts, not these fields.
     */
    long startMillis = 0;
    long leaveMillis = 0;

    LocalBroadcastManager broadcastManager;
    IntentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_visitors);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("邀请访客");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs quietly: no loading dialog, and an empty list does not jump to the entry screen as
        // a user-started load does.
        loadVisitors(false);

        // The selected state and the repeat field both start true and are flipped together. The
        // invite request reads the button's selected state.
        repeatBtn.setSelected(true);
        repeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatBtn.setSelected(!repeat);
                repeat = !repeat;
            }
        });
        addVisitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases once loaded. A null list (failed fetch) reloads with progress. An
                // empty list opens the first-time entry screen (CODE_58). Otherwise the list
                // screen opens (CODE_59) so the user can pick.
                if (visitorsLoaded) {
                    if (visitorList == null) {
                        loadVisitors(true);
                    } else {
                        if (visitorList.getVisitors().size() == 0) {
                            Intent intent = new Intent(InviteVisitorsActivity.this, AddInformationFirstStepActivity.class);
                            intent.putExtra("isFirstTime", true);
                            startActivityForResult(intent, DisplayConstants.CODE_58);
                        } else {
                            Intent intent = new Intent(InviteVisitorsActivity.this, MyVisitorsListActivity.class);
                            startActivityForResult(intent, DisplayConstants.CODE_59);
                        }
                    }
                } else {
                    Toast.makeText(InviteVisitorsActivity.this, "访客信息获取中请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        visitorInformationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteVisitorsActivity.this, MyVisitorsListActivity.class);
                startActivityForResult(intent, DisplayConstants.CODE_59);
            }
        });
        inviteNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first missing input, so at most one toast
                // shows per tap.
                if (visitor == null) {
                    Toast.makeText(InviteVisitorsActivity.this, "请填写访客信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This placeholder is the exact text onDateSet writes into leaveTime after a new
                // come time is picked. The check only works while the two strings match.
                if ("请选择".equals(comeTime.getText().toString())) {
                    Toast.makeText(InviteVisitorsActivity.this, "请选择来访时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("请选择".equals(leaveTime.getText().toString())) {
                    Toast.makeText(InviteVisitorsActivity.this, "请选择离开时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject param = new JSONObject();
                try {
                    param.put("multipleTimes", repeatBtn.isSelected());
                    param.put("startTime", comeTime.getText().toString());
                    param.put("endTime", leaveTime.getText().toString());
                    param.put("visitorId", visitor.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AuthHttpClient authClient = new AuthHttpClient();
                // The request body carries the formatted label texts for both times, the repeat
                // flag and the visitor id.
                authClient.postJsonObject(InviteVisitorsActivity.this, "/xilin/visitor/invite/", param, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                        Toast.makeText(InviteVisitorsActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        // The loading dialog covers the whole request. onFinish runs after success
                        // or failure and closes it.
                        showLoading("正在邀请...");
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        try {
                            IdResponse res = new IdResponse(content);
                            // Only result code "200" counts as success. Any other code shows the
                            // server message and leaves the screen open for another try.
                            if (!TextUtils.equals("200", res.getResultCode())) {
                                Toast.makeText(InviteVisitorsActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Sent in-process through LocalBroadcastManager, so only receivers
                                // registered in this app see it.
                                Intent intent = new Intent("android.intent.action.INVITE_VISITORS");
                                LocalBroadcastManager.getInstance(InviteVisitorsActivity.this).sendBroadcast(intent);
                                new MaterialDialog.Builder(InviteVisitorsActivity.this)
                                        .content("邀请成功！")
                                        .positiveText("确定")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // The caller gets RESULT_OK only after the user taps
                                                // confirm. The dialog is not cancelable, so back
                                                // cannot skip that step.
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        })
                                        .cancelable(false)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InviteVisitorsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // The defaults are now and now plus seven days. 7 * 86400 * 1000 = 604,800,000 ms, which
        // fits in an int before being widened to long.
        startMillis = System.currentTimeMillis();
        leaveMillis = System.currentTimeMillis() + 7 * 86400 * 1000;


        // Uses the device's default time zone and locale, and minute precision, so seconds are
        // dropped from what is shown and sent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String d1 = sdf.format(startMillis);
        String d2 = sdf.format(leaveMillis);
        comeTime.setText(d1);
        leaveTime.setText(d2);

        broadcastManager = LocalBroadcastManager.getInstance(this);
        filter = new IntentFilter();
        filter.addAction("android.intent.action.DELETE_VISITOR");
        filter.addAction("android.intent.action.EDIT_VISITOR");

        // Keeps the shown card in sync when another screen deletes or edits the visitor that is
        // selected here. Broadcasts about other visitors are ignored.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.DELETE_VISITOR".equals(intent.getAction())) {
                    if (visitor != null) {
                        // A missing extra reads as 0, which matches only a visitor whose id is 0.
                        int visitorId = intent.getIntExtra("visitorId", 0);
                        if (visitorId == visitor.getId()) {
                            visitor = null;
                            // Puts the screen back into its no-visitor state, so the invite button
                            // will refuse until a new visitor is chosen.
                            visitorInformationContainer.setVisibility(View.GONE);
                            addVisitors.setVisibility(View.VISIBLE);
                            ImageLoader2.loadDefaultImage(InviteVisitorsActivity.this, "http://aaddd", userHeader);
                            name.setText("");
                            phoneNum.setText("");
                            carNum.setText("");
                        }
                    }
                }
                if ("android.intent.action.EDIT_VISITOR".equals(intent.getAction())) {
                    if (visitor != null && intent.getIntExtra("oldVisitorId", 0) == visitor.getId()) {
                        // The edited copy replaces the selection, so the next invite sends its id
                        // and the card shows its fields.
                        visitor = (VisitorListResponse.VisitorInfo) intent.getSerializableExtra("newVisitor");
                        ImageLoader2.loadDefaultImage(InviteVisitorsActivity.this, visitor.getFace(), userHeader);
                        name.setText(visitor.getName());
                        if (TextUtils.isEmpty(visitor.getName())) {
                            name.setVisibility(View.GONE);
                        } else {
                            name.setVisibility(View.VISIBLE);
                        }
                        phoneNum.setText(visitor.getPhoneNumber());
                        carNum.setText(visitor.getVehicleNumber());
                    }
                }
            }
        };
        // Paired with the unregister in onDestroy, so the receiver stays live the whole time the
        // activity exists, including while it is in the background.
        broadcastManager.registerReceiver(receiver, filter);
    }

    BroadcastReceiver receiver;

    /**
     * Reached through the binding class's debounced listeners on the two time rows, not through
     * listeners set in onCreate.
     */
    @OnClick({R.id.come_time_container, R.id.leave_time_container})
    public void onViewClicked(View view) {
        long now = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.come_time_container:
                // The come picker can't go earlier than the moment it is opened and starts at that
                // moment.
                timePicker = new TimePickerDialog.Builder()
                        .setCallBack(this)
                        .setCancelStringId("取消")
                        .setSureStringId("确定")
                        .setTitleStringId("选择时间")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(now)
                        .setCurrentMillseconds(now)
                        .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                        .setWheelItemTextSize(12)
                        .build();
                // The tag is how onDateSet tells which picker fired, so it must match the strings
                // checked there.
                timePicker.show(getSupportFragmentManager(), "come");
                break;
            case R.id.leave_time_container:
                // The leave picker is bounded to [startMillis, startMillis + 90 days] and opens at
                // startMillis + 7 days. The 90L keeps that product in long: 90 * 86400 * 1000 =
                // 7,776,000,000 would overflow int's 2,147,483,647.
                timePicker = new TimePickerDialog.Builder()
                        .setCallBack(this)
                        .setCancelStringId("取消")
                        .setSureStringId("确定")
                        .setTitleStringId("选择时间")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(startMillis)
                        .setCurrentMillseconds(startMillis + 7 * 86400 * 1000)
                        .setMaxMillseconds(startMillis + 90L * 86400 * 1000)
                        .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                        .setWheelItemTextSize(12)
                        .build();
                timePicker.show(getSupportFragmentManager(), "leave");
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long l) {
        // A new come time clears the leave label back to the placeholder, so the user must pick a
        // leave time again inside the new bounds. It also records startMillis, which the next
        // leave picker uses.
        if ("come".equals(timePickerView.getTag())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String d = sdf.format(l);
            comeTime.setText(d);
            leaveTime.setText("请选择");
            startMillis = l;
        } else if ("leave".equals(timePickerView.getTag())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String d = sdf.format(l);
            leaveTime.setText(d);
            leaveMillis = l;
        }
    }

    boolean repeat = true;

    /**
     * Fetches the visitor list. showProgress marks a user-started load: it shows a loading dialog,
     * and an empty result opens the first-time entry screen straight away.
     */
    public void loadVisitors(final boolean showProgress) {
        RequestParams params = new RequestParams();
        final AuthHttpClient client = new AuthHttpClient();
        client.postWithParams(this, "http://203.0.113.1:18080/xilin/visitor/list/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                Toast.makeText(InviteVisitorsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Set here rather than in onSuccess, so a failed request also unblocks the add
                // button, which then sees a null list and retries.
                visitorsLoaded = true;
                if (showProgress) {
                    dismissLoading();
                }
            }

            @Override
            public void onStart() {
                if (showProgress) {
                    showLoading("正在获取访客信息...");
                }
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Log.d("nfnf", content);
                try {
                    // Assigned before the result code is checked, so even a non-"200" response
                    // replaces the list the add button tests.
                    visitorList = new VisitorListResponse(content);
                    if (TextUtils.equals("200", visitorList.getRet())) {
                        if (visitorList.getVisitors().size() == 0) {
                            if (showProgress) {
                                Intent intent = new Intent(InviteVisitorsActivity.this, AddInformationFirstStepActivity.class);
                                intent.putExtra("isFirstTime", true);
                                startActivityForResult(intent, DisplayConstants.CODE_58);
                            }
                        } else {
                            addVisitors.setVisibility(View.GONE);
                            visitorInformationContainer.setVisibility(View.VISIBLE);
                            // The first visitor in the order returned becomes the default
                            // selection and fills the card.
                            visitor = visitorList.getVisitors().get(0);
                            ImageLoader2.loadDefaultImage(InviteVisitorsActivity.this, visitor.getFace(), userHeader);
                            name.setText(visitor.getName());
                            if (TextUtils.isEmpty(visitor.getName())) {
                                name.setVisibility(View.GONE);
                            } else {
                                name.setVisibility(View.VISIBLE);
                            }
                            phoneNum.setText(visitor.getPhoneNumber());
                            carNum.setText(visitor.getVehicleNumber());
                        }
                    } else {
                        Toast.makeText(InviteVisitorsActivity.this, visitorList.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(InviteVisitorsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two request codes return the visitor under different extra keys: "selectedVisitors"
        // from the list screen (CODE_59) and "visitorInfo" from the entry screen (CODE_58). Both
        // then fill the same card. A cancelled result leaves the current selection as it was.
        if (requestCode == DisplayConstants.CODE_59 && resultCode == RESULT_OK) {
            visitor = (VisitorListResponse.VisitorInfo) data.getSerializableExtra("selectedVisitors");

            visitorInformationContainer.setVisibility(View.VISIBLE);
            addVisitors.setVisibility(View.GONE);
            ImageLoader2.loadDefaultImage(InviteVisitorsActivity.this, visitor.getFace(), userHeader);
            name.setText(visitor.getName());
            if (TextUtils.isEmpty(visitor.getName())) {
                name.setVisibility(View.GONE);
            } else {
                name.setVisibility(View.VISIBLE);
            }
            phoneNum.setText(visitor.getPhoneNumber());
            carNum.setText(visitor.getVehicleNumber());
        } else if (requestCode == DisplayConstants.CODE_58 && resultCode == RESULT_OK) {
            visitor = (VisitorListResponse.VisitorInfo) data.getSerializableExtra("visitorInfo");

            visitorInformationContainer.setVisibility(View.VISIBLE);
            addVisitors.setVisibility(View.GONE);
            ImageLoader2.loadDefaultImage(InviteVisitorsActivity.this, visitor.getFace(), userHeader);
            name.setText(visitor.getName());
            if (TextUtils.isEmpty(visitor.getName())) {
                name.setVisibility(View.GONE);
            } else {
                name.setVisibility(View.VISIBLE);
            }
            phoneNum.setText(visitor.getPhoneNumber());
            carNum.setText(visitor.getVehicleNumber());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration at the end of onCreate.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
