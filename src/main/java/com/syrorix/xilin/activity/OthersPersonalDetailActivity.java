/*
 * Shows another user's profile details, fetched from the server, in the header of a
 * pull-to-refresh list. onCreate builds a hidden header and then triggers refresh(); the refresh
 * listener calls loadDetail, which posts the user id taken from the intent. On a reply with return
 * code "200", the header is filled in and made visible. The views found in onCreate are shared
 * state that each successful load rewrites.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.IdentitySelectAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;

public class OthersPersonalDetailActivity extends BaseActivity {
    /**
     * Header views found in onCreate; loadDetail writes to them on every successful load.
     */
    View headerView;
    TextView nameText, sexText, addressText, phoneText, skillsTipsText,
            interestsTipsText, interestsText, skillsText, inviterText;
    RelativeLayout addressContainer, phoneContainer;
    View phoneSeparator, addressSeparator;

    /**
     * Holds the most recently parsed reply; each successful load replaces it.
     */
    UserResponse userResponse;

    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.personal_detail_content)
    XRecyclerView personalDetailContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_personal_detail);
        ButterKnife.bind(this);
        personalDetailContent.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with the list as parent but not attached, so it gets the list's layout params;
        // addHeaderView below attaches it.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_others_personal_detail, personalDetailContent, false);
        nameText = headerView.findViewById(R.id.name);
        sexText = headerView.findViewById(R.id.sex);
        addressText = headerView.findViewById(R.id.confirm_address);
        phoneText = headerView.findViewById(R.id.phone_number);
        inviterText = headerView.findViewById(R.id.invitaion);
        interestsText = headerView.findViewById(R.id.interists);
        skillsText = headerView.findViewById(R.id.skills);
        skillsTipsText = headerView.findViewById(R.id.skills_tips);
        interestsTipsText = headerView.findViewById(R.id.interists_tips);
        addressContainer = headerView.findViewById(R.id.address_container);
        phoneContainer = headerView.findViewById(R.id.phone_number_container);
        phoneSeparator = headerView.findViewById(R.id.phone_sep);
        addressSeparator = headerView.findViewById(R.id.address_sep);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("个人资料");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stays hidden until a reply with return code "200" turns it visible, so no empty fields
        // show while loading or after an error.
        headerView.setVisibility(View.GONE);
        personalDetailContent.addHeaderView(headerView);
        // Only pull-to-refresh is used; there is no paging, so onLoadMore stays empty.
        personalDetailContent.setLoadingMoreEnabled(false);
        personalDetailContent.setPullRefreshEnabled(true);
        personalDetailContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // A RecyclerView lays nothing out without an adapter, and all of this page's content lives
        // in the header.
        personalDetailContent.setAdapter(new IdentitySelectAdapter(null, null));
        // Starting a refresh fires onRefresh, so the first load uses the same loadDetail path as a
        // manual pull.
        personalDetailContent.refresh();
    }

    /**
     * Sends an empty-bodied POST for the user in the intent and fills the header from the reply.
     * Network failures, non-200 codes and parse errors each end in a toast and leave the header as
     * it was.
     */
    public void loadDetail() {
        RequestParams params = new RequestParams();
        AuthHttpClient httpClient = new AuthHttpClient();
        String url = "http://203.0.113.10:18080" + "/xilin/user/{id}/detail/";
        // The id comes from the "id" extra, defaulting to 0; for id 42 the path becomes
        // /xilin/user/42/detail/.
        url = url.replace("{id}", "" + getIntent().getIntExtra("id", 0));
        httpClient.postWithParams(OthersPersonalDetailActivity.this, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int failCode, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(OthersPersonalDetailActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the refresh indicator always
                // stops here.
                personalDetailContent.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int successCode, Header[] headers, String s) {
                Log.d("nfnf", s);
                try {
                    userResponse = new UserResponse(s);
                    // The return code is compared as a string; any value but "200" shows the
                    // server message and skips the header update.
                    if (!TextUtils.equals("200", userResponse.getReturnCode())) {
                        Toast.makeText(OthersPersonalDetailActivity.this, getResources().getString(R.string.error) + userResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                        nameText.setText(userResponse.getUser().getName());
                        // Only "1" maps to the first label; any other value, null included, shows
                        // the second.
                        sexText.setText("1".equals(userResponse.getUser().getSex()) ? "男" : "女");
                        // An empty or null address hides both the row and its separator. The else
                        // branch sets them visible again, because an earlier load may have hidden
                        // them.
                        if (TextUtils.isEmpty(userResponse.getUser().getAddress())) {
                            addressContainer.setVisibility(View.GONE);
                            addressSeparator.setVisibility(View.GONE);
                        } else {
                            addressContainer.setVisibility(View.VISIBLE);
                            addressSeparator.setVisibility(View.VISIBLE);
                            addressText.setText(userResponse.getUser().getAddress());
                        }
                        if (TextUtils.isEmpty(userResponse.getUser().getPhoneNumber())) {
                            phoneContainer.setVisibility(View.GONE);
                            phoneSeparator.setVisibility(View.GONE);
                        } else {
                            phoneContainer.setVisibility(View.VISIBLE);
                            phoneSeparator.setVisibility(View.VISIBLE);
                            phoneText.setText(userResponse.getUser().getPhoneNumber());
                        }
                        // Each description is followed by "/", so ["a","b"] gives "a/b/" and an
                        // empty list gives "".
                        String interestsString = "";
                        for (User.InterestsBean bean : userResponse.getUser().getInterests()) {
                            interestsString = interestsString + bean.getDes() + "/";
                        }
                        interestsText.setText(interestsString);
                        // Skills are joined by two spaces with none before the first, so
                        // ["a","b","c"] gives "a  b  c".
                        int skillsCount = userResponse.getUser().getSkills().size();
                        String skillsString = "";
                        for (int i = 0; i < skillsCount; i++) {
                            if (i == 0) {
                                skillsString = skillsString + userResponse.getUser().getSkills().get(i).getDes();
                            } else {
                                skillsString = skillsString + "  " + userResponse.getUser().getSkills().get(i).getDes();
                            }
                        }
                        skillsText.setText(skillsString);
                        // The listener reads the text at click time, so it passes whatever skills
                        // text is shown then; each successful load replaces the listener.
                        skillsText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OthersPersonalDetailActivity.this, TipsShowActivity.class);
                                intent.putExtra("tips", skillsText.getText().toString());
                                intent.putExtra("title", "职业技能");
                                startActivity(intent);
                            }
                        });
                        // A missing inviter, or one with no name, shows "无". Otherwise the
                        // inviter's address and name are joined with no separator.
                        if (userResponse.getUser().getInviter() == null || userResponse.getUser().getInviter().getName() == null) {
                            inviterText.setText("无");
                        } else {
                            inviterText.setText(userResponse.getUser().getInviter().getAddress() + userResponse.getUser().getInviter().getName());
                        }

                    }
                } catch (JSONException e) {
                    // A reply that can't be parsed leaves the header untouched and reports a data
                    // error rather than a network error.
                    e.printStackTrace();
                    Toast.makeText(OthersPersonalDetailActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
