/*
 * Lets the user write a service listing, or edit one passed in through intent extras, with a
 * cropped cover, title, text, up to nine pictures, a category, and either a free flag or a price
 * with a unit. The publish button checks the form, then compresses and uploads each local image,
 * reuses remote http(s) images, and counts finished images in uploadedCount. When that count
 * reaches the pictures plus the cover, publish posts a JSON body built from coverInfo and
 * imgInfos, and onPublishSuccess broadcasts and moves on. Picker results keep selectedItems,
 * imagePaths and imgInfos aligned by index, and scrolling fades the title bar in over the cover.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.example.codyy.photoview.ImageInfo;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.customview.ObservableScrollView;
import com.syrorix.xilin.listener.OnScrollChangedListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DecimalInputFilter;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scroll styling, the image uploads and the final post all run on the fields below, so those
 * fields are the state shared by the listeners that onCreate sets up.
 */
public class FabuFuwuActivity extends BaseActivity{

    @BindView(R.id.cover_container)
    FrameLayout coverContainer;
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.cover_img_select)
    ImageView coverImgSelect;
    @BindView(R.id.cover_fore_color)
    CustTitle coverForeColor;
    @BindView(R.id.message_title)
    EditText messageTitle;
    @BindView(R.id.message_content)
    EditText messageContent;
    @BindView(R.id.select_pic)
    NFNineGridEditView imgGrid;


    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.category_container)
    RelativeLayout categoryContainer;
    @BindView(R.id.price)
    EditText price;
    @BindView(R.id.unit)
    TextView unit;
    @BindView(R.id.unit_container)
    RelativeLayout unitContainer;
    @BindView(R.id.is_free)
    SwitchButton isFree;
    @BindView(R.id.free_tips)
    TextView freeTips;
    @BindView(R.id.price_tips)
    TextView priceTips;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
     String coverBigImg=null;
    /**
     * Small cover address; it is set only from the edit extras and is copied into coverInfo when a
     * remote cover is reused.
     */
    String coverSmallImg=null;
    /**
     * Cover data sent by publish. It comes from the upload response, with width and height
     * measured from the compressed file, or from the two cover strings when the cover is remote.
     */
    ImageResponse coverInfo;
    /**
     * Upload results in the same order as imagePaths. It is recreated at that list's length
     * whenever the picture list changes, which discards earlier results, and publish skips its
     * null slots.
     */
    ImageResponse[] imgInfos=null;
    /**
     * Pictures of the listing being edited; used to find the big address that belongs to a remote
     * small address in imagePaths.
     */
    List<ImageInfo> editImgs;
    /**
     * Images finished in the current publish attempt; reset to zero on each press and compared
     * with imagePaths.size() + 1 when a cover is set.
     */
    int uploadedCount=0;
    /**
     * Picker items behind the grid; for pictures loaded in edit mode, path holds the small address
     * and name holds the big one.
     */
    ArrayList<ImageItem> selectedItems=new ArrayList<>();
    /**
     * Paths shown in the grid, kept index-aligned with selectedItems and imgInfos.
     */
    ArrayList<String> imagePaths=new ArrayList<>();
    public final int maxPicCount=9;
    /**
     * Attempt counter. Each upload stores its value when posted, and its callbacks act only while
     * it is unchanged, so after the first failure raises it, the other callbacks of that attempt
     * are ignored.
     */
    int errorCount=0;
    /**
     * Zero means no category (and, below, no unit) has been chosen; the publish check rejects
     * zero.
     */
    int categoryId=0;
    int unitId=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fabufuwu);
        ButterKnife.bind(this);

        // The price field accepts only what DecimalInputFilter lets through, up to 10 characters.
        price.setFilters(new InputFilter[]{new DecimalInputFilter(),new InputFilter.LengthFilter(10)});

        // On API 23 and later the window draws under the status bar, and the content root stops
        // fitting system windows, so the layout starts at the very top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏透明
            Window window = this.getWindow();
            // Translucent status bar
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置root view 不要系统的fitssystemwindow属性，这样布局就会占据包括状态栏的整个屏幕了
            ViewGroup mContentView = (ViewGroup) this
                    .findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                Log.d("nfnf","mchild is not null");
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        }
        // Replaces the translucent flag with a transparent status bar and light icons, which suit
        // the transparent title shown over the cover at first.
        setStatusBarDark(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Because the layout now extends under the status bar, both title views are padded
            // down by the status bar's height.
            title.setContentPadding(0,AppUtils.getStatusBarHeight(this),0,0);
            coverForeColor.setContentPadding(0,AppUtils.getStatusBarHeight(this),0,0);
        }
        // coverForeColor lies over the cover with the header background and no separator line.
        coverForeColor.setTitleBackgroundResource(R.drawable.service_header_img_bg);
        coverForeColor.sepView.setVisibility(View.GONE);

        // Tapping the cover opens the picker in single-image, rectangle-crop mode. The crop frame
        // and output are the screen width by 260/375 of it, matching the cover height set below,
        // and the result comes back under request code 9.
        coverContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.getInstance().setMultiMode(false);
                ImagePicker.getInstance().setCrop(true);
                ImagePicker.getInstance().setFocusWidth(AppUtils.getScreenWidth(FabuFuwuActivity.this));
                ImagePicker.getInstance().setFocusHeight((int)(AppUtils.getScreenWidth(FabuFuwuActivity.this)*260f/375f));
                ImagePicker.getInstance().setOutPutX(AppUtils.getScreenWidth(FabuFuwuActivity.this));
                ImagePicker.getInstance().setOutPutY((int)(AppUtils.getScreenWidth(FabuFuwuActivity.this)*260f/375f));
                ImagePicker.getInstance().setStyle(CropImageView.Style.RECTANGLE);
                Intent intent = new Intent(FabuFuwuActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, 9);

            }
        });

        scrollView.setScrollViewListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // top is the scroll distance at which the title bar's bottom edge meets the
                // cover's bottom edge; alpha rises linearly up to that point and stays at 1 beyond
                // it.
                int top=coverContainer.getHeight()-title.getHeight();
                float alpha=1f;
                // For a 520px cover and a 120px title, top is 400, so y = 200 gives alpha 0.5.
                if (y<top){
                    alpha=y/(top*1f);
                }
                // From alpha 0.7 on (y = 280 in that example) the bar is opaque enough that dark
                // status bar icons are used.
                if (alpha>=0.7){
                    setStatusBarDark(true);
                }else{
                    setStatusBarDark(false);
                }
                // Text and icon gray runs from 255 (white) at alpha 0 to 102 at alpha 1; alpha 0.5
                // gives 255 - 153 * 0.5 = 178.5, which the cast turns into 178.
                int color=(int)(255-(255-102)*(alpha));
                title.setCenterTextColor(Color.rgb(color,color,color));
                title.setRightTextColor(Color.rgb(color,color,color));
                title.leftImage.setColorFilter(Color.rgb(color,color,color));
                title.rightImage.setColorFilter(Color.rgb(color,color,color));
                title.setBackgroundAlpha(alpha);
                title.setSepAlpha(alpha);
            }
        });
        // Posted so it runs after layout, giving the state for the top of the page: white title
        // text and icons on a fully transparent bar.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                title.setCenterTextColor(Color.rgb(255,255,255));
                title.setRightTextColor(Color.rgb(255,255,255));
                title.leftImage.setColorFilter(Color.rgb(255,255,255));
                title.rightImage.setColorFilter(Color.rgb(255,255,255));
                title.setBackgroundAlpha(0f);
                title.setSepAlpha(0f);
            }
        });
        // The cover height is 260/375 of the screen width; a 1080px-wide screen gives 748px.
        ViewGroup.LayoutParams params=coverContainer.getLayoutParams();
        params.height=(int)(AppUtils.getScreenWidth(this)*260f/375f);
        coverContainer.setLayoutParams(params);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("发布服务");
        title.setOnClickLeftListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        } );
        title.setRightText("发布");
        // A free listing hides price and unit, and the publish check and the request body then
        // leave them out.
        isFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    price.setVisibility(View.GONE);
                    unitContainer.setVisibility(View.GONE);
                }else {
                    price.setVisibility(View.VISIBLE);
                    unitContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // Publish button: checks the fields in order and stops at the first missing one with a
        // toast; unit and price are required only when the listing is not free.
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(coverBigImg)){
                    AppUtils.showToast(FabuFuwuActivity.this,"请选择服务封面！");
                    return;
                }
                if (TextUtils.isEmpty(messageTitle.getText().toString())){
                    AppUtils.showToast(FabuFuwuActivity.this,"标题不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(messageContent.getText().toString())){
                    AppUtils.showToast(FabuFuwuActivity.this,"内容不能为空！");
                    return;
                }
                if (categoryId==0){
                    AppUtils.showToast(FabuFuwuActivity.this,"请选择服务类别！");
                    return;
                }
                if (!isFree.isChecked()){
                    if (unitId==0){
                        AppUtils.showToast(FabuFuwuActivity.this,"请选择单位！");
                        return;
                    }
                    if (TextUtils.isEmpty(price.getText().toString())){
                        AppUtils.showToast(FabuFuwuActivity.this,"请输入价格！");
                        return;
                    }
                }
                // The button stays disabled until a failure callback or publish's onFinish enables
                // it again, which keeps attempts from overlapping.
                title.setRightTextViewEnable(false);
                uploadedCount=0;
                // Only when there is no cover path and no picture does it publish directly, with
                // no uploads.
                if (coverBigImg==null&&(imagePaths==null||imagePaths.size()==0)){
                    publish(getIntent().getBooleanExtra("isEdit",false));
                }else{
                    showLoading("正在上传图片");
                    if (!TextUtils.isEmpty(coverBigImg)){
                        // A remote cover keeps its addresses and counts as already uploaded.
                        if (coverBigImg.startsWith("http://")||coverBigImg.startsWith("https://")){
                            uploadedCount++;
                            coverInfo=new ImageResponse();
                            coverInfo.setBigPath(coverBigImg);
                            coverInfo.setSmallPath(coverSmallImg);
                            // The target is the picture count plus one for the cover; 3 pictures
                            // need 4 finished images, and whichever image finishes last starts
                            // publish.
                            if (uploadedCount>=(coverBigImg==null?imagePaths.size():imagePaths.size()+1)){
                                publish(true);
                            }
                        }else{
                            // A local cover is compressed with Luban (gear 3) before upload; a
                            // compression error ends the attempt and raises errorCount.
                            Luban.compress(FabuFuwuActivity.this, new File(coverBigImg)).putGear(3).launch(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    //压缩出错
                                    dismissLoading();
                                    title.setRightTextViewEnable(true);
                                    Toast.makeText(FabuFuwuActivity.this,"图片压缩失败",Toast.LENGTH_SHORT).show();
                                    errorCount++;
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Bounds are read from the compressed file (index 0 width,
                                    // index 1 height) and kept, because they are copied onto the
                                    // server response later.
                                    int[] infos=AppUtils.getImageBounds(file.getPath());
                                    coverInfo=new ImageResponse();
                                    coverInfo.setWidth(infos[0]);
                                    coverInfo.setHeight(infos[1]);
                                    FileInputStream fis = null;
                                    try {
                                        fis = new FileInputStream(file);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    RequestParams params=new RequestParams();
                                    params.put("file",fis);
                                    params.put("type", 4);
                                    // Sent as a multipart file with type 4; setPageSize stores the
                                    // current errorCount so the callbacks can tell whether this
                                    // attempt is still current.
                                    new AuthHttpClient().postWithParams("http://203.0.113.38:18080/xilin/uploadImgMaterials/", params, new PageParams(){
                                        @Override
                                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                            // Only the first failure of an attempt reports it and
                                            // raises errorCount; the later callbacks see an old
                                            // stored value and do nothing.
                                            if (getPageSize()==errorCount){
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(FabuFuwuActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                                                errorCount++;
                                            }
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
                                        public void onSuccess(int i, Header[] headers, String s) {
                                            // Drops the result if a failure has already ended this
                                            // attempt.
                                            if (getPageSize()!=errorCount)return;
                                            Log.d("nfnf","uploadresult:"+s);
                                            try {
                                                ImageResponse response = new ImageResponse(s);
                                                // A ret other than "200" shows the server message
                                                // and enables the button again.
                                                if (!TextUtils.equals("200", response.getRet())) {
                                                    dismissLoading();
                                                    title.setRightTextViewEnable(true);
                                                    Toast.makeText(FabuFuwuActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    uploadedCount++;
                                                    // The parsed response replaces coverInfo, so the
                                                    // measured width and height are copied onto it
                                                    // first.
                                                    response.setHeight(coverInfo.getHeight());
                                                    response.setWidth(coverInfo.getWidth());
                                                    coverInfo=response;
                                                    if (uploadedCount>=(coverBigImg==null?imagePaths.size():imagePaths.size()+1)){
                                                        publish(getIntent().getBooleanExtra("isEdit",false));
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(FabuFuwuActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }.setPageSize(errorCount));
                                }
                            });
                        }
                    }

                        showLoading("正在上传图片");
                        // Pictures are handled by index, so each result lands in its own imgInfos
                        // slot whatever order the uploads finish in.
                        for (int i=0;i<imagePaths.size();i++){
                            // A remote picture holds a small address from the edit extras. The
                            // matching editImgs entry supplies the big address, and the picture
                            // counts as uploaded without a request.
                            if (imagePaths.get(i).startsWith("http://")||imagePaths.get(i).startsWith("https://")){
                                ImageInfo info=null;
                                // If several entries match, the last one is used.
                                for (int j=0;j<editImgs.size();j++){
                                    if (imagePaths.get(i).equals(editImgs.get(j).getSmallPath())){
                                        info=editImgs.get(j);
                                    }
                                }
                                ImageResponse response=new ImageResponse();
                                response.setBigPath(info.getBigPath());
                                response.setSmallPath(info.getSmallPath());
                                imgInfos[i]=response;
                                uploadedCount++;
                                if (uploadedCount>=(coverBigImg==null?imagePaths.size():imagePaths.size()+1)){
                                    publish(true);
                                }
                            }else{
                            // The index is captured for the compression callback and handed to the
                            // upload through setPageIndex, where getPageIndex reads it back.
                            final int index=i;
                            Luban.compress(FabuFuwuActivity.this, new File(imagePaths.get(i))).putGear(3).launch(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    //压缩出错
                                    dismissLoading();
                                    title.setRightTextViewEnable(true);
                                    Toast.makeText(FabuFuwuActivity.this,"图片压缩失败",Toast.LENGTH_SHORT).show();
                                    errorCount++;
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // The measured dimensions go into this picture's slot and are
                                    // carried onto the server response on success.
                                    int[] infos=AppUtils.getImageBounds(file.getPath());
                                    imgInfos[index]=new ImageResponse();
                                    imgInfos[index].setWidth(infos[0]);
                                    imgInfos[index].setHeight(infos[1]);
                                    FileInputStream fis = null;
                                    try {
                                        fis = new FileInputStream(file);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    RequestParams params=new RequestParams();
                                    params.put("file",fis);
                                    params.put("type", 4);
                                    new AuthHttpClient().postWithParams("http://203.0.113.38:18080/xilin/uploadImgMaterials/", params, new PageParams(){
                                        @Override
                                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                            if (getPageSize()==errorCount){
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(FabuFuwuActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                                                errorCount++;
                                            }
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
                                        public void onSuccess(int i, Header[] headers, String s) {
                                            if (getPageSize()!=errorCount)return;
                                            Log.d("nfnf","uploadresult:"+s);
                                            try {
                                                ImageResponse response = new ImageResponse(s);
                                                if (!TextUtils.equals("200", response.getRet())) {
                                                    dismissLoading();
                                                    title.setRightTextViewEnable(true);
                                                    Toast.makeText(FabuFuwuActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // The response is written back into the slot named
                                                    // by getPageIndex, so picture order in the request
                                                    // matches the grid.
                                                    response.setHeight(imgInfos[getPageIndex()].getHeight());
                                                    response.setWidth(imgInfos[getPageIndex()].getWidth());
                                                    imgInfos[getPageIndex()]=response;
                                                    uploadedCount++;
                                                    if (uploadedCount>=(coverBigImg==null?imagePaths.size():imagePaths.size()+1)){
                                                        publish(getIntent().getBooleanExtra("isEdit",false));
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                e.printStackTrace();
                                                Toast.makeText(FabuFuwuActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }.setPageIndex(index).setPageSize(errorCount));
                                }
                            });
                        }
                    }
                }
            }
        });
        // Grid of up to maxPicCount pictures sized from the screen width with a 10dp gap. A tap
        // opens preview (request 1003), delete removes by position, and add opens the
        // multi-picker.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), AppUtils.dipToPx(this,10f), null, maxPicCount, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView iv, int position) {
                Intent intent = new Intent(FabuFuwuActivity.this, ImagePreviewDelActivity.class);
                // The preview screen gets the whole selection and returns what is left under
                // result code 1005.
                intent.putExtra("extra_image_items", selectedItems);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onDeleteClick(ImageView iv, int position) {
                // Both lists lose the same position so they stay aligned, and imgInfos is
                // recreated at the new length.
                selectedItems.remove(position);
                imagePaths.remove(position);
                imgInfos=new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                // Count label; deleting one of five pictures shows "4/9 图片".
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            }

            @Override
            public void onAddClick(ImageView iv) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // Limits the pick to the free slots; with 4 pictures already chosen, 5 more can be
                // picked.
                ImagePicker.getInstance().setSelectLimit(maxPicCount-imagePaths.size());
                Intent intent = new Intent(FabuFuwuActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, DisplayConstants.CODE_7);

            }
        });
        // Edit mode fills the form from the intent extras; the same extra also decides, in
        // publish, the endpoint and whether the id is sent.
        if (getIntent().getBooleanExtra("isEdit",false)) {
            coverSmallImg = getIntent().getStringExtra("coverSmallImg");
            coverBigImg = getIntent().getStringExtra("coverBigImg");
            categoryId=getIntent().getIntExtra("catid",0);
            messageContent.setText(getIntent().getStringExtra("content"));
            category.setText(getIntent().getStringExtra("categoryDes"));
            // The price extra is a double, so 25 is shown as "25.0".
            price.setText(getIntent().getDoubleExtra("price",0)+"");
            unitId=getIntent().getIntExtra("unitid",0);
            unit.setText(getIntent().getStringExtra("unitdes"));
            messageTitle.setText(getIntent().getStringExtra("title"));
            // The title cannot be changed once the listing has orders.
            if (getIntent().getIntExtra("totalOrderNum",0)>0){
                messageTitle.setEnabled(false);
            }else{
                messageTitle.setEnabled(true);
            }
            // Each existing picture enters the grid by its small address, and the big address goes
            // into the item's name.
            editImgs = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("imgs");
            imgInfos=new ImageResponse[editImgs.size()];
            for (int i = 0; i < editImgs.size(); i++) {
                imagePaths.add(editImgs.get(i).getSmallPath());
                ImageItem item=  new ImageItem();
                item.path=editImgs.get(i).getSmallPath();
                item.name=editImgs.get(i).getBigPath();
                selectedItems.add(item);
            }
            imgGrid.setImages(imagePaths);
            coverImgSelect.setVisibility(View.VISIBLE);
            // A price of 0 marks the listing free, which also hides price and unit through the
            // switch listener.
            isFree.setChecked(getIntent().getDoubleExtra("price",0)==0);
            ImageLoader2.loadBackground(FabuFuwuActivity.this,coverBigImg,coverImgSelect);
        }
    }
    /**
     * Builds the JSON body from the form and the upload results and posts it; with isEdit the id
     * extra is added and the update path is used.
     */
    public void publish(boolean isEdit){
        JSONObject jsonObject=new JSONObject();
        try {
            if (isEdit){
                jsonObject.put("id",getIntent().getIntExtra("id",0));
            }
            jsonObject.put("type",getIntent().getStringExtra("type"));
            jsonObject.put("title",messageTitle.getText().toString());
            jsonObject.put("content",messageContent.getText().toString());

            if (coverInfo!=null){
                jsonObject.put("coverBigPath",coverInfo.getBigPath());
                jsonObject.put("coverSmallPath",coverInfo.getSmallPath());
            }
            // Slots without a result are left out of the imgs array.
            if (imgInfos!=null){
                JSONArray array=new JSONArray();
                JSONObject object;
                for (int i=0;i<imgInfos.length;i++){
                    if (imgInfos[i]!=null){
                        object=new JSONObject();
                        object.put("bigPath",imgInfos[i].getBigPath());
                        object.put("smallPath",imgInfos[i].getSmallPath());
                        object.put("width",imgInfos[i].getWidth());
                        object.put("height",imgInfos[i].getHeight());
                        array.put(object);
                    }
                }
                jsonObject.put("imgs",array);
            }
            // unitId is sent even for a free listing, where it can still be 0.
            jsonObject.put("unitId",unitId);
            jsonObject.put("categoryId",categoryId);

            // isFree goes out as "0" when the switch is on and "1" when it is off; the price is
            // added only for a paid listing, as the raw field text.
            jsonObject.put("isFree",isFree.isChecked()?"0":"1");
               if (!isFree.isChecked())
                   jsonObject.put("price",price.getText().toString());

            Log.d("nfnf",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Relative paths; an edit goes to the update path and a new listing to the publish path.
        String url=isEdit? "/xilin/mutualHelpMessage/info/update/":"/xilin/mutualHelpMessage/publish/";
        new AuthHttpClient().postJsonObject(FabuFuwuActivity.this,url,jsonObject,new TextHttpResponseHandler(){
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(FabuFuwuActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }

            // onStart shows the publishing dialog, and onFinish hides it and enables the button
            // after success or failure alike.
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
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf",s);
                try {
                    // The response is read with mutualHelpMessageId as its value key, and
                    // onPublishSuccess uses that value as the new listing's id.
                    UserLookupResponse response=new UserLookupResponse(s,"mutualHelpMessageId");
                    if (!TextUtils.equals("200", response.getRet())) {
                        Toast.makeText(FabuFuwuActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        onPublishSuccess(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FabuFuwuActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * On API 23 and later: clears the translucent flag, keeps the layout under the status bar,
     * uses dark icons when dark is true and light ones otherwise, and sets a transparent bar
     * color. Earlier versions are left unchanged.
     */
    public void setStatusBarDark(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏

            if (dark){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏使用深色图标
            }else{
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加 Flag 把状态栏设为可绘制模式
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }

    /**
     * Sends a local broadcast with action PUBLISHED_FUWU for receivers of that action. After an
     * edit it shows a toast and finishes; after a new post it opens ServiceDetailActivity with the
     * returned id and finishes.
     */
    public void onPublishSuccess(UserLookupResponse response){
        Intent intent=new Intent("android.intent.action.PUBLISHED_FUWU");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (getIntent().getBooleanExtra("isEdit",false)){
            Toast.makeText(FabuFuwuActivity.this,"修改成功！",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Intent intent0=new Intent(FabuFuwuActivity.this,ServiceDetailActivity.class);
            intent0.putExtra("id",response.getValue());
            startActivity(intent0);
            finish();
        }
    }


    /**
     * Routes results by request code: CODE_7/1004 adds pictures, 1003/1005 replaces the list after
     * preview-delete, 9/1004 sets the cover, and 2456 and 2457 set the unit and the category.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            if (data != null) {
                // New picks are appended to selectedItems, then imagePaths is rebuilt from it in
                // full and imgInfos is reset, so earlier upload results are dropped.
                selectedItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for (int i = 0; i < selectedItems.size(); i++) {
                    imagePaths.add(selectedItems.get(i).path);
                }
                imgInfos=new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/" + maxPicCount + " 图片");
            } else {

                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();

            }
        }else if (requestCode == 1003 && resultCode == 1005) {
            if (data!=null) {
                // The preview screen returns the whole remaining list, which replaces
                // selectedItems.
                selectedItems= (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for (int i = 0; i < selectedItems.size(); i++) {
                    imagePaths.add(selectedItems.get(i).path);
                }
                imgInfos=new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/" + maxPicCount + " 图片");
            }
        }else if (requestCode == 9 & resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // The cover picker runs in single mode, so only the first item is used;
                // coverSmallImg keeps its old value.
                ImageItem item=items.get(0);
                ImageLoader2.loadPhotoFromUri(FabuFuwuActivity.this, Uri.fromFile(new File(item.path)), coverImgSelect);
                // Only the local path is stored here; it is compressed and uploaded when
                // publishing.
                coverBigImg=item.path;
                coverImgSelect.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();

            }
        } else if (requestCode == 2456) {
            if (resultCode == RESULT_OK) {
                // The selector returns the id as a string, which Integer.parseInt turns into
                // unitId.
                unitId= Integer.parseInt(data.getStringExtra("id"));
                unit.setText(data.getStringExtra("des"));
            }
        }else if (requestCode == 2457) {
            if (resultCode == RESULT_OK) {
                // Same as the unit case, for the category id.
                categoryId= Integer.parseInt(data.getStringExtra("id"));
                category.setText(data.getStringExtra("des"));
            }
        }
    }

    /**
     * Both rows open IdentitySelectActivity: type 5 with the category title answers under 2457,
     * and type 6 with the unit title answers under 2456.
     */
    @OnClick({ R.id.category_container, R.id.unit_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.category_container:
                Intent intent=new Intent(this,IdentitySelectActivity.class);
                intent.putExtra("title","请选择服务类别");
                intent.putExtra("type",5);
                startActivityForResult(intent, 2457);
                break;
            case R.id.unit_container:
                Intent intent0=new Intent(this,IdentitySelectActivity.class);
                intent0.putExtra("title","请选择单位");
                intent0.putExtra("type",6);
                startActivityForResult(intent0, 2456);
                break;
        }
    }
}
