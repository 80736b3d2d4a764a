/*
 * Collects a property-information report from a form and posts it to the server as JSON. A click
 * on the report button runs onViewClicked, which checks the name, then the phone, then the
 * address, and stops with a toast at the first check that fails. Only after all three pass does it
 * disable the button, build the JSON body and send it through AuthHttpClient. The response handler
 * shows a loading dialog while the request runs, and onFinish dismisses the dialog and enables the
 * button again. A reply whose ret is "200" leads to showReportSuccess, which closes the screen.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class WuyeInformationReportActivity extends BaseActivity {


    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.nick_input)
    EditText nickInput;
    @BindView(R.id.nickname_container)
    LinearLayout nicknameContainer;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.address_container)
    LinearLayout addressContainer;
    @BindView(R.id.connecter)
    EditText connecter;
    @BindView(R.id.connecter_container)
    LinearLayout connecterContainer;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.phone_container)
    LinearLayout phoneContainer;
    @BindView(R.id.remarks)
    EditText remarks;
    @BindView(R.id.remarks_container)
    LinearLayout remarksContainer;
    @BindView(R.id.report_now)
    TextView reportNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuye_information_report);
        // This must run after setContentView so that the bound views exist in the inflated layout,
        // and the title setup below depends on title being set.
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("上报物业信息");
        // Tapping the title's left image closes the screen without sending anything.
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * This is reached only when the server answers with ret "200"; it confirms with a toast and
     * closes the screen.
     */
    public void showReportSuccess(UserLookupResponse response) {
        Toast.makeText(this, "上报成功！", Toast.LENGTH_SHORT).show();
        finish();
    }

    @OnClick(R.id.report_now)
    public void onViewClicked() {
        // Only the name is checked for emptiness; contact and remarks may be blank and are then
        // sent as empty strings.
        if (TextUtils.isEmpty(nickInput.getText().toString())) {
            AppUtils.showToast(WuyeInformationReportActivity.this, "名称不能为空！");
            return;
        }
        //手机号码格式检查
        if (!AppUtils.matchesRegex("((^((13[0-9])|(15[^4,\\D])|(18[0,0-9]|(14[0-9])))\\d{8}$)|^((\\d{7,8})|(\\d{4}|\\d{3})-?(\\d{7,8})|(\\d{4}|\\d{3})-?(\\d{7,8})-?(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-?(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)", phone.getText().toString())) {
            // This runs when the phone text fails the pattern above, which accepts an 11-digit
            // mobile number with one of the listed prefixes, or a 7–8 digit number with an
            // optional 3–4 digit area code and an optional 1–4 digit extension, hyphens optional;
            // 13812345678 passes, while an empty field fails, so a phone number is always
            // required.
            AppUtils.showToast(WuyeInformationReportActivity.this, "请输入正确的电话号码！");
            return;
        }

        // Only a minimum length is enforced here: "12345" passes, while "1234" shows the toast.
        if (address.getText().toString().length() < 5) {
            AppUtils.showToast(WuyeInformationReportActivity.this, "请输入5-60长度地址！");
            return;
        }
        // Disabled before the request is built and re-enabled only in the onFinish() override below.
        reportNow.setEnabled(false);
        // These keys are the names the report endpoint receives, and the value for contact comes
        // from the connecter field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", nickInput.getText().toString());
            jsonObject.put("phoneNumber", phone.getText().toString());
            jsonObject.put("address", address.getText().toString());
            jsonObject.put("remarks", remarks.getText().toString());
            jsonObject.put("contact", connecter.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The anonymous handler drives the loading dialog and the button state; its success branch
        // parses the reply, and its failure branch only shows a toast.
        new AuthHttpClient().postJsonObject(WuyeInformationReportActivity.this, "/xilin/property/info/report/", jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading("正在发布");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                reportNow.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] header, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    UserLookupResponse response = new UserLookupResponse(responseString, "id");
                    // Any ret other than "200", including a missing one, shows the generic error
                    // text followed by the server's msg and leaves the form open for another
                    // attempt.
                    if (!TextUtils.equals("200", response.getRet())) {
                        Toast.makeText(WuyeInformationReportActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        showReportSuccess(response);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed into the expected response is reported as a
                    // data error, which is distinct from the network error shown in onFailure.
                    e.printStackTrace();
                    Toast.makeText(WuyeInformationReportActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String responseString, Throwable throwable) {
                // HTTP errors and connection failures land here, and the form keeps its contents.
                Toast.makeText(WuyeInformationReportActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
