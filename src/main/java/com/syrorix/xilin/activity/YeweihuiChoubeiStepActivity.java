package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.YeweihuiChoubeiAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.StepBean;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.OwnersCommitteePrepareResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.HorizontalStepView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the four preparation steps of the owners' committee with the messages of the selected
 * step. A step state of 2 counts as completed and 3 as skipped, as set in submitStepAction.
 */
public class YeweihuiChoubeiStepActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.choubei_notification_list)
    XRecyclerView choubeiNotificationList;
    OwnersCommitteePrepareResponse committee;


    TextView nameText;
    TextView addressText;
    LinearLayout knowledgeTipsLayout;
    HorizontalStepView stepView;
    ImageView userHeaderImage;
    TextView userNameText;
    TextView stepTitleText;
    TextView stepContentText;
    RelativeLayout userInfoContainer;
    /**
     * Index into committee.getSteps() of the step on screen. selectStep and the step-view click
     * handlers set it.
     */
    int currentStep=0;
    View headerView;
    YeweihuiChoubeiAdapter adapter;
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter20;
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_choubei_step);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("业主大会");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP removes any activities above an existing YeWeiHuiActivity instead of
                // stacking a new one, and finish() drops this screen as well.
                Intent intent = new Intent();
                intent.setClass(YeweihuiChoubeiStepActivity.this,YeWeiHuiActivity.class);//依据类名跳转
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        choubeiNotificationList.setLayoutManager(layoutManager);
        choubeiNotificationList.setLoadingMoreEnabled(false);
        choubeiNotificationList.setPullRefreshEnabled(true);
        choubeiNotificationList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-requests the whole preparation detail.
                loadDetail();
            }

            @Override
            public void onLoadMore() {
               //载更多
            }
        });
        headerView = LayoutInflater.from(this).inflate(R.layout.item_yeweihui_choubei_step_header, choubeiNotificationList, false);
        nameText = (TextView) headerView.findViewById(R.id.yeweihui_name);
        addressText = (TextView) headerView.findViewById(R.id.address);
        knowledgeTipsLayout = (LinearLayout) headerView.findViewById(R.id.yeweihui_knowledge_tips);
        stepView = (HorizontalStepView) headerView.findViewById(R.id.step_view6);
        userHeaderImage = (ImageView) headerView.findViewById(R.id.user_header);
        userNameText = (TextView) headerView.findViewById(R.id.user_name);
        stepTitleText = (TextView) headerView.findViewById(R.id.step_title);
        stepContentText = (TextView) headerView.findViewById(R.id.step_content);
        userInfoContainer = (RelativeLayout) headerView.findViewById(R.id.user_info_container);
        User.CommunitiesBean currentCommunity = null;

        // Compares the numeric community id with the stored current id; parseInt throws if that id
        // is not numeric. If several communities match, the last one wins. If none matches, the
        // name label keeps its layout text.
        for (User.CommunitiesBean communitiesBean : User.getInstance().getCommunities()) {
            if (communitiesBean.getId() == Integer.parseInt(User.getInstance().getCurrentCommunityId())) {
                currentCommunity = communitiesBean;
            }
        }
        if (currentCommunity != null) {
            nameText.setText(currentCommunity.getName()+"业主委员会");
        }

        ViewGroup.LayoutParams layoutParams = nameText.getLayoutParams();
        // Both header boxes are a quarter of the screen width high, e.g. 1080 px wide gives 270
        // px.
        layoutParams.height = AppUtils.getScreenWidth(this) / 4;
        nameText.setLayoutParams(layoutParams);
        layoutParams = knowledgeTipsLayout.getLayoutParams();
        layoutParams.height = AppUtils.getScreenWidth(this) / 4;
        knowledgeTipsLayout.setLayoutParams(layoutParams);
        knowledgeTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(YeweihuiChoubeiStepActivity.this,YeweihuiKnoledgeActivity.class);
                startActivity(intent);
            }
        });
        choubeiNotificationList.addHeaderView(headerView);
        // Hidden until the first successful response; showStepList and selectStep make it visible.
        headerView.setVisibility(View.GONE);
        // Placeholder adapter with four steps and no messages, used until showStepList replaces it
        // with real data.
        choubeiNotificationList.setAdapter(new YeweihuiChoubeiAdapter(0, 4, 1, 0,null,null,null));
        choubeiNotificationList.refresh();

        broadcastManager =LocalBroadcastManager.getInstance(this);
        intentFilter20 = new IntentFilter();
        intentFilter20.addAction("android.intent.action.PUBLISHED_YEWEIHUI_CHOUBEI_NOTIFICATION");
        intentFilter20.addAction("android.intent.action.PUBLISHED_CHOUBEI_TOUPIAO");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.PUBLISHED_YEWEIHUI_CHOUBEI_NOTIFICATION".equals(intent.getAction())) {
                    OwnersCommitteePrepareResponse.PrepareStep.PrepareMessage message = new OwnersCommitteePrepareResponse.PrepareStep.PrepareMessage();
                    // A missing "id" extra becomes 0.
                    message.setId(intent.getIntExtra("id", 0));
                    message.setImg(intent.getStringExtra("img"));
                    message.setCreateTime(intent.getStringExtra("date"));
                    message.setTitle(intent.getStringExtra("title"));
                    committee.getSteps().get(currentStep).getMessages().add(0,message);
                } else if ("android.intent.action.PUBLISHED_CHOUBEI_TOUPIAO".equals(intent.getAction())) {
                    OwnersCommitteePrepareResponse.PrepareStep.PrepareMessage message = new OwnersCommitteePrepareResponse.PrepareStep.PrepareMessage();
                    message.setId(intent.getIntExtra("id", 0));
                    // Type 1 makes the item click open ToupiaoDetailActivity instead of the
                    // notification detail.
                    message.setType(1);
                    message.setImg(intent.getStringExtra("img"));
                    message.setCreateTime(intent.getStringExtra("date"));
                    message.setTitle(intent.getStringExtra("title"));
                    committee.getSteps().get(currentStep).getMessages().add(0,message);
                }
                adapter.setSteps(committee.getSteps().get(currentStep).getMessages());
                adapter.notifyDataSetChanged();
            }
        };
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        broadcastManager.registerReceiver(receiver, intentFilter20);

    }


    /**
     * Scans from the last step back to the first whose state is not 1 and returns the index after
     * it, capped at the last index. With 4 steps: states [2,2,1,1] give 2, [2,2,2,2] give 3 (4
     * capped), all 1 give 0, and null steps give 0.
     */
    public int findCurrentStepIndex(OwnersCommitteePrepareResponse committee) {
        int currentStep = 0;
        List<OwnersCommitteePrepareResponse.PrepareStep> prepareSteps = committee.getSteps();
        if (prepareSteps != null) {
            int size = committee.getSteps().size() - 1;
            for (int i = size; i >= 0; i--) {
                if (committee.getSteps().get(i).getState() != 1) {
                    currentStep = i + 1;
                    break;
                }
            }
            if (currentStep >= size) {
                currentStep = size;
            }
        }
        return currentStep;
    }

    public void loadDetail(){
        RequestParams params = new RequestParams();
        AuthHttpClient client = new AuthHttpClient();
        // The request sends no parameters.
        String url = "http://203.0.113.38:18080/xilin/ownersCommittee/prepare/detail/";
        client.postWithParams(this, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(YeweihuiChoubeiStepActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                choubeiNotificationList.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                handleDetailResponse(s);
            }
        });

    }
    public void handleDetailResponse(String s){
        Log.d("nfnf",s);
        try {
            committee = new OwnersCommitteePrepareResponse(s);
            // The result code is compared as the string "200"; any other code shows the server
            // message and leaves the screen as it was.
            if (!TextUtils.equals("200", committee.getResultCode())) {
                Toast.makeText(this, committee.getMessage(), Toast.LENGTH_SHORT).show();

            } else {

                ImageLoader2.loadPhoto(this, committee.getUser().getAvatar(), userHeaderImage);
                userNameText.setText("发起人："+committee.getUser().getName());
                addressText.setText(committee.getUser().getAddress());
                userInfoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(YeweihuiChoubeiStepActivity.this,OtherPersonIndexActivity.class);
                        intent.putExtra("id",committee.getUser().getId());
                        startActivity(intent);
                    }
                });
                // showStepList must run first, because selectStep writes to the adapter that
                // showStepList creates.
                showStepList(findCurrentStepIndex(committee));
                selectStep(findCurrentStepIndex(committee));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the step indicator and a new adapter for the given step. The parameter shadows the
     * field, which only selectStep sets. The loop reads indices 0-3, so committee must hold at
     * least four steps.
     */
    public void showStepList(int currentStep){
        List<StepBean> stepList = new ArrayList<>();
        String[] names = {"第一步","第二步","第三步","第四步"};
        for (int i=0;i<4;i++){
            // Only state 2 is drawn as done; every other state, skipped included, is drawn as not
            // done.
            if (committee.getSteps().get(i).getState() == 2) {
                //已完成步骤
                stepList.add(new StepBean(names[i], 1));
            } else {
                stepList.add(new StepBean(names[i], -1));
            }
        }
        stepView.setStepSpacing(stepList.size());
       stepView.setSteps(stepList).setStepTextSize(13).setCompletedLineColor2(ContextCompat.getColor(this, android.R.color.white))
                .setUncompletedLineColor(ContextCompat.getColor(this, R.color.uncompleted_text_color))
                .setCompletedTextColor(ContextCompat.getColor(this, android.R.color.white))
                .setUncompletedTextColor(ContextCompat.getColor(this, R.color.uncompleted_text_color))
                .setCompleteIcon2(ContextCompat.getDrawable(this, R.drawable.completed_icon))
                .setDefaultIcon2(ContextCompat.getDrawable(this, R.drawable.uncompleted_icon))
                .setAttentionIcon2(ContextCompat.getDrawable(this, R.drawable.ongoing_icon)).setOnStepClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                YeweihuiChoubeiStepActivity.this.currentStep = position;
                selectStep(YeweihuiChoubeiStepActivity.this.currentStep);
            }
        });
        headerView.setVisibility(View.VISIBLE);
        // The fourth argument is the previous step's state, or 0 for the first step. selectStep
        // passes the same value to setRole.
        adapter = new YeweihuiChoubeiAdapter(currentStep, committee.getSteps().size(), committee.getSteps().get(currentStep).getState(),
                currentStep == 0 ? 0 : committee.getSteps().get(currentStep - 1).getState(), committee.getSteps().get(currentStep).getMessages(),
                new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A click whose position equals the message count maps to no message and is
                // ignored.
                if (position != committee.getSteps().get(adapter.getCurrentStep()).getMessages().size()) {

                    if (committee.getSteps().get(adapter.getCurrentStep()).getMessages().get(position).getType() == 1) {
                        Intent intent = new Intent(YeweihuiChoubeiStepActivity.this, ToupiaoDetailActivity.class);
                        intent.putExtra("id",committee.getSteps().get(adapter.getCurrentStep()).getMessages().get(position).getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(YeweihuiChoubeiStepActivity.this, YeweihuiNotificationDetailActivity.class);
                        intent.putExtra("id",committee.getSteps().get(adapter.getCurrentStep()).getMessages().get(position).getId());
                        startActivity(intent);
                    }

                }
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 0 publishes a notification, 1 publishes a vote, 2 completes the step, 3 goes
                // back one step and 4 skips. The "step" extras are 1-based, e.g. index 2 sends 3.
                switch (position){
                    case 0:
                        Intent intent1 = new Intent(YeweihuiChoubeiStepActivity.this, FabuYwhNotificationActivity.class);
                        intent1.putExtra("step",adapter.getCurrentStep() + 1);
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intent2 = new Intent(YeweihuiChoubeiStepActivity.this, FabuToupiaoActivity.class);
                        intent2.putExtra("step",adapter.getCurrentStep() + 1);
                        startActivity(intent2);
                        break;
                    case 2:
                        // The last step must already be marked done locally. Only then does this
                        // tap check every step and open the next phase instead of calling the
                        // server again.
                        if (adapter.getCurrentStep() == committee.getSteps().size() - 1 && committee.getSteps().get(committee.getSteps().size() - 1).getState() == 2) {
                            //最后一步
                            //业委会创建成功,打开第一步  前提所有步骤都完成
                            if (isAllStepsCompleted(committee)) {
                                Intent  intent = new Intent(YeweihuiChoubeiStepActivity.this, YeweihuiKaiqiFirstStepActivity.class);
                                intent.putExtra("choubeikaiqi",1);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(YeweihuiChoubeiStepActivity.this, "还有未完成的步骤，请完成后开启！", Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            submitStepAction(adapter.getCurrentStep(),1);
                        }
                        break;
                    case 3:
                        selectStep(adapter.getCurrentStep()-1);
                        break;
                    case 4:
                        submitStepAction(adapter.getCurrentStep(),2);
                        break;
                }
            }
        });
        choubeiNotificationList.setAdapter(adapter);
    }

    /**
     * Switches the header and list to step index `step`, which must be within 0..size-1. The
     * indicator is rebuilt each time so that state changes from submitStepAction are drawn.
     */
    public void selectStep(int step){
        currentStep=step;
        headerView.setVisibility(View.VISIBLE);
        stepView.setStep2(currentStep);
        stepTitleText.setText(committee.getSteps().get(currentStep).getContent());
        stepContentText.setText(committee.getSteps().get(currentStep).getContent());

        List<StepBean> stepList = new ArrayList<>();
        String[] names = {"第一步","第二步","第三步","第四步"};
        for (int i=0;i<4;i++){
            if (committee.getSteps().get(i).getState() == 2) {
                //已完成步骤
                stepList.add(new StepBean(names[i], 1));
            } else {
                stepList.add(new StepBean(names[i], -1));
            }
        }
        stepView.setStepSpacing(stepList.size());
        stepView.setSteps(stepList).setStepTextSize(13).setCompletedLineColor2(ContextCompat.getColor(this, android.R.color.white))
                .setUncompletedLineColor(ContextCompat.getColor(this, R.color.uncompleted_text_color))
                .setCompletedTextColor(ContextCompat.getColor(this, android.R.color.white))
                .setUncompletedTextColor(ContextCompat.getColor(this, R.color.uncompleted_text_color))
                .setCompleteIcon2(ContextCompat.getDrawable(this, R.drawable.completed_icon))
                .setDefaultIcon2(ContextCompat.getDrawable(this, R.drawable.uncompleted_icon))
                .setAttentionIcon2(ContextCompat.getDrawable(this, R.drawable.ongoing_icon)).setOnStepClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                currentStep = position;
                selectStep(currentStep);
            }
        });
        adapter.setMeetingType(committee.getSteps().get(currentStep).getState());
        adapter.setCurrentStep(currentStep);
        // The role passed to the adapter is the previous step's state; the first step has none, so
        // it gets 0.
        if(currentStep == 0) {
            adapter.setRole(0);
        } else {
            adapter.setRole(committee.getSteps().get(currentStep-1).getState());
        }
        adapter.setSteps(committee.getSteps().get(currentStep).getMessages());
        adapter.notifyDataSetChanged();


    }

    /**
     * action 1 completes and action 2 skips step index `step`. The path uses the 1-based number,
     * e.g. index 0 posts to /prepare/1/complete/. The body is an empty JSON object.
     */
    public void submitStepAction(final int step,final int action) {
        String urls = "";
        if (action == 1) {
            //当前步骤完成
            urls =  "/xilin/ownersCommittee/prepare/{step}/complete/".replace("{step}", "" + (step + 1));

        } else {
            //跳过当前步骤
            urls = "/xilin/ownersCommittee/prepare/{step}/skip/".replace("{step}", "" + (step + 1));

        }

        JSONObject params = new JSONObject();

        AuthHttpClient client = new AuthHttpClient();
        client.postJsonObject(this, urls, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(YeweihuiChoubeiStepActivity.this, getResources().getString(R.string.network_error) + i, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf", s);
                try {
                    IdResponse response = new IdResponse(s);
                    if (!TextUtils.equals("200", response.getResultCode())) {
                        Toast.makeText(YeweihuiChoubeiStepActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (action == 1) {
                            //当前步骤完成
                            if (currentStep == committee.getSteps().size() - 1) {
                                //最后一步
                                //业委会创建成功,打开第一步  前提所有步骤都完成
                                committee.getSteps().get(step).setState(2);
                                if (isAllStepsCompleted(committee)) {
                                    Intent  intent = new Intent(YeweihuiChoubeiStepActivity.this, YeweihuiKaiqiFirstStepActivity.class);
                                    intent.putExtra("choubeikaiqi",1);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(YeweihuiChoubeiStepActivity.this, "操作成功,还有其他未完成的步骤，请完成后重新开启",Toast.LENGTH_SHORT).show();
                                }

                            } else {
                               committee.getSteps().get(step).setState(2);
                                // After completing a step that is not the last, the screen moves
                                // on to the next one.
                                currentStep += 1;
                                selectStep(currentStep);
                            }

                        } else if (action == 2) {
                            //跳过当前步骤
                            committee.getSteps().get(step).setState(3);

                            currentStep+=1;
                            selectStep(currentStep);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * True only if every step has state 2; skipped steps make it false. An empty list gives true.
     */
    public boolean isAllStepsCompleted(OwnersCommitteePrepareResponse committee) {
        int size = committee.getSteps().size();
        boolean flag = true;
        for (int i=0;i<size;i++) {
            if (committee.getSteps().get(i).getState() != 2) {
                flag = false;
            }
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // LocalBroadcastManager keeps registered receivers until they are unregistered, which
        // would keep this activity referenced.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
