/*
 * Lets the user pick a building from a server-side search, or type a new building number by hand,
 * and returns the choice through setResult. Every change to the text field sends a new search. A
 * sequence number drops responses from older searches, so only the latest result replaces the
 * list's adapter. Picking a listed entry returns its id and number. The title's right button opens
 * a dialog whose entry is returned as a number only, with no server call.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.IdentitySelectAdapter;
import com.syrorix.xilin.bean.BuildingResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;

public class BuildingNoSelectActivity extends BaseActivity{
    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.court_list)
    RecyclerView courtList;

    @BindView(R.id.buildingno)
    EditText buildingno;

    /**
     * Holds the most recently accepted search response; the item click handler reads its own
     * captured response instead.
     */
    BuildingResponse buildingNoData = null;

    // Number of the most recent search; responses to older searches are ignored.
    int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buildingno_select);

        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        // The title text comes from the "title" intent extra.
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuildingNoSelectActivity.this.finish();
            }
        });
        title.setRightText("添加");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoDismiss is off, so each button dismisses the dialog itself. The input
                // callback does nothing, and the positive button reads and checks the text.
                new MaterialDialog.Builder(BuildingNoSelectActivity.this)
                        .title("添加楼栋号")
                        .inputType(1)
                        .positiveText("添加")
                        .negativeText("取消")
                        .inputMaxLength(10)
                        .autoDismiss(false)
                        .input("请输入要添加的楼栋号", "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {

                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // An empty entry shows a toast and keeps the dialog open.
                        if(TextUtils.isEmpty(dialog.getInputEditText().getText().toString())){
                            Toast.makeText(BuildingNoSelectActivity.this, "请输入楼栋号", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // This result carries only buildingNo and no buildingNoId, unlike a
                            // pick from the list, so the caller sees no id for a typed number.
                            Intent data = new Intent();
                            data.putExtra("buildingNo", dialog.getInputEditText().getText().toString());
                            BuildingNoSelectActivity.this.setResult(RESULT_OK, data);
                            BuildingNoSelectActivity.this.finish();
                            dialog.dismiss();
                        }
                    }
                }).show();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        courtList.setLayoutManager(layoutManager);

        // Every edit sends a new search; only the latest search's response replaces the adapter.
        buildingno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchBuildingNos(s.toString());
            }
        });

        // An initial search with an empty string fills the list before anything is typed.
        searchBuildingNos("");
    }

    /**
     * Each call captures the next sequence number. If searches 2 and 3 are in flight and 2's
     * response arrives after 3 was sent, then 2 != 3 and that response is ignored. onFailure does
     * not check the number, so a failed older search still shows its toast.
     */
    public void searchBuildingNos(String searchBuildingNo){
        RequestParams params = new RequestParams();
        params.add("buildingNo", searchBuildingNo);
        final int seq = ++searchSeq;
        AuthHttpClient client = new AuthHttpClient();
        client.postWithParams(this, "http://203.0.113.10:18080/xilin/user/community/buildings/list/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(BuildingNoSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                // The staleness check comes before parsing, so an outdated response can neither
                // replace the adapter nor show an error toast.
                if (seq != searchSeq) {
                    return;
                }
                try {
                    final BuildingResponse response = new BuildingResponse(responseString);

                    if(!TextUtils.equals("200", response.getRet())){
                        Toast.makeText(BuildingNoSelectActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    else{
                        buildingNoData = response;
                        // The click listener reads the captured response rather than
                        // buildingNoData, so positions always map to the list this adapter was
                        // built from.
                        courtList.setAdapter(new IdentitySelectAdapter(response.getBuildings(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                Intent data = new Intent();
                                data.putExtra("buildingNoId", response.getBuildings().get(position).getId());
                                data.putExtra("buildingNo", response.getBuildings().get(position).getBuildingNo());
                                BuildingNoSelectActivity.this.setResult(RESULT_OK, data);
                                BuildingNoSelectActivity.this.finish();
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BuildingNoSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
