/*
 * Lets the user ask for a community to be opened. The name and address are typed in, or filled
 * from a place picked in LocationActivity, which also records a city code and the picked PoiInfo.
 * Commit checks both fields and posts a JSON object with the name, the address and, when known,
 * the city and coordinates. On success it shows TipsShowActivity with a thank-you message and
 * closes. The binding class sends both clickable views to onClick.
 */
package com.syrorix.xilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.PoiInfo;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.hyphenate.easeui.ui.LocationActivity;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportCommunityActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.community_name)
    EditText communityName;
    @BindView(R.id.community_address)
    EditText communityAddress;
    @BindView(R.id.clear_phone)
    ImageView clearPhone;
    @BindView(R.id.close_eye)
    ImageView closeEye;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.select_from_map)
    LinearLayout selectFromMap;

    /**
     * Set only by a map pick. Both values stay after the user edits the text fields, so the
     * coordinates and city of the picked place are still sent with changed text.
     */
    PoiInfo poiInfo;
    int adCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_community);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("申请开通");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            // Defaults to 0 when the extra is absent, and submit reads 0 as "no city".
            adCode = data.getIntExtra("adCode", 0);
            poiInfo = data.getParcelableExtra("position");
            // A pick overwrites whatever was typed into both fields.
            communityName.setText(poiInfo.name);
            communityAddress.setText(poiInfo.address);
        }
    }

    /**
     * No IDs are listed on the annotation; the binding class attaches this method to commit and
     * select_from_map, so the view ID decides the action.
     */
    @OnClick
    public void onClick(View view){
        switch (view.getId()){
            case R.id.commit:
                // The name is checked before the address, and either failure returns before any
                // JSON is built or request sent.
                if (TextUtils.isEmpty(communityName.getText().toString())){
                    AppUtils.showToast(this, "小区名称不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(communityAddress.getText().toString())){
                    AppUtils.showToast(this, "小区地址不能为空！");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    // Coordinates are sent as strings. For example, a longitude of 116.4 becomes
                    // "116.4", and both are left out if no place with a location was picked.
                    if (adCode != 0) {
                        jsonObject.put("cityId", adCode);
                    }
                    if (poiInfo != null && poiInfo.location != null) {
                        jsonObject.put("lon","" + poiInfo.location.longitude);
                        jsonObject.put("lat", "" + poiInfo.location.latitude);
                    }
                    jsonObject.put("name", communityName.getText().toString());
                    jsonObject.put("address", communityAddress.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AuthHttpClient client = new AuthHttpClient();
                // The object is posted as is. IdResponse reads the reply, and its result code is
                // compared with "200".
                client.postJsonObject(this, "/xilin/community/report/", jsonObject, new TextHttpResponseHandler(){
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String string, Throwable throwable) {
                        Toast.makeText(ReportCommunityActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseStr) {
                        try {
                            IdResponse idResponse = new IdResponse(responseStr);
                            if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                // The failure toast puts the localized error prefix before the
                                // server's message.
                                Toast.makeText(ReportCommunityActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(ReportCommunityActivity.this, TipsShowActivity.class);
                                intent.putExtra("title", "申请开通");
                                intent.putExtra("tips", "感谢您提供的小区信息，审核通过后，喜邻将会通知您加入小区。");
                                startActivity(intent);
                                // The form closes behind the tips screen, so going back does not
                                // return to a submitted form.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ReportCommunityActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.select_from_map:
                Intent intent = new Intent(this, LocationActivity.class);
                // Request code 1 is the one onActivityResult checks before reading "adCode" and
                // "position".
                startActivityForResult(intent, 1);
                break;
        }
    }
}
