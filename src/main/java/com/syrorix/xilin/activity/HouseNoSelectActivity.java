/*
 * Lets the user pick a house number for a building, with live search. Every change to the
 * buildingno text box sends the text as the name param to the list endpoint, and each "200" reply
 * replaces the list and its adapter. Tapping a row returns that house's houseNoId and houseNo as a
 * RESULT_OK intent. The title's right-hand add button opens a dialog that returns only the typed
 * houseNo, with no id and no server call. An empty search runs once at start so the list is filled
 * before any typing.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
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
import com.syrorix.xilin.adapter.HouseNoSelectAdapter;
import com.syrorix.xilin.bean.HouseListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;

public class HouseNoSelectActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    RecyclerView courtList;
    @BindView(R.id.buildingno)
    EditText buildingno;

    /**
     * This is replaced by every successful search reply, and the item click reads from it.
     */
    HouseListResponse response = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseno_select);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        // The caller chooses the title text through the title extra.
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setRightText("添加");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(HouseNoSelectActivity.this).title("添加房号")
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .positiveText("添加")
                        .negativeText("取消")
                        .inputMaxLength(10)
                        .input("请输入要添加的房号", "", new MaterialDialog.InputCallback() {
                            // This callback is left empty. The typed text is read from
                            // getInputEditText in the positive-button handler instead.
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Empty input only shows a toast, and no result is set.
                                if (TextUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                                    Toast.makeText(HouseNoSelectActivity.this, "请输入房号", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent();
                                    // This result carries only houseNo, with no houseNoId extra,
                                    // unlike a tap on a row. Callers must be able to tell a typed
                                    // number from a listed house.
                                    intent.putExtra("houseNo", dialog.getInputEditText().getText().toString());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    dialog.dismiss();
                                }
                            }
                        }).show();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        courtList.setLayoutManager(linearLayoutManager);

        buildingno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, deletions included, sends a new request with the whole current text,
                // not just the change.
                searchHouses(s.toString());
            }
        });

        // An empty name fills the list when the screen opens.
        searchHouses("");
    }

    public void searchHouses(String name) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("name", name);
        AuthHttpClient client = new AuthHttpClient();

        String url = "http://203.0.113.1:18080" + "/xilin/dict/community/building/{id}/houses/list/";
        url = url.replace("{id}", getIntent().getIntExtra("buildingId", 0) + "");

        client.postWithParams(this, url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("nfnf", response);
                try {
                    HouseListResponse houseListResponse = new HouseListResponse(response);
                    if (TextUtils.equals("200", houseListResponse.getRet())) {
                        // The field is replaced before the new adapter is set, so the click
                        // handler reads positions from the same reply the adapter was built from.
                        HouseNoSelectActivity.this.response = houseListResponse;
                        HouseNoSelectActivity.this.courtList.setAdapter(new HouseNoSelectAdapter(HouseNoSelectActivity.this.response.getList(),
                                new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int i) {
                                        Intent intent = new Intent();
                                        intent.putExtra("houseNoId", HouseNoSelectActivity.this.response.getList().get(i).getId());
                                        intent.putExtra("houseNo", HouseNoSelectActivity.this.response.getList().get(i).getHouseNo());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }));
                    } else {
                        Toast.makeText(HouseNoSelectActivity.this, getResources().getString(R.string.error) + houseListResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HouseNoSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                // Network failures show a toast and leave the previous list on screen.
                Toast.makeText(HouseNoSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
