/*
 * Lets a user pick a building and house in the current community, choose one of three identities,
 * attach up to two proof photos and submit them for authentication. On create it fills the form
 * from the current community. With channel flag 2 or 3 it takes that community's stored identity;
 * with any other flag it asks the server for registration info instead. Either way it loads photos
 * already on file into the grid. Photo state lives in imageItems and imagePaths, two lists kept in
 * the same order, plus uploadedMaterials, whose slots match them by index. Commit validates the
 * form, reuses server paths for remote photos, compresses and uploads local ones, and calls
 * submitAuthentication only once every slot is filled; onActivityResult folds picker, preview,
 * building and house results back into that state.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.CollectInfoResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.LoginResponse2;
import com.syrorix.xilin.bean.MaterialResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, whose showLoading and dismissLoading frame the registration query, each
 * image upload and the final submission.
 */
public class CourtConfirmActivity extends BaseActivity {


    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_name)
    TextView courtName;

    @BindView(R.id.buildings)
    TextView buildings;
    @BindView(R.id.houseno_text)
    TextView housenoText;

    @BindView(R.id.yezhu)
    TextView yezhu;
    @BindView(R.id.zuke)
    TextView zuke;
    @BindView(R.id.to_select_arrow)
    ImageView toSelectArrow;
    @BindView(R.id.to_select_houseno_arrow)
    ImageView toSelectHousenoArrow;
    @BindView(R.id.buildings_select)
    RelativeLayout buildingsSelect;
    @BindView(R.id.house_no_select)
    RelativeLayout houseNoSelect;
    @BindView(R.id.house_owner)
    TextView houseOwner;
    @BindView(R.id.identity_select)
    LinearLayout identitySelect;

    @BindView(R.id.photo_tips)
    TextView photoTips;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.information_container)
    ScrollView informationContainer;
    @BindView(R.id.failed)
    TextView failed;
    /**
     * Last parsed registration query reply; only its first collect info entry feeds the form.
     */
    CollectInfoResponse registerQuery;

    /**
     * Photos already on file, set by the material list request in onCreate; commit searches it for
     * the stored paths of any http or https entry in imagePaths.
     */
    MaterialResponse materialList;

    /**
     * One upload result per photo slot, indexed like imagePaths; null until the material list
     * loads or the picker or preview returns, and each of those allocates it at the current photo
     * count.
     */
    ImageResponse[] uploadedMaterials = null;
    /**
     * Identity code 1, 2 or 3, kept in step with whichever of yezhu, zuke and houseOwner is
     * selected, and sent as "identity" on submit.
     */
    int identity = 1;


    /**
     * Building and house ids and names sent on submit; picking a new building clears the house
     * pair, and commit refuses an empty building or house name.
     */
    int buildingNoId;
    int houseNoId;
    String buildingNo;
    String houseNo;
    /**
     * Slots filled during the current commit; submitAuthentication runs when this reaches
     * imagePaths.size().
     */
    int uploadedCount = 0;

    /**
     * imageItems and imagePaths stay the same length and order: items feed the preview screen,
     * paths feed the grid. For photos loaded from the server the path list holds the small path
     * and the item the big path.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList();

    /**
     * Generation counter for commit attempts: each commit with photos bumps it and tags every
     * upload callback with the new value, and any upload or compression failure bumps it again so
     * late callbacks from that attempt see a mismatch and are dropped.
     */
    int uploadBatch = 0;
    @BindView(R.id.learn_more)
    TextView learnMore;

    /**
     * From the "channelflag" extra, default 0. Above 0 it shows a cancel button and stops the skip
     * action from opening MainActivity; 2 and 3 take identity from the current community, skip the
     * registration query and choose the authenticate or modify endpoint; 3 also reads the reply as
     * a modification.
     */
    int channelFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courtconfirm);
        ButterKnife.bind(this);
        title.setCenterText("业主认证");
        title.setRightText("暂不认证");
        title.setRightTextColor(getResources().getColor(R.color.new_font_color));
        learnMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        learnMore.getPaint().setAntiAlias(true);//抗锯齿
        // The underlined link opens the explanation page in XilinWebviewActivity with a fixed
        // title.
        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourtConfirmActivity.this, XilinWebviewActivity.class);
                intent.putExtra("title", "认证说明");
                intent.putExtra("url", "http://www.app-host.example/illustration/whyAuthentication.html");
                CourtConfirmActivity.this.startActivity(intent);
            }
        });
        // Prefill from the current community; queryRegisterInfo may overwrite these fields when
        // its reply arrives.
        courtName.setText(AppUtils.getCurrentCommunity().getName());
        buildings.setText(AppUtils.getCurrentCommunity().getBuildingNo());
        buildingNoId = AppUtils.getCurrentCommunity().getBuildingNoId();
        buildingNo = AppUtils.getCurrentCommunity().getBuildingNo();
        housenoText.setText(AppUtils.getCurrentCommunity().getHouseNo());
        houseNoId = AppUtils.getCurrentCommunity().getHouseNoId();
        houseNo = AppUtils.getCurrentCommunity().getHouseNo();


        // Tapping the failed view repeats the registration query, the only way to show the
        // information container again after a failed query hid it.
        failed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryRegisterInfo();
            }
        });
        identity = 1;//默认选业主
        yezhu.setSelected(true);
        // Skip action: an empty name or the literal text "null" opens CompleteInfoActivity;
        // otherwise MainActivity opens only when channelFlag is 0 or below. The activity finishes
        // in every case. channelFlag is read at click time, so it is already set from the intent
        // below.
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(User.getInstance().getName()) || TextUtils.equals("null", User.getInstance().getName()))//进入完善信息页
                {
                    Intent intent = new Intent(CourtConfirmActivity.this, CompleteInfoActivity.class);
                    startActivity(intent);
                } else {
                    if (channelFlag <= 0) {
                        Intent intent = new Intent(CourtConfirmActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                CourtConfirmActivity.this.finish();
            }
        });


        channelFlag = getIntent().getIntExtra("channelflag", 0);
        // Any positive flag adds a cancel image on the left that just closes the screen.
        if (channelFlag > 0) {
            title.setLeftImage(R.drawable.cancel);
            title.setOnClickLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourtConfirmActivity.this.finish();
                }
            });

        }


        // Flags 2 and 3 trust the community's stored identity string; an empty or unmatched value
        // leaves the default identity 1 selected. Every other flag asks the server instead.
        if (channelFlag == 2 || channelFlag == 3) {
            if (!TextUtils.isEmpty(AppUtils.getCurrentCommunity().getIdentity())) {
                if ("1".equals(AppUtils.getCurrentCommunity().getIdentity())) {
                    yezhu.setSelected(true);
                    zuke.setSelected(false);
                    houseOwner.setSelected(false);
                    identity = 1;
                    photoTips.setText("上传水电煤缴费凭证照片，最多2张");
                } else if ("2".equals(AppUtils.getCurrentCommunity().getIdentity())) {
                    yezhu.setSelected(false);
                    zuke.setSelected(true);
                    houseOwner.setSelected(false);
                    identity = 2;
                    photoTips.setText("上传租房合同照片，最多2张");
                } else if ("3".equals(AppUtils.getCurrentCommunity().getIdentity())) {
                    yezhu.setSelected(false);
                    zuke.setSelected(false);
                    houseOwner.setSelected(true);
                    identity = 3;
                    photoTips.setText("上传房产证照片，最多2张");
                }
            }
            // An empty building number clears the text; the house text was already set from the
            // community above.
            if (!TextUtils.isEmpty(AppUtils.getCurrentCommunity().getBuildingNo())) {
                buildings.setText("" + AppUtils.getCurrentCommunity().getBuildingNo());
            } else {
                buildings.setText("");
            }

        } else {
            queryRegisterInfo();
        }

        // Grid callbacks keep imageItems and imagePaths aligned and redraw the grid from
        // imagePaths.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this),
                10, null, 2, new NFNineGridEditView.ImageEditListener() {
                    @Override
                    public void onImageClick(ImageView imageView, int position) {
                        // Opens the preview-with-delete screen on the tapped item; its request
                        // code 1003 with result 1005 is handled in onActivityResult.
                        Intent intent = new Intent(CourtConfirmActivity.this, ImagePreviewDelActivity.class);
                        intent.putExtra("extra_image_items", imageItems);
                        intent.putExtra("extra_from_items", true);
                        intent.putExtra("selected_image_position", position);
                        startActivityForResult(intent, 1003);
                    }

                    @Override
                    public void onDeleteClick(ImageView imageView, int position) {
                        // The same index comes out of both lists so they stay in step.
                        imageItems.remove(position);
                        imagePaths.remove(position);
                        imgGrid.setImages(imagePaths);
                    }

                    @Override
                    public void onAddClick(ImageView imageView) {
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setMultiMode(true);
                        ImagePicker.getInstance().setCrop(false);
                        // The picker may add only the slots left out of two; for example one photo
                        // already shown gives a limit of 1, and two give 0.
                        ImagePicker.getInstance().setSelectLimit(2 - imagePaths.size());

                        Intent intent = new Intent(CourtConfirmActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, DisplayConstants.CODE_7);
                    }
                });

        //获取已经添加的图片
        RequestParams requestParams = new RequestParams();
        AuthHttpClient authHttpClient = new AuthHttpClient();
        // The current community's userCommunityId is put into the path template to fetch photos
        // already on file.
        String url = "http://203.0.113.10:18080" + "/xilin/user/community/{userCommunityId}/material/list/".replace("{userCommunityId}", AppUtils.getCurrentCommunity().getUserCommunityId() + "");
        // No loading indicator here; a network failure only shows a toast, leaving the grid empty
        // and uploadedMaterials null.
        authHttpClient.postWithParams(CourtConfirmActivity.this, url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(CourtConfirmActivity.this, CourtConfirmActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                Log.d("nfnf", responseString);
                try {
                    materialList = new MaterialResponse(responseString);
                    // A code other than "200" shows the server message and loads nothing.
                    if (!TextUtils.equals("200", materialList.getCode())) {
                        Toast.makeText(CourtConfirmActivity.this, CourtConfirmActivity.this.getResources().getString(R.string.error) + materialList.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Slots are sized to the photos on file; each photo adds its small path to
                        // the grid list and its big path to a preview item, appended to whatever
                        // the lists already hold.
                        uploadedMaterials = new ImageResponse[materialList.getMaterials().size()];
                        for (int i = 0; i < materialList.getMaterials().size(); i++) {
                            imagePaths.add(materialList.getMaterials().get(i).getSmallPath());
                            ImageItem imageItem = new ImageItem();
                            imageItem.path = materialList.getMaterials().get(i).getBigPath();
                            Log.d("nfnf", "path:" + materialList.getMaterials().get(i).getBigPath());
                            imageItems.add(imageItem);
                        }
                        imgGrid.setImages(imagePaths);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CourtConfirmActivity.this, CourtConfirmActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Asks the server for the user's registration info. On a "200" reply with at least one entry,
     * copies the first entry's identity, building and house into the form. A non-200 reply, a
     * parse failure or a network failure hides the information container, leaving the failed view
     * as the retry. The loading indicator covers the whole request.
     */
    public void queryRegisterInfo() {
        RequestParams requestParams = new RequestParams();
        AuthHttpClient authHttpClient = new AuthHttpClient();
        authHttpClient.postWithParams(CourtConfirmActivity.this, "http://203.0.113.10:18080/xilin/user/community/register/query", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading("查询相关信息中...");
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    registerQuery = new CollectInfoResponse(responseString);
                    if (!TextUtils.equals("200", registerQuery.getRet())) {
                        informationContainer.setVisibility(View.GONE);
                        Toast.makeText(CourtConfirmActivity.this, registerQuery.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        informationContainer.setVisibility(View.VISIBLE);
                        if (registerQuery.getCollectInfos().size() > 0) {

                            // An identity outside 1 to 3 matches no case and leaves the current
                            // selection and identity unchanged.
                            switch (registerQuery.getCollectInfos().get(0).getIdentity()) {
                                case 1:
                                    zuke.setSelected(false);
                                    yezhu.setSelected(true);
                                    houseOwner.setSelected(false);
                                    identity = 1;
                                    photoTips.setText("上传水电煤缴费凭证照片，最多2张");
                                    break;
                                case 2:
                                    yezhu.setSelected(false);
                                    zuke.setSelected(true);
                                    houseOwner.setSelected(false);
                                    identity = 2;
                                    photoTips.setText("上传租房合同照片，最多2张");
                                    break;
                                case 3:
                                    yezhu.setSelected(false);
                                    zuke.setSelected(false);
                                    houseOwner.setSelected(true);
                                    identity = 3;
                                    photoTips.setText("上传房产证照片，最多2张");
                                    break;
                            }

                            // Names and ids are taken together from the same entry, so
                            // buildingNoId and houseNoId match the shown text.
                            buildings.setText(registerQuery.getCollectInfos().get(0).getBuildingNo());
                            housenoText.setText(registerQuery.getCollectInfos().get(0).getHouseNo());
                            buildingNoId = registerQuery.getCollectInfos().get(0).getBuildingNoId();
                            houseNoId = registerQuery.getCollectInfos().get(0).getHouseNoId();
                            houseNo = registerQuery.getCollectInfos().get(0).getHouseNo();
                            buildingNo = registerQuery.getCollectInfos().get(0).getBuildingNo();

                            // Exactly one entry disables the building and house text views; two or
                            // more leave them enabled.
                            if (registerQuery.getCollectInfos().size() == 1) {
                                buildings.setEnabled(false);
                                housenoText.setEnabled(false);
                            } else {
                                buildings.setEnabled(true);
                                housenoText.setEnabled(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    informationContainer.setVisibility(View.GONE);
                    e.printStackTrace();
                    Toast.makeText(CourtConfirmActivity.this, CourtConfirmActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                informationContainer.setVisibility(View.GONE);
                // The failure toast appends the status code and raw body to the network error
                // text.
                Toast.makeText(CourtConfirmActivity.this, CourtConfirmActivity.this.getResources().getString(R.string.network_error) + statusCode + responseString, Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * One handler for the building and house pickers, the three identity buttons and commit,
     * dispatched by view id.
     */
    @OnClick({R.id.buildings_select, R.id.house_no_select, R.id.yezhu, R.id.zuke, R.id.house_owner, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buildings_select:
                Intent intent = new Intent(this, BuildingNoSelectActivity.class);
                intent.putExtra("title", "请选择楼栋号");
                // Both pickers receive the "id" extra this activity was started with; the house
                // picker also gets the current buildingNoId.
                intent.putExtra("id", getIntent().getIntExtra("id", 0));
                startActivityForResult(intent, 4);
                break;
            case R.id.house_no_select:
                Intent intent1 = new Intent(this, HouseNoSelectActivity.class);
                intent1.putExtra("title", "请选择房号");
                intent1.putExtra("id", getIntent().getIntExtra("id", 0));
                intent1.putExtra("buildingId", buildingNoId);
                startActivityForResult(intent1, 5);
                break;
            // Each identity button selects itself, clears the other two and sets the matching
            // identity code and photo hint.
            case R.id.house_owner:
                yezhu.setSelected(false);
                zuke.setSelected(false);
                houseOwner.setSelected(true);
                identity = 3;
                photoTips.setText("上传房产证照片，最多2张");
                break;
            case R.id.yezhu:
                zuke.setSelected(false);
                yezhu.setSelected(true);
                houseOwner.setSelected(false);
                identity = 1;
                photoTips.setText("上传水电煤缴费凭证照片，最多2张");
                break;
            case R.id.zuke:
                yezhu.setSelected(false);
                zuke.setSelected(true);
                houseOwner.setSelected(false);
                identity = 2;
                photoTips.setText("上传租房合同照片，最多2张");
                break;
            case R.id.commit:
                // Checks run in order: building name, house name, then photos, which are required
                // only for identity 3; identities 1 and 2 may submit with none.
                if (TextUtils.isEmpty(buildingNo)) {
                    Toast.makeText(this, "楼栋号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(houseNo)) {
                    Toast.makeText(this, "室号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (identity == 3 && imagePaths.size() <= 0) {
                    Toast.makeText(this, "产权登记人图片资料不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The count restarts for every commit attempt.
                    uploadedCount = 0;
                    if (imagePaths.size() > 0) {
                        uploadBatch++;
                        for (int i = 0; i < imagePaths.size(); i++) {
                            // The loop index is copied into a final local so the async upload
                            // callback can tag its slot.
                            final int index = i;
                            // Remote entries came from the material list and need no upload.
                            // imagePaths may hold a small path (as loaded) or a big path (after
                            // the picker rebuilds it from imageItems), so both are compared; if
                            // several match, the last one wins.
                            if (imagePaths.get(i).startsWith("http://") || imagePaths.get(i).startsWith("https://")) {
                                MaterialResponse.Material material = null;
                                for (int j = 0; j < materialList.getMaterials().size(); j++) {
                                    if (imagePaths.get(i).equals(materialList.getMaterials().get(j).getSmallPath()) || imagePaths.get(i).equals(materialList.getMaterials().get(j).getBigPath())) {
                                        material = materialList.getMaterials().get(j);
                                    }
                                }

                                ImageResponse tempResponse = new ImageResponse();
                                tempResponse.setBigPath(material.getBigPath());
                                tempResponse.setSmallPath(material.getSmallPath());
                                uploadedMaterials[i] = tempResponse;
                                uploadedCount++;

                                // When every photo is remote this fires inside the loop on the
                                // last index; for example two remote photos reach a count of 2 at
                                // i = 1.
                                if (uploadedCount >= imagePaths.size()) {
                                    submitAuthentication();
                                }


                            } else {


                                // A local file is compressed with Luban at gear 3, then uploaded;
                                // the loading text stays until a reply handler or the submission
                                // request dismisses it.
                                showLoading("正在上传图片");
                                Luban.compress(CourtConfirmActivity.this, new File(imagePaths.get(i))).putGear(3).launch(new OnCompressListener() {
                                    @Override
                                    public void onSuccess(File file) {
                                        FileInputStream inputStream = null;
                                        try {
                                            inputStream = new FileInputStream(file);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        RequestParams requestParams = new RequestParams();
                                        requestParams.put("file", inputStream);
                                        requestParams.put("type", 2);

                                        // Each upload uses its own client; the handler carries its
                                        // slot in setPageIndex and its batch in setPageSize, read
                                        // back through getPageIndex and getPageSize.
                                        AuthHttpClient pubClient = new AuthHttpClient();

                                        //回调只处理本次提交批次的结果
                                        pubClient.postParams("http://203.0.113.10:18080/xilin/uploadImgMaterials/", requestParams, new PageParams() {
                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                // A reply tagged with an older batch belongs to an
                                                // abandoned attempt and is ignored.
                                                if (getPageSize() != uploadBatch) {
                                                    return;
                                                }
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(CourtConfirmActivity.this, CourtConfirmActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                // Bumping the batch makes the rest of this attempt's
                                                // replies stale, so a later commit starts cleanly;
                                                // the right title action is re-enabled.
                                                uploadBatch++;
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

                                                // Same batch filter as onFailure, so a late success
                                                // from an abandoned attempt cannot fill a slot or
                                                // trigger submission.
                                                if (getPageSize() != uploadBatch) {
                                                    return;
                                                }

                                                try {
                                                    ImageResponse imageResponse = new ImageResponse(responseString);
                                                    if ("200".equals(imageResponse.getRet())) {
                                                        if (imageResponse != null) {
                                                            // The slot comes from the tag, not the completion
                                                            // order; two local photos finishing in reverse still
                                                            // land in slots 0 and 1, and the second arrival
                                                            // reaches the count of 2 that triggers submission.
                                                            uploadedMaterials[getPageIndex()] = imageResponse;
                                                            uploadedCount++;
                                                            if (uploadedCount >= imagePaths.size()) {
                                                                submitAuthentication();
                                                            }
                                                        }
                                                    } else {
                                                        // A non-200 reply leaves this slot unfilled and the
                                                        // batch unchanged, so the count never reaches the
                                                        // total and this attempt does not submit.
                                                        dismissLoading();
                                                        Toast.makeText(CourtConfirmActivity.this, imageResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e) {
                                                    dismissLoading();
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.setPageIndex(index).setPageSize(uploadBatch));

                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        Toast.makeText(CourtConfirmActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                                        // A compression failure is handled like an upload failure:
                                        // hide loading, re-enable the title action and retire the
                                        // batch.
                                        uploadBatch++;
                                    }
                                });

                            }


                        }
                    } else {
                        // With no photos, nothing needs uploading, so submission goes straight
                        // out.
                        submitAuthentication();
                    }
                }
                break;
        }
    }

    /**
     * Builds the JSON body from the form and uploadedMaterials and posts it to an endpoint chosen
     * by channelFlag, with loading shown for the request. It expects a filled slot in
     * uploadedMaterials for each index below imageItems.size(). On success it either finishes or
     * moves on to MainActivity or CompleteInfoActivity depending on the reply and the user's name.
     */
    public void submitAuthentication() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // One material per image, holding the big and small paths stored in the matching slot.
        for (int i = 0; i < imageItems.size(); i++) {
            JSONObject materail = new JSONObject();
            try {
                materail.put("bigPath", uploadedMaterials[i].getBigPath());
                materail.put("smallPath", uploadedMaterials[i].getSmallPath());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(materail);
        }
        try {
            jsonObject.put("buildingNoId", buildingNoId);
            jsonObject.put("buildingNo", buildingNo);
            // The house name is read from the text view rather than the houseNo field; the house
            // picker sets both to the same value.
            jsonObject.put("houseNo", housenoText.getText().toString());
            jsonObject.put("houseNoId", houseNoId);
            jsonObject.put("identity", identity);
            // Both community ids come from the current community, so the request names the
            // community this form was filled for.
            jsonObject.put("userCommunityId", AppUtils.getCurrentCommunity().getUserCommunityId());//添加当前小区ID
            jsonObject.put("communityId", AppUtils.getCurrentCommunity().getId());//添加当前选择的小区ID
            jsonObject.put("materials", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Flag 2 uses the authenticate path and flag 3 the modify path, both built with User's
        // current community id; every other flag uses the general authenticate path.
        String url = channelFlag == 2 ? "/xilin/user/community/{userCommunityId}/authenticate/".replace("{userCommunityId}", User.getInstance().getCurrentCommunityId() + "") : channelFlag == 3 ? "/xilin/user/community/{userCommunityId}/modify/".replace("{userCommunityId}", User.getInstance().getCurrentCommunityId() + "") : "/xilin/user/authenticate/";//判断流程，确定url

        AuthHttpClient authHttpClient = new AuthHttpClient();
        authHttpClient.postJsonObject(CourtConfirmActivity.this, url, jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(CourtConfirmActivity.this, CourtConfirmActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                showLoading("正在提交...");
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", "statusCode:" + statusCode);
                try {
                    // In the modify flow a "200" result code shows a review toast and closes the
                    // screen; any other code shows the error message and keeps the form open.
                    if (channelFlag == 3)//用户信息修改场景
                    {
                        IdResponse idResponse = new IdResponse(responseString);

                        if (!TextUtils.equals("200", idResponse.getResultCode())) {
                            Toast.makeText(CourtConfirmActivity.this, CourtConfirmActivity.this.getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CourtConfirmActivity.this, "新的信息已经提交审核，请耐心等待", Toast.LENGTH_SHORT).show();
                            CourtConfirmActivity.this.finish();
                        }
                    } else {

                        // In other flows a "200" reply that contains a "user" object is parsed
                        // again as LoginResponse2; without that object the screen shows a review
                        // toast and closes.
                        IdResponse idResponse = new IdResponse(responseString);

                        if (!TextUtils.equals("200", idResponse.getResultCode())) {
                            Toast.makeText(CourtConfirmActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject jsonData = new JSONObject(responseString);
                            JSONObject userData = jsonData != null ? jsonData.optJSONObject("user") : null;
                            if (userData != null) {
                                LoginResponse2 loginResponse = new LoginResponse2(responseString);

                                if (!TextUtils.equals("200", loginResponse.getResultCode())) {
                                    Toast.makeText(CourtConfirmActivity.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // A real name (not empty and not the text "null") sends the
                                    // refresh broadcasts; otherwise the user is sent to
                                    // CompleteInfoActivity.
                                    if (!TextUtils.isEmpty(User.getInstance().getName()) && !TextUtils.equals("null", User.getInstance().getName())) {
                                        //发送广播刷新小区地址列表
                                        Intent intentRefreshAddressList = new Intent("android.intent.action.REFRESH_ADDRESS_LIST");
                                        Intent intentChangeCommunity = new Intent("android.intent.action.CHANGE_COMMUNITY");
                                        Intent intentRefreshUser = new Intent("android.intent.action.REFRESH_USER_INFO");
                                        // Local broadcasts reach only receivers in this app,
                                        // telling them to refresh the address list, the current
                                        // community and the user info.
                                        LocalBroadcastManager.getInstance(CourtConfirmActivity.this).sendBroadcast(intentRefreshAddressList);
                                        LocalBroadcastManager.getInstance(CourtConfirmActivity.this).sendBroadcast(intentChangeCommunity);
                                        LocalBroadcastManager.getInstance(CourtConfirmActivity.this).sendBroadcast(intentRefreshUser);
                                        // Only the default flow (0 or below) moves on to
                                        // MainActivity; flagged flows just close and return to
                                        // their caller.
                                        if (channelFlag <= 0) {
                                            Intent intent = new Intent(CourtConfirmActivity.this, MainActivity.class);
                                            startActivity(intent);
                                        }

                                    } else//进入完善信息页
                                    {
                                        Intent intent = new Intent(CourtConfirmActivity.this, CompleteInfoActivity.class);
                                        startActivity(intent);
                                    }
                                    // Reached after either branch; a LoginResponse2 error instead
                                    // shows its message and keeps the screen open.
                                    CourtConfirmActivity.this.finish();
                                }
                            } else {
                                Toast.makeText(CourtConfirmActivity.this, "您的信息已经提交审核，请耐心等待", Toast.LENGTH_SHORT).show();
                                CourtConfirmActivity.this.finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CourtConfirmActivity.this, CourtConfirmActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }


        });
    }

    /**
     * Handles four results: picker (CODE_7 with 1004), preview (1003 with 1005), building (4) and
     * house (5), where -1 is the platform's RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The non-short-circuit & still evaluates both comparisons, which with boolean operands
        // gives the same result as &&.
        if ((requestCode == DisplayConstants.CODE_7) & (resultCode == 1004)) {
            if (data != null) {
                // New picks are appended, then imagePaths is rebuilt from every item's path, so
                // loaded photos now carry their big path. Slots are reallocated empty for commit
                // to refill; for example one loaded photo plus one pick gives 2 paths and 2 empty
                // slots.
                imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadedMaterials = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
            } else {
                Toast.makeText(CourtConfirmActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 1003 && resultCode == 1005) {
            if (data != null) {
                // The preview returns the whole list after its deletions, so it replaces
                // imageItems rather than being appended.
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadedMaterials = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
            }
        }

        // A new building clears the house id, name and text, since the house list depends on the
        // building id.
        if (4 == requestCode && -1 == resultCode) {
            buildings.setText(data.getStringExtra("buildingNo"));
            buildingNoId = data.getIntExtra("buildingNoId", 0);
            buildingNo = data.getStringExtra("buildingNo");
            houseNoId = 0;
            houseNo = "";
            housenoText.setText("");
        }

        // The house pick only sets the house; the building chosen earlier stays.
        if (5 == requestCode && -1 == resultCode) {
            housenoText.setText(data.getStringExtra("houseNo"));
            houseNoId = data.getIntExtra("houseNoId", 0);
            houseNo = data.getStringExtra("houseNo");
        }

    }
}
