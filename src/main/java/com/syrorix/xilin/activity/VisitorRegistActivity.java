/*
 * Lets a signed-in user book a community visit: pick the visitor profile, the arrival and
 * departure times, and whom to visit, then post it to the server. onCreate wires the views, starts
 * two background loads (the user's visitor profiles and the community's units) and fills in
 * default times. The shared state is visitorInfo, startMillis/endMillis and selectedUnitId. It is
 * changed by the network callbacks, by results from the add and edit screens, and by local
 * broadcasts; the invite button reads it last. Results from the system contact picker fill the
 * visited phone field.
 */
package com.syrorix.xilin.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.syrorix.xilin.adapter.UnitsGridAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UnitListResponse;
import com.syrorix.xilin.bean.VisitorListResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.IdCardValidator;
import com.syrorix.xilin.utils.ImageLoader2;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客登记界面
 */
public class VisitorRegistActivity extends BaseActivity implements  OnDateSetListener {
    //标题
    @BindView(R.id.title)
    CustTitle title;
    /**
     * Rebuilt on every click of a time row; the tag it is shown with ("come" or "leave") tells
     * onDateSet which field to update.
     */
    TimePickerDialog timePickerDialog;
    //小区名
    @BindView(R.id.community_name)
    TextView communityName;
    //添加访客
    @BindView(R.id.add_visitors)
    TextView addVisitors;
    //访客的整个layout
    @BindView(R.id.visitor_information_container)
    RelativeLayout visitorInformationContainer;
    //联系人选择
    @BindView(R.id.contactors_select)
    ImageView contactorsSelect;
    //来访时间
    @BindView(R.id.come_time)
    TextView comeTime;
    //来访时间layout
    @BindView(R.id.come_time_container)
    LinearLayout comeTimeContainer;
    //离开时间
    @BindView(R.id.leave_time)
    TextView leaveTime;
    //离开时间layout
    @BindView(R.id.leave_time_container)
    LinearLayout leaveTimeContainer;
    //现在邀约
    @BindView(R.id.invite_now)
    TextView inviteNow;
    //拜访人员类型列表
    @BindView(R.id.visitor_type_list)
    RecyclerView visitorTypeList;
    //拜访人员类型提示
    @BindView(R.id.visitor_type_tips)
    TextView visitorTypeTips;
    //用户头像
    @BindView(R.id.user_header)
    ImageView userHeader;
    //用户名称
    @BindView(R.id.name)
    TextView name;
    //电话号码
    @BindView(R.id.phone_num)
    TextView phoneNum;
    //车牌号
    @BindView(R.id.car_num)
    TextView carNum;
    List<String> phoneList = new ArrayList<>();
    List<String> nameList = new ArrayList<>();
    //身份证号码
    @BindView(R.id.id_number)
    EditText idNumber;
    //手机号
    @BindView(R.id.visited_phone)
    EditText visitedPhone;
    //visitorTypeList的适配器
    UnitsGridAdapter unitsAdapter;
    //身份证输入
    @BindView(R.id.id_number_container)
    LinearLayout idNumberContainer;
    //手机输入
    @BindView(R.id.phone_container)
    RelativeLayout phoneContainer;
    //访客列表
    VisitorListResponse visitorList;
    //当前选中的访客
    VisitorListResponse.VisitorInfo visitorInfo;
    //手机的提示
    @BindView(R.id.phone_tips)
    TextView phoneTips;
    //身份证的提示
    @BindView(R.id.id_number_tips)
    TextView idNumberTips;
    int selectedIndex = -1;
    //访客信息是否加载标志
    boolean visitorsLoaded = false;
    //来访时间
    long startMillis = 0;
    //离开时间
    long endMillis = 0;
    /**
     * Parsed unit list from loadUnits; after a successful load with at least one unit, its first
     * element is the locally inserted resident entry.
     */
    UnitListResponse unitsResponse = null;
    //选中的单元id
    int selectedUnitId = 0;
    /**
     * Sets up listeners and the receiver before any data arrives, so the loads started here report
     * back into views that are already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView, since it looks up the @BindView ids in
        // the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_regist);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("拜访预约");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置小区名
        communityName.setText(getIntent().getStringExtra("communityName"));
        //设置选择联系人回调
        contactorsSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
            }
        });

        // Three columns; loadUnits sizes the list height to this same column count.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        visitorTypeList.setLayoutManager(layoutManager);
        // The adapter starts with no units and gets the list once loadUnits succeeds.
        visitorTypeList.setAdapter(unitsAdapter = new UnitsGridAdapter(null,
                new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single choice: only the tapped item keeps the selected flag, and every other
                // item is cleared.
                int size = unitsAdapter.getUnits().size();
                for(int i = 0;i < size;i ++){
                    if( i== position){
                        unitsAdapter.getUnits().get(i).setSelected(true);
                    }else{
                        unitsAdapter.getUnits().get(i).setSelected(false);
                    }
                }
                unitsAdapter.notifyDataSetChanged();
                // Position 0 is the resident entry that loadUnits inserts, so it asks for the
                // host's phone; any real unit asks for an ID card number instead.
                if(position == 0){
                    idNumberContainer.setVisibility(View.GONE);
                    phoneContainer.setVisibility(View.VISIBLE);
                }else{
                    idNumberContainer.setVisibility(View.VISIBLE);
                    phoneContainer.setVisibility(View.GONE);
                }
                // The submit handler treats 0 as the resident case and any other value as a unit
                // id sent to the server.
                selectedUnitId = unitsAdapter.getUnits().get(position).getId();
            }
        }));

        //加载访客信息和所有的单元
        loadVisitors(false);
        // Runs alongside the visitor load; the two requests share no state, so either may finish
        // first.
        loadUnits();

        //添加新访客
        addVisitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // visitorsLoaded is set in onFinish whether the request succeeded or failed, so
                // this only blocks clicks while the first load is still running.
                if(visitorsLoaded){
                    // visitorList stays null when no response was ever parsed, so this retries the
                    // load, this time with a progress dialog and the automatic jump to the add
                    // screen.
                    if(visitorList == null){
                        loadVisitors(true);
                    }else{
                        //如果访客列表为空,进入添加
                        if(visitorList.getVisitors().size() == 0){
                            // No saved profiles: open the add flow, whose RESULT_OK comes back in
                            // onActivityResult under CODE_58.
                            Intent intent = new Intent(VisitorRegistActivity.this,AddInformationFirstStepActivity.class);
                            intent.putExtra("isMySelf",true);
                            startActivityForResult(intent, DisplayConstants.CODE_58);
                        }else{
                            // Picks the first saved profile as the visitor and shows its card in
                            // place of the add prompt.
                            VisitorListResponse.VisitorInfo visitor = visitorInfo = visitorList.getVisitors().get(0);
                            addVisitors.setVisibility(View.GONE);
                            visitorInformationContainer.setVisibility(View.VISIBLE);
                            //设置用户头像和信息
                            ImageLoader2.loadRoundHeader(VisitorRegistActivity.this, visitor.getFace(), userHeader);
                            name.setText(visitor.getName());
                            phoneNum.setText(visitor.getPhoneNumber());
                            carNum.setText(visitor.getVehicleNumber());
                        }
                    }
                }else{
                    Toast.makeText(VisitorRegistActivity.this,"访客信息获取中请稍后再试",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击修改本人信息
        visitorInformationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen returns its choice under CODE_59 and may also broadcast edits or
                // deletions, which the receiver below handles.
                Intent intent = new Intent(VisitorRegistActivity.this,VisitorsInformationEditActivity.class);
                intent.putExtra("visitorInfo",visitorInfo);
                intent.putExtra("isMySelf",true);
                startActivityForResult(intent, DisplayConstants.CODE_59);
            }
        });

        //现在邀约button点击回调
        inviteNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, each with its own toast:
                // visitor, arrival time, departure time, then phone or ID number.
                if(visitorInfo == null){
                    Toast.makeText(VisitorRegistActivity.this,"请填写访客信息",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both times are filled with defaults at startup; this placeholder only appears
                // after a new arrival time clears the departure field in onDateSet.
                if( "请选择".equals(comeTime.getText().toString())){
                    Toast.makeText(VisitorRegistActivity.this,"请选择来访时间",Toast.LENGTH_SHORT).show();
                    return;
                }

                if( "请选择".equals(leaveTime.getText().toString())){
                    Toast.makeText(VisitorRegistActivity.this,"请选择离开时间",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Resident case: the phone must be 11 characters starting with "1", so a 10-digit
                // entry or one starting with 0 is rejected before any request.
                if(selectedUnitId == 0){
                    if(TextUtils.isEmpty(visitedPhone.getText().toString())){
                        Toast.makeText(VisitorRegistActivity.this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        String phone = visitedPhone.getText().toString();
                        if(!phone.startsWith("1") || phone.length() != 11){
                            Toast.makeText(VisitorRegistActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }else{
                    // Unit case: the ID number is checked with IdCardValidator before submitting.
                    boolean validResult = IdCardValidator.validate(idNumber.getText().toString());
                    if(!validResult){
                        Toast.makeText(VisitorRegistActivity.this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The times are sent as the displayed "yyyy-MM-dd HH:mm" text, not as the stored
                // millisecond values.
                JSONObject jsonObject = new JSONObject();
                try {
                    //小区号
                    jsonObject.put("communityId",getIntent().getIntExtra("communityId",0));
                    //开始时间
                    jsonObject.put("startTime",comeTime.getText().toString());
                    //结束时间
                    jsonObject.put("endTime",leaveTime.getText().toString());
                    //如果选中的是住户
                    if(selectedUnitId == 0){
                        // intervieweeType 1 sends the host's phone in "number"; type 2 sends
                        // "idnumber" plus the selected unit id.
                        jsonObject.put("intervieweeType",1);
                        jsonObject.put("number",visitedPhone.getText().toString());
                    }else{
                        jsonObject.put("intervieweeType",2);
                        jsonObject.put("idnumber",idNumber.getText().toString());
                        jsonObject.put("communityUnitId", selectedUnitId);
                    }
                    jsonObject.put("visitorId",visitorInfo.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The path is relative, unlike the full URLs used by the two load methods.
                AuthHttpClient authHttpClient = new AuthHttpClient();
                authHttpClient.postJsonObject(VisitorRegistActivity.this, "/xilin/visitor/visit/",
                        jsonObject, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                                // The HTTP status code is appended to the message so the failure
                                // kind is visible; it is 0 when no response arrived.
                                Toast.makeText(VisitorRegistActivity.this, getResources().getString(R.string.network_error)+statusCode, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onStart() {
                                showLoading("正在提交拜访...");
                                super.onStart();
                            }

                            @Override
                            public void onFinish() {
                                dismissLoading();
                                super.onFinish();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String content) {
                                try {
                                    IdResponse response = new IdResponse(content);
                                    // A result code other than "200" means the server refused the
                                    // visit; its message is shown and the screen stays open for
                                    // another try.
                                    if(!TextUtils.equals("200",response.getResultCode())){
                                        Toast.makeText(VisitorRegistActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                                    }else{
                                        // Sends a local broadcast so other screens in this process
                                        // that listen for VISIT_REGIST can refresh their visit
                                        // lists.
                                        Intent intent = new Intent("android.intent.action.VISIT_REGIST");
                                        LocalBroadcastManager.getInstance(VisitorRegistActivity.this).sendBroadcast(intent);
                                        // The dialog cannot be cancelled, so the screen only
                                        // closes through its button, which returns RESULT_OK to
                                        // the caller.
                                        new MaterialDialog.Builder(VisitorRegistActivity.this)
                                                .content("提交拜访成功！")
                                                .positiveText("确定")
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                                        setResult(Activity.RESULT_OK);
                                                        finish();
                                                    }
                                                })
                                                .cancelable(false)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(VisitorRegistActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }
        });
        //给来访时间一个默认值
        startMillis = System.currentTimeMillis();
        // Default window: arrival now, departure four hours later; for example 09:00 gives 13:00
        // on the same day.
        endMillis = System.currentTimeMillis()+4* DateUtils.HOUR_IN_MILLIS;
        // The same pattern is used in onDateSet, so defaults and picked times look alike and are
        // sent in one format.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = simpleDateFormat.format(new Date(startMillis));
        String endMillis2Timestamp = simpleDateFormat.format(new Date(endMillis));
        comeTime.setText(result);
        leaveTime.setText(endMillis2Timestamp);
        // Listens for visitor changes made on other screens, so the shown card stays current while
        // this screen is in the background.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        visitorFilter = new IntentFilter();
        visitorFilter.addAction("android.intent.action.DELETE_VISITOR");
        visitorFilter.addAction("android.intent.action.EDIT_VISITOR");
        // The receiver checks each action separately against the shown visitor's id, so broadcasts
        // about other profiles are ignored.
        visitorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("android.intent.action.DELETE_VISITOR".equals(intent.getAction())){
                    // A missing visitorId extra reads as 0, so it matches only a shown visitor
                    // whose id is 0.
                    if( visitorInfo != null && intent.getIntExtra("visitorId",0) == visitorInfo.getId()){
                        visitorInfo = null;
                        visitorInformationContainer.setVisibility(View.GONE);
                        addVisitors.setVisibility(View.VISIBLE);
                        ImageLoader2.loadRoundHeader(VisitorRegistActivity.this, "http://aaddd", userHeader);
                        name.setText("");
                        phoneNum.setText("");
                        carNum.setText("");
                    }
                }
                if("android.intent.action.EDIT_VISITOR".equals(intent.getAction())){
                    // An edit of the shown profile swaps in the "newVisitor" object and redraws
                    // the card, hiding the name row when the name is empty.
                    if( visitorInfo != null && intent.getIntExtra("oldVisitorId",0) == visitorInfo.getId()) {
                        visitorInfo = (VisitorListResponse.VisitorInfo) intent.getSerializableExtra("newVisitor");
                        //设置用户头像和信息
                        ImageLoader2.loadRoundHeader(VisitorRegistActivity.this, visitorInfo.getFace(), userHeader);
                        name.setText(visitorInfo.getName());
                        if(TextUtils.isEmpty(visitorInfo.getName())){
                            name.setVisibility(View.GONE);
                        }else{
                            name.setVisibility(View.VISIBLE);
                        }
                        phoneNum.setText(visitorInfo.getPhoneNumber());
                        carNum.setText(visitorInfo.getVehicleNumber());
                    }
                }
            }
        };
        // Registered here and removed in onDestroy; both must stay paired so the receiver is not
        // left attached after the activity is gone.
        localBroadcastManager.registerReceiver(visitorReceiver, visitorFilter);
    }

    /**
     * Kept as fields so onDestroy can unregister the same receiver instance that onCreate
     * registered.
     */
    LocalBroadcastManager localBroadcastManager;
    IntentFilter visitorFilter;
    BroadcastReceiver visitorReceiver;

    /**
     * 选择联系人
     */
    public void pickContact() {
        // From Android 6.0 contacts access is a runtime permission; below that it is granted at
        // install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ){
                //判断用户是否否认了某些permission
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    // Shown when the user has declined before; dismissing the dialog by any means
                    // sends the permission request.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_CONTACTS}
                                    , PERMISSIONS_REQUEST_READ_CONTACTS);
                        }
                    });
                    builder.show();
                }else{
                    // First request, or the user asked not to be asked again; the answer arrives
                    // in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            PERMISSIONS_REQUEST_READ_CONTACTS);
                }
            }else{
                startContactPicker();
            }
        }else{
            // Only reached after permission is held, or on versions without runtime permissions.
            startContactPicker();
        }
    }

    //启动系统联系人选择界面
    private void startContactPicker() {
        // The chosen contact comes back as a content Uri in onActivityResult under
        // CONTACT_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, CONTACT_REQUEST);
    }

    /**
     * The case label in onRequestPermissionsResult uses the literal 2184, so changing this value
     * needs that label changed as well.
     */
    private static int PERMISSIONS_REQUEST_READ_CONTACTS = 2184;
    private static int CONTACT_REQUEST = 1911;

    /**
     * Opens the picker only when the first result is granted; an empty result array, as on a
     * cancelled request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2184: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startContactPicker();
                } else {
                    Toast.makeText(this, "No Permissions ", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * 获取一个联系人的所有电话号码（手机号/座机/等），每个号码后跟联系人名称
     */
    private List<String> readContactPhones(Cursor cursor) {
        // The caller must have moved the cursor onto the contact row; the HAS_PHONE_NUMBER flag is
        // read from that row.
        int phoneColumn = cursor
                .getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        List<String> list = new ArrayList<>();
        if (phoneColumn > 0) {
            // The contact's _ID selects its rows in the phone table, one row per stored number.
            String contacthotid=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contacthotid,
                    null, null);
            // Entries are added in pairs, number then display name, so even indexes hold numbers;
            // an empty list means no numbers were found.
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int phone_type = phone
                            .getInt(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                    String phoneNumber = phone.getString(index);
                    // Normalises numbers: for example "+86 138 0000 0000" has its spaces removed
                    // and the +86 prefix cut, giving "13800000000".
                    phoneNumber = phoneNumber.replace(" ","");
                    if(phoneNumber.startsWith("+86")){
                        phoneNumber = phoneNumber.substring(3);
                    }
                    list.add(phoneNumber);
                    // The display-name column is read into the same variable and added as the
                    // second entry of the pair.
                    phoneNumber = phone.getString(typeindex);
                    list.add(phoneNumber);
                }
            }
            // The phone cursor is closed here; the contact cursor belongs to the caller.
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return list;

    }

    /**
     * Both time rows share this handler; each builds a new picker with its own limits.
     */
    @OnClick({R.id.come_time_container, R.id.leave_time_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.come_time_container:
                // The arrival picker can't go earlier than the moment it is opened and starts at
                // that moment.
                timePickerDialog = new TimePickerDialog.Builder()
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
                        .setMinMillseconds(System.currentTimeMillis())
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                        .setWheelItemTextSize(12)
                        .build();
                timePickerDialog.show(getSupportFragmentManager(), "come");
                break;
            case R.id.leave_time_container:
                // Departure is limited to within 24 hours of arrival and starts four hours after
                // it; for arrival 09:00 the default is 13:00 and the latest 09:00 the next day.
                timePickerDialog = new TimePickerDialog.Builder()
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
                        .setMinMillseconds(startMillis)
                        .setCurrentMillseconds(startMillis + 4 * DateUtils.HOUR_IN_MILLIS).setMaxMillseconds(startMillis + 24 * DateUtils.HOUR_IN_MILLIS)
                        .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                        .setWheelItemTextSize(12)
                        .build();
                timePickerDialog.show(getSupportFragmentManager(), "leave");
                break;
        }
    }

    /**
     * Fetches the community's units for the visit-type grid, using the communityId extra in the
     * path, with 0 when the extra is absent.
     */
    public void loadUnits(){
        AuthHttpClient authHttpClient = new AuthHttpClient();
        // The {id} placeholder is replaced with the community id before the base address is joined
        // on.
        String uri = "http://203.0.113.10:18080" + "/xilin/dict/community/{id}/units/list/".replace("{id}"
                ,getIntent().getIntExtra("communityId",0)+"");
        authHttpClient.getWithHandler(this, uri, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                Toast.makeText(VisitorRegistActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Log.d("nfnf", content);
                try {
                    // Stored in a field, then changed in place: the resident entry is added to the
                    // front of its unit list.
                    unitsResponse = new UnitListResponse(content);
                    if(!TextUtils.equals("200", unitsResponse.getResultCode())){
                        Toast.makeText(VisitorRegistActivity.this, getResources().getString(R.string.error)+ unitsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }else{
                        // With no units only the resident option is possible, so the type grid and
                        // its tip are hidden and only the phone input stays.
                        if(unitsResponse.getUnits().size() == 0){
                            idNumberContainer.setVisibility(View.GONE);
                            phoneContainer.setVisibility(View.VISIBLE);
                            visitorTypeTips.setVisibility(View.GONE);
                            visitorTypeList.setVisibility(View.GONE);
                        }else{
                            // The height is set by hand, so it has to be computed from the
                            // server's list before the resident entry changes that size.
                            ViewGroup.LayoutParams layoutParams = visitorTypeList.getLayoutParams();
                            // Row count is the unit count plus the resident entry, divided by 3
                            // and rounded up, matching the 3-column grid. Each row is 50dp. For
                            // example, 4 units give (4+1+2)/3 = 2 rows, or 100dp. It is computed
                            // before the resident entry is inserted below.
                            layoutParams.height = (((unitsResponse.getUnits().size()+3)/3)*
                                    AppUtils.dp2px(VisitorRegistActivity.this,50));
                            visitorTypeList.setLayoutParams(layoutParams);
                            // A locally made unit taking grid position 0, the position the item
                            // click handler treats as the resident case.
                            UnitListResponse.Unit specialUnit = new UnitListResponse.Unit();
                            specialUnit.setName("住户");
                            // Marked selected to match the phone input shown below, which is the
                            // state before any grid click.
                            unitsResponse.getUnits().add(0,specialUnit);
                            unitsResponse.getUnits().get(0).setSelected(true);//设置住户为默认选中对象
                            // The adapter takes the same list object, so the click handler's
                            // changes to selected flags act on this list.
                            unitsAdapter.setUnits(unitsResponse.getUnits());
                            unitsAdapter.notifyDataSetChanged();
                            idNumberContainer.setVisibility(View.GONE);
                            phoneContainer.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(VisitorRegistActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * 加载访客列表
     */
    public void loadVisitors(boolean showLoading){
        // Copied into a final local so the anonymous handler can read it.
        final boolean showProgress = showLoading;
        RequestParams params = new RequestParams();
        // The server is asked for the visitor profiles of the current user from the User
        // singleton.
        params.add("userId", User.getInstance().getId()+"");
        AuthHttpClient authHttpClient = new AuthHttpClient();
        // showLoading controls both the progress dialog and whether an empty list opens the add
        // screen; onCreate passes false so startup runs silently.
        authHttpClient.postWithParams(this, "http://203.0.113.10:18080/xilin/visitor/list/", params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                Toast.makeText(VisitorRegistActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Set in onFinish so it is true after success and failure alike, which lets the
                // add button retry.
                visitorsLoaded = true;
                if(showProgress){
                    dismissLoading();
                }
            }

            @Override
            public void onStart() {
                if(showProgress){
                    showLoading("正在获取访客信息...");
                }

                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Log.d("nfnf", content);
                try {
                    visitorList = new VisitorListResponse(content);
                    if(!TextUtils.equals("200", visitorList.getRet())){
                        Toast.makeText(VisitorRegistActivity.this, visitorList.getMsg(), Toast.LENGTH_SHORT).show();
                    }else{
                        // An empty list leaves the add prompt showing; only a user-started load
                        // goes straight to the add screen, flagged as a first-time entry.
                        if(visitorList.getVisitors().size() == 0){
                            if(showProgress){
                                Intent intent = new Intent(VisitorRegistActivity.this,AddInformationFirstStepActivity.class);
                                intent.putExtra("isFirstTime",true);
                                intent.putExtra("isMySelf",true);
                                startActivityForResult(intent, DisplayConstants.CODE_58);
                            }
                        }else{
                            addVisitors.setVisibility(View.GONE);
                            visitorInformationContainer.setVisibility(View.VISIBLE);
                            // The first profile becomes the default visitor for the booking.
                            visitorInfo = visitorList.getVisitors().get(0);
                            //设置用户头像和信息
                            ImageLoader2.loadRoundHeader(VisitorRegistActivity.this, visitorInfo.getFace(), userHeader);
                            name.setText(visitorInfo.getName());
                            if(TextUtils.isEmpty(visitorInfo.getName())){
                                name.setVisibility(View.GONE);
                            }else{
                                name.setVisibility(View.VISIBLE);
                            }
                            phoneNum.setText(visitorInfo.getPhoneNumber());
                            carNum.setText(visitorInfo.getVehicleNumber());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(VisitorRegistActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * The dialog's tag tells the two pickers apart; both write the same display format used for
     * the defaults.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if("come".equals(timePickerView.getTag())){
            String result = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millseconds));
            comeTime.setText(result);
            // A new arrival time clears the departure so it is chosen again within the new 24-hour
            // window; submit then blocks until it is.
            leaveTime.setText("请选择");
            startMillis = millseconds;
        }else if("leave".equals(timePickerView.getTag())){
            String result = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millseconds));
            leaveTime.setText(result);
            endMillis = millseconds;
        }
    }

    /**
     * Unregisters the receiver registered in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(visitorReceiver);
        super.onDestroy();
    }

    /**
     * Handles three request codes: CODE_59 from the edit screen, CODE_58 from the add flow, and
     * CONTACT_REQUEST from the contact picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Edit screen result: the chosen profile comes in the "selectedVisitors" extra and
        // replaces the shown card.
        if(requestCode == DisplayConstants.CODE_59 && resultCode == Activity.RESULT_OK){
            visitorInfo = (VisitorListResponse.VisitorInfo) data.getSerializableExtra("selectedVisitors");
            visitorInformationContainer.setVisibility(View.VISIBLE);
            addVisitors.setVisibility(View.GONE);
            //设置用户头像和信息
            ImageLoader2.loadRoundHeader(VisitorRegistActivity.this, visitorInfo.getFace(), userHeader);
            name.setText(visitorInfo.getName());
            if(TextUtils.isEmpty(visitorInfo.getName())){
                name.setVisibility(View.GONE);
            }else{
                name.setVisibility(View.VISIBLE);
            }
            phoneNum.setText(visitorInfo.getPhoneNumber());
            carNum.setText(visitorInfo.getVehicleNumber());
        }else if(requestCode == DisplayConstants.CODE_58 && resultCode == Activity.RESULT_OK){
            // Add flow result: the new profile comes in the "visitorInfo" extra and is shown the
            // same way.
            visitorInfo = (VisitorListResponse.VisitorInfo) data.getSerializableExtra("visitorInfo");
            visitorInformationContainer.setVisibility(View.VISIBLE);
            addVisitors.setVisibility(View.GONE);
            //设置用户头像和信息
            ImageLoader2.loadRoundHeader(VisitorRegistActivity.this, visitorInfo.getFace(), userHeader);
            name.setText(visitorInfo.getName());
            if(TextUtils.isEmpty(visitorInfo.getName())){
                name.setVisibility(View.GONE);
            }else{
                name.setVisibility(View.VISIBLE);
            }
            phoneNum.setText(visitorInfo.getPhoneNumber());
            carNum.setText(visitorInfo.getVehicleNumber());

        }
        if(requestCode == CONTACT_REQUEST  && resultCode == Activity.RESULT_OK){
            Uri result = data.getData();

            //查询选中的联系人
            Cursor cursor = managedQuery(result, null, null, null, null);
            // Moves onto the single picked contact's row, which readContactPhones needs before it
            // reads its columns.
            cursor.moveToFirst();
            // The list alternates number and name, so index 0 is the first number.
            List<String> phoneNumbers = readContactPhones(cursor);
            if (!phoneNumbers.isEmpty()) {
                // The field is left unchanged when the contact has no numbers.
                visitedPhone.setText(phoneNumbers.get(0));
                // Puts the cursor after the inserted number so typing continues at its end.
                visitedPhone.setSelection(visitedPhone.getText().toString().length());
            }
        }
        // The super call comes last, after the result has been handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
