/*
 * Second step of visitor entry. It collects a name, a phone number and an optional plate number,
 * checks them, and may upload the face photo whose path came in the imgpath extra. It then posts
 * the visitor record and returns it to the caller as visitorInfo. On submit, control goes through
 * the checks and then either to the photo upload, whose success calls addVisitor with the returned
 * face URL, or straight to addVisitor(null). A contact picker can fill the phone and name fields.
 * It is reached through a READ_CONTACTS check, with request code 2184 for the permission and 1911
 * for the pick. The isMySelf extra locks the phone field to the current user's number and adds the
 * user id to the record.
 */
package com.syrorix.xilin.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.cybertech.input.PlateEditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.FaceResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.VisitorListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.im.util.LTIOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddInformationSecondStepActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.add_visitor_now)
    TextView addVisitorNow;
    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.phone_num)
    EditText phoneNum;
    @BindView(R.id.car_num)
    PlateEditText carNum;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.contactors_select)
    ImageView contactorsSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_information_second_step);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("访客信息录入");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddInformationSecondStepActivity.this.finish();
            }
        });
        // With isMySelf, the picker is hidden and the phone field is filled from the User
        // singleton and disabled, so the number sent is the user's own.
        if (getIntent().getBooleanExtra("isMySelf", false)) {
            contactorsSelect.setVisibility(View.GONE);
            phoneNum.setText(User.getInstance().getPhoneNumber());
            phoneNum.setEnabled(false);
        } else {
            contactorsSelect.setVisibility(View.VISIBLE);
            phoneNum.setEnabled(true);
        }
        contactorsSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndPick();
            }
        });
        addVisitorNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plate is optional and is checked only when not empty. The pattern needs
                // exactly seven characters: a first one from the listed set or A–Z, an uppercase
                // letter, four uppercase letters or digits, and a last one that is a letter, a
                // digit or one of the listed suffix characters. For example "AB12345" passes and
                // "ab12345" fails.
                if (!TextUtils.isEmpty(carNum.getText().toString())) {
                    if (!AppUtils.matchesRegex("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$",
                            carNum.getText().toString())) {
                        AppUtils.showToast(AddInformationSecondStepActivity.this, "请输入正确的车牌号！");
                        return;
                    }
                }
                // The phone must be eleven digits starting with 1. "13800000000" passes and
                // "+8613800000000" fails, which is why readContacts strips a +86 prefix.
                if (!AppUtils.matchesRegex("^1\\d{10}$", phoneNum.getText().toString())) {
                    AppUtils.showToast(AddInformationSecondStepActivity.this, "请填写正确的手机号！");
                    return;
                }
                // At least one of photo or name must be given; with neither, only a toast is shown
                // and nothing is sent.
                if (TextUtils.isEmpty(getIntent().getStringExtra("imgpath")) && TextUtils.isEmpty(userName.getText().toString())) {
                    Toast.makeText(AddInformationSecondStepActivity.this, "头像和姓名至少填一项", Toast.LENGTH_SHORT).show();
                } else {
                    FileInputStream inputStream;
//                    更新头像
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("imgpath"))) {
                        try {
                            inputStream = new FileInputStream(new File(getIntent().getStringExtra("imgpath")));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(AddInformationSecondStepActivity.this, "无法读取头像图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Copied into a final local so the anonymous handler's onFinish can close
                        // the stream once the upload ends, whatever the outcome.
                        final FileInputStream uploadStream = inputStream;
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("file", inputStream);
                        AuthHttpClient client = new AuthHttpClient();
                        client.postParams("http://203.0.113.10:18080/xilin/uploadPersonnelFace", requestParams, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                // A 401 sends the user to the login screen with CLEAR_TOP. Any
                                // other failure shows the network error text with the status code
                                // appended.
                                if (statusCode == 401) {
                                    Intent loginIntent = new Intent(AddInformationSecondStepActivity.this, LoginActivity.class);
                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(loginIntent);
                                } else {
                                    Toast.makeText(AddInformationSecondStepActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onStart() {
                                showLoading("图片上传中...");
                            }

                            @Override
                            public void onFinish() {
                                dismissLoading();
                                LTIOUtil.close(uploadStream);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                Log.d("nfnf", "uploadresult:" + responseString);
                                try {
                                    FaceResponse response = new FaceResponse(responseString);
                                    // Only a ret of "200" goes on to addVisitor with the returned
                                    // face URL. Any other ret shows the server's msg, and no
                                    // visitor is added.
                                    if (!TextUtils.equals("200", response.getRet())) {
                                        Toast.makeText(AddInformationSecondStepActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        addVisitor(response.getFace());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(AddInformationSecondStepActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        addVisitor(null);
                    }
                }
            }
        });
    }

    /**
     * Builds the record from the fields' current text. Name and phone are always sent, and the
     * name may be empty when a photo was given. The plate and face are added only when not empty,
     * and userId only for isMySelf. On a resultCode of "200", a dialog that cannot be cancelled
     * shows success. Its OK button returns a VisitorInfo, carrying the id from the response, with
     * RESULT_OK.
     */
    public void addVisitor(final String faceUrl) {
        JSONObject addObject = new JSONObject();
        try {
            addObject.put("name", userName.getText().toString());
            addObject.put("phoneNumber", phoneNum.getText().toString());
            if (!TextUtils.isEmpty(carNum.getText().toString())) {
                addObject.put("vehicleNumber", carNum.getText().toString());
            }
            if (getIntent().getBooleanExtra("isMySelf", false))
                addObject.put("userId", User.getInstance().getId());
            if (!TextUtils.isEmpty(faceUrl))
                addObject.put("face", faceUrl);
        } catch (JSONException e) {
            // A JSONException here keeps whatever keys were already put, and the request below is
            // still sent.
            e.printStackTrace();
        }
        AuthHttpClient client = new AuthHttpClient();
        client.postJsonObject(this, "/xilin/visitor/add/", addObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(AddInformationSecondStepActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                showLoading("正在添加...");
                super.onStart();
            }

            @Override
            public void onFinish() {
                dismissLoading();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    final IdResponse response = new IdResponse(responseString);
                    if (!TextUtils.equals("200", response.getResultCode())) {
                        Toast.makeText(AddInformationSecondStepActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Because the dialog cannot be cancelled, OK is the only way out. OK
                        // always sets the result and finishes, so the first step can relay it.
                        new MaterialDialog.Builder(AddInformationSecondStepActivity.this)
                                .content("添加成功！").positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent resultIntent = new Intent();
                                VisitorListResponse.VisitorInfo visitorInfo = new VisitorListResponse.VisitorInfo();
                                // faceUrl is null when no photo was uploaded. The other values are
                                // read from the fields when OK is pressed, and the final id is the
                                // one from the server response.
                                visitorInfo.setFace(faceUrl);
                                visitorInfo.setName(userName.getText().toString());
                                visitorInfo.setId(0);
                                visitorInfo.setPhoneNumber(phoneNum.getText().toString());
                                visitorInfo.setVehicleNumber(carNum.getText().toString());
                                visitorInfo.setId(response.getId());
                                resultIntent.putExtra("visitorInfo", visitorInfo);
                                setResult(RESULT_OK, resultIntent);
                                AddInformationSecondStepActivity.this.finish();
                            }
                        }).cancelable(false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AddInformationSecondStepActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * For the contact row under cursor, queries that contact's phone rows and returns a flat list
     * of number and name pairs. Two numbers give [num1, name, num2, name]. Spaces are removed and
     * a leading +86 is dropped, so "+86 138 0000 0000" becomes "13800000000". The list is empty
     * when HAS_PHONE_NUMBER is 0. The caller must have moved the cursor onto a row.
     */
    private List<String> readContacts(Cursor cursor) {
        int hasPhone = cursor.getInt(cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        List<String> phoneList = new ArrayList<>();
        if (hasPhone > 0) {
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null,
                    null);
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int phoneIndex = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameIndex = phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    int phonetypeIndex = phones.getInt(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String phoneNumber = phones.getString(phoneIndex).replace(" ", "");
                    if (phoneNumber.startsWith("+86")) {
                        phoneNumber = phoneNumber.substring(3);
                    }
                    phoneList.add(phoneNumber);
                    phoneList.add(phones.getString(nameIndex));
                    phones.moveToNext();
                }
            }
            // Only the phone cursor opened here is closed; the contact cursor passed in stays with
            // the caller.
            if (!phones.isClosed()) {
                phones.close();
            }
        }
        return phoneList;
    }

    /**
     * On API 23 and up, without READ_CONTACTS, the permission is requested either after a
     * rationale dialog or directly. Both use code 2184, which onRequestPermissionsResult handles.
     * Below API 23 the permission is granted at install, so the picker opens at once.
     */
    public void checkPermissionAndPick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_CONTACTS)) {

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                            this);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    // The request is tied to dismissal, so pressing OK or closing the dialog any
                    // other way both lead to the system prompt.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_CONTACTS},
                                    2184);
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            2184);
                }
            } else {
                //Permission granted already
                launchContactPicker();

            }
        } else {
            //Permission granted already
            launchContactPicker();
        }
    }

    private void launchContactPicker() {
        Intent contactPickerIntent =
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Code 1911 is matched in onActivityResult to read the picked contact.
        startActivityForResult(contactPickerIntent, 1911);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2184: {
                //check if granted
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchContactPicker();

                } else {
                    Toast.makeText(this, "No Permissions ", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1911 && resultCode == RESULT_OK) {
            // Queries the picked contact's URI and moves to its first row before readContacts
            // reads HAS_PHONE_NUMBER and _ID from it.
            Cursor cursor = managedQuery(data.getData(), null, null, null, null);
            cursor.moveToFirst();
            List<String> phoneList = readContacts(cursor);
            // a contact without a phone number yields an empty list
            if (phoneList.size() >= 2) {
                // Only the first number and its name are used, even when the contact has several
                // numbers.
                phoneNum.setText(phoneList.get(0));
                userName.setText(phoneList.get(1));
                // Puts the caret after the filled number, ready for editing.
                phoneNum.setSelection(phoneNum.getText().toString().length());
            }
        }
    }
}
