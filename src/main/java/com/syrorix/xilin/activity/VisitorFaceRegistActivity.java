/*
 * Lets the user choose a face photo and register it, either for the user or for a personnel
 * record, depending on the "flag" extra. onCreate previews any existing face passed in the "face"
 * extra. Tapping the image opens a square-cropping picker whose result arrives in onActivityResult
 * and is kept in imagePath. Next step then takes one of two paths. It either uploads the new file
 * first and passes the face value the server returns to addFace, or, when nothing new was picked,
 * sends the existing "face" extra straight to addFace. On success addFace posts to one of two
 * endpoints, broadcasts a change, updates the shared User instance and opens a success screen.
 */
package com.syrorix.xilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.FaceResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.User;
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

public class VisitorFaceRegistActivity extends BaseActivity {
  @BindView(R.id.title) CustTitle title;
  @BindView(R.id.next_step) TextView nextStep;
  @BindView(R.id.header_img) ImageView headerImg;

  /**
   * Local path of the photo last returned by the picker. It is null until a pick is made, and in
   * onViewClicked it takes priority over the "face" extra.
   */
  String imagePath;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_visitor_face_regist);
    ButterKnife.bind(this);
    title.setLeftImage(R.drawable.cancel);
    title.setCenterText("访客人脸信息录入");
    title.setOnClickLeftListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    // The same extra is the fallback sent on next step when no new photo was picked.
    ImageLoader2.loadCameraIcon(this, getIntent().getStringExtra("face"), headerImg);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @OnClick({ R.id.header_img, R.id.next_step }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.header_img:
        // Single selection with cropping, so the picker hands back exactly one cropped image.
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setCrop(true);
        // The crop box and the output size are both the screen width minus 100, which gives a
        // square. For example, a width of 1080 yields a 980 x 980 crop.
        ImagePicker.getInstance().setFocusWidth(AppUtils.getScreenWidth(this) - 100);
        ImagePicker.getInstance().setFocusHeight(AppUtils.getScreenWidth(this) - 100);
        ImagePicker.getInstance().setOutPutX(AppUtils.getScreenWidth(this) - 100);
        ImagePicker.getInstance().setOutPutY(AppUtils.getScreenWidth(this) - 100);
        ImagePicker.getInstance().setStyle(CropImageView.Style.RECTANGLE);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, DisplayConstants.REQUEST_CODE_SELECT_IMAGE);
        break;
      case R.id.next_step:
        // Three cases. With neither a picked path nor an existing face, an error dialog is shown.
        // A picked path is uploaded first. Otherwise the existing face is submitted again
        // unchanged.
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(getIntent().getStringExtra("face"))) {
          new MaterialDialog.Builder(this).content("头像不能为空！").positiveText("确定")
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                }
              })
              .show();
        } else if (!TextUtils.isEmpty(imagePath)) {
          final FileInputStream fileInputStream;
          try {
            // The file is opened before any request, so an unreadable path stops here with a toast
            // and no network call.
            fileInputStream = new FileInputStream(new File(imagePath));
          } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
          }
          RequestParams requestParams = new RequestParams();
          // The stream stays open while the upload runs asynchronously and is closed in onFinish.
          requestParams.put("file", fileInputStream);
          AuthHttpClient httpClient = new AuthHttpClient();
          httpClient.post("http://203.0.113.10:18080/xilin/uploadPersonnelFace", requestParams, new TextHttpResponseHandler() {
            @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
              // A 401 sends the user to the login screen with CLEAR_TOP, which removes activities
              // above an existing LoginActivity in the task. The network error toast is skipped in
              // that case.
              if (statusCode == 401) {
                Intent i = new Intent(VisitorFaceRegistActivity.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return;
              }
              Toast.makeText(VisitorFaceRegistActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
            }

            @Override public void onStart() {
              showLoading("图片上传中...");
            }

            @Override public void onFinish() {
              dismissLoading();
              // onFinish runs after both success and failure, so the stream is closed on either
              // path.
              LTIOUtil.close(fileInputStream);
            }

            @Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
              Log.d("nfnf", "uploadresult:" + responseString);
              try {
                final FaceResponse faceResponse = new FaceResponse(responseString);
                // Only a ret equal to the string "200" counts as success; for anything else the
                // server message is shown. addFace receives the face value from the response, not
                // the local path.
                if (!TextUtils.equals("200", faceResponse.getRet())) {
                  Toast.makeText(VisitorFaceRegistActivity.this, faceResponse.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                  addFace(faceResponse.getFace());
                }
              } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(VisitorFaceRegistActivity.this, VisitorFaceRegistActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
              }
            }
          });
        } else {
          addFace(getIntent().getStringExtra("face"));
        }
        break;
    }
  }

  /**
   * Registers face with the server. A null or empty face leaves the JSON body as an empty object.
   * When flag is 1, the user endpoint is used and the face is then stored on User itself. Any
   * other value, including a missing extra (which reads as 0), uses the personnel endpoint and
   * stores the face on the owner information, creating that object first if it is absent.
   */
  public void addFace(String face) {
    JSONObject jsonObject = new JSONObject();
    try {
      if (!TextUtils.isEmpty(face)) {
        jsonObject.put("face", face);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String fun;
    if (getIntent().getIntExtra("flag", 0) == 1) {
      fun = "/xilin/user/addFace/";
    } else {
      fun = "/xilin/personnelInformation/addFace/";
    }
    AuthHttpClient authHttpClient = new AuthHttpClient();
    // Copied to a final local so the anonymous handler can read it.
    final String finalFace = face;
    authHttpClient.postJsonObject(this, fun, jsonObject, new TextHttpResponseHandler() {
      @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Toast.makeText(VisitorFaceRegistActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
      }

      @Override public void onStart() {
        showLoading("正在添加...");
        super.onStart();
      }

      @Override public void onFinish() {
        dismissLoading();
        super.onFinish();
      }

      @Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Log.d("nfnf", responseString);
        try {
          final IdResponse idResponse = new IdResponse(responseString);
          if (!TextUtils.equals("200", idResponse.getResultCode())) {
            Toast.makeText(VisitorFaceRegistActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
          } else {
            // A local broadcast stays inside this app's process and tells any registered receivers
            // that the information changed.
            Intent intent = new Intent("android.intent.action.CONFIRM_INFORMATION_CHANGE");
            LocalBroadcastManager.getInstance(VisitorFaceRegistActivity.this).sendBroadcast(intent);
            if (getIntent().getIntExtra("flag", 0) == 1) {
              User.getInstance().setFace(finalFace);
              Intent intent1 = new Intent(VisitorFaceRegistActivity.this, RegistFaceSuccessfullActivity.class);
              startActivity(intent1);
            } else {
              if (User.getInstance().getOwnerInformation() == null) {
                User.getInstance().setOwnerInformation(new User.OwnerInformation());
                User.getInstance().getOwnerInformation().setFace(finalFace);
              } else {
                User.getInstance().getOwnerInformation().setFace(finalFace);
              }
              Intent intent1 = new Intent(VisitorFaceRegistActivity.this, RegistVisitorFaceSucessfullyActivity.class);
              intent1.putExtra("faceurl", finalFace);
              startActivity(intent1);
            }
            // Finishing after starting the success screen means back does not return to this form.
            finish();
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Toast.makeText(VisitorFaceRegistActivity.this, VisitorFaceRegistActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The picker result is recognised by result code 1004, as written. The picked items arrive as
    // a list under extra_result_items, and only the first path is used because multi mode was
    // turned off.
    if (requestCode == DisplayConstants.REQUEST_CODE_SELECT_IMAGE & resultCode == 1004) {
      if (data != null) {
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
          paths.add(images.get(i).path);
        }
        imagePath = paths.get(0);
        ImageLoader2.loadDefaultImageFromUri(VisitorFaceRegistActivity.this, Uri.fromFile(new File(paths.get(0))), headerImg);
      } else {
        Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
      }
    } else if (requestCode == 224 & resultCode == Activity.RESULT_OK) {
      Intent intent = new Intent();
      intent.putExtra("visitorInfo", data.getSerializableExtra("visitorInfo"));
      setResult(Activity.RESULT_OK, intent);
      finish();
    }

    super.onActivityResult(requestCode, resultCode, data);
  }
}
