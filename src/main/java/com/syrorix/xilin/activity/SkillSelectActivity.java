/*
 * Lets the user pick one skill from a list fetched from the server and returns it to the caller.
 * onCreate sets up the title bar and then starts the request. On success the response is parsed,
 * checked for a "200" ret code and shown as a three-column grid; an item click sends back that
 * skill and finishes. Closing with the left icon finishes with no result set.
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

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.SkillSelectAdapter;
import com.syrorix.xilin.bean.SkillsResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;

public class SkillSelectActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.skill_list)
    RecyclerView skillList;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_select);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The grid stays empty until a response arrives. A failure only shows a network-error
        // toast and leaves the screen open.
        new AuthHttpClient().getWithHandler(SkillSelectActivity.this, "http://203.0.113.10:18080/xilin/dict/skill/list/", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(SkillSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    // The constructor throws JSONException on unparseable text, which is handled
                    // below with a data-error toast. skillsResponse is final so that the click
                    // listener can read it.
                    final SkillsResponse skillsResponse = new SkillsResponse(responseString);
                    // ret is compared as a string, so any value other than "200", including null,
                    // shows the error text joined with the server's msg and sets no adapter.
                    if (!TextUtils.equals("200", skillsResponse.getRet())) {
                        Toast.makeText(SkillSelectActivity.this, getResources().getString(R.string.error) + skillsResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        GridLayoutManager manager = new GridLayoutManager(SkillSelectActivity.this, 3);
                        skillList.setLayoutManager(manager);
                        skillList.setAdapter(new SkillSelectAdapter(skillsResponse.getSkills(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent();
                                // The extras hold the clicked skill's description under "skill"
                                // and its id under "skillid"; setResult must come before finish
                                // for the caller to receive them.
                                intent.putExtra("skill",skillsResponse.getSkills().get(position).getDes());
                                intent.putExtra("skillid",skillsResponse.getSkills().get(position).getId());
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SkillSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
}
