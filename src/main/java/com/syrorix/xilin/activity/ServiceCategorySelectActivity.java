/*
 * Shows a list picker and returns the choice to the caller through setResult, then closes. With
 * type 0 the rows come from the "data" extra and the result carries the picked "position". With
 * types 1 to 4 the rows are fetched from a dictionary endpoint, and the result carries the picked
 * item's "id" and "des". A network or parse error only shows a toast, and the list stays empty.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.IdentitySelectNewAdapter;
import com.syrorix.xilin.bean.ListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ServiceCategorySelectActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    RecyclerView courtList;

    /**
     * Chooses the data source: 0 means a caller-supplied list; 1 to 4 each pick a dictionary
     * endpoint.
     */
    int type;
    /**
     * Kept so that a tapped row can be mapped back to its item's id and description.
     */
    ListResponse categoryResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_category_select);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        // The caller supplies the title through the "title" extra.
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults to 0 when the caller passes no type.
        type = getIntent().getIntExtra("type", 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        courtList.setLayoutManager(linearLayoutManager);
        if (type == 0) {
            // Only the position is returned, so the caller maps it back to the list it passed.
            courtList.setAdapter(new IdentitySelectNewAdapter((ArrayList) getIntent().getSerializableExtra("data"), new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }));
        }
        else{
            RequestParams params = new RequestParams();
            String url = "";
            String key = "";
            // Each type picks a path and the JSON key of its list. Types 2 and 4 also need a
            // parent id from the intent. Any other type keeps the empty url and key.
            switch (type) {
                case 1:
                    url = "/xilin/dict/pet/species/list/";
                    key = "specieses";
                    break;
                case 2:
                    url = "/xilin/dict/pet/breed/list/";
                    params.put("speciesId", getIntent().getStringExtra("speciesId"));
                    key = "breeds";
                    break;
                case 3:
                    url = "/xilin/dict/vehicle/brand/list/";
                    key = "brands";
                    break;
                case 4:
                    url = "/xilin/dict/vehicle/type/list/";
                    params.put("brandId", getIntent().getStringExtra("brandId"));
                    key = "vehicleTypes";
                    break;
                default:
                    break;
            }

            // key is reassigned in the switch, so the anonymous handler needs this final copy.
            final String finalKey = key;

            // The chosen path is appended to the fixed host and port.
            new AuthHttpClient().postWithParams(this, "http://203.0.113.1:18080" + url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Toast.makeText(ServiceCategorySelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    Log.d("nfnf", s);

                    try {
                        // The key picked by type is passed to ListResponse along with the body.
                        categoryResult = new ListResponse(s, finalKey);
                        if (!TextUtils.equals("200", categoryResult.getRet())) {
                            Toast.makeText(ServiceCategorySelectActivity.this, getResources().getString(R.string.error) + categoryResult.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Descriptions are copied in order, so a row's position is also its
                            // index in categoryResult's items.
                            List<String> data = new ArrayList<>();
                            for (ListResponse.IdDescription item : categoryResult.getItems()) {
                                data.add(item.getDes());
                            }
                            courtList.setAdapter(new IdentitySelectNewAdapter(data, new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent();
                                    // The id and description of the item at the tapped row go back
                                    // to the caller.
                                    intent.putExtra("id", categoryResult.getItems().get(position).getId());
                                    intent.putExtra("des", categoryResult.getItems().get(position).getDes());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ServiceCategorySelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}
