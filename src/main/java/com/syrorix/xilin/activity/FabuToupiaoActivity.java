/*
 * Builds and submits a new vote. onCreate sets up the title bar, two fixed option rows, the list
 * choices, a deadline seven days ahead and a date picker. The publish button validates the title
 * and every option row, assembles a JSON body from the form fields and the index state, and posts
 * it to a URL chosen by the "step" extra. The type, unit and audience rows open pickers through
 * onClick with request codes 3, 4 and 5. onActivityResult writes each picker's answer back into
 * voteTypeIndex, voteUnitIndex, limitStrategyIndex and selectedBuildings, and the payload reads
 * those same fields. On a "200" reply, onVotePublished broadcasts the result, opens the vote's
 * detail screen and closes this one.
 */
package com.syrorix.xilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.UserQueryState;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.kyleduo.switchbutton.SwitchButton;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FabuToupiaoActivity extends BaseActivity implements OnDateSetListener {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.options_container)
    LinearLayout optionsContainer;
    @BindView(R.id.add_options)
    TextView addOptions;
    @BindView(R.id.vote_type)
    TextView voteType;
    @BindView(R.id.dead_line)
    TextView deadLine;
    @BindView(R.id.isAnonimous)
    SwitchButton isAnonimous;
    @BindView(R.id.vote_unit)
    TextView voteUnit;
    @BindView(R.id.vote_limit)
    TextView voteLimit;
    @BindView(R.id.vote_limit_container)
    RelativeLayout voteLimitContainer;
    @BindView(R.id.vote_title)
    EditText voteTitle;
    @BindView(R.id.vote_description)
    EditText voteDescription;
    @BindView(R.id.vote_type_container)
    RelativeLayout voteTypeContainer;
    @BindView(R.id.dead_line_container)
    RelativeLayout deadLineContainer;
    @BindView(R.id.vote_unit_container)
    RelativeLayout voteUnitContainer;

    /**
     * Filled in onCreate. The lists are passed whole to the picker screen, and the returned
     * position indexes back into them for the label.
     */
    List<String> voteTypes=new ArrayList<>();
    List<String> voteUnits=new ArrayList<>();
    /**
     * These hold the 1-based values sent as voteType and voteUnit. The default 1 matches the first
     * entry of each list. A returned position p is stored as p+1, so choosing the second entry
     * (position 1) sends 2.
     */
    int voteTypeIndex=1;
    int voteUnitIndex=1;

    /**
     * Labels for the audience row, indexed by limitStrategyIndex. Index 3, the last label, is the
     * only one that makes the payload carry buildingNos and userIds.
     */
    String[] limitStrategyNames=new String[]{"所有人","仅业主","仅产权人","部分人"};
    int limitStrategyIndex=0;
    /**
     * Comes back serialized from ToupiaoMemberSelectActivity under "data" and is sent back there
     * on the next open, so earlier picks are kept. It stays null until that screen first returns
     * RESULT_OK.
     */
    List<UserQueryState> selectedBuildings;

    /**
     * Upper bound for the date picker, added to the current time. It equals 1000 × 31,536,000,000
     * ms, where 31,536,000,000 ms is 365 days.
     */
    long maxDeadlineOffset=31536000000000L;
    /**
     * 1000 × 24 × 60 × 60 × 7 = 604,800,000 ms, or seven days. It is used both for the initial
     * deadline text and for the picker's starting position, so the two agree.
     */
    long defaultDeadlineOffset=1000l*24*60*60*7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_toupiao);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("发起投票");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setRightText("发布");
        // The two initial rows are unfocused and their remove icon is hidden, so the form always
        // keeps at least these two options. Rows added later through add_options can be removed.
        addOptionRow(false,false);
        addOptionRow(false,false);
        voteTypes.add("单选");
        voteTypes.add("多选");
        voteUnits.add("每户投一票");
        voteUnits.add("每人投一票");

        // The deadline is kept only as display text in this pattern, and the payload sends that
        // text as is. onDateSet must therefore write the same pattern.
        String dateStr=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis()+defaultDeadlineOffset);
        deadLine.setText(dateStr);

        // The builder sets this activity as the callback, so a confirmed pick arrives in
        // onDateSet. The selectable range runs from now to now plus maxDeadlineOffset.
        dateDialog = new TimePickerDialog.Builder()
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
                .setMaxMillseconds(System.currentTimeMillis()+maxDeadlineOffset)
                .setCurrentMillseconds(System.currentTimeMillis()+defaultDeadlineOffset)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();

        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title is required. The description may be empty and is sent as an empty
                // string.
                if(TextUtils.isEmpty(voteTitle.getText().toString())){
                    AppUtils.showToast(FabuToupiaoActivity.this,"标题不能为空！");
                    return;
                }
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("title",voteTitle.getText().toString());
                    jsonObject.put("content",voteDescription.getText().toString());
                    jsonObject.put("deadline",deadLine.getText().toString());
                    jsonObject.put("voteType",voteTypeIndex);
                    jsonObject.put("isAnonymous",isAnonimous.isChecked());
                    jsonObject.put("voteUnit",voteUnitIndex);
                    JSONArray options=new JSONArray();
                    // Each row added by addOptionRow is a RelativeLayout followed by a plain
                    // divider View. Only ViewGroup children are scanned, so the dividers are
                    // skipped. With the two initial rows there are four children, and options come
                    // from children 0 and 2.
                    int optionCount=optionsContainer.getChildCount();
                    for(int i=0;i<optionCount;i++) {
                        if(optionsContainer.getChildAt(i) instanceof ViewGroup) {
                            int childCount = ((ViewGroup) optionsContainer.getChildAt(i)).getChildCount();
                            for (int j = 0; j < childCount; j++) {
                                // Each row holds one EditText. If any row is blank, a toast is
                                // shown and the click returns before anything is posted, even when
                                // earlier options were already collected.
                                if(((ViewGroup) optionsContainer.getChildAt(i)).getChildAt(j) instanceof EditText) {
                                    if(TextUtils.isEmpty(((EditText)((ViewGroup)optionsContainer.getChildAt(i)).getChildAt(j)).getText().toString())){
                                        AppUtils.showToast(FabuToupiaoActivity.this,"投票选项不能为空！");
                                        return;
                                    }
                                    JSONObject optionObject = new JSONObject();
                                    optionObject.put("text", ((EditText)((ViewGroup)optionsContainer.getChildAt(i)).getChildAt(j)).getText().toString());
                                    options.put(optionObject);
                                }
                            }
                        }
                    }
                    jsonObject.put("options",options);
                    // The payload's limitStrategyId is 1-based: indexes 0 to 3 send 1 to 4.
                    jsonObject.put("limitStrategyId",limitStrategyIndex+1);
                    // Partial audience: send whole buildings and individually picked users
                    if(limitStrategyIndex==3&&selectedBuildings!=null){
                        int count=selectedBuildings.size();
                        JSONArray array=new JSONArray();
                        JSONArray array1=new JSONArray();
                        for(int i=0;i<count;i++){
                            // Entries whose getLoading() is true add their getPageSize() value to
                            // buildingNos. Other entries add the id of each of their users to
                            // userIds. Entries of the second kind with a null user list add
                            // nothing.
                            if(selectedBuildings.get(i).getLoading()){
                                array.put(selectedBuildings.get(i).getPageSize());
                            }else{
                                if(selectedBuildings.get(i).getUsers()!=null){
                                    int size=selectedBuildings.get(i).getUsers().size();
                                    for(int j=0;j<size;j++){
                                        array1.put(selectedBuildings.get(i).getUsers().get(j).getId());
                                    }
                                }
                            }
                        }
                        jsonObject.put("buildingNos",array);
                        jsonObject.put("userIds",array1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A "step" extra of 0, or a missing one, uses the plain publish path. Any other
                // value is put into the committee path; for example, step 2 gives
                // "/xilin/vote/ownersCommittee/prepare/2/publish/".
                String url="";
                if(getIntent().getIntExtra("step",0)==0){
                    url="/xilin/vote/publish/";
                }else{
                    url="/xilin/vote/ownersCommittee/prepare/{step}/publish/".replace("{step}",""+getIntent().getIntExtra("step",0));
                }
                new AuthHttpClient().postJsonObject(FabuToupiaoActivity.this, url, jsonObject, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                        Toast.makeText(FabuToupiaoActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        Log.d("nfnf",content);
                        try {
                            // The reply is parsed by UserLookupResponse with key "id". A ret other
                            // than "200" shows the server's msg, and a parse failure shows the
                            // data-error toast. Only the success path reaches onVotePublished.
                            UserLookupResponse userResponse = new UserLookupResponse(content, "id");
                            if (!TextUtils.equals("200", userResponse.getRet()))
                                Toast.makeText(FabuToupiaoActivity.this, getResources().getString(R.string.error)+userResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            else
                                onVotePublished(userResponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FabuToupiaoActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends two local broadcasts. The first only signals that a vote was published. The second
     * carries the title, today's date as yyyy-MM-dd and the new id from y.getValue(). The same id
     * then opens ToupiaoDetailActivity, and finish() removes this form from the back stack.
     */
    public void onVotePublished(UserLookupResponse y){
        Intent intent=new Intent("android.intent.action.PUBLISHED_TOUPIAO");
        LocalBroadcastManager.getInstance(FabuToupiaoActivity.this).sendBroadcast(intent);
        Intent intent1=new Intent("android.intent.action.PUBLISHED_CHOUBEI_TOUPIAO");
        intent1.putExtra("title",voteTitle.getText().toString());
        intent1.putExtra("date",new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
        intent1.putExtra("id",y.getValue());
        LocalBroadcastManager.getInstance(FabuToupiaoActivity.this).sendBroadcast(intent1);
        Intent i=new Intent(this,ToupiaoDetailActivity.class);
        i.putExtra("id",y.getValue());
        startActivity(i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 3, 4 and 5 match the startActivityForResult calls in onClick. Results
        // other than RESULT_OK leave the current choice unchanged.
        if(requestCode==3){
            if(resultCode== Activity.RESULT_OK){
                voteTypeIndex=data.getIntExtra("position",0)+1;
                voteType.setText(voteTypes.get(data.getIntExtra("position",0)));
            }
        }
        if(requestCode==4){
            if(resultCode== Activity.RESULT_OK){
                voteUnitIndex=data.getIntExtra("position",0)+1;
                voteUnit.setText(voteUnits.get(data.getIntExtra("position",0)));
            }
        }
        if(requestCode==5){
            if(resultCode== Activity.RESULT_OK){
                // Here the index is taken as returned, with no +1, because it indexes
                // limitStrategyNames directly and is converted only when the payload is built.
                limitStrategyIndex=data.getIntExtra("index",0);
                selectedBuildings= (List<UserQueryState>) data.getSerializableExtra("data");
                voteLimit.setText(limitStrategyNames[limitStrategyIndex]);
            }
        }
    }

    /**
     * Appends one option row and its 1-px divider to optionsContainer. focus moves the cursor into
     * the new field. canRemove controls whether the remove icon can be seen and tapped.
     */
    public void addOptionRow(boolean focus,boolean canRemove){
        RelativeLayout r = new RelativeLayout(this);
        final View divider=new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.sepcolor));
        final  ImageView imageView = new ImageView(this);
        // The icon needs an id so the EditText can be laid out LEFT_OF it. Every row reuses
        // R.id.my_view, which works because each RelativeLayout resolves the rule among its own
        // children only.
        imageView.setId(R.id.my_view);
        imageView.setPadding(AppUtils.dipToPx(this, 10), AppUtils.dipToPx(this,  10), AppUtils.dipToPx(this, 10), AppUtils.dipToPx(this, 10));
        imageView.setImageResource(R.drawable.ignore);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes both the row and its own divider, so no orphan separator stays behind
                // and the option scan sees one row fewer.
                optionsContainer.removeView(r);
                optionsContainer.removeView(divider);
            }
        });
        RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams(AppUtils.dipToPx(this, 32), AppUtils.dipToPx(this, 32));
        rp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rp3.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        r.addView(imageView,rp3);
        EditText editText=new EditText(this);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine();
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.LEFT_OF, imageView.getId());
        lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        r.addView(editText, lp);
        editText.setBackgroundColor(Color.WHITE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        editText.setHintTextColor(getResources().getColor(R.color.generallighttextcolor));
        editText.setHint("投票选项,1-80字");
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
        editText.setPadding(0,AppUtils.dipToPx(this,20),0,AppUtils.dipToPx(this,20));
        editText.setTextColor(getResources().getColor(R.color.new_font_color));
        if(focus) {
            editText.requestFocus();
        }
        // INVISIBLE rather than GONE keeps the 32dp slot, so the text field in a fixed row is as
        // wide as in a removable row.
        if(canRemove){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.INVISIBLE);
        }
        // The row is added before its divider, which gives the row-then-divider order the publish
        // scan depends on.
        optionsContainer.addView(r,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        optionsContainer.addView(divider,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
    }


    /**
     * Created in onCreate, so it must not be shown before onCreate has run.
     */
    TimePickerDialog dateDialog;

    /**
     * One handler serves all five clickable rows and tells them apart by view id. The request
     * codes used here must stay in step with onActivityResult.
     */
    @OnClick({R.id.add_options, R.id.dead_line_container,R.id.vote_limit_container,R.id.vote_type_container,R.id.vote_unit_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_options:
                addOptionRow(true,true);
                break;
            case R.id.dead_line_container:
                dateDialog.show(getSupportFragmentManager(), "all");
                break;
            case R.id.vote_limit_container:
                // The current index is always sent, and the earlier selection is sent only once
                // one exists, so the picker can reopen in its previous state.
                Intent i=new Intent(this,ToupiaoMemberSelectActivity.class);
                i.putExtra("index",limitStrategyIndex);
                if(selectedBuildings!=null){
                    i.putExtra("data", (Serializable) selectedBuildings);
                }
                startActivityForResult(i,5);
                break;
            case R.id.vote_type_container:
                Intent intent=new Intent(this, IdentitySelectActivity.class);
                intent.putExtra("data", (Serializable) voteTypes);
                intent.putExtra("title","请选择投票类型");
                startActivityForResult(intent,3);
                break;
            case R.id.vote_unit_container:
                Intent intent1=new Intent(this, IdentitySelectActivity.class);
                intent1.putExtra("data", (Serializable) voteUnits);
                intent1.putExtra("title","请选择投票单位");
                startActivityForResult(intent1,4);
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(millseconds);
        deadLine.setText(text);
    }
}
