/*
 * Lets the user fill in or edit an owners' committee's office address, date, member list and
 * announcement image, then sends them to the server, either to open (verify) a reported committee
 * or to modify an existing one. onCreate chooses where the starting data comes from: the intent in
 * verify mode, otherwise the User singleton's cached committee bean. It fills the views and wires
 * the date picker, member editor and image grid. imageItems, imagePaths and imageInfos are kept
 * index-aligned by the delete handler and onActivityResult. On submit, images already on the
 * server are posted straight away; local images are first compressed and uploaded, and their
 * results are collected into imageInfos before the JSON post. On success, handleSubmitResult
 * updates the cached bean, broadcasts the change and closes the screen.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.example.codyy.photoview.ImageInfo;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.CommitteeReportResponse;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.MessageListResponse2;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.im.util.LTIOUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the date picker built in onCreate reports the chosen date back
 * through onDateSet.
 */
public class YeweihuiKaiqiVerifyDetailActivity extends BaseActivity implements OnDateSetListener{

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.office_address)
    EditText officeAddress;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.community_member)
    TextView communityMember;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    /**
     * Built once in onCreate and shown each time the date view is tapped; its callback is this
     * activity.
     */
    TimePickerDialog timePicker;
    @BindView(R.id.confirm_to_open)
    TextView confirmToOpen;
    /**
     * Items handed to the preview-and-delete screen. For server images, path holds the bigPath and
     * name holds the smallPath.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * Paths the grid displays: smallPath for server images from detail, the local file path for
     * picked images. At submit, the first entry decides whether an upload is needed.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Per-image metadata sent as the imgs array and cached in handleSubmitResult, at the same
     * index as imagePaths; null slots are skipped in both places.
     */
    ImageResponse[] imageInfos = null;
    // Incremented on each submit; upload callbacks from an older submit are ignored
    int requestSeq = 0;
    /**
     * Successful uploads in the current submit. It is reset on every tap, and the final post
     * starts once it reaches imagePaths.size().
     */
    int uploadedCount = 0;
    /**
     * Committee being edited. In verify mode it comes from the intent; otherwise it is copied from
     * the cached bean and stays null when no bean is cached.
     */
    CommitteeReportResponse.CommitteeReport detail;
    /**
     * Member names as a list, passed to the tag editor and replaced by its result; communityMember
     * shows the comma-joined form.
     */
    ArrayList<String> members = new ArrayList<>();
    /**
     * Reads the mode from the isVerify extra, builds the initial detail, fills the views from it
     * and installs every click handler, including the submit flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_kaiqi_verify_detail);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("完善业委会信息");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In verify mode, a report whose state is 3 has its confirm button hidden, so this screen
        // offers no way to submit it.
        if(getIntent().getBooleanExtra("isVerify",false)){
            detail = (CommitteeReportResponse.CommitteeReport) getIntent().getSerializableExtra("verifyDetail");
            if(detail.getState()==3) {
                confirmToOpen.setVisibility(View.GONE);
            }else{
                confirmToOpen.setVisibility(View.VISIBLE);
            }
        }else{
            if(User.getInstance().getOwnersCommitteeBean()!=null) {
                // Builds a report object from the cached bean so that both modes fill the views
                // through the same code further down.
                detail = new CommitteeReportResponse.CommitteeReport(null);
                detail.setId(User.getInstance().getOwnersCommitteeBean().getId());
                detail.setImgs(User.getInstance().getOwnersCommitteeBean().getImgs());
                detail.setMembers(User.getInstance().getOwnersCommitteeBean().getMembers());
                detail.setOfficeAddress(User.getInstance().getOwnersCommitteeBean().getOfficeAddress());
                detail.setCreateTime(User.getInstance().getOwnersCommitteeBean().getCreateTime());
            }
        }
        // The cast applies to 365 before the multiplications, so the product is computed in long:
        // 3,153,600,000,000 ms, or 100 years of 365 days, after now. In int arithmetic it would
        // overflow.
        timePicker = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(false)
                .setMinMillseconds(0L)
                .setMaxMillseconds(System.currentTimeMillis()+(long) 365*24*3600*1000*100)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
        // Today's date as the default. It is replaced by detail's createTime when detail exists,
        // and it uses the same pattern as onDateSet.
        String defaultTime = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        time.setText(defaultTime);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.show(getSupportFragmentManager(), "all");
            }
        });

        // The button label follows the mode: opening in verify mode, modifying otherwise.
        if(getIntent().getBooleanExtra("isVerify",false)){
            confirmToOpen.setText("确认开启");
        }else{
            confirmToOpen.setText("确认修改");
        }

        if(detail!=null){
            officeAddress.setText(detail.getOfficeAddress());
            // Puts the cursor after the prefilled address.
            officeAddress.setSelection(detail.getOfficeAddress().length());
            time.setText(detail.getCreateTime());
            communityMember.setText(detail.getMembers());
            // Splits the comma-joined members into the list, e.g. "a,b" gives ["a","b"]; the tag
            // editor's result is joined back the same way.
            int count = detail.getMembers().split(",").length;
            for(int i=0;i< count ;i++){
                members.add(detail.getMembers().split(",")[i]);
            }
            // imageInfos is sized to the server image count, and each index is filled together
            // with imagePaths and imageItems so that later removals stay aligned.
            imageInfos = new ImageResponse[detail.getImgs().size()];
            for(int i=0;i< detail.getImgs().size();i++){
                imagePaths.add(detail.getImgs().get(i).getSmallPath());
                ImageItem item = new ImageItem();
                item.path =  detail.getImgs().get(i).getBigPath();
                item.name =  detail.getImgs().get(i).getSmallPath();
                imageItems.add(item);
                ImageResponse imageInfo = new ImageResponse();
                imageInfo.setWidth(detail.getImgs().get(i).getWidth());
                imageInfo.setHeight(detail.getImgs().get(i).getHeight());
                imageInfo.setBigPath( detail.getImgs().get(i).getBigPath());
                imageInfo.setSmallPath( detail.getImgs().get(i).getSmallPath());
                imageInfos[i] = imageInfo;
            }
        }

        communityMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YeweihuiKaiqiVerifyDetailActivity.this, TagsInputActivity.class);
                intent.putStringArrayListExtra("tags", members);
                intent.putExtra("title", "业委会人员");
                startActivityForResult(intent, 6);
            }
        });

        // Grid callbacks: a tap opens the preview, delete removes one image, add opens the picker.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), AppUtils.dipToPx(this, 10), null, 1, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView imageView, int pos) {
                // Preview with delete starts at the tapped position; its result (request 1003,
                // result 1005) is handled in onActivityResult.
                Intent intent = new Intent(YeweihuiKaiqiVerifyDetailActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", imageItems);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("selected_image_position", pos);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onDeleteClick(ImageView imageView, int index) {
                // The same index is removed from all three collections so they stay aligned.
                imageItems.remove(index);
                imagePaths.remove(index);
                // Rebuilds the array without the slot, e.g. length 3 and index 1: slot 0 is copied
                // to remaining[0], then slot 2 to remaining[1], giving length 2.
                ImageResponse[] remaining = new ImageResponse[imageInfos.length - 1];
                System.arraycopy(imageInfos, 0, remaining, 0, index);
                System.arraycopy(imageInfos, index + 1, remaining, index, imageInfos.length - index - 1);
                imageInfos = remaining;
                imgGrid.setImages(imagePaths);
            }

            @Override
            public void onAddClick(ImageView imageView) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // The limit is 1 minus the images already shown: with none it is 1, so the picker
                // can bring the total to at most one image.
                ImagePicker.getInstance().setSelectLimit(1 - imagePaths.size());
                Intent intent = new Intent(YeweihuiKaiqiVerifyDetailActivity.this, ImageGridActivity.class);
                // The picked items come back under CODE_7 with result code 1004.
                startActivityForResult(intent, DisplayConstants.CODE_7);
            }
        });
        imgGrid.setImages(imagePaths);
        // Submit flow. It needs at least one image, then either posts right away or uploads first,
        // depending on the first path.
        confirmToOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a new sequence makes upload and compression callbacks from an earlier
                // tap return early; the counter restarts for this attempt.
                requestSeq++;
                uploadedCount = 0;
                if(imagePaths==null||imagePaths.size()==0){
                    Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this,"请上传业委会公告图！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // A first path starting with http is an image already on the server, which
                // imageInfos already describes, so the form is posted without any upload.
                if(imagePaths.get(0).startsWith("http")||imagePaths.get(0).startsWith("https")){
                    JSONObject params = new JSONObject();
                    try {
                        params.put("officeAddress",officeAddress.getText().toString());
                        params.put("createTime",time.getText().toString());
                        // Members are sent only when the text is non-empty here, while the upload
                        // branch always sends them.
                        if(!TextUtils.isEmpty(communityMember.getText().toString())) {
                            params.put("members", communityMember.getText().toString());
                        }
                        // Verify mode adds state 2 to the request.
                        if(getIntent().getBooleanExtra("isVerify",false)) {
                            params.put("state",2);
                        }
                        JSONArray jsonArray = new JSONArray();
                        // Null slots are left out of the imgs array.
                        for(int i=0;i<imageInfos.length;i++){
                            if(imageInfos[i]!=null){
                                JSONObject object = new JSONObject();
                                object.put("bigPath",imageInfos[i].getBigPath());
                                object.put("smallPath",imageInfos[i].getSmallPath());
                                object.put("width",imageInfos[i].getWidth());
                                object.put("height",imageInfos[i].getHeight());
                                jsonArray.put(object);
                            }
                        }
                        params.put("imgs", jsonArray);
                        Log.d("nfnf", params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Modify endpoint by default, report verify endpoint in verify mode; {id} is
                    // replaced with detail's id in both cases.
                    String url ="/xilin/ownersCommittee/{id}/modify/";
                    url = url.replace("{id}",""+ detail.getId());
                    if(getIntent().getBooleanExtra("isVerify",false)) {
                        url = "/xilin/ownersCommittee/report/{id}/verify/";
                        url = url.replace("{id}", "" + detail.getId());
                    }
                    // onStart shows the publishing loader. onFinish hides it and re-enables the
                    // title's right view, and in android-async-http it runs after success and
                    // after failure.
                    new AuthHttpClient().postJsonObject(YeweihuiKaiqiVerifyDetailActivity.this, url, params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                                // A ret of "200" counts as success and leads to
                                // handleSubmitResult; any other ret shows the server's msg. A body
                                // that fails to parse raises JSONException.
                                UserLookupResponse userLookupResponse = new UserLookupResponse(responseString, "seekHelpMessageId");
                                if (!TextUtils.equals("200", userLookupResponse.getRet())) {
                                    Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this, getResources().getString(R.string.error) + userLookupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    handleSubmitResult(userLookupResponse);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                }else {
                    // Shown before compression starts; it is hidden by the failure handlers below
                    // or by the final post's onFinish.
                    showLoading("正在上传图片");
                    // One compress-and-upload chain per path. The chains may finish in any order,
                    // so each one carries its slot index j.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        final int j = i;
                        // Captures this submit's sequence for the compression error check below.
                        final int seq = requestSeq;
                        Luban.compress(YeweihuiKaiqiVerifyDetailActivity.this, new File(imagePaths.get(i))).putGear(3).launch(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // bounds[0] is the width and bounds[1] the height of the
                                // compressed file, stored in slot j; after upload, the server
                                // response replaces the slot but takes over these sizes.
                                int[] bounds = AppUtils.getImageBounds(file.getPath());
                                imageInfos[j] = new ImageResponse();
                                imageInfos[j].setWidth(bounds[0]);
                                imageInfos[j].setHeight(bounds[1]);
                                FileInputStream is = null;
                                try {
                                    is = new FileInputStream(file);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // A final copy so that onFinish can close the stream once the
                                // request has finished reading it.
                                final FileInputStream uploadStream = is;
                                RequestParams params = new RequestParams();
                                params.put("file", is);
                                params.put("type", 2);
                                // The handler is tagged with the slot (setPageIndex) and the
                                // submit sequence (setPageSize); the callbacks read both back
                                // through the getters.
                                new AuthHttpClient().postParams("/xilin/uploadImgMaterials/", params, new PageParams() {

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        // A response from an older submit is ignored. Otherwise
                                        // the upload error hides the loader, and the sequence is
                                        // bumped so this submit's other pending uploads are
                                        // ignored too.
                                        if (getPageSize() != requestSeq) {
                                            return;
                                        }
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        requestSeq++;
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        // Closes the upload stream after success or failure.
                                        LTIOUtil.close(uploadStream);
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        if (getPageSize() != requestSeq) {
                                            return;
                                        }
                                        Log.d("nfnf", "uploadresult:" + responseString);
                                        try {
                                            ImageResponse imageResponse = new ImageResponse(responseString);
                                            if (!TextUtils.equals("200", imageResponse.getRet())) {
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this, getResources().getString(R.string.error) + imageResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Keeps the width and height measured locally, then
                                                // replaces the slot with the server's response.
                                                imageResponse.setHeight(imageInfos[getPageIndex()].getHeight());
                                                imageResponse.setWidth(imageInfos[getPageIndex()].getWidth());
                                                imageInfos[getPageIndex()] = imageResponse;
                                                // Only successful uploads from the current submit
                                                // are counted. After any failed upload the count
                                                // cannot reach the size, so nothing is posted for
                                                // that submit.
                                                uploadedCount++;
                                                // The last successful upload triggers the post. For
                                                // example, with two images the first success makes
                                                // the count 1 and the second makes it 2, which is ≥
                                                // 2, so the post starts.
                                                if (uploadedCount >= imagePaths.size()) {
                                                    JSONObject params = new JSONObject();
                                                    try {
                                                        params.put("officeAddress",officeAddress.getText().toString());
                                                        params.put("createTime",time.getText().toString());
                                                        // Unlike the direct branch, members are sent even
                                                        // when empty.
                                                        params.put("members", communityMember.getText().toString());
                                                        if(getIntent().getBooleanExtra("isVerify",false)) {
                                                            params.put("state",2);
                                                        }
                                                        JSONArray jsonArray = new JSONArray();
                                                        for(int i=0;i<imageInfos.length;i++){
                                                            if(imageInfos[i]!=null){
                                                                JSONObject object = new JSONObject();
                                                                object.put("bigPath",imageInfos[i].getBigPath());
                                                                object.put("smallPath",imageInfos[i].getSmallPath());
                                                                object.put("width",imageInfos[i].getWidth());
                                                                object.put("height",imageInfos[i].getHeight());
                                                                jsonArray.put(object);
                                                            }
                                                        }
                                                        params.put("imgs", jsonArray);
                                                        Log.d("nfnf", params.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    String url = "/xilin/ownersCommittee/{id}/modify/";
                                                    url = url.replace("{id}",""+ detail.getId());
                                                    if(getIntent().getBooleanExtra("isVerify",false)) {
                                                        url = "/xilin/ownersCommittee/report/{id}/verify/";
                                                        url = url.replace("{id}", "" + detail.getId());
                                                    }
                                                    // Same response handling as the direct post: a ret
                                                    // of "200" leads to handleSubmitResult, and onFinish
                                                    // hides the loader that was shown since the upload
                                                    // began.
                                                    new AuthHttpClient().postJsonObject(YeweihuiKaiqiVerifyDetailActivity.this, url, params, new TextHttpResponseHandler() {
                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                            Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                                                                UserLookupResponse userLookupResponse = new UserLookupResponse(responseString, "seekHelpMessageId");
                                                                if (!TextUtils.equals("200", userLookupResponse.getRet())) {
                                                                    Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this, getResources().getString(R.string.error) + userLookupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    handleSubmitResult(userLookupResponse);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }

                                                    });
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // A malformed upload response ends this attempt the
                                            // same way as a server error: loader hidden, title
                                            // view re-enabled.
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            e.printStackTrace();
                                            Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }.setPageIndex(j).setPageSize(requestSeq));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Compression errors compare against the sequence captured when
                                // the loop ran; bumping the sequence makes the submit's remaining
                                // callbacks return early.
                                if (seq != requestSeq) {
                                    return;
                                }
                                dismissLoading();
                                title.setRightTextViewEnable(true);
                                Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                requestSeq++;
                            }
                        });
                    }
                }
            }
        });
    }
    /**
     * Caches the submitted values in the user's owners committee bean and broadcasts
     * "android.intent.action.YEWEIHUI_KAIQI" so other screens can refresh. A community without a
     * committee yet (the first report approved) gets a new bean.
     */
    public void handleSubmitResult(UserLookupResponse result){
        Intent intent = new Intent("android.intent.action.YEWEIHUI_KAIQI");
        // Converts each non-null slot into an ImageInfo for the cached bean, keeping both paths
        // and the sizes.
        List<ImageInfo> imageInfoList = new ArrayList<>();
        for(int i=0;i< imageInfos.length;i++){
            if(imageInfos[i]!=null){
                ImageInfo imageInfo = new ImageInfo(null);
                imageInfo.setSmallPath(imageInfos[i].getSmallPath());
                imageInfo.setBigPath(imageInfos[i].getBigPath());
                imageInfo.setWidth(imageInfos[i].getWidth());
                imageInfo.setHeight(imageInfos[i].getHeight());
                imageInfoList.add(imageInfo);
            }
        }
        if (User.getInstance().getOwnersCommitteeBean() == null) User.getInstance().setOwnersCommitteeBean(new MessageListResponse2.OwnersCommittee());
        // The cached values are taken from the views and imageInfos, not from the server response.
        User.getInstance().getOwnersCommitteeBean().setImgs(imageInfoList);
        User.getInstance().getOwnersCommitteeBean().setCreateTime(time.getText().toString());
        User.getInstance().getOwnersCommitteeBean().setOfficeAddress(officeAddress.getText().toString());
        User.getInstance().getOwnersCommitteeBean().setMembers(communityMember.getText().toString());
        // Broadcast before the dialog or finish, so listeners refresh whichever way the screen
        // closes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if(getIntent().getBooleanExtra("isVerify",false)) {
            // Not cancelable, so only a button closes the dialog, and both buttons finish this
            // activity.
            new MaterialDialog.Builder(this)
                    .content("开启成功，请立即邀请业委会成员入驻吧")
                    .contentColor(Color.BLACK)
                    .cancelable(false)
                        .negativeText("以后再说")
                        .positiveText("去邀请")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The positive button opens the member invite screen and then finishes
                            // this one.
                            Intent intent = new Intent(YeweihuiKaiqiVerifyDetailActivity.this,YeweihuiRuzhuInviteMemberSelectActivity.class);
                            intent.putExtra("title", "邀请成员");
                            startActivity(intent);
                            finish();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finish();
                }


            }).show();
        }else{
            Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * Handles three results: picked images (CODE_7/1004), preview after deletions (1003/1005) and
     * edited members (6/RESULT_OK).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode==DisplayConstants.CODE_7&resultCode==1004){
            if(data!=null) {
                // Picked items are appended, imagePaths is rebuilt from every item's path, and
                // imageInfos becomes an all-null array of the new size, to be filled by the
                // uploads at submit.
                imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for(int i=0;i<imageItems.size();i++){
                    imagePaths.add(imageItems.get(i).path);
                }
                imageInfos = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
            }else{
                // A picker result with no data leaves the images unchanged.
                Toast.makeText(YeweihuiKaiqiVerifyDetailActivity.this,"没有数据",Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode==1003&&resultCode==1005){
            if(data!=null) {
                // The preview returns the items that survived deletion, and they replace the list.
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for(int i=0;i<imageItems.size();i++){
                    imagePaths.add(imageItems.get(i).path);
                }
                imageInfos = new ImageResponse[imagePaths.size()];
                // Rebuilds imageInfos from the items. For items built in onCreate, path holds
                // bigPath and name holds smallPath, so the entries match the originals; imagePaths
                // now uses bigPath, which still starts with http, so submit takes the direct post.
                for(int i=0;i<imageItems.size();i++){
                    ImageResponse imageInfo = new ImageResponse();
                    imageInfo.setWidth(imageItems.get(i).width);
                    imageInfo.setHeight(imageItems.get(i).height);
                    imageInfo.setBigPath(imageItems.get(i).path);
                    imageInfo.setSmallPath(imageItems.get(i).name);
                    imageInfos[i] = imageInfo;
                }
                imgGrid.setImages(imagePaths);
            }
        }else if(requestCode==6&&resultCode==-1){
            // Replaces the member list and joins it with commas between entries only, e.g.
            // ["a","b","c"] gives "a,b,c" and an empty list gives "".
            members = data.getStringArrayListExtra("tags");
            int size = members.size();
            String tgs = "";
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    tgs = tgs + members.get(i);
                } else {
                    tgs = tgs + members.get(i) + ",";
                }
            }
            communityMember.setText(tgs);
        }
    }
    /**
     * Formats the picked time in the default time zone with the same yyyy-MM-dd pattern as the
     * default date, so createTime has one format either way.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        String text = new SimpleDateFormat("yyyy-MM-dd").format(millseconds);
        time.setText(text);
    }
}
