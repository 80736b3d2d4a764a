/*
 * Collects a real name, a document type and a document number, checks them locally and posts them
 * for real-name verification. The chosen type is kept in idCardTypeIndex as a 1-based position in
 * idCardTypes, and that same number is sent as idnumberType. On a "200" result the entered name
 * and number are written to the User singleton before the success screen opens, because that
 * screen reads them from User. The "flag" extra picks the finishing path. With flag 1 the activity
 * opens the success screen and finishes. Any other value also stores owner information, sends a
 * local broadcast and sets RESULT_OK.
 */
package com.syrorix.xilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.IdCardValidator;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameConfirmActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.commit_to_confirm)
    TextView commitToConfirm;
    @BindView(R.id.recognize_id_card)
    LinearLayout recognizeIdCard;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.id_number)
    EditText idNumber;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.id_card_type)
    TextView idCardType;
    @BindView(R.id.id_card_type_container)
    RelativeLayout idCardTypeContainer;
    @BindView(R.id.id_card_type_tips)
    TextView idCardTypeTips;

    /**
     * Display names for the document types; their list order sets the numbers sent to the server.
     */
    List<String> idCardTypes = new ArrayList<>();
    /**
     * 1-based: 1 is the first entry of idCardTypes. It is the default before the user picks
     * anything and the only type checked with IdCardValidator.
     */
    int idCardTypeIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_confirm);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("实名认证");
        userName.setText(User.getInstance().getName());
        ImageLoader2.loadPhoto(this, User.getInstance().getAvator(), header);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idCardTypes.add("身份证");
        idCardTypes.add("港澳台通行证");
        idCardTypes.add("护照");
        idCardTypeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(RealNameConfirmActivity.this)
                        .items(idCardTypes)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                // Converts the dialog's 0-based position to the stored 1-based
                                // index; picking the third item gives i = 2 and stores 3.
                                idCardTypeIndex = i + 1;
                                idCardType.setText(idCardTypes.get(i) + "    >");
                                // Only the second entry gets a label without the "您的" prefix.
                                if (i == 1) {
                                    idCardTypeTips.setText(idCardTypes.get(i) + "号:");
                                } else {
                                    idCardTypeTips.setText("您的" + idCardTypes.get(i) + "号:");
                                }
                            }
                        })
                        .positiveColor(getResources().getColor(R.color.new_font_color))
                        .show();
            }
        });
        commitToConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked, so a name made of spaces passes.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    Toast.makeText(RealNameConfirmActivity.this, "请输入真实姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Type 1 numbers must pass IdCardValidator; every other type only needs a
                // non-empty number.
                if (idCardTypeIndex == 1) {
                    if (!IdCardValidator.isValid(idNumber.getText().toString())) {
                        Toast.makeText(RealNameConfirmActivity.this, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(idNumber.getText().toString())) {
                        // idCardTypeIndex - 1 turns the stored 1-based index back into the list
                        // position for the message.
                        Toast.makeText(RealNameConfirmActivity.this, idCardTypes.get(idCardTypeIndex - 1) + "号不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("realname", name.getText().toString());
                    jsonObject.put("idnumber", idNumber.getText().toString());
                    // Sent as the 1-based number, not as the display text.
                    jsonObject.put("idnumberType", idCardTypeIndex);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AuthHttpClient client = new AuthHttpClient();
                client.postJsonObject(RealNameConfirmActivity.this, "/xilin/user/realnameAuthentication/", jsonObject, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        Toast.makeText(RealNameConfirmActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading("正在提交认证");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        title.setRightTextViewEnable(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        Log.d("nfnf", response);
                        try {
                            IdResponse identityResponse = new IdResponse(response);
                            // A non-200 code shows the server's message as is and leaves User
                            // unchanged.
                            if (!TextUtils.equals("200", identityResponse.getResultCode())) {
                                Toast.makeText(RealNameConfirmActivity.this, identityResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Stored before branching because both paths open
                                // RealNameConfirmSuccessfullActivity, which reads the name and
                                // number from User, not from extras.
                                User.getInstance().setIdnumber(idNumber.getText().toString());
                                User.getInstance().setRealname(name.getText().toString());
                                // A missing "flag" extra reads as 0 and takes the else path.
                                if (getIntent().getIntExtra("flag", 0) == 1) {
                                    Intent intent = new Intent(RealNameConfirmActivity.this, RealNameConfirmSuccessfullActivity.class);
                                    intent.putExtra("name", name.getText().toString());
                                    intent.putExtra("idnumber", idNumber.getText().toString());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    User.getInstance().setRealname(name.getText().toString());
                                    User.getInstance().setIdnumber(idNumber.getText().toString());
                                    // The else path also records the same values as owner
                                    // information and notifies local receivers of the change.
                                    User.OwnerInformation ownerInformation = new User.OwnerInformation();
                                    ownerInformation.setIdnumber(idNumber.getText().toString());
                                    ownerInformation.setName(name.getText().toString());
                                    User.getInstance().setOwnerInformation(ownerInformation);
                                    Intent noticeIntent = new Intent("android.intent.action.CONFIRM_INFORMATION_CHANGE");
                                    LocalBroadcastManager.getInstance(RealNameConfirmActivity.this).sendBroadcast(noticeIntent);
                                    Intent intent = new Intent(RealNameConfirmActivity.this, RealNameConfirmSuccessfullActivity.class);
                                    startActivity(intent);
                                    // Only this path sets RESULT_OK; the flag-1 path finishes with
                                    // the default result.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RealNameConfirmActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
        recognizeIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
