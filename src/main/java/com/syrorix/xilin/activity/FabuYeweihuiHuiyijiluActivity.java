/*
 * Lets a user compose and publish a meeting record with a title, time, place, conclusion,
 * attendees, meeting type, file attachments and up to six images. Most fields are filled by
 * launching a helper screen and reading its answer in onActivityResult, which writes into fields
 * that the publish handler reads later. Publishing checks title, content and attendees, then
 * either posts the JSON record at once or first compresses and uploads every image in parallel,
 * posting only after all uploads report success. A serial counter is bumped on each attempt and on
 * failure, so late callbacks from an abandoned attempt can be ignored. When the server returns
 * result code 200, a local broadcast announces the new record and the screen closes.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.DownloadFileResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.UploadState;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.im.util.LTIOUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.data.Type;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the date picker built in onCreate reports the chosen time back
 * through onDateSet.
 */
public class FabuYeweihuiHuiyijiluActivity extends BaseActivity implements OnDateSetListener{

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.meeting_title)
    EditText meetingTitle;

    @BindView(R.id.date_container)
    RelativeLayout dateContainer;
    @BindView(R.id.position_tips)
    TextView positionTips;
    @BindView(R.id.position_text)
    TextView positionText;
    @BindView(R.id.position_container)
    RelativeLayout positionContainer;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;
    @BindView(R.id.message_content)
    EditText messageContent;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.attachment_container)
    RelativeLayout attachmentContainer;
    @BindView(R.id.conclusion_tips)
    TextView conclusionTips;
    @BindView(R.id.conclusion)
    TextView conclusion;
    @BindView(R.id.conclusion_container)
    RelativeLayout conclusionContainer;
    @BindView(R.id.join_person_tips)
    TextView joinPersonTips;
    @BindView(R.id.join_person)
    TextView joinPerson;
    @BindView(R.id.join_person_container)
    RelativeLayout joinPersonContainer;
    @BindView(R.id.meeting_type_tips)
    TextView meetingTypeTips;
    @BindView(R.id.meeting_type)
    TextView meetingType;
    @BindView(R.id.meeting_type_container)
    RelativeLayout meetingTypeContainer;
    @BindView(R.id.attachment)
    TextView attachment;

    /**
     * Attachment list returned by the file upload screen; null until that screen first returns.
     * Only entries before the last one, and only those marked UPLOAD_SUCCESS, are shown or sent.
     */
    List<DownloadFileResponse> attachments;
    /**
     * One slot per selected image, indexed by its position in selectedImagePaths and filled by
     * upload callbacks. It is reallocated at the new size whenever the selection changes, which
     * drops any earlier results.
     */
    ImageResponse[] uploadResults = null;
    /**
     * Successful uploads in the current attempt; reset to zero when publishing starts and compared
     * with the number of paths to tell when every image is done.
     */
    int uploadedCount = 0;

    ArrayList<ImageItem> selectedImages = new ArrayList<>();//当前选择的所有图片
    /**
     * Kept in the same order as selectedImages. It is rebuilt from that list after add and preview
     * and trimmed at the same index on delete, so one index names the same image here, there and
     * in uploadResults.
     */
    ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Identifies the current publish attempt. Upload callbacks carry the value they were started
     * with, and any callback whose value no longer matches does nothing; failures bump it so the
     * rest of that attempt goes quiet.
     */
    int requestSerial = 0;
    /**
     * Attendee names from the tag input screen; null until it returns, and publishing is refused
     * while it is null or empty.
     */
    ArrayList<String> selectedUsers = null;
    /**
     * Meeting type sent as both "type" and "conferenceType"; set to the picked list position plus
     * one, so the first entry gives 1, the same as this default.
     */
    int meetingTypeIndex = 1;
    /**
     * Labels for the type picker, added in onCreate; their order fixes the index sent to the
     * server.
     */
    List<String> meetingTypes = new ArrayList<>();

    /**
     * Built once in onCreate with its upper bound set to the moment of creation, so a later time
     * cannot be picked.
     */
    TimePickerDialog datePicker;


    /**
     * Binds the views, builds the type list and date picker, shows the current time as the default
     * meeting time, and wires the title bar and image grid. All publish logic sits in the right
     * title button listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabuyeweihui_huiyijilu);
        ButterKnife.bind(this);

        meetingTypes.add("业委会会议");
        meetingTypes.add("业主（代表）大会");
        meetingTypes.add("物业沟通会议");
        meetingTypes.add("其他会议");
        datePicker = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(0L)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();

        meetingTitle.requestFocus();
        String pattern = "yyyy-MM-dd HH:mm";
        // Uses the same pattern as onDateSet, so the default text and a picked time have one
        // format, and that text is sent unchanged as realTime.
        String dateVal = new SimpleDateFormat(pattern).format(System.currentTimeMillis());
        date.setText(dateVal);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("会议记录");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightText("发布");
        // Publish handler: validates, locks the button, then takes either the direct path or the
        // upload-then-publish path.
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order title, content, attendees. The first missing one shows a
                // toast and stops before the button is disabled.
                if(TextUtils.isEmpty(meetingTitle.getText().toString())){
                    AppUtils.showToast(FabuYeweihuiHuiyijiluActivity.this, "请输入主题！");
                    return;
                }
                if(TextUtils.isEmpty(messageContent.getText().toString())){
                    AppUtils.showToast(FabuYeweihuiHuiyijiluActivity.this, "请输入内容！");
                    return;
                }
                if(selectedUsers == null || selectedUsers.size() == 0){
                    AppUtils.showToast(FabuYeweihuiHuiyijiluActivity.this, "请填写参会人员！");
                    return;
                }
                // Disabling blocks a second tap while this attempt runs; the publish request's
                // onFinish and the failure branches below turn it back on.
                title.setRightTextViewEnable(false);
                // A new serial makes any callbacks still pending from an earlier attempt stale.
                requestSerial ++;
                uploadedCount = 0;
                // With no images the record is posted at once; otherwise it is posted from the
                // callback of the last upload to succeed.
                if(selectedImagePaths == null || selectedImagePaths.size() == 0){
                    JSONObject params = new JSONObject();
                    try {
                        params.put("title", meetingTitle.getText().toString());
                        params.put("realTime", date.getText().toString());
                        params.put("address", positionText.getText().toString());
                        // Attendees are joined with commas and no trailing separator, e.g.
                        // ["A","B","C"] gives "A,B,C".
                        String joinPerson = "";
                        if(selectedUsers != null) {
                            int count = selectedUsers.size();
                            for (int i = 0; i < count; i++) {
                                if (i == 0) {
                                    joinPerson += selectedUsers.get(i);
                                } else {
                                    joinPerson += "," + selectedUsers.get(i);
                                }
                            }
                        }
                        // The loop stops one short of the list end, so the last entry is never
                        // sent. With two entries only the first is examined, and a one-entry list
                        // adds no attachments key at all.
                        if(attachments != null && attachments.size() > 1){
                            JSONArray attachmentArray = new JSONArray();
                            int len = attachments.size() - 1;
                            for(int i = 0; i < len; i ++){
                                if(attachments.get(i).getUploadState() == UploadState.UPLOAD_SUCCESS) {
                                    JSONObject attach = new JSONObject();
                                    attach.put("downloadPath", attachments.get(i).getDownloadPath());
                                    attach.put("fileName", attachments.get(i).getFileName());
                                    attach.put("type", attachments.get(i).getType());
                                    attach.put("md5", attachments.get(i).getSavePath());
                                    attachmentArray.put(attach);
                                }
                            }
                            params.put("attachments", attachmentArray);
                        }
                        params.put("users", joinPerson);
                        params.put("type", meetingTypeIndex);
                        params.put("conferenceType", meetingTypeIndex);
                        params.put("content", messageContent.getText().toString());
                        // An empty conclusion is replaced with a fixed placeholder text, so the
                        // field is never blank.
                        params.put("conclusion", TextUtils.isEmpty(conclusion.getText().toString()) ?
                                "暂无结论" : conclusion.getText().toString());
                        Log.d("nfnf", params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new AuthHttpClient().postJsonObject(FabuYeweihuiHuiyijiluActivity.this, "/xilin/minutes/publish/",
                            params, new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    Toast.makeText(
                                            FabuYeweihuiHuiyijiluActivity.this,
                                            getResources().getString(
                                                    R.string.network_error), Toast.LENGTH_SHORT)
                                            .show();
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // The loading dialog opens when the request starts and closes
                                    // in onFinish, which loopj calls after both success and
                                    // failure, so publishing is re-enabled either way.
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
                                        IdResponse idResponse = new IdResponse(responseString);
                                        // Success is judged by the result code string "200" in the
                                        // body, not by the HTTP status; any other code shows the
                                        // server's message.
                                        if(TextUtils.equals("200", idResponse.getResultCode())){
                                            // The local broadcast tells listeners in this process
                                            // that a record was published; the cid extra is always
                                            // 1.
                                            Intent intent = new Intent("android.intent.action.PUBLISHED_YEWEIHUI_HUIYIJILU");
                                            intent.putExtra("cid", 1);
                                            LocalBroadcastManager.getInstance(FabuYeweihuiHuiyijiluActivity.this).sendBroadcast(intent);
                                            FabuYeweihuiHuiyijiluActivity.this.finish();
                                            Toast.makeText(FabuYeweihuiHuiyijiluActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(
                                                    FabuYeweihuiHuiyijiluActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(FabuYeweihuiHuiyijiluActivity.this,
                                                getResources().getString(
                                                        R.string.network_data_error), Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            });
                    // Returning here keeps the image upload path below from also running.
                    return;
                }

                // This dialog stays up through compression and all uploads; it is closed on a
                // failure or when the publish request takes over.
                showLoading("正在上传图片");
                // Every image is compressed and uploaded concurrently, and completion order is not
                // fixed, so results are stored by position rather than appended.
                for(int i = 0; i < selectedImagePaths.size(); i ++) {
                    final int pos = i;
                    // Captures this attempt's serial for the compression callbacks.
                    final int serial = requestSerial;
                    Luban.compress(FabuYeweihuiHuiyijiluActivity.this, new File(selectedImagePaths.get(i))).putGear(3).launch(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the first failure of the current attempt reports. Bumping
                            // requestSerial then makes the other callbacks of this attempt stale,
                            // so the user sees one error toast.
                            if(serial == requestSerial) {
                                dismissLoading();
                                title.setRightTextViewEnable(true);
                                Toast.makeText(FabuYeweihuiHuiyijiluActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                requestSerial ++;
                            }
                        }

                        @Override
                        public void onSuccess(File file) {
                            FileInputStream inputStream = null;
                            try {
                                inputStream = new FileInputStream(file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // A final copy of the stream lets onFinish close it once the upload
                            // ends, whatever the outcome.
                            final FileInputStream uploadStream = inputStream;
                            RequestParams params = new RequestParams();
                            params.put("file", inputStream);
                            params.put("type", 3);

                            // A PageParams instance serves as the response handler. Its page index
                            // carries the image position and its page size carries the serial,
                            // both set by the chained calls after the handler body.
                            new AuthHttpClient().post("http://203.0.113.10:18080/xilin/uploadImgMaterials/", params, new PageParams(){
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    // getPageSize() holds the serial recorded for this upload and
                                    // is checked the same way as serial in the compression
                                    // callback.
                                    if(getPageSize() == requestSerial) {
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        Toast.makeText(FabuYeweihuiHuiyijiluActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        requestSerial ++;
                                    }
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Closing in onFinish covers both success and failure.
                                    LTIOUtil.close(uploadStream);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    // A stale callback from an abandoned attempt is dropped before
                                    // it touches shared state.
                                    if(getPageSize() != requestSerial){
                                        return;
                                    }
                                    Log.d("nfnf", "uploadresult:" + responseString);
                                    try {
                                        ImageResponse imageResponse = new ImageResponse(responseString);
                                        // A ret other than "200" shows the server message and
                                        // re-enables publishing; requestSerial is left unchanged
                                        // on this branch.
                                        if(!(TextUtils.equals("200", imageResponse.getRet()))){
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(FabuYeweihuiHuiyijiluActivity.this, getResources().getString(R.string.error) + imageResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Each result goes into its image's own slot, so the imgs
                                        // array built below keeps grid order.
                                        uploadResults[getPageIndex()] = imageResponse;

                                        // Example: with three images, each success adds one, and
                                        // the success that brings the count to 3 builds and posts
                                        // the record, whichever image it belongs to.
                                        uploadedCount ++;
                                        if(uploadedCount >= selectedImagePaths.size()) {
                                                // Same fields as the direct publish above, plus an
                                                // imgs array of uploaded paths.
                                                JSONObject params = new JSONObject();
                                                try {
                                                    params.put("title", meetingTitle.getText().toString());
                                                    params.put("realTime", date.getText().toString());
                                                    params.put("address", positionText.getText().toString());
                                                    String joinPerson = "";
                                                    if(selectedUsers != null) {
                                                        int count = selectedUsers.size();
                                                        for (int i = 0; i < count; i++) {
                                                            if (i == 0) {
                                                                joinPerson += selectedUsers.get(i);
                                                            } else {
                                                                joinPerson += "," + selectedUsers.get(i);
                                                            }
                                                        }
                                                    }
                                                    params.put("users", joinPerson);
                                                    params.put("type", meetingTypeIndex);
                                                    if(attachments != null && attachments.size() > 1){
                                                        JSONArray attachmentArray = new JSONArray();
                                                        int len = attachments.size() - 1;
                                                        for(int i = 0; i < len; i ++){
                                                            if(attachments.get(i).getUploadState() == UploadState.UPLOAD_SUCCESS) {
                                                                JSONObject attach = new JSONObject();
                                                                attach.put("downloadPath", attachments.get(i).getDownloadPath());
                                                                attach.put("fileName", attachments.get(i).getFileName());
                                                                attach.put("type", attachments.get(i).getType());
                                                                attach.put("md5", attachments.get(i).getSavePath());
                                                                attachmentArray.put(attach);
                                                            }
                                                        }
                                                        params.put("attachments", attachmentArray);
                                                    }
                                                    params.put("conferenceType", meetingTypeIndex);
                                                    params.put("content", messageContent.getText().toString());
                                                    params.put("conclusion", TextUtils.isEmpty(conclusion.getText().toString()) ?
                                                            "暂无结论" : conclusion.getText().toString());
                                                    Log.d("nfnf", params.toString());
                                                    JSONArray jsonArray = new JSONArray();
                                                    // Null slots are skipped, so only positions holding
                                                    // a result appear, in selection order.
                                                    for (int i = 0; i < uploadResults.length; i++) {
                                                        if(uploadResults[i] != null) {
                                                            JSONObject imgObject = new JSONObject();
                                                            imgObject.put("bigPath", uploadResults[i].getBigPath());
                                                            imgObject.put("smallPath", uploadResults[i].getSmallPath());
                                                            jsonArray.put(imgObject);
                                                        }
                                                    }
                                                    params.put("imgs", jsonArray);
                                                    Log.d("nfnf", params.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            // This request's onStart switches the loading text to
                                            // the publishing message; its onFinish closes the
                                            // dialog and re-enables the button.
                                            new AuthHttpClient().postJsonObject(FabuYeweihuiHuiyijiluActivity.this,
                                                    "/xilin/minutes/publish/", params, new TextHttpResponseHandler() {
                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                    Toast.makeText(
                                                            FabuYeweihuiHuiyijiluActivity.this,
                                                            getResources().getString(
                                                                    R.string.network_error), Toast.LENGTH_SHORT)
                                                            .show();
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
                                                        IdResponse idResponse = new IdResponse(responseString);
                                                        if(TextUtils.equals("200", idResponse.getResultCode())){
                                                            Intent intent = new Intent("android.intent.action.PUBLISHED_YEWEIHUI_HUIYIJILU");
                                                            intent.putExtra("cid", 1);
                                                            LocalBroadcastManager.getInstance(FabuYeweihuiHuiyijiluActivity.this).sendBroadcast(intent);
                                                            FabuYeweihuiHuiyijiluActivity.this.finish();
                                                            Toast.makeText(FabuYeweihuiHuiyijiluActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                                                        }else{
                                                            Toast.makeText(
                                                                    FabuYeweihuiHuiyijiluActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(FabuYeweihuiHuiyijiluActivity.this,
                                                                getResources().getString(
                                                                        R.string.network_data_error), Toast.LENGTH_SHORT)
                                                                .show();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        Toast.makeText(FabuYeweihuiHuiyijiluActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }.setPageIndex(pos).setPageSize(requestSerial));
                        }
                    });
                }
            }
        });
        // The grid holds at most 6 images, matching the limit given to the picker and the "/6"
        // counter text.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), AppUtils.dip2px(this, 10.0F), null, 6, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onAddClick(ImageView imageView) {
                //加载系统相册
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // Remaining capacity: with 4 images already chosen, the picker allows 2 more.
                ImagePicker.getInstance().setSelectLimit(6 - selectedImagePaths.size());
                Intent intent1 = new Intent(FabuYeweihuiHuiyijiluActivity.this, ImageGridActivity.class);
                // The picker answers with result code 1004, and onActivityResult merges its picks
                // into the selection.
                startActivityForResult(intent1, DisplayConstants.CODE_7);
            }

            @Override
            public void onImageClick(ImageView imageView, int position) {
                Intent intent = new Intent(FabuYeweihuiHuiyijiluActivity.this, ImagePreviewDelActivity.class);
                // The preview screen gets the full list and returns the edited list with result
                // code 1005.
                intent.putExtra("extra_image_items", (Serializable) selectedImages);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, 1003);
            }
            @Override
            public void onDeleteClick(ImageView imageView, int position) {
                // Both lists are trimmed at the same index to stay aligned, and uploadResults is
                // reallocated at the new length.
                selectedImages.remove(position);
                selectedImagePaths.remove(position);
                uploadResults = new ImageResponse[selectedImagePaths.size()];
                imgGrid.setImages(selectedImagePaths);
                selectedPicCount.setText(selectedImagePaths.size() + "/6 图片");
            }
        });
    }

    /**
     * Dispatches each helper screen's answer by request code. Most branches apply only RESULT_OK,
     * but the image picker and preview branches expect their own result codes, 1004 and 1005.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 4 && resultCode == RESULT_OK){
            // Request 4 is the place input and 5 is the conclusion; both screens return their text
            // under "tips".
            positionText.setText(data.getStringExtra("tips"));
        }else if(requestCode == 5 && resultCode == RESULT_OK){
            conclusion.setText(data.getStringExtra("tips"));
        }else if(requestCode == 546 && resultCode == RESULT_OK){
            if (requestCode == 546 && resultCode == RESULT_OK) {
                // The returned list replaces the old one outright and is passed back to the upload
                // screen on its next visit.
                attachments = (List<DownloadFileResponse>) data.getSerializableExtra("data");
                String attachName = "";
                // Same rule as the publish payload: the last entry is skipped and only successful
                // uploads are named, each followed by ";", e.g. "a.pdf;b.doc;".
                for(int i = 0, len = attachments.size() - 1; i < len; i ++){
                    if(attachments.get(i).getUploadState() == UploadState.UPLOAD_SUCCESS) {
                        attachName += attachments.get(i).getFileName() + ";";
                    }
                }
                attachment.setText(attachName);
            }
        }else if(requestCode == 7 && resultCode == RESULT_OK){
            // The picker returns a list position; the label is looked up by it, and the index sent
            // is that position plus one.
            meetingType.setText(meetingTypes.get(data.getIntExtra("position", 1)));
            meetingTypeIndex = data.getIntExtra("position", 0) + 1;
        }else if(requestCode == 6 && resultCode == RESULT_OK){
            // The list is replaced outright. It is shown separated by spaces, e.g. ["A","B"] shows
            // "A B " with a trailing space, while publishing joins the names with commas.
            selectedUsers = data.getStringArrayListExtra("tags");
            String joinPersons = "";
            for(int i = 0, len = selectedUsers.size(); i < len; i ++){
                joinPersons += selectedUsers.get(i) + " ";
            }
            joinPerson.setText(joinPersons);
        }else if(requestCode == DisplayConstants.CODE_7 & resultCode == 1004){
            //添加图片返回
            if (data != null) {
                //这个是从图片选择界面返回的
                selectedImages.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                selectedImagePaths.clear();
                for(int i = 0; i < selectedImages.size(); i ++) {
                    selectedImagePaths.add(selectedImages.get(i).path);
                }
                // Reallocating here discards earlier upload results, so each publish uploads every
                // image again.
                uploadResults = new ImageResponse[selectedImagePaths.size()];
                imgGrid.setImages(selectedImagePaths);
                selectedPicCount.setText(selectedImagePaths.size() + "/6 图片");
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == 1003 && resultCode == 1005){
            //预览图片返回
            if(data == null){
                return;
            }
            // Preview returns the full remaining list, which replaces the selection instead of
            // being merged into it.
            selectedImages = (ArrayList<ImageItem>)data.getSerializableExtra("extra_image_items");
            selectedImagePaths.clear();
            for(int i = 0; i < selectedImages.size(); i ++) {
                selectedImagePaths.add(selectedImages.get(i).path);
            }
            uploadResults = new ImageResponse[selectedImagePaths.size()];
            imgGrid.setImages(selectedImagePaths);
            selectedPicCount.setText(selectedImagePaths.size() + "/6 图片");
        }

    }

    /**
     * Called by the picker with the chosen time in milliseconds, and formatted like the default
     * set in onCreate.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long l) {
        String pattern = "yyyy-MM-dd HH:mm";
        String dateVal = new SimpleDateFormat(pattern).format(l);
        date.setText(dateVal);
    }

    /**
     * Each container opens its helper screen with a request code that matches a branch of
     * onActivityResult; the date container instead shows the picker, whose answer comes through
     * onDateSet.
     */
    @OnClick({R.id.attachment_container, R.id.conclusion_container,
            R.id.join_person_container, R.id.meeting_type_container,
            R.id.position_container, R.id.date_container})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.attachment_container:
                Intent intent1 = new Intent(this, FileUploadActivity.class);
                intent1.putExtra("maxSize", 4);
                // Passes the current attachment list, which is null before the first visit, so the
                // screen can start from the earlier choice.
                intent1.putExtra("data", (Serializable) attachments);
                startActivityForResult(intent1, 546);
                break;
            case R.id.conclusion_container:
                Intent intent = new Intent(this, TipsInputActivity.class);
                intent.putExtra("title", "会议结论");
                intent.putExtra("tipshint", "会议结论");
                startActivityForResult(intent, 5);
                break;
            case R.id.join_person_container:
                Intent intent2 = new Intent(this, TagsInputActivity.class);
                intent2.putExtra("title", "与会人员");
                // Passes the current attendees, which are null before the first visit, so the tag
                // screen can start from them.
                intent2.putStringArrayListExtra("tags", selectedUsers);
                startActivityForResult(intent2, 6);
                break;
            case R.id.meeting_type_container:
                Intent intent3 = new Intent(this, IdentitySelectActivity.class);
                // The labels are sent in list order, which is why the returned position maps
                // straight onto meetingTypes.
                intent3.putExtra("data", (Serializable) meetingTypes);
                intent3.putExtra("title", "请选择会议类型");
                startActivityForResult(intent3, 7);
                break;
            case R.id.position_container:
                Intent intent4 = new Intent(this, TipsInputActivity.class);
                intent4.putExtra("title", "会议地点");
                intent4.putExtra("tipshint", "请输入会议地点");
                startActivityForResult(intent4, 4);
                break;
            case R.id.date_container:
                datePicker.show(getSupportFragmentManager(), "all");
                break;
        }
    }
}
