/*
 * Shows recommendation categories in a three-column grid: a full-width row for each top-level
 * category, then one cell for each of its sub-categories. buildCategories flattens the server's
 * nested list into the shared categories list, reusing ItemSummary fields: count holds the row
 * kind (0 for a group, 1 for a sub-category) and limit holds the id. The span lookup and the click
 * handler both read count from that same list, so only sub-category cells open a listing. The
 * title's right button opens the publish screen when the user has the right for it.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.syrorix.xilin.adapter.MyNeignberRecommandCategoryAdapter;
import com.syrorix.xilin.bean.CategoryResponse;
import com.syrorix.xilin.bean.ItemSummary;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.RoleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NeignberRecommandCategoryActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.neignber_recommand_list)
    RecyclerView neignberRecommandList;

    CategoryResponse response;
    List<ItemSummary> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neignber_recommand_category);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("便民推荐");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener ( new View.OnClickListener () {
            @Override
            public void onClick( View v ) {
                // Publishing needs resolveRight for permissionMask07 to return HAS_RIGHT. Any
                // other result is passed to showNoRightTip instead.
                if ( RoleUtils.resolveRight( RoleUtils.permissionMask07 ) != RoleType.HAS_RIGHT ) {
                    showNoRightTip( RoleUtils.resolveRight( RoleUtils.permissionMask07 ) );
                } else {
                    Intent intent = new Intent( v.getContext(), PublishNeignberRecommandActivity.class );
                    v.getContext().startActivity( intent );
                }
            }
        } );
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this,3);
        neignberRecommandList.setLayoutManager(linearLayoutManager);
        // Group headers (type 0 and 2) take the full row, sub-categories one column
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any count other than 0 or 2 takes one of the three columns. buildCategories
                // produces only 0 and 1. For example, group A with a1 and a2, then group B with
                // b1, flattens to counts 0,1,1,0,1, which gives spans 3,1,1,3,1.
                if (categories.get(position).getCount()!=0 && categories.get(position).getCount()!=2) {
                    return 1;
                }
                return 3;
            }
        });
        neignberRecommandList.setLayoutManager(linearLayoutManager);
        // Two loads run, with cache policies 1 and then 0. Each successful reply rebuilds
        // categories and installs a new adapter, so the grid shows whichever reply is handled
        // last.
        loadCategories(1);
        loadCategories(0);
    }

    /**
     * Each call shows a loading dialog in onStart and dismisses it in onFinish, which runs after
     * both success and failure.
     */
    public void loadCategories(final int cachePolicy) {
        RequestParams params = new RequestParams();
        params.add("version", "1.0");
        AuthHttpClient httpClient = new AuthHttpClient();
        httpClient.postWithCache(this, "http://203.0.113.1:18080/xilin/dict/recommendation/category/list/", params, cachePolicy, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(NeignberRecommandCategoryActivity.this, NeignberRecommandCategoryActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading("加载中...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("nfnf", s);
                try {
                    response = new CategoryResponse(s);
                    // Only return code "200" is accepted. Otherwise the message is toasted and the
                    // grid keeps what it already shows.
                    if (!TextUtils.equals("200", response.getReturnCode()))
                        Toast.makeText(NeignberRecommandCategoryActivity.this, NeignberRecommandCategoryActivity.this.getResources().getString(R.string.error) + response.getMessage(), Toast.LENGTH_SHORT).show();
                    else {
                        buildCategories(response);
                        neignberRecommandList.setAdapter(new MyNeignberRecommandCategoryAdapter(categories, new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Group rows (count 0) ignore clicks. A sub-category passes its id
                                // and name to the listing screen.
                                if (NeignberRecommandCategoryActivity.this.categories.get(position).getCount() == 1) {
                                    Intent intent = new Intent(NeignberRecommandCategoryActivity.this, NeignberRecommandListActivity.class);
                                    intent.putExtra("id", categories.get(position).getLimit());
                                    intent.putExtra("catName", NeignberRecommandCategoryActivity.this.categories.get(position).getLabel());
                                    NeignberRecommandCategoryActivity.this.startActivity(intent);
                                }
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors are reported only for calls whose cache policy is not 1.
                    if(cachePolicy!=1)
                    Toast.makeText(NeignberRecommandCategoryActivity.this, NeignberRecommandCategoryActivity.this.getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Clears categories before filling it, so a second reply replaces the grid contents rather
     * than doubling them. Group items carry a name and an id. Sub-category items also carry the
     * image in description and follow their group in server order.
     */
    public void buildCategories(CategoryResponse response) {
        categories.clear();
        int iSize = response.getCategories().size();
        int iIndex = 0;
        while (iIndex < iSize) {
            ItemSummary item0 = new ItemSummary();

            CategoryResponse.Category category = response.getCategories().get(iIndex);
            item0.setLabel(category.getName());
            item0.setLimit(category.getId());
            item0.setCount(0);

            categories.add(item0);

            int jSize = category.getSubCategories().size();
            int jIndex = 0;
            while (jIndex < jSize) {
                ItemSummary item = new ItemSummary();
                item.setCount(1);
                item.setDescription(category.getSubCategories().get(jIndex).getImg());
                item.setLimit(category.getSubCategories().get(jIndex).getId());
                item.setLabel(category.getSubCategories().get(jIndex).getName());
                categories.add(item);

                jIndex++;
            }
            iIndex++;
        }
    }
}
