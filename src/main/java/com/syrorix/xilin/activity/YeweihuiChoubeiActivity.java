/*
 * Runs the screen where the current user applies to prepare an owners' committee for their
 * community, then posts the application to the "/xilin/ownersCommittee/prepare/" endpoint.
 * onCreate fills the header from the User singleton and the current community, pre-fills and locks
 * the name and ID fields when the profile already has them, and wires the click handlers. The
 * reason is typed on a separate TipsInputActivity screen and comes back through onActivityResult
 * under request code CODE_57. Submitting checks the name and ID, sends them with the reason as
 * JSON, and on a "200" ret opens the confirmation screen and closes this one.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.IdCardValidator;
import com.syrorix.xilin.utils.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotated view fields stay null until ButterKnife.bind in onCreate assigns them through the
 * matching _ViewBinding class.
 */
public class YeweihuiChoubeiActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.user_header)
    ImageView userHeader;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.skills)
    TextView skills;
    @BindView(R.id.yeweihui_tips)
    TextView yeweihuiTips;
    @BindView(R.id.real_name_input)
    EditText realNameInput;
    @BindView(R.id.apply_reason)
    TextView applyReason;
    @BindView(R.id.nickname_container)
    LinearLayout nicknameContainer;
    @BindView(R.id.idcard_input)
    EditText idcardInput;
    @BindView(R.id.join_now)
    TextView joinNow;
    @BindView(R.id.identity)
    TextView identity;
    @BindView(R.id.identity_container)
    RelativeLayout identityContainer;
    @BindView(R.id.apply_reason_container)
    RelativeLayout applyReasonContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choubei_new);
        // Binding must follow setContentView, because the binder looks up each id in the inflated
        // layout, and a required view that is not yet present makes the lookup throw.
        ButterKnife.bind(this);

        // A stored real name is shown with the cursor at its end and the field disabled, so
        // submitting always sends the profile's value rather than an edited one.
        if (!TextUtils.isEmpty(User.getInstance().getRealname())) {
            realNameInput.setText(User.getInstance().getRealname());
            realNameInput.setSelection(realNameInput.getText()
                    .toString().length());
            realNameInput.setEnabled(false);
        }

        // The ID number gets the same treatment: when the profile has one, it is shown read-only
        // and sent unchanged.
        if (!TextUtils.isEmpty(User.getInstance().getIdnumber())) {
            idcardInput.setText(User.getInstance().getIdnumber());
            idcardInput.setSelection(idcardInput.getText()
                    .toString()
                    .length());
            idcardInput.setEnabled(false);
        }

        ImageLoader2.loadPhoto(YeweihuiChoubeiActivity.this, User.getInstance()
                .getAvator(), userHeader);
        userName.setText(User.getInstance().getName());
        // The tips text, address and skills are filled only when a current community exists;
        // otherwise these views keep whatever the layout gives them.
        if (null != AppUtils.getCurrentCommunity()) {
            yeweihuiTips.setText("欢迎您筹备小区业委会！");
            address.setText(AppUtils.getCurrentCommunity().getAddress());
            userName.setText(User.getInstance().getName());
            // Each skill description is followed by a space, so skills "A" and "B" produce "A B "
            // with a trailing space.
            String mSkills = "";
            for (User.SkillsBean skill : User.getInstance().getSkills()) {
                mSkills = mSkills + skill.getDes() + " ";
            }
            skills.setText(mSkills);
        }

        //返回键点击事件监听
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setCenterText("申请筹备");

        // Opens the reason editor with the current reason pre-filled; the edited text returns in
        // onActivityResult under CODE_57.
        applyReasonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeweihuiChoubeiActivity.this,
                        TipsInputActivity.class);
                intent.putExtra("title", "申请理由");
                intent.putExtra("tipshint", "请输入申请理由");
                intent.putExtra("tips", applyReason.getText().toString());
                startActivityForResult(intent, DisplayConstants.CODE_57);
            }
        });

        joinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names shorter than two characters stop here with a toast and no request; a
                // one-character name is rejected, while two or more passes this check.
                if (realNameInput.getText().toString().length() < 2) {
                    Toast.makeText(YeweihuiChoubeiActivity.this, "请输入2-10位真实姓名",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                new IdCardValidator();
                // isValid is called on the class, and any ID it rejects ends the click with a
                // toast before any JSON is built.
                if (!IdCardValidator.isValid(idcardInput.getText()
                        .toString())) {
                    Toast.makeText(YeweihuiChoubeiActivity.this, "请输入正确的身份证号",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("idnumber", idcardInput.getText()
                            .toString());
                    jsonObject.put("realname", realNameInput.getText()
                            .toString());
                    // If no reason was entered, the TextView's hint text is sent instead, so the
                    // request carries either the typed reason or the hint.
                    jsonObject.put("applyReason",
                            (TextUtils.isEmpty(applyReason.getText()
                                    .toString()) ? applyReason.getHint() : applyReason
                                    .getText()).toString());
                } catch (JSONException e) {
                    // The error is only printed, and execution continues, so the request is still
                    // posted with whatever fields were put before the failure.
                    e.printStackTrace();
                }
                // The post is asynchronous; loopj calls onStart before sending, then either
                // onSuccess or onFailure, and then always onFinish, which is why the loading
                // dialog is closed there.
                new AuthHttpClient().postJsonObject(YeweihuiChoubeiActivity.this,
                        "/xilin/ownersCommittee/prepare/", jsonObject, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                                Toast.makeText(YeweihuiChoubeiActivity.this, getResources()
                                        .getString(R.string.network_error), Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                // The loading dialog shown here is dismissed in onFinish() below.
                                showLoading("正在发布");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Because onFinish follows both success and failure, the loading
                                // dialog is dismissed and the title's right text view re-enabled
                                // whichever way the request ends.
                                dismissLoading();
                                title.setRightTextViewEnable(true);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                                Log.d("nfnf", responseString);
                                try {
                                    // Parsing can throw JSONException on a malformed body, which
                                    // lands in the catch below and shows the data-error toast
                                    // instead of a result.
                                    UserLookupResponse response = new UserLookupResponse(
                                            responseString, "seekHelpMessageId");
                                    // The ret field is compared as the string "200"; any other
                                    // value, including a missing one, shows the error text
                                    // followed by the server's message.
                                    if (!TextUtils.equals("200", response.getRet())) {
                                        Toast.makeText(YeweihuiChoubeiActivity.this,
                                                getResources().getString(R.string.error) + response
                                                        .getMsg(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Reached only when ret equals "200", so the confirmation
                                        // screen never opens for a rejected application.
                                        showApplySubmitted(response);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(YeweihuiChoubeiActivity.this, getResources()
                                                    .getString(R.string.network_data_error),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Starts the confirmation screen with a fixed title and message, then finishes this activity
     * so going back from the confirmation does not return to the filled form.
     */
    public void showApplySubmitted(UserLookupResponse response) {
        Intent intent = new Intent(YeweihuiChoubeiActivity.this, TipsShowActivity.class);
        intent.putExtra("title", "申请已发出");
        intent.putExtra("tips", "您的申请已提交，等待管理员确认，感谢您对业委会的关注和支持！");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a CODE_57 result with RESULT_OK updates the reason; a cancelled editor leaves the
        // previous text, so a later submit falls back to the hint if none was ever set.
        if (requestCode == DisplayConstants.CODE_57 && resultCode == RESULT_OK) {
            String tips = data.getStringExtra("tips");
            applyReason.setText(tips);
        }
    }
}
