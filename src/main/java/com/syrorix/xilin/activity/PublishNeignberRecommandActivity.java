/*
 * Lets the user publish a recommendation entry made of a name, a category, a phone number or
 * address, an optional map location, an optional description and up to nine pictures. onCreate
 * binds the views, wires the picture grid and the title bar's publish button, and loads the
 * category list that feeds the category selector. Each picker (category, location, contacts, image
 * grid, image preview) reports back through onActivityResult by request code and updates shared
 * fields such as categoryId, poiInfo and the parallel image lists. Publishing validates the form
 * first. With no pictures it posts the JSON content directly; otherwise it compresses and uploads
 * every picture, and it posts the content only after the last upload of the same attempt succeeds.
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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.PoiInfo;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.CategoryResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.im.util.LTIOUtil;
import com.hyphenate.easeui.ui.LocationActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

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

public class PublishNeignberRecommandActivity extends BaseActivity {
    @BindView(R.id.nick_input)
    EditText nickInput;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.category_container)
    LinearLayout categoryContainer;
    @BindView(R.id.category_select)
    TextView categorySelect;
    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.title)
    CustTitle title;

    /**
     * Zero means no category is chosen, and the publish handler refuses to continue in that case;
     * it is set from the "id" extra or from the category selector result.
     */
    int categoryId;
    /**
     * Taken from the location picker's "adCode" extra and defaults to 0 when the extra is absent.
     */
    int adCode;
    /**
     * Parsed category response; only its subcategories are kept, flattened into the two lists
     * below.
     */
    CategoryResponse categoryResult;
    /**
     * Parallel to categoryNames: index i in both lists refers to the same subcategory, so the
     * position returned by the selector indexes either one.
     */
    List<CategoryResponse.Category.SubCategory> categoryItems = new ArrayList<>();
    List<String> categoryNames = new ArrayList<>();
    /**
     * Holds one slot per entry of imagePaths, in the same order. It is reallocated whenever the
     * picture list changes. Each slot first receives the compressed image's width and height and
     * is then replaced by the upload response.
     */
    ImageResponse[] imageInfos = null;
    /**
     * Stays null until a place is chosen in the location picker; publishing takes address, lon and
     * lat from it only when it is set.
     */
    PoiInfo poiInfo = null;
    /**
     * Kept parallel to imagePaths: each path is rebuilt from these items, and a delete removes the
     * same position from both lists.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Counts successful picture uploads of the current publish attempt; the content is posted once
     * it reaches imagePaths.size().
     */
    int uploadedCount = 0;
    //网络请求序号
    int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_neignber_recommand);
        ButterKnife.bind(this);

        // A caller may preselect the category through the "id" extra; without it the value stays 0
        // and the user must pick one.
        categoryId = getIntent().getIntExtra("id", 0);
        // Only the label is preset here; categoryId comes from the "id" extra above.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("catName"))){
            categorySelect.setText(getIntent().getStringExtra("catName"));
        }

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("发布推荐");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightText("发布");
        // The grid is sized from the screen width with 5dp spacing and allows at most 9 pictures,
        // matching the "/9" counter and the select limit below.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), AppUtils.dipToPx(this, 5.0F), null, 9, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView imageView, int position) {
                Intent intent = new Intent(PublishNeignberRecommandActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", imageItems);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onDeleteClick(ImageView imageView, int position) {
                // Both lists drop the same position so that imageItems and imagePaths stay
                // aligned.
                imageItems.remove(position);
                imagePaths.remove(position);
                // A fresh array sized to the new count discards any dimensions from an earlier
                // attempt; a publish refills every slot anyway.
                imageInfos = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            }

            @Override
            public void onAddClick(ImageView imageView) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // Only the remaining room may be picked: with 3 pictures already chosen, the
                // picker allows 6 more.
                ImagePicker.getInstance().setSelectLimit(9 - imagePaths.size());
                //打开选择,本次允许选择的数量
                Intent intent1 = new Intent(PublishNeignberRecommandActivity.this, ImageGridActivity.class);
                PublishNeignberRecommandActivity.this.startActivityForResult(intent1, DisplayConstants.CODE_7);
            }
        });

        this.title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and each one stops at its first toast: name present,
                // category chosen, then the phone and address rules.
                if (TextUtils.isEmpty(nickInput.getText().toString())) {
                    AppUtils.showToast(PublishNeignberRecommandActivity.this, "称呼不能为空！");
                    return;
                }
                if (categoryId == 0) {
                    AppUtils.showToast(PublishNeignberRecommandActivity.this, "请选择分类！");
                    return;
                }
                // At least one contact route is required: the check fails only when the phone does
                // not match the pattern and the address is empty. The pattern accepts an 11-digit
                // number starting with 1, such as 13800000000, or a 7–8 digit landline with an
                // optional 3–4 digit area code, an optional hyphen and an optional 1–4 digit
                // extension, such as 010-12345678.
                if(!AppUtils.matchesRegex("((^1\\d{10}$)|^((\\d{7,8})|(\\d{4}|\\d{3})-?(\\d{7,8})|(\\d{4}|\\d{3})-?(\\d{7,8})-?(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-?(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)", phone.getText().toString())
                        && TextUtils.isEmpty(address.getText().toString())){
                    AppUtils.showToast(PublishNeignberRecommandActivity.this, "请填写地址或电话");
                    return;
                }
                // An address alone is enough, but a phone that is typed must still be valid; phone
                // "12345" with address "Main street 1" passes the check above and is rejected
                // here.
                if(!TextUtils.isEmpty(phone.getText().toString())
                        && !AppUtils.matchesRegex("((^1\\d{10}$)|^((\\d{7,8})|(\\d{4}|\\d{3})-?(\\d{7,8})|(\\d{4}|\\d{3})-?(\\d{7,8})-?(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-?(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)", phone.getText().toString())){
                    AppUtils.showToast(PublishNeignberRecommandActivity.this, "您的电话号码填写不正确");
                    return;
                }
                // An address that is filled in must have at least 5 characters: "abcd" (length 4)
                // is rejected, while an empty address is accepted when the phone is valid.
                if(!TextUtils.isEmpty(address.getText().toString()) && address.getText().toString().length() < 5 ){
                    AppUtils.showToast(PublishNeignberRecommandActivity.this, "地址需要填写5个字以上");
                    return;
                }
                // Disabling the publish button blocks a second submit while requests are running.
                // Every failure path and each publish request's onFinish turn it back on.
                PublishNeignberRecommandActivity.this.title.setRightTextViewEnable(false);
                // A new sequence number marks this attempt, and the counter restarts so that
                // uploads from an earlier attempt cannot complete this one.
                requestSeq++;
                uploadedCount = 0;
                //先上传图片，图片上传成功后在发布内容，图片上传顺序无要求
                if (imagePaths == null || imagePaths.size() == 0) {
                    //直接上传内容
                    JSONObject json = new JSONObject();
                    try {
                        json.put("categoryId", categoryId);
                        json.put("name", nickInput.getText().toString());
                        json.put("phoneNumber", phone.getText().toString());
                        json.put("addressDetail", address.getText().toString());
                        if (!TextUtils.isEmpty(description.getText().toString())) {
                            json.put("illustration", description.getText().toString());
                        }
                        // Without a chosen place, the no-picture path sends an empty address and
                        // "0" for both coordinates.
                        if (poiInfo != null) {
                            json.put("address", poiInfo.address);
                            json.put("lon", poiInfo.location.longitude + "");
                            json.put("lat", poiInfo.location.latitude + "");
                        } else {
                            json.put("address", "");
                            json.put("lon", "0");
                            json.put("lat", "0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AuthHttpClient httpClient = new AuthHttpClient();
                    // The same publish endpoint and JSON shape are used by the picture path
                    // further down, which adds an "imgs" array.
                    httpClient.post(PublishNeignberRecommandActivity.this, "/xilin/recommendation/contactInfo/publish/", json, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
                            Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading("正在发布");
                        }

                        // onFinish runs after either success or failure, so the loading dialog is
                        // closed and the button re-enabled in both cases.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoading();
                            PublishNeignberRecommandActivity.this.title.setRightTextViewEnable(true);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String json) {
                            Log.d("nfnf", json);
                            try {
                                UserLookupResponse response = new UserLookupResponse(json, "contactInfoId");
                                // The server reports its own status in the body, so an HTTP
                                // success with a "ret" other than "200" is shown as an error with
                                // the server message.
                                if (!TextUtils.equals("200", response.getRet())) {
                                    Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    onPublishSuccess(response);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    //先上传图片、在上传内容
                    showLoading("正在上传图片");
                    //批量上传图片
                    for (int i = 0; i < imagePaths.size(); i++) {
                        // The loop variable is copied into a final local so that the callbacks can
                        // address this picture's slot in imageInfos.
                        final int index = i;
                        // Each picture is compressed on its own and uploaded as soon as its
                        // compression ends, so uploads may finish in any order.
                        Luban.compress(PublishNeignberRecommandActivity.this, new File(imagePaths.get(i)))
                                .putGear(3)
                                .launch(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // Width and height are read from the compressed file and
                                        // stored in this picture's slot before the upload, because
                                        // the upload response is later given these dimensions.
                                        int[] size = AppUtils.getImageBounds(file.getPath());
                                        imageInfos[index] = new ImageResponse();
                                        imageInfos[index].setWidth(size[0]);
                                        imageInfos[index].setHeight(size[1]);
                                        FileInputStream fileInputStream = null;
                                        try {
                                            fileInputStream = new FileInputStream(file);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // fileInputStream is assigned twice and so cannot be
                                        // captured by the anonymous handler; this final copy is
                                        // what onFinish closes.
                                        final FileInputStream uploadStream = fileInputStream;
                                        //上传图片
                                        RequestParams params = new RequestParams();
                                        params.put("file", fileInputStream);
                                        params.put("type", 3);
                                        AuthHttpClient client = new AuthHttpClient();
                                        // The handler is tagged with this picture's index and the
                                        // current requestSeq via setPageIndex and setPageSize; the
                                        // callbacks read them back to find the slot and to detect
                                        // stale attempts.
                                        client.post("http://203.0.113.10:18080/xilin/uploadImgMaterials/", params, new PageParams() {
                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
                                                //只处理本次发布的请求结果
                                                if (getPageSize() != requestSeq) {
                                                    return;
                                                }
                                                dismissLoading();
                                                PublishNeignberRecommandActivity.this.title.setRightTextViewEnable(true);
                                                Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                // Bumping the sequence after the first failure makes
                                                // the remaining uploads of this attempt fail the
                                                // check above, so only one error toast appears and
                                                // the content is never posted.
                                                requestSeq++;
                                            }

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // The stream is closed here because onFinish follows
                                                // both success and failure.
                                                LTIOUtil.close(uploadStream);
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, String json) {
                                                if (getPageSize() != requestSeq) {
                                                    return;
                                                }
                                                Log.d("nfnf", "uploadresult:" + json);
                                                try {
                                                    ImageResponse response = new ImageResponse(json);
                                                    if (!TextUtils.equals("200", response.getRet())) {
                                                        dismissLoading();
                                                        PublishNeignberRecommandActivity.this.title.setRightTextViewEnable(true);
                                                        Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // The response replaces the slot but keeps the
                                                        // dimensions measured before upload, so the slot
                                                        // ends up holding both paths and both sizes.
                                                        response.setHeight(imageInfos[getPageIndex()].getHeight());
                                                        response.setWidth(imageInfos[getPageIndex()].getWidth());
                                                        imageInfos[getPageIndex()] = response;
                                                        // With 3 pictures the content is posted only after
                                                        // the third successful response raises the count to
                                                        // 3; because ≥ is used, a count above the size would
                                                        // also trigger a post.
                                                        uploadedCount ++;
                                                        if(uploadedCount >= imagePaths.size()){
                                                            //上传内容
                                                            JSONObject content = new JSONObject();
                                                            try {
                                                                content.put("categoryId", categoryId);
                                                                content.put("name", nickInput.getText().toString());
                                                                content.put("phoneNumber", phone.getText().toString());
                                                                content.put("addressDetail", address.getText().toString());
                                                                if (!TextUtils.isEmpty(description.getText().toString())) {
                                                                    content.put("illustration", description.getText().toString());
                                                                }
                                                                // On this path, when no place is chosen, only an
                                                                // empty address is added and lon and lat are left
                                                                // out.
                                                                if (poiInfo != null) {
                                                                    content.put("address", poiInfo.address);
                                                                    content.put("lon", poiInfo.location.longitude + "");
                                                                    content.put("lat", poiInfo.location.latitude + "");
                                                                } else {
                                                                    content.put("address", "");
                                                                }
                                                                // Entries follow slot order, which is the selection
                                                                // order rather than the order the uploads finished;
                                                                // null slots are skipped.
                                                                JSONArray jsonArray = new JSONArray();
                                                                for (int i = 0; i < imageInfos.length; i ++) {
                                                                    if(imageInfos[i] != null) {
                                                                        JSONObject jsonObject = new JSONObject();
                                                                        jsonObject.put("bigPath", imageInfos[i].getBigPath());
                                                                        jsonObject.put("smallPath", imageInfos[i].getSmallPath());
                                                                        jsonObject.put("width", imageInfos[i].getWidth());
                                                                        jsonObject.put("height", imageInfos[i].getHeight());
                                                                        jsonArray.put(jsonObject);
                                                                    }
                                                                }
                                                                content.put("imgs", jsonArray);
                                                                Log.d("nfnf", content.toString());
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            AuthHttpClient httpClient = new AuthHttpClient();
                                                            httpClient.post(PublishNeignberRecommandActivity.this, "/xilin/recommendation/contactInfo/publish/", content, new TextHttpResponseHandler() {
                                                                @Override
                                                                public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
                                                                    Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                                }

                                                                // The upload dialog shown before the loop is
                                                                // replaced here by the publish dialog, and onFinish
                                                                // below dismisses it.
                                                                @Override
                                                                public void onStart() {
                                                                    super.onStart();
                                                                    showLoading("正在发布");
                                                                }

                                                                @Override
                                                                public void onFinish() {
                                                                    super.onFinish();
                                                                    dismissLoading();
                                                                    PublishNeignberRecommandActivity.this.title.setRightTextViewEnable(true);
                                                                }

                                                                @Override
                                                                public void onSuccess(int statusCode, Header[] headers, String json) {
                                                                    Log.d("nfnf", json);
                                                                    try {
                                                                        UserLookupResponse response = new UserLookupResponse(json, "contactInfoId");
                                                                        if (!TextUtils.equals("200", response.getRet())) {
                                                                            Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                                                                        } else {
                                                                            onPublishSuccess(response);
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    // A response that cannot be parsed ends the attempt
                                                    // for the user; the sequence is not bumped here, so
                                                    // other uploads of this attempt can still finish and
                                                    // trigger the publish.
                                                    dismissLoading();
                                                    PublishNeignberRecommandActivity.this.title.setRightTextViewEnable(true);
                                                    e.printStackTrace();
                                                    Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }.setPageIndex(index).setPageSize(requestSeq));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        dismissLoading();
                                        PublishNeignberRecommandActivity.this.title.setRightTextViewEnable(true);
                                        Toast.makeText(PublishNeignberRecommandActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    }
                }

            }
        });
        // The category list is requested once when the screen opens; the category container gets
        // its click listener only after this succeeds.
        RequestParams params = new RequestParams();
        params.add("version", "1.0");
        AuthHttpClient httpClient = new AuthHttpClient();
        httpClient.post(this, "http://203.0.113.10:18080/xilin/dict/recommendation/category/list/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Log.d("nfnf", s);
                try {
                    categoryResult = new CategoryResponse(s);
                    if (!TextUtils.equals("200", categoryResult.getReturnCode())) {
                        Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.error) + categoryResult.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Every parent's subcategories are appended in order: parents with 2 and 3
                        // subcategories give positions 0–4, and position 3 is the second
                        // subcategory of the second parent.
                        int parentSize = categoryResult.getCategories().size();
                        for (int i = 0; i < parentSize; i++) {
                            int childSize = categoryResult.getCategories().get(i).getSubCategories().size();
                            for (int j = 0; j < childSize; j++) {
                                categoryNames.add(categoryResult.getCategories().get(i).getSubCategories().get(j).getName());
                                categoryItems.add(categoryResult.getCategories().get(i).getSubCategories().get(j));
                            }
                        }
                        // Until a successful load, tapping the category container does nothing, so
                        // a user can only publish with a category passed in through the "id"
                        // extra.
                        categoryContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PublishNeignberRecommandActivity.this, IdentitySelectActivity.class);
                                // The field is declared as List, so it is cast to Serializable to
                                // reach the putExtra overload; the backing ArrayList is
                                // serializable.
                                intent.putExtra("data", (Serializable) categoryNames);
                                intent.putExtra("title", "请选择分类");
                                startActivityForResult(intent, 3);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PublishNeignberRecommandActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Called by both publish paths after a "200" reply. It announces the new entry through a local
     * broadcast, opens the detail screen with the value from the response as its "id", and closes
     * this screen.
     */
    public void onPublishSuccess(UserLookupResponse response){
        // The broadcast is local to the app, so only receivers registered with
        // LocalBroadcastManager for this action get it.
        Intent broadcast = new Intent("android.intent.action.PUBLISHED_TUIJIAN");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        Intent intent = new Intent(this, NeignberRecommandDetailActivity.class);
        intent.putExtra("id", response.getValue());
        startActivity(intent);
        finish();
    }

    /**
     * One handler serves the location row and the phone-book button.
     */
    @OnClick({R.id.phone_book, R.id.position_container})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.position_container:
                // Coarse location permission is requested with code 137;
                // onRequestPermissionsResult then opens the location picker if the user grants it.
                if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},137);
                } else {
                    Intent intent = new Intent(PublishNeignberRecommandActivity.this, LocationActivity.class);
                    intent.putExtra("titlehint", "搜索");
                    // Request code 1 is matched in onActivityResult to fill the address and name
                    // from the chosen place.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.phone_book:
                openPhoneBook();
                break;
            default:
                break;
        }
    }

    /**
     * Returns {name, phone} for the contact at the cursor's current row. The caller must have
     * moved the cursor onto a row. When the contact has no phone number, both entries stay null.
     */
    private String[] readContactInfo(Cursor cursor) {
        int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        String[] result = new String[2];
        if (hasPhoneNumber > 0) {
            // The _ID column of the picked contact row is used to find that contact's phone rows.
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            // Each phone row overwrites the result, so for a contact with several numbers the last
            // row read is returned.
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int columnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int fullname = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int type = phones.getInt(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    // Spaces and a leading +86 prefix are removed: "+86 138 0000 0000" becomes
                    // "+8613800000000" and then "13800000000", which matches the mobile pattern
                    // checked on publish.
                    String phoneNumber = phones.getString(columnIndex).replace(" ", "");
                    if (phoneNumber.startsWith("+86")) {
                        phoneNumber = phoneNumber.substring("+86".length());
                    }
                    result[0] = phones.getString(fullname);
                    result[1] = phoneNumber;
                    phones.moveToNext();
                }
            }
            // The phone cursor is opened here, so it is closed here; the contact cursor belongs to
            // the caller.
            if (!phones.isClosed()) {
                phones.close();
            }
        }
        return result;
    }

    /**
     * Runtime permission checks apply only from Android M; on older versions the contact
     * permission comes with installation, so the picker opens directly.
     */
    public void openPhoneBook() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
                // When the system says an explanation is due, a dialog is shown first and the
                // permission is requested only after it is dismissed.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                    REQUEST_CODE_ASK_PERMISSIONS);
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                            REQUEST_CODE_ASK_PERMISSIONS);
                }
            } else {
                launchContactPicker();
            }
        } else {
            launchContactPicker();
        }
    }

    /**
     * Code 137 belongs to the location request made in onClick; REQUEST_CODE_ASK_PERMISSIONS
     * belongs to the contacts request made in openPhoneBook.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if(requestCode == 137){
            // An empty result means the request was interrupted, so nothing happens and the user
            // can tap again.
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(PublishNeignberRecommandActivity.this, LocationActivity.class);
                intent.putExtra("titlehint", "搜索");
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(this, "权限获取失败！", Toast.LENGTH_SHORT).show();
                // Refusing location closes the whole publish screen, not just the picker, and any
                // entered data is lost.
                finish();
            }
        } else {
            switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchContactPicker();
                } else {
                    Toast.makeText(this, "No Permissions ", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
        }
    }

    /**
     * Opens the system contact list; the chosen contact's URI comes back under
     * CONTACT_PICKER_RESULT.
     */
    private void launchContactPicker() {
        Intent contactPickerIntent = new Intent(
                Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent,
                CONTACT_PICKER_RESULT);
    }

    /**
     * Each branch matches one picker by request code and result code, and a cancelled picker falls
     * through every branch without changing anything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK){
            // The returned position indexes both parallel category lists; a missing extra falls
            // back to position 0.
            categorySelect.setText(categoryNames.get(data.getIntExtra("position", 0)));
            categoryId = categoryItems.get(data.getIntExtra("position", 0)).getId();
        } else if(requestCode == 1 && resultCode == RESULT_OK){
            adCode = data.getIntExtra("adCode", 0);
            // Choosing a place overwrites both the address and the name fields with the place's
            // address and name.
            poiInfo = data.getParcelableExtra("position");
            address.setText(poiInfo.address);
            nickInput.setText(poiInfo.name);
        } else if (requestCode == CONTACT_PICKER_RESULT && resultCode == RESULT_OK) {
            // The picked contact's URI is queried for its row, and the cursor is placed on that
            // row before it is read.
            Cursor cursor = managedQuery(data.getData(), null, null, null, null);
            cursor.moveToFirst();
            String[] contactInfo = readContactInfo(cursor);
            // Only the phone number is used; the caret is moved to the end of the inserted text.
            phone.setText(contactInfo[1]);
            phone.setSelection(phone.getText().toString().length());
        } else if ((requestCode == DisplayConstants.CODE_7) & (resultCode == 1004)) {
            if (data != null) {
                //加载图片列表，刷新表格
                imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                    Log.d("nfnf", "bbb:" + imageItems.get(i).path);
                }
                // The array is resized to the new picture count, so a later publish has one slot
                // per picture.
                imageInfos = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == 1003 && resultCode == 1005 && data != null){
            imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            imagePaths.clear();
            for (int i = 0; i < imageItems.size(); i++) {
                imagePaths.add(imageItems.get(i).path);
            }
            imageInfos = new ImageResponse[imagePaths.size()];
            imgGrid.setImages(imagePaths);
            selectedPicCount.setText(imagePaths.size() + "/9 图片");
        }
    }
    /**
     * Request codes for the contact picker and the contacts permission; they differ from the
     * literal codes 1, 3, 137 and 1003 used in this class, so the result callbacks can tell the
     * requests apart.
     */
    private static final int CONTACT_PICKER_RESULT = 1911;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2184;

}
