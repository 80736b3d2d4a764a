/*
 * Builds a category pager for the service section. It requests the category list, turns the reply
 * into one LinliFuwuListFrg page per category plus a leading page for category id 0, and hands the
 * titles and pages to NFViewPager. onCreateView calls loadCategories twice, first with cacheMode 1
 * and then with 0, and each reply rebuilds the shared titles and fragments lists from scratch. A
 * failed request shows a network-error toast. A result other than "200" shows the server's
 * message. A parse failure shows a data-error toast, except when cacheMode is 1.
 */
package com.syrorix.xilin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.CategoriesResponse;
import com.syrorix.xilin.customview.NFViewPager;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LinliFuwuFrg extends Fragment {

    @BindView(R.id.fuwu_category_viewpager)
    NFViewPager fuwuCategoryViewpager;

    public LinliFuwuFrg() {
        // Required empty public constructor
    }

    /**
     * fragments and titles are parallel lists: entry i of each describes the same pager page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_linli_fuwu, container, false);
        ButterKnife.bind(this, view);

        // Two requests are sent, and every reply that succeeds with result "200" rebuilds the
        // pager, so the later reply decides what is shown.
        loadCategories(1);
        loadCategories(0);

        return view;
    }

    /**
     * This holds the most recently parsed category reply.
     */
    CategoriesResponse data;
    public void loadCategories(final int cacheMode) {
        AuthHttpClient client = new AuthHttpClient();
        String url = "http://203.0.113.10:18080/xilin/dict/mutualHelpCategory/list/";
        RequestParams params = new RequestParams();
        client.postWithCache(getActivity(), url, params, cacheMode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // getActivity is null once the fragment is detached, and getResources would then
                // throw. Returning here drops a reply that arrives late.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null) {
                    return;
                }
                Log.d("nfnf", responseString);
                try {
                    data = new CategoriesResponse(responseString);
                    // TextUtils.equals also accepts a null result, which shows the error toast
                    // rather than throwing.
                    if (!TextUtils.equals("200", data.getResult())) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error) + data.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Clearing first stops the second reply from appending a duplicate set of
                        // pages after the first.
                        titles.clear();
                        fragments.clear();
                        titles.add("全部");
                        LinliFuwuListFrg frg = new LinliFuwuListFrg();
                        // The first page always uses category id 0, ahead of the server's
                        // categories.
                        frg.setCategoryId(0);
                        fragments.add(frg);

                        int size = data.getCategories().size();
                        for (int i = 0; i < size; i++) {
                            titles.add(data.getCategories().get(i).getDescription());
                            LinliFuwuListFrg frg1 = new LinliFuwuListFrg();
                            frg1.setCategoryId(data.getCategories().get(i).getId());
                            fragments.add(frg1);
                        }

                        // With an empty category list setupPager is never called, so not even the
                        // leading page is shown.
                        if(size > 0) {
                            // The four size arguments are 6% of the screen width (twice) and 1.5%
                            // of the screen height (twice). On a 1080 × 1920 px screen these are
                            // 1080*6/100 = 64 by integer division and (int) 28.8 = 28.
                            fuwuCategoryViewpager.setupPager(5000, titles, fragments, getChildFragmentManager(), 1, AppUtils.getScreenWidth(getActivity())*6/100, AppUtils.getScreenWidth(getActivity())*6/100, (int) (AppUtils.getScreenHeight(getActivity())*1.5/100), (int) (AppUtils.getScreenHeight(getActivity())*1.5/100), Color.rgb(255, 255, 255), Color.rgb(255, 106, 106), Color.rgb(102, 102, 102), Color.rgb(255, 106, 106), Color.rgb(255, 255, 255), 16.0F);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // In cacheMode 1 a parse failure is only logged, so only the cacheMode 0
                    // request can show this toast.
                    if(cacheMode != 1) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
