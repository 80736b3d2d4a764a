/*
 * Shows the signed-in user's profile from the shared User singleton and the current community, and
 * lets each row open an editor screen. A click starts a sub-activity with a request code.
 * onActivityResult posts the returned value to the server. Only when the reply's result code is
 * "200" does it update User, write User as JSON to the "userinfo" text file and broadcast
 * REFRESH_USER_INFO locally. The receiver registered in onCreate hears that broadcast, and
 * CHANGE_COMMUNITY, and calls refreshUserInfo to redraw every row; onDestroy unregisters it.
 * Changing the avatar chains three steps: compress the picked image, upload it, then post the
 * returned path.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.im.util.LTIOUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen; its views are bound by ButterKnife, so any field annotated with BindView is null
 * until ButterKnife.bind runs in onCreate.
 */
public class MyPersonalActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.invitaion)
    TextView invitaion;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.confirm_address)
    TextView confirmAddress;
    @BindView(R.id.header_img)
    ImageView headerImg;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.header_right_arrow)
    TextView headerRightArrow;
    @BindView(R.id.header_container)
    RelativeLayout headerContainer;
    @BindView(R.id.name_container)
    RelativeLayout nameContainer;
    @BindView(R.id.sex_container)
    RelativeLayout sexContainer;
    @BindView(R.id.intersts_container)
    RelativeLayout interstsContainer;
    @BindView(R.id.skills_container)
    RelativeLayout skillsContainer;
    @BindView(R.id.phone_number_container)
    RelativeLayout phoneNumberContainer;
    @BindView(R.id.address_container)
    RelativeLayout addressContainer;
    @BindView(R.id.invitaion_container)
    RelativeLayout invitaionContainer;
    @BindView(R.id.bind_phone_number_sep)
    View bindPhoneNumberSep;
    @BindView(R.id.bind_phone_container)
    RelativeLayout bindPhoneContainer;
    @BindView(R.id.phone_number_sep)
    View phoneNumberSep;
    /**
     * Last list returned by the skills selector. It is a field so the asynchronous success
     * callback can read it after the request returns. A later result replaces it before an earlier
     * reply arrives.
     */
    List<User.SkillsBean> skills;
    /**
     * Last list returned by the interests selector, kept for the same callback reason as skills.
     */
    List<User.InterestsBean> interests;
    /**
     * Held as a field so onDestroy unregisters through the same manager it was registered with.
     */
    LocalBroadcastManager broadcastManager;
    /**
     * Names the two local actions that should make this screen redraw.
     */
    IntentFilter intentFilter9;
    /**
     * Kept so the exact instance registered in onCreate can be passed to unregisterReceiver in
     * onDestroy.
     */
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_personal);
        // Must run after setContentView and before any bound view is touched; refreshUserInfo
        // below depends on it.
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("个人主页");
        // The left title button simply closes the screen; no result is set for the caller.
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Draws the rows once directly, so the first display does not wait for a broadcast.
        refreshUserInfo();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter9 = new IntentFilter();
        intentFilter9.addAction("android.intent.action.CHANGE_COMMUNITY");
        intentFilter9.addAction("android.intent.action.REFRESH_USER_INFO");
        // Ignores the intent's action and extras; both actions lead to a full redraw from the
        // singletons.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshUserInfo();
            }
        };
        // A LocalBroadcastManager delivers only within this app's process, so only in-app senders
        // such as onActivityResult below reach this receiver.
        broadcastManager.registerReceiver(receiver, intentFilter9);
    }

    /**
     * Rebuilds every row from User.getInstance() and AppUtils.getCurrentCommunity() without
     * keeping state of its own. It can therefore be called any number of times, which the receiver
     * relies on after each successful edit.
     */
    public void refreshUserInfo() {
        // The phone row and the bind-phone row, each with its separator, are shown as mutually
        // exclusive pairs: exactly one pair is visible.
        if (AppUtils.hasPhoneNumber()) {
            phoneNumberContainer.setVisibility(View.VISIBLE);
            phoneNumberSep.setVisibility(View.VISIBLE);
            bindPhoneContainer.setVisibility(View.GONE);
            bindPhoneNumberSep.setVisibility(View.GONE);
        } else {
            phoneNumberContainer.setVisibility(View.GONE);
            phoneNumberSep.setVisibility(View.GONE);
            bindPhoneContainer.setVisibility(View.VISIBLE);
            bindPhoneNumberSep.setVisibility(View.VISIBLE);
        }

        ImageLoader2.loadPhoto(this, User.getInstance().getAvator(), headerImg);
        name.setText(User.getInstance().getName());
        // Only the value "1" shows 男; any other value, including null, shows 女. This matches
        // onActivityResult, which stores list position 0 as "1" and position 1 as "2".
        sex.setText("1".equals(User.getInstance().getSex()) ? "男" : "女");
        // PhoneNumberPublic "0" shows the full number; any other value shows the masked form. An
        // empty or null number shows a blank row in both cases.
        if ("0".equals(User.getInstance().getPhoneNumberPublic())) {
            if (!TextUtils.isEmpty(User.getInstance().getPhoneNumber())) {
                phoneNumber.setText(User.getInstance().getPhoneNumber());
            } else {
                phoneNumber.setText("");
            }
        } else {
            // Mask the middle digits of the phone number
            if (!TextUtils.isEmpty(User.getInstance().getPhoneNumber())) {
                // Keeps the first three characters and everything from index 8 on, with five stars
                // between. For example, 13800001234 gives 138 + ***** + 234, which is 138*****234.
                phoneNumber.setText(User.getInstance().getPhoneNumber().substring(0, 3) + "*****" + User.getInstance().getPhoneNumber().substring(8));
            } else {
                phoneNumber.setText("");
            }
        }
        // Shows the inviter's name.
        invitaion.setText(User.getInstance().getInviter().getName());
        // IsPublic "0" shows building and house joined by a dash, for example 5 and 302 give
        // 5-302, or a blank when the building number is empty. Any other value shows only the
        // building followed by three stars, for example 5***.
        if (TextUtils.equals("0", AppUtils.getCurrentCommunity().getIsPublic())) {
            if (TextUtils.isEmpty(AppUtils.getCurrentCommunity().getBuildingNo())) {
                confirmAddress.setText("");
            } else {
                confirmAddress.setText(AppUtils.getCurrentCommunity().getBuildingNo() + "-" + AppUtils.getCurrentCommunity().getHouseNo());
            }
        } else {
            confirmAddress.setText(AppUtils.getCurrentCommunity().getBuildingNo() + "***");
        }
    }

    /**
     * Only defers to the base class; nothing here refreshes on resume, since refreshing is driven
     * by the broadcast.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Has an empty body. Opening the address list is handled by the address_container case in
     * onClick, which lists the same id.
     */
    @OnClick(R.id.address_container)
    public void onViewClicked() {
    }

    /**
     * Dispatches row clicks by view id. Editable rows use startActivityForResult with codes
     * matched in onActivityResult: 3 for sex, 4 for name, 5 for skills, 6 for interests and CODE_7
     * for the avatar. The phone, private-setting and address rows use plain startActivity, so
     * nothing comes back here.
     */
    @OnClick({R.id.header_container, R.id.name_container, R.id.sex_container, R.id.intersts_container, R.id.skills_container, R.id.phone_number_container, R.id.bind_phone_container, R.id.private_setting_container, R.id.address_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_container:
                // Configures the ImagePicker instance before launching: one image, cropped as a
                // circle.
                ImagePicker.getInstance().setMultiMode(false);
                ImagePicker.getInstance().setCrop(true);
                // Focus box and output are squares with a side of screen width minus 100. On a
                // screen 1080 pixels wide that is 980 by 980.
                ImagePicker.getInstance().setFocusWidth(AppUtils.getScreenWidth(this) - 100);
                ImagePicker.getInstance().setFocusHeight(AppUtils.getScreenWidth(this) - 100);
                ImagePicker.getInstance().setOutPutX(AppUtils.getScreenWidth(this) - 100);
                ImagePicker.getInstance().setOutPutY(AppUtils.getScreenWidth(this) - 100);
                ImagePicker.getInstance().setStyle(CropImageView.Style.CIRCLE);
                // The picker's answer is handled in onActivityResult under CODE_7 with result code
                // 1004.
                startActivityForResult(new Intent(MyPersonalActivity.this, ImageGridActivity.class), DisplayConstants.CODE_7);
                break;
            case R.id.name_container:
                // The input screen returns the typed text under the "tips" extra, which request 4
                // reads.
                Intent intent = new Intent(this, TipsInputActivity.class);
                intent.putExtra("title", "姓名");
                intent.putExtra("tipshint", "请输入您的姓名");
                startActivityForResult(intent, 4);
                break;
            case R.id.sex_container:
                // Order matters: position 0 is 男 and position 1 is 女. onActivityResult sends
                // position+1, so the server receives "1" or "2".
                List<String> data = new ArrayList<>();
                data.add("男");
                data.add("女");

                Intent intent1 = new Intent(MyPersonalActivity.this, IdentitySelectActivity.class);
                intent1.putExtra("data", (Serializable) data);
                intent1.putExtra("title", "请选择性别");
                startActivityForResult(intent1, 3);
                break;
            case R.id.intersts_container:
                // The current interests are passed under the "skills" key, and request 6 reads the
                // result back under "skills" as well.
                Intent intentcc = new Intent(MyPersonalActivity.this, IntristsSelectNewActivity.class);
                intentcc.putExtra("title", "请选择兴趣爱好");
                intentcc.putExtra("othertips", "请输入兴趣爱好");
                intentcc.putExtra("skills", (Serializable) User.getInstance().getInterests());
                startActivityForResult(intentcc, 6);
                break;
            case R.id.skills_container:
                Intent intentMine = new Intent(this, SkillSelectNewActivity.class);
                intentMine.putExtra("title", "请选择职业技能");
                intentMine.putExtra("othertips", "请输入职业技能");
                // Preselects the user's current skills; the result comes back under "skills" for
                // request 5.
                intentMine.putExtra("skills", (Serializable) User.getInstance().getSkills());
                startActivityForResult(intentMine, 5);
                break;
            case R.id.phone_number_container:
                startActivity(new Intent(this, MyPhoneActivity.class));
                break;
            case R.id.bind_phone_container:
                // Request code 7 for phone binding.
                startActivityForResult(new Intent(this, BindPhoneActivity.class), 7);
                break;
            case R.id.private_setting_container:
                startActivity(new Intent(MyPersonalActivity.this, PrivateSettingActivity.class));
                break;
            case R.id.address_container:
                startActivity(new Intent(MyPersonalActivity.this, AddressListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Two independent checks, for codes 5 and 6, come first. They are followed by one if/else-if
     * chain for CODE_7, 3 and 4, so at most one branch of that chain runs. Every branch posts to
     * the server before changing local state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // Stored in the field, not a local variable, because the success callback below copies
            // from it.
            skills = (ArrayList<User.SkillsBean>) data.getSerializableExtra("skills");

            // Builds a body of the form {"skills":[{"id":…,"des":…}, …]}. A JSONException here is
            // only logged, and the post below still goes out with whatever was built.
            JSONObject tempJO = new JSONObject();
            try {
                JSONArray skillArray = new JSONArray();
                for (int i = 0, size = skills.size(); i < size; i++) {
                    JSONObject skillJO = new JSONObject();
                    skillJO.put("id", skills.get(i).getId());
                    skillJO.put("des", skills.get(i).getDes());
                    skillArray.put(skillJO);
                }

                tempJO.put("skills", skillArray);
                // Debug log of the outgoing body.
                Log.d("nfnf", tempJO.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AuthHttpClient authHttpClient = new AuthHttpClient();
            // Skills and interests share this endpoint; each request carries only one of the two
            // keys.
            authHttpClient.postJsonObject(this, "/xilin/user/skillsAndInterests/modify/", tempJO, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    // On transport failure only a toast appears; User and the stored file stay
                    // unchanged.
                    Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    try {
                        // A reply whose result code is not "200" shows the error text followed by
                        // the server message and leaves local data untouched.
                        IdResponse result = new IdResponse(s);
                        if (!TextUtils.equals("200", result.getResultCode())) {
                            Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.error) + result.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Copies each id and des into new SkillsBean objects and stores that
                            // list in User.
                            List<User.SkillsBean> skillList = new ArrayList<User.SkillsBean>();
                            for (int i = 0; i < skills.size(); i++) {
                                User.SkillsBean skillsBean = new User.SkillsBean();
                                skillsBean.setId(skills.get(i).getId());
                                skillsBean.setDes(skills.get(i).getDes());
                                skillList.add(skillsBean);
                            }
                            User.getInstance().setSkills(skillList);
                            // Persists the whole User, serialized with fastjson, to the "userinfo"
                            // text file so the edit survives a restart.
                            AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));
                            // Reaches this activity's own receiver, which calls refreshUserInfo,
                            // and any other local listener for the action.
                            Intent intent = new Intent("android.intent.action.REFRESH_USER_INFO");
                            LocalBroadcastManager.getInstance(MyPersonalActivity.this).sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        if (requestCode == 6 && resultCode == RESULT_OK) {
            // The interests selector returns its list under the "skills" key, matching how it was
            // launched.
            interests = (ArrayList<User.InterestsBean>) data.getSerializableExtra("skills");

            // Same shape as the skills body, but under the key "interests".
            JSONObject tempJO = new JSONObject();
            try {
                JSONArray interestArray = new JSONArray();
                for (int i = 0, size = interests.size(); i < size; i++) {
                    JSONObject interestJO = new JSONObject();
                    interestJO.put("id", interests.get(i).getId());
                    interestJO.put("des", interests.get(i).getDes());
                    interestArray.put(interestJO);
                }

                tempJO.put("interests", interestArray);
                Log.d("nfnf", tempJO.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AuthHttpClient authHttpClient = new AuthHttpClient();
            authHttpClient.postJsonObject(this, "/xilin/user/skillsAndInterests/modify/", tempJO, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    try {
                        IdResponse result = new IdResponse(s);
                        if (!TextUtils.equals("200", result.getResultCode())) {
                            Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.error) + result.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Copies into new InterestsBean objects, mirroring the skills branch.
                            List<User.InterestsBean> interestList = new ArrayList<User.InterestsBean>();
                            for (int i = 0; i < interests.size(); i++) {
                                User.InterestsBean interestsBean = new User.InterestsBean();
                                interestsBean.setId(interests.get(i).getId());
                                interestsBean.setDes(interests.get(i).getDes());
                                interestList.add(interestsBean);
                            }
                            User.getInstance().setInterests(interestList);
                            // Saves and broadcasts exactly as the skills branch does.
                            AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));
                            Intent intent = new Intent("android.intent.action.REFRESH_USER_INFO");
                            LocalBroadcastManager.getInstance(MyPersonalActivity.this).sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }


        // The avatar result arrives with result code 1004, not RESULT_OK, and the picked items
        // come under "extra_result_items".
        if ((requestCode == DisplayConstants.CODE_7) & (resultCode == 1004)) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // Only the first item is used, which fits the single-image mode set before launching
            // the picker.
            if (null != images && null != images.get(0)) {
                // Compress the picked image, upload it, then save it as the avatar
                Luban.compress(this, new File(images.get(0).path))
                        .putGear(3)
                        .launch(new OnCompressListener() {
                            // Receives the compressed file and uploads it as multipart form data.
                            @Override
                            public void onSuccess(File file) {
                                // If the file cannot be opened, the exception is only logged and
                                // the stream stays null.
                                FileInputStream fileInputStream = null;
                                try {
                                    fileInputStream = new FileInputStream(file);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // A final copy, so the anonymous handler below can close the
                                // stream.
                                final FileInputStream uploadStream = fileInputStream;
                                RequestParams params2 = new RequestParams();
                                // Form fields: the image stream under "file" and the number 1
                                // under "type".
                                params2.put("file", fileInputStream);
                                params2.put("type", 1);

                                AuthHttpClient authHttpClient = new AuthHttpClient();
                                // Unlike the JSON posts, this call is given a full URL rather than
                                // a path.
                                authHttpClient.postParams("http://203.0.113.1:18080/xilin/uploadImgMaterials/", params2, new TextHttpResponseHandler() {
                                    @Override
                                    public void onFinish() {
                                        LTIOUtil.close(uploadStream);
                                    }
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                                        Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String s) {
                                        Log.d("nfnf", "uploadresult:" + s);
                                        try {
                                            // The upload reply uses its own success field, ret,
                                            // and getBigPath supplies the path saved as the
                                            // avatar.
                                            ImageResponse uploadResult = new ImageResponse(s);
                                            if ("200".equals(uploadResult.getRet())) {
                                                // Body of the form {"avator": path}; the key is
                                                // spelled exactly as the server field.
                                                final JSONObject postBody = new JSONObject();
                                                try {
                                                    postBody.put("avator", uploadResult.getBigPath());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                AuthHttpClient authHttpClient = new AuthHttpClient();
                                                // Second request: stores the uploaded path as the
                                                // user's avatar on the profile endpoint shared with
                                                // name and sex.
                                                authHttpClient.postJsonObject(MyPersonalActivity.this, "/xilin/user/modify/", postBody, new TextHttpResponseHandler() {
                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                                                        Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, String s) {
                                                        try {
                                                            IdResponse result = new IdResponse(s);
                                                            if (!TextUtils.equals("200", result.getResultCode())) {
                                                                Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.error) + result.getMessage(), Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                // Shows the local, uncompressed picked file at once
                                                                // instead of downloading the upload. Later redraws
                                                                // load from the server path stored in User just
                                                                // below.
                                                                ImageLoader2.loadPhotoFromUri(MyPersonalActivity.this, Uri.fromFile(new File(images.get(0).path)), headerImg);

                                                                User.getInstance().setAvator(uploadResult.getBigPath());
                                                                AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));
                                                                Intent intent = new Intent("android.intent.action.REFRESH_USER_INFO");
                                                                LocalBroadcastManager.getInstance(MyPersonalActivity.this).sendBroadcast(intent);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            } else {
                                                // An upload whose ret is not "200" shows only the
                                                // generic error, without a server message.
                                                Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Compression failure ends the flow with a toast; nothing is
                                // uploaded.
                                Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Sends position+1 as a string: position 0 gives "1" and 1 gives "2". A missing
                // extra defaults to 0, so it sends "1".
                jsonObject.put("sex", "" + (data.getIntExtra("position", 0) + 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AuthHttpClient authHttpClient = new AuthHttpClient();
            authHttpClient.postJsonObject(this, "/xilin/user/modify/", jsonObject, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    try {
                        IdResponse result = new IdResponse(s);
                        if (!TextUtils.equals("200", result.getResultCode())) {
                            Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.error) + result.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Updates the label directly, then stores the same code in User; the
                            // broadcast redraw below yields the same text.
                            sex.setText(data.getIntExtra("position", 0) == 0 ? "男" : "女");
                            User.getInstance().setSex("" + (data.getIntExtra("position", 0) + 1));
                            AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));
                            Intent intent = new Intent("android.intent.action.REFRESH_USER_INFO");
                            LocalBroadcastManager.getInstance(MyPersonalActivity.this).sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The new name is the "tips" extra from the input screen.
                jsonObject.put("name", data.getStringExtra("tips"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AuthHttpClient authHttpClient = new AuthHttpClient();
            authHttpClient.postJsonObject(this, "/xilin/user/modify/", jsonObject, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    try {
                        IdResponse result = new IdResponse(s);
                        if (!TextUtils.equals("200", result.getResultCode())) {
                            Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.error) + result.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Label, User and file are all updated from the same "tips" extra that
                            // was posted.
                            name.setText(data.getStringExtra("tips"));
                            User.getInstance().setName(data.getStringExtra("tips"));
                            AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));
                            Intent intent = new Intent("android.intent.action.REFRESH_USER_INFO");
                            LocalBroadcastManager.getInstance(MyPersonalActivity.this).sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MyPersonalActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver cannot call refreshUserInfo on views
        // of a destroyed activity.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
