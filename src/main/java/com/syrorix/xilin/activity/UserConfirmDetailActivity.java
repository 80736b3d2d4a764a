/*
 * Shows a single community authentication request, received as a serialized UserCommunity under
 * the "data" extra, and lets the viewer pass or reject it. buildingNoId and houseNoId start from
 * the request's own ids and can be replaced by picking in BuildingNoManagementActivity (request 1)
 * and HouseNoManagementActivity (request 2). Passing posts both ids through submitAudit. Rejecting
 * opens ReasonInputActivity (request 3), and an OK result from it closes this screen. An intent
 * "flag" of 1 selects the communityAuth endpoint and reject type 4; any other value selects the
 * community endpoint and type 3. A successful pass sends the local broadcast
 * "android.intent.action.ADMIN_USER_CONFIRM" and finishes.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;
import com.example.codyy.photoview.ImagePagerActivity;
import com.example.codyy.photoview.ImageInfo;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.UserCommunityResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserConfirmDetailActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.user_header)
    ImageView userHeader;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.identity)
    TextView identity;
    @BindView(R.id.identity_container)
    LinearLayout identityContainer;
    @BindView(R.id.buildingno)
    TextView buildingno;
    @BindView(R.id.buildingno_container)
    LinearLayout buildingnoContainer;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.remarks)
    TextView remarks;
    @BindView(R.id.img_grid)
    NFNineGridView imgGrid;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.confirm_user)
    TextView confirmUser;
    @BindView(R.id.confirm_time)
    TextView confirmTime;
    @BindView(R.id.do_not_pass_through)
    TextView doNotPassThrough;
    @BindView(R.id.pass_through)
    TextView passThrough;
    @BindView(R.id.opbutton_container)
    LinearLayout opbuttonContainer;
    @BindView(R.id.add_buildingno)
    TextView addBuildingno;
    @BindView(R.id.add_houseno)
    TextView addHouseno;

    /**
     * Set in onCreate from the "data" extra and dereferenced by every handler, so the extra must
     * be present.
     */
    UserCommunityResponse.UserCommunity confirmInfo;
    /**
     * 0 means no id is known yet. Both values are sent unchanged in the submitAudit body.
     */
    int buildingNoId = 0;
    int houseNoId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_confirm_detail);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("认证信息");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        confirmInfo = (UserCommunityResponse.UserCommunity) getIntent().getSerializableExtra("data");
        addBuildingno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//添加楼栋号
                Intent intent = new Intent(UserConfirmDetailActivity.this, BuildingNoManagementActivity.class);
                // Hands the picker the current building label and the user's name, and the result
                // returns through onActivityResult with request code 1.
                intent.putExtra("buildingno",confirmInfo.getBuildingNo());
                intent.putExtra("username",confirmInfo.getUser().getName());
                startActivityForResult(intent, 1);
            }
        });
        addHouseno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//添加房号
                Intent intent = new Intent(UserConfirmDetailActivity.this, HouseNoManagementActivity.class);
                intent.putExtra("hosueno",confirmInfo.getHouseNo());
                // Uses the building chosen on this screen if there is one, otherwise the request's
                // own building id.
                if(buildingNoId!=0){
                    intent.putExtra("buildingId",buildingNoId);
                }else{
                    intent.putExtra("buildingId",confirmInfo.getBuildingNoId());
                }

                intent.putExtra("username",confirmInfo.getUser().getName());
                startActivityForResult(intent, 2);
            }
        });
        ImageLoader2.loadPhoto(this, confirmInfo.getUser().getAvatar(), userHeader);
        userName.setText(confirmInfo.getUser().getName());
        // Codes "1", "2" and "3" map to owner, tenant and property registrant. Any other value,
        // including null, shows "未知".
        String identityStr="未知";
        if(TextUtils.equals("1",confirmInfo.getIdentity())){
            identityStr="业主";
        }else if(TextUtils.equals("2",confirmInfo.getIdentity())){
            identityStr="租客";
        }else if(TextUtils.equals("3",confirmInfo.getIdentity())){
            identityStr="产权登记人";
        }
        identity.setText(identityStr);
        // A nonzero building id means the request is already linked to a building: the add button
        // is hidden, the normal text color is used, and buildingNoId is seeded. Otherwise the
        // label is highlighted in the theme color and the add button is shown.
        if(confirmInfo.getBuildingNoId()!=0){
            addBuildingno.setVisibility(View.GONE);
            buildingno.setText(confirmInfo.getBuildingNo());
            buildingno.setTextColor(this.getResources().getColor(R.color.generalbrighttextcolor));
            buildingNoId=confirmInfo.getBuildingNoId();

        }else{
            addBuildingno.setVisibility(View.VISIBLE);
            buildingno.setText(confirmInfo.getBuildingNo());
            buildingno.setTextColor(this.getResources().getColor(R.color.pinkmainthemecolor));
        }
        // Same rule for the house: a nonzero id seeds houseNoId and hides the add button; zero
        // highlights the address and offers the add button.
        if (confirmInfo.getHouseNoId() != 0) {
            addHouseno.setVisibility(View.GONE);
            address.setTextColor(this.getResources().getColor(R.color.generalbrighttextcolor));

            houseNoId = confirmInfo.getHouseNoId();
        } else {
            addHouseno.setVisibility(View.VISIBLE);
            address.setTextColor(this.getResources().getColor(R.color.pinkmainthemecolor));
        }
        address.setText(confirmInfo.getHouseNo());
        if (TextUtils.isEmpty(confirmInfo.getRemarks())) {
            remarks.setVisibility(View.GONE);
        } else {
            remarks.setVisibility(View.VISIBLE);
            remarks.setText(confirmInfo.getRemarks());
        }
        // State "2" hides all result lines and shows the pass/reject buttons. Any other state
        // shows the recorded outcome and hides the buttons.
        if (TextUtils.equals("2",confirmInfo.getState())) {
            result.setVisibility(View.GONE);
            reason.setVisibility(View.GONE);
            confirmUser.setVisibility(View.GONE);
            confirmTime.setVisibility(View.GONE);
            opbuttonContainer.setVisibility(View.VISIBLE);
        } else {
            // The state string is parsed as an index into AUTH_STATUS_LABELS, e.g. "1" shows the
            // label at index 1. A non-numeric state throws NumberFormatException.
            result.setText("审核结果："+ DisplayConstants.AUTH_STATUS_LABELS[Integer.parseInt(confirmInfo.getState())]);
            result.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(confirmInfo.getNotpassReason())){
                reason.setVisibility(View.GONE);
            }else{
                reason.setVisibility(View.VISIBLE);
                reason.setText(confirmInfo.getNotpassReason());
            }
            confirmUser.setVisibility(View.VISIBLE);
            // In this branch the request must carry an operator, because its name is read here.
            confirmUser.setText("审核人："+confirmInfo.getOperator().getName());
            confirmTime.setText(confirmInfo.getAuthenticateTime());
            confirmTime.setVisibility(View.VISIBLE);
            opbuttonContainer.setVisibility(View.GONE);
        }
        // Collects the small and big image paths in the same order as the materials. The grid is
        // given the small paths.
        int size = confirmInfo.getMaterials().size();
        List<String> listSmall = new ArrayList<>();
        List<String> listBig = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            listSmall.add(confirmInfo.getMaterials().get(i).getSmallPath());
            listBig.add(confirmInfo.getMaterials().get(i).getBigPath());
        }
        imgGrid.setImages(AppUtils.getScreenWidth(UserConfirmDetailActivity.this), 20, 100, listSmall, new NFNineGridView.ImageClickListener() {
            @Override
            public void onImageClick(ImageView imageView, int i) {
                Intent intent = new Intent();
                intent.setClass(UserConfirmDetailActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_index", i);
                // The pager receives the whole materials list and the tapped index. The cast
                // requires the list object to be Serializable at runtime.
                intent.putExtra("images", (Serializable) (confirmInfo.getMaterials()));
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.do_not_pass_through, R.id.pass_through,R.id.user_header,R.id.user_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.do_not_pass_through://不通过
                // Reject goes through ReasonInputActivity with the userCommunityId and type 4 or
                // 3. onActivityResult closes this screen when request 3 returns OK.
                Intent intent = new Intent(this, ReasonInputActivity.class);
                intent.putExtra("id", confirmInfo.getUserCommunityId());
                if (getIntent().getIntExtra("flag", 0) == 1) {
                    intent.putExtra("type",4);
                } else {
                    intent.putExtra("type",3);
                }
                startActivityForResult(intent, 3);
                break;
            case R.id.pass_through://通过
                if (getIntent().getIntExtra("flag", 0) == 1) {
                    // For userCommunityId 42 this yields "/xilin/user/communityAuth/42/pass/"; the
                    // else branch yields "/xilin/user/community/42/pass/".
                    String requestAddr = "/xilin/user/communityAuth/{userCommunityId}/pass/";
                    requestAddr = requestAddr.replace("{userCommunityId}", confirmInfo.getUserCommunityId() + "");
                    submitAudit(requestAddr);
                } else {
                    String requestAddr2 = "/xilin/user/community/{userCommunityId}/pass/";
                    requestAddr2 = requestAddr2.replace("{userCommunityId}", confirmInfo.getUserCommunityId() + "");
                    submitAudit(requestAddr2);
                }
                break;
            case R.id.user_header:
            case R.id.user_name:
                // Both the avatar and the name open the person's page, keyed by the user's id.
                Intent intent2=new Intent(this,OtherPersonIndexActivity.class);
                intent2.putExtra("id",confirmInfo.getUser().getId());
                startActivity(intent2);
            default:
                break;
        }
    }

    /**
     * Posts {"buildingNoId": …, "houseNoId": …} to requestAddr using the ids current at the moment
     * of the call, including any chosen in the pickers.
     */
    public void submitAudit(String requestAddr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("buildingNoId", buildingNoId);
            jsonObject.put("houseNoId", houseNoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AuthHttpClient().postJsonObject(this, requestAddr, jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responsebody, Throwable error) {
                // Any transport or HTTP failure shows the generic network error and leaves the
                // screen open, so the action can be retried.
                Toast.makeText(UserConfirmDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responsebody) {
                Log.d("nfnf",responsebody);
                try {
                    IdResponse idResponse = new IdResponse(responsebody);
                    // The response is parsed even on HTTP success. Any result code other than
                    // "200" shows the server's message and keeps the screen open.
                    if (!TextUtils.equals("200", idResponse.getResultCode())) {
                        Toast.makeText(UserConfirmDetailActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The local broadcast reaches only receivers inside this app registered
                        // for this action, letting them react to the pass before this screen
                        // closes.
                        Intent intent = new Intent("android.intent.action.ADMIN_USER_CONFIRM");
                        LocalBroadcastManager.getInstance(UserConfirmDetailActivity.this).sendBroadcast(intent);
                        Toast.makeText(UserConfirmDetailActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed as an IdResponse shows the data error
                    // toast.
                    e.printStackTrace();
                    Toast.makeText(UserConfirmDetailActivity.this, UserConfirmDetailActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new building also resets houseNoId to 0 and clears the address. The house picker is
        // opened with the building id, so a house chosen under the old building no longer matches.
        if (requestCode == 1) {//添加楼栋号成功
            if(resultCode==RESULT_OK) {
                buildingNoId=data.getIntExtra("buildingNoId",0);
                buildingno.setText(data.getStringExtra("buildingNo"));

                houseNoId=0;
                address.setText("");
            }
        } else if (requestCode == 2) {//添加房号成功
            if(resultCode==RESULT_OK){
                // Only an OK result replaces the house id and address; a cancelled picker leaves
                // the previous values.
                houseNoId=data.getIntExtra("houseNoId",0);
                address.setText(data.getStringExtra("houseNo"));
            }
        } else if(requestCode==3){
            // An OK result from ReasonInputActivity means the rejection was recorded, so this
            // screen closes.
            if(resultCode==RESULT_OK){
                finish();
            }
        }
    }
}
