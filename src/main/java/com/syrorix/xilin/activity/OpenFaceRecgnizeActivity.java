/*
 * Shows the face image whose address arrives in the 'face' extra and lets the user submit it as
 * the owner's face. Pressing regist_face_now posts that address as JSON to the addFace endpoint
 * through AuthHttpClient, with a loading dialog shown while the request runs. On a "200" result
 * code, the shared User owner information takes the new face, a local broadcast announces the
 * change, and a success screen opens before this one closes. The right title button opens
 * VisitorFaceRegistActivity, and tapping the image opens it in a full-screen pager.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.example.codyy.photoview.ImageInfo;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenFaceRecgnizeActivity extends BaseActivity {
    /**
     * These three fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.regist_face_now)
    TextView registFaceNow;
    @BindView(R.id.face_img)
    ImageView faceImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_face_recgnize);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("启用人脸识别进门");
        title.setRightText("修改人脸");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The 'face' extra is read again in each handler rather than stored. If the extra is
        // absent, getStringExtra gives null, and null is what reaches the loader, the request and
        // the pager.
        ImageLoader2.loadPhoto(this,getIntent().getStringExtra("face"),faceImg);
        registFaceNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFace(getIntent().getStringExtra("face"));
            }
        });
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No 'face' extra is passed here, and this activity stays open beneath the new
                // one.
                Intent intent = new Intent(OpenFaceRecgnizeActivity.this, VisitorFaceRegistActivity.class);
                startActivity(intent);
            }
        });
        faceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("nfnf","faceImgclick");
                // The pager gets a one-item list whose small and big paths are the same address,
                // and index 0 selects that item. The cast lets the list go through putExtra as a
                // Serializable.
                List<ImageInfo> imageInfos = new ArrayList<>();
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setSmallPath(getIntent().getStringExtra("face"));
                imageInfo.setBigPath(getIntent().getStringExtra("face"));
                imageInfos.add(imageInfo);
                Intent intent = new Intent(OpenFaceRecgnizeActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_index", 0);
                intent.putExtra("images", (Serializable) imageInfos);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the face address to the server and, on a "200" result, records it on the shared User.
     * A null or empty face is not put, so the request body is an empty JSON object rather than the
     * call stopping early.
     */
    public void submitFace(final String face) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(face)) {
                jsonObject.put("face", face);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthHttpClient httpClient = new AuthHttpClient();
        httpClient.postJsonObject(this, "/xilin/personnelInformation/addFace/", jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The HTTP status code is appended to the network error text.
                Toast.makeText(OpenFaceRecgnizeActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                // showLoading runs in onStart and dismissLoading in onFinish, which the response
                // handler calls after either success or failure, so the dialog closes on both
                // paths.
                showLoading("正在启用...");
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
                    // A JSONException while parsing the body goes to the catch below, which shows
                    // the data error toast instead of a server message.
                    IdResponse idResponse = new IdResponse(responseString);
                    // The result code is compared as a string. Anything other than "200", null
                    // included, shows the server's message and keeps this screen open.
                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                        Toast.makeText(OpenFaceRecgnizeActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // With no owner information yet, a new record holding only the face is
                        // created; otherwise only the face is replaced and the other owner data is
                        // kept.
                        if (User.getInstance().getOwnerInformation() == null) {
                            User.OwnerInformation ownerInformation = new User.OwnerInformation();
                            ownerInformation.setFace(face);
                            User.getInstance().setOwnerInformation(ownerInformation);
                        }else {
                            User.getInstance().getOwnerInformation().setFace(face);
                        }
                        // let other screens pick up the changed owner information
                        Intent changeIntent = new Intent("android.intent.action.CONFIRM_INFORMATION_CHANGE");
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(OpenFaceRecgnizeActivity.this);
                        localBroadcastManager.sendBroadcast(changeIntent);
                        // The success screen receives the submitted address as 'faceurl', and
                        // finishing here takes this screen off the back stack.
                        Intent intent = new Intent(OpenFaceRecgnizeActivity.this,RegistVisitorFaceSucessfullyActivity.class);
                        intent.putExtra("faceurl",face);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OpenFaceRecgnizeActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
