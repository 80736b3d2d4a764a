/*
 * Lets the user send a feedback title and body to the server. Tapping the title bar's right text
 * puts both fields into one JSON object and posts it through AuthHttpClient, with a loading dialog
 * shown while the request runs. A result code of "200" shows a thanks toast and closes the screen.
 * Any other code, an unparsable body or a network failure leaves the screen open with the typed
 * text, so the user can send again. The left image closes the screen without sending.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.feedback_title)
    EditText feedbackTitle;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must come after setContentView because it looks up the title bar and both text
        // fields in the inflated layout; the title calls below would otherwise hit null fields.
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("意见反馈");
        title.setRightText("提交");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are sent exactly as typed, so an empty field goes as an empty string.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", feedbackTitle.getText().toString());
                    jsonObject.put("content", feedbackContent.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AuthHttpClient client = new AuthHttpClient();
                // Each tap builds a new client and sends its own request.
                client.postJsonObject(FeedbackActivity.this, "/xilin/feedback/advice/submit/", jsonObject, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog shown here is closed by dismissLoading in onFinish().
                        showLoading("提交中...");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            IdResponse idResponse = new IdResponse(responseString);
                            // The code is compared as the string "200", so a null code or any
                            // other value counts as an error, and the server's message is appended
                            // to the generic error text.
                            if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FeedbackActivity.this, "提交成功，感谢您的支持！", Toast.LENGTH_SHORT).show();
                                // The screen closes only after a confirmed success, so the typed
                                // text stays available after any failure.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
