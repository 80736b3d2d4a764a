/*
 * Lets the user edit a visitor passed in through the launching intent and save the changes to the
 * server. A commit click checks the plate, phone and name in that order. It then either uploads a
 * newly picked header image and chains into submitVisitor with the returned path, or calls
 * submitVisitor directly with the existing face. headerImgPath, set from the image-picker result,
 * decides which branch runs. The contact picker fills phone and name through a runtime-permission
 * check, onActivityResult and parseContactCursor. On success the edit is announced by a local
 * broadcast and also returned as the activity result.
 */
package com.syrorix.xilin.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.cybertech.input.PlateEditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.VisitorListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.im.util.LTIOUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorsInformationEditActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.phone_num)
    EditText phoneNum;
    @BindView(R.id.car_num)
    PlateEditText carNum;
    @BindView(R.id.header_img)
    ImageView headerImg;
    @BindView(R.id.header_container)
    FrameLayout headerContainer;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.contactors_select)
    ImageView contactorsSelect;

    /**
     * Local path of a header image picked during this session. It stays null until
     * onActivityResult gets a picker result, and a non-empty value makes commit upload the image
     * before saving.
     */
    String headerImgPath;
    /**
     * The visitor being edited, read from the intent in onCreate. Its id is sent as the record id
     * and later reported as oldVisitorId, and its face is reused when no new image was picked.
     */
    VisitorListResponse.VisitorInfo visitorInfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors_information_edit);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("访客信息编辑");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When the visitor is the signed-in user, the phone number is locked. submitVisitor reads
        // the same extra to attach the user id.
        boolean isMySelf = getIntent().getBooleanExtra("isMySelf", false);
        if (isMySelf) {
            phoneNum.setEnabled(false);
        } else {
            phoneNum.setEnabled(true);
        }

        // Goes through requestContacts so the contacts permission is settled before the picker
        // opens.
        contactorsSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContacts();
            }
        });

        phoneNum.setText(User.getInstance().getPhoneNumber());

        // The checks run in order, and the first failure shows a toast and returns, so nothing is
        // sent until all of them pass.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 先校验车牌号
                if (!TextUtils.isEmpty(carNum.getText().toString())) {
                     // The plate is optional, but if given it must be exactly seven characters: a
                     // province abbreviation, 使, 领 or a letter; then a letter; then four letters
                     // or digits; then a letter, a digit or one of 挂学警港澳. For example 京A12345
                     // passes, while 京A1234 has only six characters and fails.
                     if (!AppUtils.matchesRegex("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$", carNum.getText().toString())) {
                         AppUtils.showToast(VisitorsInformationEditActivity.this, "请输入正确的车牌号！");
                         return;
                     }
                }

                // 校验手机号
                if (!(AppUtils.matchesRegex("^1\\d{10}$", phoneNum.getText().toString()))) {
                    // Reached when the number is not exactly 11 digits starting with 1. For
                    // example 12345678901 passes, but the ten-digit 1234567890 does not.
                    AppUtils.showToast(VisitorsInformationEditActivity.this, "请填写正确的手机号！");
                    return;
                }

                // 校验姓名
                if (TextUtils.isEmpty(userName.getText().toString())) {
                    // Only emptiness is checked, so any non-empty name is accepted.
                    Toast.makeText(VisitorsInformationEditActivity.this, "请输入真实姓名",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!TextUtils.isEmpty(headerImgPath)) { // 新选择了头像，先上传图片
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(new File(headerImgPath));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // A final copy, so the handler's onFinish can close the stream once the
                    // request ends.
                    final FileInputStream uploadStream = fileInputStream;
                    RequestParams params = new RequestParams();
                    params.put("file", fileInputStream);
                    params.put("type", 3);

                    AuthHttpClient client = new AuthHttpClient();
                    // Upload and save are chained: submitVisitor runs only from onSuccess, and
                    // only when the upload reply carries ret "200".
                    client.postParams("http://203.0.113.10:18080/xilin/uploadImgMaterials/", params,
                            new TextHttpResponseHandler() {

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                                    if (statusCode == 401) { // 401 时跳转到登录页
                                        Intent intent = new Intent(VisitorsInformationEditActivity.this, LoginActivity.class);
                                        // CLEAR_TOP closes the activities above an existing
                                        // LoginActivity in the task instead of stacking another
                                        // copy of it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onStart() {
                                    showLoading("图片上传中...");
                                }

                                @Override
                                public void onFinish() {
                                    // onFinish runs after both success and failure, so the loading
                                    // dialog is dismissed and the upload stream closed on either
                                    // path.
                                    dismissLoading();
                                    LTIOUtil.close(uploadStream);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String response) {
                                    Log.d("nfnf","uploadresult:"+response);
                                    try {
                                        // A reply that cannot be parsed lands in the catch below
                                        // and shows the data-error toast.
                                        final ImageResponse imageResponse = new ImageResponse(response);
                                        // ret is compared as the string "200". Any other value
                                        // shows the server's message, and submitVisitor is not
                                        // called.
                                        if (!TextUtils.equals("200", imageResponse.getRet())) {
                                            Toast.makeText(VisitorsInformationEditActivity.this, imageResponse.getMsg(),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            // 提交访客信息
                                            submitVisitor(imageResponse.getBigPath());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(VisitorsInformationEditActivity.this,
                                                VisitorsInformationEditActivity.this.getResources().getString(R.string.network_data_error),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else { // 未选择新头像
                    // Without a new image the current face path is sent again, so the saved record
                    // keeps its image. An empty string makes submitVisitor leave the face key out.
                    if (visitorInfo != null)
                        submitVisitor(visitorInfo.getFace());
                    else
                        submitVisitor("");
                }
            }
        });

        // The intent must carry a VisitorInfo under "visitorInfo", because it is used right away
        // to fill the form. This runs after the listeners are set, but they read the field only
        // when clicked.
        visitorInfo = (VisitorListResponse.VisitorInfo) getIntent().getSerializableExtra("visitorInfo");
        userName.setText(visitorInfo.getName());
        // This replaces the number written from the signed-in user earlier in onCreate.
        phoneNum.setText(visitorInfo.getPhoneNumber());
        carNum.setText(visitorInfo.getVehicleNumber());
        ImageLoader2.loadDefaultImage(this, visitorInfo.getFace(), headerImg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the image picker (request CODE_7 with result code 1004) and the contact picker
        // (request 1911). Every other request reaches only the superclass call at the end.
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                ArrayList<String> imgPaths = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    imgPaths.add(images.get(i).path);
                }
                // onViewClicked puts the picker in single mode, so only the first path is used. It
                // is kept for the upload and shown at once as a preview.
                headerImgPath = imgPaths.get(0);
                ImageLoader2.loadDefaultImageFromUri(this, Uri.fromFile(new File(imgPaths.get(0))), headerImg);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1911) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                // parseContactCursor reads the current row, so the cursor has to be positioned
                // first.
                cursor.moveToFirst();
                List<String> phoneNumberAndName = parseContactCursor(cursor);
                // The list holds number and name pairs. Two or more entries means the contact had
                // a phone, and only the first pair is used.
                if (phoneNumberAndName.size() >= 2) {
                    phoneNum.setText(phoneNumberAndName.get(0));
                    userName.setText(phoneNumberAndName.get(1));
                    // Puts the text cursor at the end of the filled-in number.
                    phoneNum.setSelection(phoneNum.getText().toString().length());
                }
            }
        }
        // Called for every request code so that results meant for fragments are still dispatched.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.header_img, R.id.header_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.header_img:
            case R.id.header_container:
                // 配置图片选择器后打开选图界面
                ImagePicker.getInstance().setMultiMode(false);
                ImagePicker.getInstance().setCrop(true);
                // The crop box and the output are square, each side being the screen width minus
                // 100 pixels; on a 1080-pixel-wide screen that is 980 by 980. These values go into
                // the shared ImagePicker instance and stay there until something changes them.
                ImagePicker.getInstance().setFocusWidth(AppUtils.getScreenWidth(VisitorsInformationEditActivity.this)-100);
                ImagePicker.getInstance().setFocusHeight(AppUtils.getScreenWidth(VisitorsInformationEditActivity.this)-100);
                ImagePicker.getInstance().setOutPutX(AppUtils.getScreenWidth(VisitorsInformationEditActivity.this)-100);
                ImagePicker.getInstance().setOutPutY(AppUtils.getScreenWidth(VisitorsInformationEditActivity.this)-100);
                ImagePicker.getInstance().setStyle(CropImageView.Style.RECTANGLE);

                Intent intent = new Intent(this, ImageGridActivity.class);
                // The chosen image comes back through onActivityResult under CODE_7.
                startActivityForResult(intent, DisplayConstants.CODE_7);
                break;
        }
    }

    /**
     * Opens the contact picker directly before Android M, or once READ_CONTACTS is granted.
     * Otherwise it asks for the permission under request code 2184, which
     * onRequestPermissionsResult matches.
     */
    public void requestContacts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCallPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
                // If the user has denied the permission before, an explanation dialog is shown
                // first, and the request is made when that dialog is dismissed, whichever way it
                // closes.
                if (ActivityCompat.shouldShowRequestPermissionRationale(VisitorsInformationEditActivity.this, Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2184);
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(VisitorsInformationEditActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 2184);
                }
            } else {
                openContactPicker();
            }
        } else {
            openContactPicker();
        }
    }

    private void openContactPicker() {
        // The result arrives in onActivityResult under 1911, carrying the chosen contact's URI.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1911);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2184: {
                // Only one permission is requested, so the first result decides. An empty array,
                // as when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openContactPicker();
                } else {
                    Toast.makeText(this, "No Permissions ", Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }

    /**
     * Reads the contact at the cursor's current row and returns a flat list of number and
     * display-name pairs, one pair for each phone row of that contact. The list is empty when the
     * contact has no phone number.
     */
    private List<String> parseContactCursor(Cursor cursor) {
        int hasPhone = cursor.getInt(cursor.getColumnIndex(
                ContactsContract.Contacts.HAS_PHONE_NUMBER));
        List<String> phoneNumbers = new ArrayList<>();
        if (hasPhone > 0) {
            // The contact _ID selects that contact's rows in the phone data table.
            String ns = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{ns}, null);

            if (phones.moveToFirst()) {
                while (phones.isAfterLast() == false) {
                    int column = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int normalizedNameColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int columnType = phones.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.TYPE);
                    phones.getInt(columnType);
                    String phoneNumber = phones.getString(column);
                    // Spaces are removed and a leading +86 is stripped. For example, "+86 123 4567
                    // 8901" becomes "12345678901", which then fits the 11-digit check on commit.
                    phoneNumber = phoneNumber.replace(" ", "");
                    if (phoneNumber.startsWith("+86")) {
                        phoneNumber = phoneNumber.substring(3);
                    }
                    // The number goes first and the name second, and onActivityResult depends on
                    // this order.
                    phoneNumbers.add(phoneNumber);
                    phoneNumbers.add(phones.getString(normalizedNameColumn));
                    phones.moveToNext();
                }
            }
            if (!phones.isClosed()) {
                phones.close();
            }
        }
        return phoneNumbers;
    }

    /**
     * Saves the form with face as the image path. Sending the existing visitor's id makes this an
     * edit of that record, and the user id is added only when the isMySelf extra is set.
     */
    public void submitVisitor(final String face) {
        // 提交访客信息
        JSONObject object = new JSONObject();

        try {
            object.put("id", visitorInfo.getId());
            object.put("name", userName.getText().toString());
            object.put("phoneNumber", phoneNum.getText().toString());
            // The optional fields vehicleNumber and face are left out of the JSON when they are
            // empty.
            if (!TextUtils.isEmpty(carNum.getText().toString())) {
                object.put("vehicleNumber", carNum.getText().toString());
            }
            if (getIntent().getBooleanExtra("isMySelf", false)) {
                object.put("userId", User.getInstance().getId());
            }

            if (!TextUtils.isEmpty(face)) {
                object.put("face", face);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AuthHttpClient client = new AuthHttpClient();
        // As with the upload, a loading dialog is shown on start and dismissed in onFinish on both
        // outcomes.
        client.postJsonObject(this, "/xilin/visitor/add/", object, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // The HTTP status code is appended to the network-error text.
                Toast.makeText(VisitorsInformationEditActivity.this,
                        VisitorsInformationEditActivity.this.getResources().getString(R.string.network_error)
                                + statusCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                showLoading("正在编辑...");
                super.onStart();
            }

            @Override
            public void onFinish() {
                dismissLoading();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Log.d("nfnf", content);
                try {
                    final IdResponse idResponse = new IdResponse(content);

                    // Success means resultCode equals the string "200". Otherwise the server's
                    // message is shown and the screen stays open.
                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                        Toast.makeText(VisitorsInformationEditActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog cannot be cancelled, so the broadcast and the result are sent
                        // only after the user confirms.
                        new MaterialDialog.Builder(VisitorsInformationEditActivity.this).content("编辑成功！")
                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // This local shadows the field, so the old id below is
                                        // read through
                                        // VisitorsInformationEditActivity.this.visitorInfo. The
                                        // new record takes its id from the server reply.
                                        VisitorListResponse.VisitorInfo visitorInfo = new VisitorListResponse.VisitorInfo();
                                        visitorInfo.setId(idResponse.getId());
                                        visitorInfo.setName(userName.getText().toString());
                                        visitorInfo.setPhoneNumber(phoneNum.getText().toString());
                                        // Unlike the request, vehicleNumber is set here even when
                                        // it is empty.
                                        visitorInfo.setVehicleNumber(carNum.getText().toString());
                                        visitorInfo.setFace(face);

                                        // Receivers registered with LocalBroadcastManager for this
                                        // action get the old id and the replacement visitor, so
                                        // they can find the entry by its old id.
                                        Intent intent = new Intent("android.intent.action.EDIT_VISITOR");
                                        intent.putExtra("oldVisitorId", VisitorsInformationEditActivity.this.visitorInfo.getId());
                                        intent.putExtra("newVisitor", visitorInfo);
                                        LocalBroadcastManager.getInstance(VisitorsInformationEditActivity.this).sendBroadcast(intent);

                                        Intent intent1 = new Intent();
                                        intent1.putExtra("selectedVisitors", visitorInfo);
                                        // A caller that started this screen for a result receives
                                        // the same visitor under selectedVisitors.
                                        VisitorsInformationEditActivity.this.setResult(RESULT_OK, intent1);
                                        finish();
                                    }
                                })
                                .cancelable(false)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(VisitorsInformationEditActivity.this,
                            VisitorsInformationEditActivity.this.getResources().getString(R.string.network_data_error),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
