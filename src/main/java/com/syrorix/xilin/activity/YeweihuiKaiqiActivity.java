/*
 * Collects an office address, a list of member names and a founding date, then posts them to the
 * server as one JSON object. Address and members are edited on separate screens started for result
 * with request codes 4 and 6, and onActivityResult copies their answers into the text views. The
 * date comes from a year-month-day picker through onDateSet. submit reads those text views back,
 * adds the images passed in the starting intent, and picks its endpoint from the choubeikaiqi
 * extra. On success it shows either an invite dialog or a notice screen, and the screen then
 * finishes.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeweihuiKaiqiActivity extends BaseActivity implements
		OnDateSetListener {
	@BindView(R.id.title)
	CustTitle title;

	@BindView(R.id.workplace_container)
	RelativeLayout workplaceContainer;
	@BindView(R.id.workplace_tips)
	TextView workplaceTips;
	@BindView(R.id.workplace)
	TextView workplace;

	@BindView(R.id.found_time_container)
	RelativeLayout foundTimeContainer;
	@BindView(R.id.found_time_tips)
	TextView foundTimeTips;
	@BindView(R.id.selected_time)
	TextView selectedTime;

	@BindView(R.id.members_container)
	RelativeLayout membersContainer;
	@BindView(R.id.members_tips)
	TextView membersTips;
	@BindView(R.id.members)
	TextView members;

	/**
	 * Built once in onCreate; its latest selectable time is the moment the screen was created.
	 */
	TimePickerDialog datePicker;

	/**
	 * Holds the last member names returned by the tag screen. It stays null until then and is
	 * passed back to that screen each time it opens.
	 */
	ArrayList<String> selectedTags = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yeweihui_kaiqi);
		ButterKnife.bind(this);

		title.setLeftImage(R.drawable.cancel);
		title.setCenterText(getIntent().getStringExtra("title"));
		title.setOnClickLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This replaces the title set from the intent extra above, so that extra never shows.
		title.setCenterText("开启业委会");

		// Dates range from the epoch to now, so a future founding date cannot be picked.
		datePicker = new TimePickerDialog.Builder()
				.setCallBack(this)
				.setCancelStringId("取消").setSureStringId("确定").setTitleStringId("选择时间").setYearText("年").setMonthText("月").setDayText("日")
				.setHourText("时").setMinuteText("分").setCyclic(false)
				.setMinMillseconds(0l)
				.setMaxMillseconds(System.currentTimeMillis())
				.setCurrentMillseconds(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
				.setType(Type.YEAR_MONTH_DAY)
				.setWheelItemTextNormalColor(getResources().getColor(
						R.color.timetimepicker_default_text_color))
				.setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
				.setWheelItemTextSize(12).build();
	}

	@OnClick({ R.id.found_time_container, R.id.lijikaiqi, R.id.members_container, R.id.workplace_container })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lijikaiqi: {
			submit();
			break;
		}
		case R.id.found_time_container: {
			datePicker.show(getSupportFragmentManager(), "all");
			break;
		}
		case R.id.workplace_container: {
			Intent intent = new Intent(YeweihuiKaiqiActivity.this, TipsInputActivity.class);
			intent.putExtra("title", "办公地点");
			intent.putExtra("tipshint", "请输入办公地点");
			intent.putExtra("tips", workplace.getText().toString());
			// onActivityResult matches request code 4 to fill in the address.
			startActivityForResult(intent, 4);
			break;
		}
		case R.id.members_container: {
			Intent intent = new Intent(YeweihuiKaiqiActivity.this, TagsInputActivity.class);
			intent.putStringArrayListExtra("tags", selectedTags);
			intent.putExtra("title", "业委会人员");
			startActivityForResult(intent, 6);
			break;
		}
		default:
			break;
		}
	}

	public void submit() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Empty fields are left out of the JSON rather than sent as empty strings.
			if (!TextUtils.isEmpty(workplace.getText().toString())) {
				jsonObject.put("officeAddress", workplace.getText().toString());
			}
			if (!TextUtils.isEmpty(members.getText().toString())) {
				// Members are sent as the comma-joined text shown on screen, not as an array.
				jsonObject.put("members", members.getText().toString() );
			}
			jsonObject.put("state", 1);
			if (!TextUtils.isEmpty(selectedTime.getText().toString())) {
				jsonObject.put("createTime", selectedTime.getText().toString());
			}
			ArrayList<ImageResponse> responses = (ArrayList<ImageResponse>) getIntent().getSerializableExtra("imgs");
			JSONArray arr = new JSONArray();
			// Only non-null image entries are sent, each as an object with bigPath and smallPath.
			for(int i=0; i<responses.size(); i++) {
				if(responses.get(i)!=null) {
					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("bigPath", responses.get(i).getBigPath());
					jsonObject1.put("smallPath", responses.get(i).getSmallPath());
					arr.put(jsonObject1);
				}
			}
			jsonObject.put("imgs", arr);
			Log.d("nfnf", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AuthHttpClient httpClient = new AuthHttpClient();
		String url = "/xilin/ownersCommittee/report/";
		// When choubeikaiqi is 1, the request goes to the prepare-complete endpoint instead of the
		// report one.
		if(getIntent().getIntExtra("choubeikaiqi", 0)==1) {
			url = "/xilin/ownersCommittee/prepare/complete/";
		}
		httpClient.postJsonObject(this, url, jsonObject, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(YeweihuiKaiqiActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading("正在开启");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
				title.setRightTextViewEnable(true);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d("nfnf", responseString);
				try {
					// The response is parsed with the seekHelpMessageId key, and its ret field
					// must be 200 for success.
					UserLookupResponse response = new UserLookupResponse(responseString, "seekHelpMessageId");
					if (TextUtils.equals("200", response.getRet())) {
						// Admins and the choubeikaiqi flow get the success dialog. Everyone else
						// sees a notice that the request is waiting for confirmation, and the
						// screen closes.
						if(AppUtils.isAdmin() || getIntent().getIntExtra("choubeikaiqi", 0)==1) {
							showSuccessDialog(response);
						} else {
							Intent intent = new Intent(YeweihuiKaiqiActivity.this, TipsShowActivity.class);
							intent.putExtra("title", "申请已发出");
							intent.putExtra("tips", "您的申请已提交，等待管理员确认，感谢您对业委会的关注和支持！");
							startActivity(intent);
							finish();
						}
					} else {
						Toast.makeText(YeweihuiKaiqiActivity.this, getResources().getString(R.string.error)+response.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(YeweihuiKaiqiActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void showSuccessDialog(UserLookupResponse response) {
		// The local broadcast goes out before the dialog is built, so other screens hear of the
		// change whichever button is chosen.
		Intent intent = new Intent("android.intent.action.YEWEIHUI_KAIQI");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		// The dialog cannot be cancelled, so one of its two buttons must be pressed. Both finish
		// this screen, and the positive one first opens member invitation.
		new MaterialDialog.Builder(this)
				.content("开启成功，请立即邀请业委会成员入驻吧")
				.contentColor(0xff000000).cancelable(false)
				.negativeText("以后再说")
				.positiveText("去邀请").onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						Intent intent = new Intent(YeweihuiKaiqiActivity.this, YeweihuiRuzhuInviteMemberSelectActivity.class);
						startActivity(intent);
						finish();
					}
				}).onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						finish();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				// The input screen returns the edited address under the key tips.
				String tips = data.getStringExtra("tips");
				workplace.setText(tips);
			}
		} else if (requestCode == 6) {
			if(resultCode==RESULT_OK) {
				selectedTags = data.getStringArrayListExtra("tags");
				// Joins the names with commas and no trailing comma: for example, A, B and C
				// become "A,B,C", and an empty list gives an empty string.
				int len = selectedTags.size();
				String str = "";
				for(int i=0; i<len; i++) {
					if(i==len-1) {
						str += selectedTags.get(i);
					} else {
						str = str + selectedTags.get(i) +",";
					}
				}
				members.setText(str);
			}
		}
	}

	@Override
	public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
		// Formats the picked time as year-month-day with dashes in the default time zone; submit
		// sends this text as createTime.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String timeStr = sf.format(millseconds);
		selectedTime.setText(timeStr);
	}
}
