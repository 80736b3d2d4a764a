/*
 * Composes and publishes a shared message with up to nine images. Text and images come from
 * typing, from the image picker and preview screens through onActivityResult, or from another
 * app's ACTION_SEND or ACTION_SEND_MULTIPLE share intent, which onCreate reads. A safety-tip
 * toggle puts a coloured prefix in front of the text and switches the message type from 1 to 4,
 * and a TextWatcher removes the whole prefix once part of it is deleted. Publishing either posts
 * the text at once or first compresses and uploads every image in parallel. Each upload response
 * lands in imageInfos at its image's index, and the post goes out once all have arrived;
 * requestSeq lets callbacks from an abandoned attempt be ignored.
 */
package com.syrorix.xilin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.RoleUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息发布
 */
public class FabuXiaoxiActivity extends BaseActivity {


    /**
     * Title bar whose left text closes the screen and whose right text is the publish button,
     * disabled while an attempt is running.
     */
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.message_content)
    EditText messageContent;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;
    @BindView(R.id.check_img4)
    TextView checkImg4;

    /**
     * One slot per entry of selectedImagePaths, in the same order, reallocated whenever the
     * selection changes. During an upload a slot first holds the local width and height of the
     * compressed file, and is then replaced by the server response carrying those dimensions.
     */
    ImageResponse[] imageInfos = null;
    /**
     * Successful uploads in the current attempt; reset on each publish tap, and the post is sent
     * when it reaches the number of paths.
     */
    int uploadedCount = 0;
    /**
     * Kept index-aligned with selectedImagePaths: the ImageItem list goes to the preview screen,
     * while the paths feed the grid, the counter text and the uploads.
     */
    ArrayList<ImageItem> selectedImages = new ArrayList<>();
    ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Attempt number, bumped on each publish tap and on the first compression or upload failure of
     * an attempt. Callbacks stamped with an older number return early. For example, attempt 1
     * fails on one image, requestSeq becomes 2, and the later success of another image stamped 1
     * is dropped.
     */
    int requestSeq = 0;

    /**
     * Sent as "type" in the publish body: 1 for a plain message, 4 while the safety tip is on.
     */
    int messageType = 1;
    /**
     * True while the text starts with the prefix "#安全提醒#  " (8 characters), which publishing
     * strips before sending.
     */
    boolean safetyTipEnabled = false;
    TextWatcher textWatcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabuxiaoxi);
        ButterKnife.bind(this);
        title.setLeftText("取消");
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FabuXiaoxiActivity.this.finish();
            }
        });
        title.setRightText("发布");

       checkImg4.setSelected(false);
        // Keeps the prefix all-or-nothing: an edit that leaves the cursor inside the prefix
        // removes what is left of it and turns the tip off.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
              if(safetyTipEnabled) {
                  //删除安全提醒文字的一部分时，整体移除安全提醒
                  int start = messageContent.getSelectionStart();
                  // Detached so that the setText below does not call back into this method;
                  // re-attached once the rewrite is done.
                  messageContent.removeTextChangedListener(textWatcher);

                  // A cursor left inside the prefix means the prefix itself was edited. For
                  // example, deleting "醒" leaves 7 prefix characters with the cursor at 4, so
                  // substring(7) drops the rest of the prefix and keeps the user's text. A text
                  // shorter than 7 becomes empty.
                  if (start < ("#安全提醒#  ").length()) {
                      String text = s.toString();
                      messageContent.setText(text.length() >= ("#安全提醒#  ").length() - 1
                              ? text.substring(("#安全提醒#  ").length() - 1) : "");
                      // Flag, button and type are reset to match a text that no longer has the
                      // prefix.
                      safetyTipEnabled = false;
                      checkImg4.setSelected(false);
                      messageType = 1;

                  }
                  messageContent.addTextChangedListener(textWatcher);
              }

            }
        };
        messageContent.addTextChangedListener(textWatcher);
        // Share-intent data is read here but used only at the end of onCreate, after the grid is
        // set up, because the loaders call imgGrid.setImages.
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        Log.d("nfnf","type:"+type);


        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing goes on only when resolveRight returns HAS_RIGHT; any other status is
                // handed to handleAuthStatus and nothing is sent.
                if(RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT) {
                   handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                String content = "";
                // The prefix is left out, so a text holding only "#安全提醒#  " counts as empty and is
                // rejected.
                if(safetyTipEnabled) {
                    content = messageContent.getText().toString().substring(("#安全提醒#  ").length());
                } else {
                    content = messageContent.getText().toString();
                }
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToast(FabuXiaoxiActivity.this, "内容不能为空！");
                    return;
                }
                // The button stays disabled until the publish request finishes or an upload or
                // compression failure re-enables it, so a second attempt cannot start in the
                // meantime.
                title.setRightTextViewEnable(false);
                // A new attempt number and a zeroed counter, so late callbacks from an earlier
                // attempt are ignored and counting starts fresh.
                requestSeq++;
                uploadedCount = 0;
                // No images selected: the text is posted straight to the publish endpoint.
                if (selectedImagePaths == null || selectedImagePaths.size() == 0) {

                    JSONObject jsonbody = new JSONObject();
                    try {
                        jsonbody.put("type", messageType);
                        jsonbody.put("content", content);

                        Log.d("nfnf", jsonbody.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AuthHttpClient client = new AuthHttpClient();

                    // onStart shows the loading dialog, and onFinish, which runs after success or
                    // failure, hides it and re-enables the button.
                    client.postJsonObject(FabuXiaoxiActivity.this, "/xilin/sharedMessage/publish/?flag=false", jsonbody, new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(FabuXiaoxiActivity.this, FabuXiaoxiActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading("正在发布");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoading();
                            title.setRightTextViewEnable(true);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.d("nfnf", responseString);
                            try {
                                IdResponse resp = new IdResponse(responseString);
                                // Success is a resultCode of "200" in the body, apart from the
                                // HTTP status; any other code shows the server's message and keeps
                                // the screen open.
                                if (!TextUtils.equals("200", resp.getResultCode())) {
                                    Toast.makeText(FabuXiaoxiActivity.this, FabuXiaoxiActivity.this.getResources().getString(R.string.error) + resp.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // A local broadcast tells in-app receivers of this action that
                                    // a message was published, before the screen closes.
                                    Intent resultIntent  = new Intent("android.intent.action.PUBLISHED_MESSAGE");
                                    LocalBroadcastManager.getInstance(FabuXiaoxiActivity.this).sendBroadcast(resultIntent);
                                    FabuXiaoxiActivity.this.finish();
                                    Toast.makeText(FabuXiaoxiActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Covers a body that IdResponse cannot parse.
                                Toast.makeText(FabuXiaoxiActivity.this, FabuXiaoxiActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } else {
                    // One loading dialog covers the whole batch; the publish request or the first
                    // failure dismisses it.
                    showLoading("正在上传图片");
                    for(int i = 0;i < selectedImagePaths.size(); i++) {
                        // The loop index and the attempt number are captured as finals for the
                        // asynchronous callbacks.
                        final int imageIndex = i;
                        final int seq = requestSeq;
                        // Each image is compressed on its own at gear 3 and uploaded as soon as
                        // its compression ends, so uploads may finish in any order.
                        Luban.compress(FabuXiaoxiActivity.this, new File(selectedImagePaths.get(i))).putGear(3).launch(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // Dimensions are read from the compressed file, which is what gets
                                // uploaded, and parked in the slot until the server response
                                // replaces it.
                                int[] imageSize = AppUtils.getImageBounds(file.getPath());
                                imageInfos[imageIndex] = new ImageResponse();
                                imageInfos[imageIndex].setWidth(imageSize[0]);
                                imageInfos[imageIndex].setHeight(imageSize[1]);
                                FileInputStream is = null;
                                try {
                                    is = new FileInputStream(file);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // Multipart form holding the compressed file stream under "file",
                                // with type 3.
                                RequestParams params = new RequestParams();

                                params.put("file", is);
                                params.put("type",3);
                                AuthHttpClient client = new AuthHttpClient();
                                client.post("http://203.0.113.38:18080/xilin/uploadImgMaterials/", params, new PageParams() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        // Ignored if stamped with an older attempt. The first
                                        // failure of the current attempt ends it: the UI is
                                        // restored and requestSeq is bumped, so the remaining
                                        // uploads of the batch stop at this check.
                                        if(this.getPageSize() != requestSeq) return;
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        Toast.makeText(FabuXiaoxiActivity.this, FabuXiaoxiActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        requestSeq++;
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();

                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        if(this.getPageSize() != requestSeq) return;
                                        Log.d("nfnf", "uploadresult:" + responseString);
                                        try {
                                            ImageResponse imgresp = new ImageResponse(responseString);
                                            if (!TextUtils.equals("200", imgresp.getRet())) {
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(FabuXiaoxiActivity.this, FabuXiaoxiActivity.this.getResources().getString(R.string.error) + imgresp.getMsg(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Width and height are copied from the slot before
                                                // it is overwritten, so the publish body can carry
                                                // them.
                                                imgresp.setHeight(imageInfos[this.getPageIndex()].getHeight());
                                                imgresp.setWidth(imageInfos[this.getPageIndex()].getWidth());
                                                imageInfos[this.getPageIndex()] = imgresp;
                                                uploadedCount++;

                                                // Posts only once every image of this attempt has
                                                // succeeded. Uploads finish out of order, so the
                                                // counter decides, not the index: with 3 images
                                                // finishing as 2, 0, 1, the callback for index 1
                                                // raises the count to 3 and sends the post.
                                                if (uploadedCount >= selectedImagePaths.size()) {
                                                    //上传完成提交
                                                    JSONObject jsonbody = new JSONObject();
                                                    try {
                                                        jsonbody.put("type", messageType);
                                                        // Content is read again from the current text, with
                                                        // the same prefix stripping as at the publish tap.
                                                        jsonbody.put("content", safetyTipEnabled ?  messageContent.getText().toString().substring(("#安全提醒#  ").length()): messageContent.getText().toString());
                                                        JSONArray array = new JSONArray();
                                                        // Entries go out in selection order, whatever order
                                                        // the uploads finished in; null slots are left out.
                                                        for (int i = 0; i < imageInfos.length; i++) {
                                                            if(imageInfos[i] == null) continue;
                                                            JSONObject json = new JSONObject();
                                                            json.put("bigPath",imageInfos[i].getBigPath());
                                                            json.put("smallPath",imageInfos[i].getSmallPath());
                                                            json.put("width",imageInfos[i].getWidth());
                                                            json.put("height",imageInfos[i].getHeight());
                                                            array.put(json);
                                                        }
                                                        jsonbody.put("imgs",array);

                                                        Log.d("nfnf", jsonbody.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    AuthHttpClient client = new AuthHttpClient();

                                                    client.postJsonObject(FabuXiaoxiActivity.this, "/xilin/sharedMessage/publish/?flag=false", jsonbody, new TextHttpResponseHandler() {

                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                            Toast.makeText(FabuXiaoxiActivity.this, FabuXiaoxiActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onStart() {
                                                            super.onStart();
                                                            // The dialog is shown again with the publishing
                                                            // text; onFinish hides it and re-enables the button.
                                                            showLoading("正在发布");
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            super.onFinish();
                                                            dismissLoading();
                                                            title.setRightTextViewEnable(true);
                                                        }

                                                        @Override
                                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                            Log.d("nfnf", responseString);
                                                            try {
                                                                IdResponse resp = new IdResponse(responseString);
                                                                if (!TextUtils.equals("200", resp.getResultCode())) {
                                                                    Toast.makeText(FabuXiaoxiActivity.this, FabuXiaoxiActivity.this.getResources().getString(R.string.error) + resp.getMessage(), Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Intent resultIntent  = new Intent("android.intent.action.PUBLISHED_MESSAGE");
                                                                    LocalBroadcastManager.getInstance(FabuXiaoxiActivity.this).sendBroadcast(resultIntent);
                                                                    FabuXiaoxiActivity.this.finish();
                                                                    Toast.makeText(FabuXiaoxiActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                Toast.makeText(FabuXiaoxiActivity.this, FabuXiaoxiActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // An upload response that cannot be parsed hides the
                                            // dialog and re-enables the button.
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(FabuXiaoxiActivity.this, FabuXiaoxiActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }.setPageIndex(imageIndex).setPageSize(requestSeq));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression error in the current attempt ends it the same way
                                // an upload failure does, including the requestSeq bump.
                                if (seq != requestSeq) return;
                                dismissLoading();
                                title.setRightTextViewEnable(true);
                                Toast.makeText(FabuXiaoxiActivity.this, FabuXiaoxiActivity.this.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                requestSeq++;
                            }
                        });
                    }

                }
            }
        });
        // Grid sized from the screen width with 10dp spacing and at most 9 cells.
        imgGrid.setupGrid(AppUtils.getScreenWidth(FabuXiaoxiActivity.this), AppUtils.dipToPx(FabuXiaoxiActivity.this, 10.0F), null, 9, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView imageView, int position) {
                // The preview-and-delete screen gets the full ImageItem list and the tapped
                // position; its edited list comes back under request code 1003 with result 1005.
                Intent intent = new Intent(FabuXiaoxiActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", selectedImages);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, 1003);


            }

            @Override
            public void onDeleteClick(ImageView imageView, int position) {
                // Removed at the same index from both lists to keep them aligned, then imageInfos
                // is resized to the new count.
                selectedImages.remove(position);
                selectedImagePaths.remove(position);
                imageInfos = new ImageResponse[selectedImagePaths.size()];
                imgGrid.setImages(selectedImagePaths);
                selectedPicCount.setText(selectedImagePaths.size() + "/9 图片");

            }

            @Override
            public void onAddClick(ImageView imageView) {
                ImagePicker.getInstance().setShowCamera(true); //显示拍照按钮
                ImagePicker.getInstance().setCrop(false);
                // The picker may add only the free cells: with 4 selected it allows 5 more, so the
                // total stays at 9 or fewer.
                ImagePicker.getInstance().setSelectLimit(9 - selectedImagePaths.size());
                Intent intent = new Intent(FabuXiaoxiActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, DisplayConstants.CODE_7);

            }
        });




        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                setTextFromIntent(intent);
            } else if (type.startsWith("image/")) {
                setImageFromIntent(intent);
            } else if (type.startsWith("text/x-vcard")) {
                AppUtils.logIntentExtras(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
                && type != null) {
            if ("text/plain".equals(type)) {
                setTextFromIntent(intent);
            } else if (type.startsWith("image/")) {
                // Above Jelly Bean, several shared images are loaded only with
                // WRITE_EXTERNAL_STORAGE granted. Otherwise permission is requested with code 1,
                // and onRequestPermissionsResult loads them once it is granted.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    if(hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        setImagesFromIntent(intent);
                    } else {
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }
                }
            } else if (type.startsWith("text/x-vcard")) {
                AppUtils.logIntentExtras(intent);
            }
        }
        
    }
    public  boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this,permission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Subject and text are joined with no separator, with empty or missing parts skipped, and the
     * result replaces the editor's text. For example, subject "A" and text "B" give "AB".
     */
    void setTextFromIntent(Intent intent) {

        AppUtils.logIntentExtras(intent);

        String content = "";
        if(!TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_SUBJECT))) {
             content += intent.getStringExtra(Intent.EXTRA_SUBJECT);
        }
        if(!TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_TEXT))) {
            content += intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        messageContent.setText(content);
    }
     void setImageFromIntent(Intent intent) {
        AppUtils.logIntentExtras(intent);
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

         String content = "";
         if(!TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_SUBJECT))) {
             content += intent.getStringExtra(Intent.EXTRA_SUBJECT);
         }
         if(!TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_TEXT))) {
             content += intent.getStringExtra(Intent.EXTRA_TEXT);
         }
         messageContent.setText(content);
        // The image is taken only if the URI is present and its resolved path lies outside the
        // app's data directory. It then replaces the path list with one entry and gets a single
        // imageInfos slot.
        if (imageUri != null && !isAppPrivatePath(getRealPathFromUri(imageUri))) {
            ImageItem item = new ImageItem();
            item.path = getRealPathFromUri(imageUri);
            selectedImages.add(item);
            selectedImagePaths.clear();
            selectedImagePaths.add(getRealPathFromUri(imageUri));
            Log.d("nfnf","aaa:"+getRealPathFromUri(imageUri));
            imageInfos = new ImageResponse[1];
            imgGrid.setImages(selectedImagePaths);
            selectedPicCount.setText(selectedImagePaths.size() + "/9 图片");
        }
    }

    void setImagesFromIntent(Intent intent) {
        AppUtils.logIntentExtras(intent);

        String content = "";
        if(!TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_SUBJECT))) {
            content += intent.getStringExtra(Intent.EXTRA_SUBJECT);
        }
        if(!TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_TEXT))) {
            content += intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        messageContent.setText(content);

        // Each URI is resolved to a path, and paths inside the app's data directory are dropped.
        // The slots and the counter then use the kept count: 3 URIs with one private path give 2
        // slots and "2/9 图片".
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            int size = imageUris.size();
            selectedImagePaths.clear();
            for(int i = 0;i<size;i++) {
                if (isAppPrivatePath(getRealPathFromUri(imageUris.get(i)))) {
                    continue;
                }
                selectedImagePaths.add(getRealPathFromUri(imageUris.get(i)));
                Log.d("nfnf","fff:"+getRealPathFromUri(imageUris.get(i)));
                ImageItem i1 = new ImageItem();
                i1.path = getRealPathFromUri(imageUris.get(i));
                selectedImages.add(i1);
            }
            imageInfos = new ImageResponse[selectedImagePaths.size()];
            imgGrid.setImages(selectedImagePaths);
            selectedPicCount.setText(selectedImagePaths.size() + "/9 图片");

        }
    }




    /**
     * The canonical path resolves ".." and symbolic links before the test, and a match must be the
     * data directory itself or lie under it followed by a separator. So a sibling directory whose
     * name merely begins the same way does not match. A null path gives false; if the path cannot
     * be canonicalised it gives true, and callers skip it.
     */
    private boolean isAppPrivatePath(String path) {
        if (path == null) {
            return false;
        }
        try {
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private String getRealPathFromUri(Uri contentUri) {
        String path = contentUri.toString(); ;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = this.managedQuery(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0 && cursor.moveToFirst() && cursor.getString(column_index) != null) {
                path = cursor.getString(column_index);
            }
            try {
                // The cursor from managedQuery is closed here only below API 14.
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor.close();
                }
            } catch(Exception e) {
                Log.e("nfnf","error:"+e);
            }


        }
        if(path.startsWith("file://")) {
            path = path.substring(7);
        }
        return path;
    }
    /**
     * Toggles the safety tip by rewriting the editor text and moving the cursor so it stays on the
     * same character.
     */
    @OnClick(value = {R.id.check_img4})
    public  void  onClick(View view) {
        if(view.getId() == R.id.check_img4) {
            // The flag is cleared before setText, so the watcher leaves the new text alone. The
            // cursor moves back by 8 with a floor of 0: from 10 to 2, and from 3 to 0.
            if(safetyTipEnabled) {
                //取消
                checkImg4.setSelected(false);
                messageType = 1;
                safetyTipEnabled = false;
                int start = messageContent.getSelectionStart() - ("#安全提醒#  ").length();
                messageContent.setText(messageContent.getText().toString().substring(("#安全提醒#  ").length()));
                messageContent.setSelection(Math.max(0, start));

            } else {
                // The prefix is tinted with the theme colour, and the cursor moves forward by 8.
                // The flag is set only after setText, so the watcher does not act on this rewrite.
                String content = "#安全提醒#  "+messageContent.getText().toString();
                SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                ssb.setSpan(new  ForegroundColorSpan(getResources().getColor(R.color.pinkmainthemecolor)), 0, ("#安全提醒#  ").length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int start = messageContent.getSelectionStart() + ("#安全提醒#  ").length();
                messageContent.setText(ssb);
                messageContent.setSelection(start);
                safetyTipEnabled = true;
                checkImg4.setSelected(true);
                messageType = 4;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Only request code 1, the shared-images request, is handled: a grant loads the images
        // from the launching intent, and a denial shows a toast.
        if(requestCode == 1 && grantResults.length >= 1) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setImagesFromIntent(intent);
            } else {
                Toast.makeText(this,"权限被禁止，无法显示图片",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns 1004 with the chosen items, which are appended to the current ones.
        // The path list is then rebuilt from the whole ImageItem list and imageInfos is resized.
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            if (data != null) {
                selectedImages.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                selectedImagePaths.clear();
                for(int i = 0;i < selectedImages.size(); i++) {
                    selectedImagePaths.add(selectedImages.get(i).path);
                    Log.d("nfnf","bbb:"+selectedImages.get(i).path);
                }
                imageInfos = new ImageResponse[selectedImagePaths.size()];
                imgGrid.setImages(selectedImagePaths);
                selectedPicCount.setText(selectedImagePaths.size() + "/9 图片");
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1003) {
            if (resultCode == 1005) {
                if (data != null) {
                    // The preview screen returns the whole edited list, which replaces the current
                    // one before the paths and slots are rebuilt.
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    selectedImagePaths.clear();
                    for(int i = 0;i < selectedImages.size(); i++) {
                        selectedImagePaths.add(selectedImages.get(i).path);
                    }
                    imageInfos = new ImageResponse[selectedImagePaths.size()];
                    imgGrid.setImages(selectedImagePaths);
                    selectedPicCount.setText(selectedImagePaths.size() + "/9 图片");
                }

            }
        }
    }
}
