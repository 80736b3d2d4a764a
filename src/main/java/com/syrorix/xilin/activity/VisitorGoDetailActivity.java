/*
 * Shows one visit record, passed in the "data" extra, as an entry pass, and chooses the status
 * image from the visit's state and whether it is effective. When the screen is opened with flag 1
 * and the visit is effective with state 1, agree and refuse buttons appear. Each button calls
 * verifyVisit, which posts the decision, broadcasts a list change and updates the shown state in
 * place.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.VisitInfoResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorGoDetailActivity extends BaseActivity {
  @BindView(R.id.title)
  CustTitle title;
  @BindView(R.id.visitor_header2)
  ImageView visitorHeader2;
  @BindView(R.id.time_and_address2)
  TextView timeAndAddress2;
  @BindView(R.id.qccode2)
  ImageView qccode2;

  @BindView(R.id.car_num_2)
  TextView carNum2;
  @BindView(R.id.layout_behind)
  LinearLayout layoutBehind;
  @BindView(R.id.start_time)
  TextView startTime;
  @BindView(R.id.end_time)
  TextView endTime;
  @BindView(R.id.refuse)
  TextView refuse;
  @BindView(R.id.agree)
  TextView agree;
  @BindView(R.id.btn_container)
  LinearLayout btnContainer;
  @BindView(R.id.address)
  TextView address;
  /**
   * The visit shown on screen. It must be present in the extras, and verifyVisit changes its state
   * after a decision.
   */
  VisitInfoResponse.VisitInfo visitInfo;
  @BindView(R.id.tips2)
  TextView tips2;
  @BindView(R.id.car_container)
  LinearLayout carContainer;
  @BindView(R.id.start_time_container)
  LinearLayout startTimeContainer;
  @BindView(R.id.end_time_container)
  LinearLayout endTimeContainer;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_visitor_go_detail);
    ButterKnife.bind(this);
    title.setCenterText("进门凭证");
    title.setLeftImage(R.drawable.cancel);
    title.setOnClickLeftListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    title.setRightTextColor(getResources().getColor(R.color.pinkmainthemecolor));
    visitInfo = (VisitInfoResponse.VisitInfo) getIntent().getSerializableExtra("data");
    // QR payload: "1", then the number of digits in the visitor ID, then the visitor ID itself,
    // then the visit ID. For example, visitor 57 and visit 903 give "1" + "2" + "57" + "903" =
    // "1257903".
    String resourcestr = "1" + (visitInfo.getVisitorId() + "").length() + visitInfo.getVisitorId() + visitInfo.getVisitInfoId();
    // The buttons start hidden and are shown only in the single case below.
    btnContainer.setVisibility(View.GONE);
    // State 4 is checked before effectiveness, so it wins even for a visit that is not effective.
    // Any other state on a non-effective visit gets yishixiao. Among effective visits, state 1
    // shows check_pic, state 3 shows refuse_pic and state 2 shows a live QR code. Any other state
    // leaves the image as set in the layout.
    if (visitInfo.getState() == 4) {
      qccode2.setImageResource(R.drawable.yizuofei);
    } else if (visitInfo.isEffective()) {
      if (visitInfo.getState() == 1) {
        qccode2.setImageResource(R.drawable.check_pic);
        if (getIntent().getIntExtra("flag", 0) == 1) {
          btnContainer.setVisibility(View.VISIBLE);
        } else {
          btnContainer.setVisibility(View.GONE);
        }
      } else if (visitInfo.getState() == 3) {
        qccode2.setImageResource(R.drawable.refuse_pic);
      } else if (visitInfo.getState() == 2) {//通过
        // 100 dp on each side, converted to pixels for the screen density.
        qccode2.setImageBitmap(AppUtils.createQrCode(resourcestr, AppUtils.dipToPx(this, 100.0F), AppUtils.dipToPx(this, 100.0F)));
      }
    } else {
      qccode2.setImageResource(R.drawable.yishixiao);
    }
    // The heading wording depends on flag and on whether the state is 2. It names the visitor when
    // flag is 1 and the property owner otherwise.
    if (getIntent().getIntExtra("flag", 0) == 1) {
      if (visitInfo.getState() != 2) {
        timeAndAddress2.setText(visitInfo.getVisitorName() + "拜访您");
      } else {
        timeAndAddress2.setText("您同意" + visitInfo.getVisitorName() + "到访");
      }
    } else {
      if (visitInfo.getState() != 2) {
        timeAndAddress2.setText("您拜访" + visitInfo.getPropertyOwnerName());
      } else {
        timeAndAddress2.setText(visitInfo.getPropertyOwnerName() + "同意您到访");
      }
    }
    agree.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        verifyVisit(visitInfo.getVisitInfoId(), 2);
      }
    });
    refuse.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        verifyVisit(visitInfo.getVisitInfoId(), 3);
      }
    });
    address.setText(visitInfo.getAddress());
    startTime.setText(visitInfo.getStartTime());
    endTime.setText(visitInfo.getEndTime());
    address.setText(visitInfo.getAddress());
    ImageLoader2.loadPhotoNoTransform(this, visitInfo.getFaceImage(), visitorHeader2);
    carNum2.setText(visitInfo.getVehicleNumber());
  }

  /**
   * Posts id and state as JSON to the verify endpoint. On a result code of "200" it broadcasts the
   * list-change action to any registered receivers, hides the buttons so the decision cannot be
   * sent twice, and redraws the status image to match, keeping visitInfo in step. Any other code
   * shows the server message and leaves the screen unchanged.
   */
  public void verifyVisit(int id, int state) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("id", id);
      jsonObject.put("state", state);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    AuthHttpClient authHttpClient = new AuthHttpClient();
    authHttpClient.postJsonObject(this, "/xilin/visitor/visit/verify/", jsonObject, new TextHttpResponseHandler() {
      @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Toast.makeText(VisitorGoDetailActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
      }

      @Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
          final IdResponse idResponse = new IdResponse(responseString);
          if (!TextUtils.equals("200", idResponse.getResultCode())) {
            Toast.makeText(VisitorGoDetailActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
          } else {
            Intent intent = new Intent("android.intent.action.OTHERS_VISITOR_LIST_CHANGE");
            LocalBroadcastManager.getInstance(VisitorGoDetailActivity.this).sendBroadcast(intent);
            btnContainer.setVisibility(View.GONE);
            //state 2 是同意访问
            if (state == 2) {
              visitInfo.setState(2);
              // Same payload format as in onCreate, built again now that the visit is approved.
              String resourcestr = "1" + (visitInfo.getVisitorId() + "").length() + visitInfo.getVisitorId() + visitInfo.getVisitInfoId();
              qccode2.setImageBitmap(AppUtils.createQrCode(resourcestr, AppUtils.dipToPx(VisitorGoDetailActivity.this, 100.0F), AppUtils.dipToPx(VisitorGoDetailActivity.this, 100.0F)));
            } else if (state == 3) {//3是拒绝访问后改变二维码
              visitInfo.setState(3);
              qccode2.setImageResource(R.drawable.refuse_pic);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Toast.makeText(VisitorGoDetailActivity.this, VisitorGoDetailActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
}
