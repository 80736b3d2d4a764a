/*
 * Lets the user write an evaluation and post it to the server, then close the screen once the
 * server accepts it. onCreate inflates the layout, binds the views and makes the title's left
 * image close the screen. The commit_now button reaches onClick, which checks for text and then
 * picks one of two requests from the "flag" extra. Flag 1 posts to a seek-help path with the id in
 * the URL, and any other value posts to the mutual-help path with the id in the body. Each success
 * handler sends local refresh broadcasts and finishes when the result code is "200", and otherwise
 * shows the server's message.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderServiceCommitActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.zan)
    CheckBox zan;
    @BindView(R.id.commit_content)
    EditText commitContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_service_commit);
        // Binding has to come after setContentView, because it looks the views up in the inflated
        // layout; the title calls below would fail on unbound fields.
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("发布评价");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.commit_now)
    public void onClick() {
        // TextUtils.isEmpty only rejects null or zero-length text, so a comment made only of
        // spaces still gets through.
        if(TextUtils.isEmpty(commitContent.getText().toString())) {
            AppUtils.showToast(this, "评论不能为空！");
            return;
        }
        // An absent "flag" extra reads as 0 and takes the else branch, so only an explicit 1
        // selects the seek-help request.
        if(getIntent().getIntExtra("flag", 0)==1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("content", commitContent.getText().toString());
                // The checkbox is sent as a string: checked sends "0" and unchecked sends "1".
                jsonObject.put("reliable", zan.isChecked()?"0":"1");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            AuthHttpClient httpClient = new AuthHttpClient();
            // The id extra is spliced into the path, so id 42 gives
            // "/xilin/responseSeekHelp/42/evaluate/"; a missing id gives 0.
            httpClient.postJsonObject(this, "/xilin/responseSeekHelp/{id}/evaluate/".replace("{id}", "" +  getIntent().getIntExtra("id", 0)), jsonObject, new TextHttpResponseHandler(){


                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // Only a toast is shown and the activity stays open, so the user can press
                    // commit again.
                    Toast.makeText(OrderServiceCommitActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    Log.d("nfnf", "evaluate:" + s);
                    try {
                        IdResponse response = new IdResponse(s);
                        // The HTTP call succeeding is not enough: the body's own result code has
                        // to equal the string "200" before the screen refreshes and closes.
                        if (TextUtils.equals("200", response.getResultCode())) {
                            // LocalBroadcastManager delivers only inside this app's process, to
                            // receivers registered for this action.
                            Intent intent = new Intent("android.intent.action.REFRESH_MY_SEEK_HELP");
                            LocalBroadcastManager.getInstance(OrderServiceCommitActivity.this).sendBroadcast(intent);
                            finish();
                        } else {
                            Toast.makeText(OrderServiceCommitActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A body that cannot be parsed as an IdResponse lands here; the screen
                        // stays open with a data-error toast.
                        e.printStackTrace();
                        Toast.makeText(OrderServiceCommitActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // In this branch the id goes in the body as the integer "orderId" instead of in
                // the URL.
                jsonObject.put("orderId", getIntent().getIntExtra("id", 0));
                jsonObject.put("content", commitContent.getText().toString());
                jsonObject.put("reliable", zan.isChecked()?"0":"1");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            AuthHttpClient httpClient = new AuthHttpClient();
            httpClient.postJsonObject(this, "/xilin/orderMutualHelp/evaluate/", jsonObject, new TextHttpResponseHandler(){


                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Toast.makeText(OrderServiceCommitActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        IdResponse response = new IdResponse(s);
                        if (TextUtils.equals("200", response.getResultCode())) {
                            // One REFRESH_BOOKING_DATA broadcast goes out for each of 0, 5 and 9,
                            // three in all, each with its own "cid" extra so receivers can tell
                            // them apart.
                            int[] cids = new int[]{0, 5, 9};
                            for (int i1 : cids) {
                                Intent intent = new Intent("android.intent.action.REFRESH_BOOKING_DATA");
                                intent.putExtra("cid", i1);
                                LocalBroadcastManager.getInstance(OrderServiceCommitActivity.this).sendBroadcast(intent);
                            }

                            // finish runs only after all three broadcasts have been sent.
                            finish();
                        } else {
                            Toast.makeText(OrderServiceCommitActivity.this, getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(OrderServiceCommitActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}
