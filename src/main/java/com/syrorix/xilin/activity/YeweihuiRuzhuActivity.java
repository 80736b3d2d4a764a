/*
 * Lets the signed-in user apply to join the current community's owners' committee, or to join as
 * an owner representative when the launching intent's "isPresenter" extra is true. onCreate fills
 * the header, tips and name field from the User singleton and wires the buttons. The join button
 * posts a position id and real name, and a reply whose ret is "200" leads to
 * showJoinSuccessDialog. For committee applications, the position comes back from
 * IdentitySelectActivity through onActivityResult, which rewrites positionId before the next
 * submit.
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
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入驻业委会
 */

public class YeweihuiRuzhuActivity extends BaseActivity {
    /**
     * Labels shown in the position picker; a picked index becomes positionId as index plus 5, so
     * reordering this list changes which id is sent.
     */
    List<String> positionNames = new ArrayList<>();
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.user_header)
    ImageView userHeader;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.yeweihui_tips)
    TextView yeweihuiTips;
    @BindView(R.id.real_name_input)
    EditText realNameInput;
    @BindView(R.id.nickname_container)
    LinearLayout nicknameContainer;
    @BindView(R.id.identity)
    TextView identity;
    @BindView(R.id.identity_container)
    RelativeLayout identityContainer;
    @BindView(R.id.do_not_join)
    TextView doNotJoin;
    @BindView(R.id.join_now)
    TextView joinNow;
    /**
     * Position sent for a committee application; it starts at 7, the same id that picking the
     * third label gives (index 2 + 5), and is not used for representative applications, which send
     * 8.
     */
    int positionId=7;
    boolean submitted=false;
    @BindView(R.id.remark_container)
    RelativeLayout remarkContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_ruzhu);
        ButterKnife.bind(this);
        // The display name is only a fallback; a non-empty real name replaces it and disables the
        // field so the submitted realname cannot be edited.
        realNameInput.setText(User.getInstance().getName());
        if(!TextUtils.isEmpty(User.getInstance().getRealname())){
            realNameInput.setText(User.getInstance().getRealname());
            realNameInput.setEnabled(false);
        }
        User.CommunitiesBean communityData=null;
        // Picks the community whose id equals the parsed current community id; with several
        // matches the last wins, and with none communityData stays null, leaving the default tips
        // text and the plain user name.
        for(User.CommunitiesBean communitiesBean:User.getInstance().getCommunities()){
            if(communitiesBean.getId()==Integer.parseInt(User.getInstance().getCurrentCommunityId())){
                communityData=communitiesBean;
            }
        }
        ImageLoader2.loadPhoto(this,User.getInstance().getAvator(),userHeader);
        userName.setText(User.getInstance().getName());
        if(communityData!=null){
            if(getIntent().getBooleanExtra("isPresenter",false)){
                yeweihuiTips.setText("欢迎您入驻"+communityData.getName()+"业主代表！");
            }else{
                yeweihuiTips.setText("欢迎您入驻"+communityData.getName()+"业委会！");
            }

            userName.setText(communityData.getAddress()+" "+User.getInstance().getName());
        }
        // Representatives get no position choice, so the position row is hidden; the title follows
        // the same flag.
        if(getIntent().getBooleanExtra("isPresenter",false)){
            identityContainer.setVisibility(View.GONE);
            title.setCenterText("入驻业主代表");
        }else{
            identityContainer.setVisibility(View.VISIBLE);
            title.setCenterText("入驻业委会");
        }

        positionNames.add("业委会主任");
        positionNames.add("业委会副主任");
        positionNames.add("业委会委员");
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        doNotJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        joinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a body such as {"positionId":6,"realname":"..."}; if a put throws, the
                // error is only logged and the request is still sent with whatever was added.
                JSONObject jsonObject=new JSONObject();
                try {
                    if(getIntent().getBooleanExtra("isPresenter",false)){
                        jsonObject.put("positionId",8);
                    }else{
                        jsonObject.put("positionId",positionId);
                    }

                    jsonObject.put("realname",realNameInput.getText().toString());
                    Log.d("nfnf",jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // onStart shows the loading indicator, then onSuccess or onFailure runs, and
                // onFinish hides the indicator after either outcome.
                new AuthHttpClient().postJsonObject(YeweihuiRuzhuActivity.this,"/xilin/ownersCommittee/members/join/",jsonObject,new TextHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        Log.d("nfnf",content);
                        try {
                            // If building the response object throws JSONException, the data-error
                            // toast below is shown instead.
                            UserLookupResponse userLookupResponse=new UserLookupResponse(content,"seekHelpMessageId");
                            // Only a ret of exactly "200" counts as joined; any other value shows
                            // the error text followed by the reply's msg and keeps this screen
                            // open so the user can retry.
                            if(! TextUtils.equals("200",userLookupResponse.getRet())){
                                Toast.makeText(YeweihuiRuzhuActivity.this,getResources().getString(R.string.error)+userLookupResponse.getMsg(),Toast.LENGTH_SHORT).show();
                                return;
                            }
                            /**入株成功后，发一个Broadcast通知变化*/
                            showJoinSuccessDialog(userLookupResponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(YeweihuiRuzhuActivity.this,getResources().getString(R.string.network_data_error),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                        // Network and non-success HTTP replies end here, leaving the form
                        // unchanged.
                        Toast.makeText(YeweihuiRuzhuActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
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
                });
            }
        });
    }

  /**
   * In this class it runs only after a "200" reply: it notifies local listeners first, then shows
   * a dialog whose button closes this screen.
   */
  public void showJoinSuccessDialog(UserLookupResponse userLookupResponse){
      // Sent through LocalBroadcastManager, so only receivers inside this app that registered for
      // this action get it; the intent carries no extras.
      Intent intent2=new Intent("android.intent.action.PUBLISHED_RUZHU");
      LocalBroadcastManager.getInstance(YeweihuiRuzhuActivity.this).sendBroadcast(intent2);

      new MaterialDialog.Builder(YeweihuiRuzhuActivity.this)
              .content("申请加入业委会成功，请耐心等待管理员审核")
              .contentColor(Color.BLACK)
              .negativeText("确定")
              .onNegative(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(MaterialDialog dialog, DialogAction which) {
                      finish();
                  }
              })
              .show();
  }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an accepted result from the position picker started with request code 99.
        if(requestCode==99&&resultCode==RESULT_OK){
                identity.setText(positionNames.get(data.getIntExtra("position",0)));
            // Turns the picked index into the position id: index 0 gives 5, 1 gives 6, 2 gives 7;
            // a missing "position" extra counts as index 0.
            positionId=data.getIntExtra("position",0)+5;
        }
    }

    @OnClick({R.id.identity_container, R.id.remark_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.identity_container:
                Intent intent=new Intent(this,IdentitySelectActivity.class);
                // The labels go to the picker as a Serializable extra, which the ArrayList
                // satisfies; the index the picker returns is read back against this same list.
                intent.putExtra("data",(Serializable)positionNames);
                intent.putExtra("title","请选择业委会职位");
                startActivityForResult(intent,99);
                break;
            case R.id.remark_container:
                startActivityForResult(new Intent(this,TipsInputActivity.class),100);
                break;
        }
    }
}
