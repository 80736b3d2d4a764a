/*
 * Collects a user's avatar, display name, sex and skills on one screen and posts them as a profile
 * update. Picker screens for the avatar, sex and skills are started for results with request codes
 * CODE_7, 3 and 4, and onActivityResult stores each answer in fields that submitInfo later reads.
 * On commit, a chosen avatar is first compressed and uploaded, and only a parsed upload reply goes
 * on to submitInfo. With no avatar, submitInfo runs straight away. A reply with result code "200"
 * stores step 5 in preferences, opens MainActivity and closes this screen.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.LoginResponse2;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.PreferenceUtil;
import com.syrorix.im.util.LTIOUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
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
 * Description:个人信息完善
 */

public class CompleteInfoActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.skill)
    TextView skill;
    @BindView(R.id.user_name)
    EditText userName;
    /**
     * Set from the image-upload reply. submitInfo reads its big path as the avatar and sends an
     * empty string while this is still null.
     */
    ImageResponse userInfo=null;
    /**
     * Holds 1 for the first sex option and 2 for the second, as set in onActivityResult. It stays
     * 0 until a choice is made, and 0 is what submitInfo then sends.
     */
    int sexCode;
    /**
     * Local file path of the picked avatar. When it is null or empty, commit skips the upload and
     * submits directly.
     */
    String avatarPath=null;
    /**
     * Skills returned by the skill picker. They are also handed back to that picker as its
     * starting selection, and the field is null before the first pick.
     */
    List<User.SkillsBean> skills;
    /**
     * Skill descriptions joined with "/" for display: two skills "A" and "B" give "A/B".
     */
    String skillNames="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        ButterKnife.bind(this);
        // The left icon closes the screen without sending anything.
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setCenterText("完善信息");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the image picker's reply. Only the first path is kept, which fits the
        // single-select mode set in onClick, and the picture is previewed in the logo view at
        // once, before any upload.
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            if (data != null) {
                // The picker returns its selection as a serializable ImageItem list under
                // "extra_result_items".
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                ArrayList<String> imgpaths = new ArrayList<String>();
                for (int i = 0; i < images.size(); i++) {
                    imgpaths.add(images.get(i).path);
                }
                avatarPath=imgpaths.get(0);
                ImageLoader2.loadPhotoFromUri(CompleteInfoActivity.this, Uri.fromFile(new File(imgpaths.get(0))), logo);


            } else {
                Toast.makeText(CompleteInfoActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }

        } else if(requestCode==3&&resultCode==RESULT_OK){
            // Position 0 shows "男" and any other position shows "女". sexCode adds 1, so position 0
            // becomes 1 and position 1 becomes 2.
            sex.setText(data.getIntExtra("position",0)==0?"男":"女");
            sexCode=data.getIntExtra("position",0)+1;

        }else if(requestCode==4&&resultCode==RESULT_OK){
                // The returned list replaces any earlier selection completely.
                skills = (ArrayList<User.SkillsBean>) data.getSerializableExtra("skills");

        // The text is reset before it is rebuilt, so a repeated pick replaces the previous label
        // instead of appending to it.
        skillNames="";
        for (User.SkillsBean skillsBean:skills){
            // The separator goes before every description except the first, so the label never
            // starts with a slash.
            if(skillNames.length()>0){
                skillNames+="/"+skillsBean.getDes();
            }else {
                skillNames+= skillsBean.getDes();
            }

        }
            skill.setText(skillNames);
        }
    }

    /**
     * One handler serves the four clickable views wired in the binding class, and it dispatches on
     * the view id.
     */
    @OnClick({R.id.logo,R.id.sex_select,R.id.skill_select,R.id.commit_info })
    public void onClick(View v) {
    switch (v.getId()){
        case R.id.logo:
            // Configures the shared ImagePicker instance before launching it: single selection, a
            // circular crop, and focus and output sizes of screen width minus 100 pixels. A
            // 1080-pixel-wide screen, for example, gives a 980 by 980 crop. These settings stay on
            // the instance until something else changes them.
            ImagePicker.getInstance().setMultiMode(false);
            ImagePicker.getInstance().setCrop(true);
            ImagePicker.getInstance().setFocusWidth(AppUtils.getScreenWidth(this)-100);
            ImagePicker.getInstance().setFocusHeight(AppUtils.getScreenWidth(this)-100);
            ImagePicker.getInstance().setOutPutX(AppUtils.getScreenWidth(this)-100);
            ImagePicker.getInstance().setOutPutY(AppUtils.getScreenWidth(this)-100);
            ImagePicker.getInstance().setStyle(CropImageView.Style.CIRCLE);//设置裁剪框形状为圆形
            startActivityForResult(new Intent(CompleteInfoActivity.this, ImageGridActivity.class), DisplayConstants.CODE_7);

            break;
        case R.id.commit_info:
            // A name shorter than 2 characters stops the commit with a toast. The length is
            // measured on the raw text, so spaces count.
            if(userName.getText().toString().length()<2){
                AppUtils.showToast(this,"请输入2-16位用户名！");
            }else {

                if (!TextUtils.isEmpty(avatarPath)) {
                    // Luban compresses the picked file at gear 3 before upload. If compression
                    // fails, onError shows a retry toast and no request is sent.
                    Luban.compress(this, new File(avatarPath)).putGear(3).launch(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            RequestParams params = new RequestParams();
                            params.put("file", fis);
                            params.put("type", 1);
                            // The stream is copied into a final variable so the anonymous handler
                            // can close it in onFinish, which the HTTP library calls after either
                            // onSuccess or onFailure.
                            final FileInputStream uploadStream = fis;

                            new AuthHttpClient().postWithParams("http://203.0.113.1:18080/xilin/uploadImgMaterials/", params, new TextHttpResponseHandler() {
                                @Override
                                public void onFinish() {
                                    LTIOUtil.close(uploadStream);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String message, Throwable error) {
                                    Toast.makeText(CompleteInfoActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String message) {
                                    Log.d("nfnf", "uploadresult:" + message);
                                    ImageResponse result = null;
                                    // ImageResponse parses the reply JSON. A parse error leaves
                                    // result null, shows a data-error toast and skips submitInfo.
                                    try {
                                        result = new ImageResponse(message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(CompleteInfoActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                    }
                                    if (result != null) {
                                        // Stores the reply so submitInfo can read its big image
                                        // path as the avatar.
                                        CompleteInfoActivity.this.userInfo = result;
                                        submitInfo();

                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtils.showToast(CompleteInfoActivity.this, "图片压缩失败，请重试");

                        }
                    });
                } else {
                    // With no avatar picked, the update goes out with an empty avatar string.
                    submitInfo();
                }
            }

            break;
        case R.id.sex_select:
            // The options go to IdentitySelectActivity as a serializable list under "data". The
            // returned "position" indexes this list, so its order fixes how positions map to
            // sexCode.
            List<String> sexs=new ArrayList<>();
            sexs.add("男");
            sexs.add("女");
            Intent sexIntent=new Intent(this,IdentitySelectActivity.class);
            sexIntent.putExtra("data", (Serializable)sexs);
            sexIntent.putExtra("title","请选择性别");
            startActivityForResult(sexIntent,3);


            break;
        case R.id.skill_select:

            Intent intent = new Intent(this, SkillSelectNewActivity.class);
            intent.putExtra("title","请选择职业技能");
            intent.putExtra("othertips","请输入职业技能");
            // Passing the current skills lets the picker start from the previous choice. On first
            // open this is null.
            intent.putExtra("skills", (Serializable) skills);

            startActivityForResult(intent,4);
            break;
    }
    }

    /**
     * Builds the profile JSON from the screen state and posts it to the update path. The keys are
     * "avator", "name", "sex", and "skills", an array of id/des objects. "skills" is left out
     * entirely when nothing was picked. A JSONException while building is only logged, and the
     * request is still sent with whatever was filled in.
     */
    public void submitInfo() {

        JSONObject job = new JSONObject();
        try {
            job.put("avator", userInfo==null?"":userInfo.getBigPath());
            job.put("name", userName.getText().toString());
            job.put("sex", sexCode);
            JSONArray skillarr=new JSONArray();
            if(skills!=null){
                int ss=skills.size();
                for(int i=0;i<ss;i++){
                    JSONObject obj=new JSONObject();
                    obj.put("id",skills.get(i).getId());
                    obj.put("des",skills.get(i).getDes());
                    skillarr.put(obj);
                }
                job.put("skills",skillarr);
                Log.d("nfnf",job.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        new AuthHttpClient().postJsonObject(this, "/xilin/user/update/", job, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String message, Throwable error) {
                Toast.makeText(CompleteInfoActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String message) {
                LoginResponse2 resposne = null;
                try {
                    resposne = new LoginResponse2(message);
                    // Success depends on the result code string "200" in the body, not on the HTTP
                    // status. Any other code shows the server message after the generic error
                    // text.
                    if (TextUtils.equals("200", resposne.getResultCode())) {
                        // 查找当前小区，结果未使用
                        int num = resposne.getUser().getCommunities().size();
                        for (int i = 0; i < num; i++) {
                            if (!TextUtils.equals(resposne.getUser().getCurrentCommunityId(), "" + resposne.getUser().getCommunities().get(i).getId())) {
                            } else {
                                break;
                            }

                        }
                        // Records step 5 in preferences before opening MainActivity. Finishing
                        // removes this screen from the back stack, so Back does not return to the
                        // form.
                        PreferenceUtil.putPreference(CompleteInfoActivity.this, "step", 5);
                        Intent intent = new Intent(CompleteInfoActivity.this, MainActivity.class);
                        startActivity(intent);
                        CompleteInfoActivity.this.finish();
                    } else {
                        Toast.makeText(CompleteInfoActivity.this, getResources().getString(R.string.error) + resposne.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CompleteInfoActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
