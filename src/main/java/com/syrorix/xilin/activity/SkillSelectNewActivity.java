/*
 * Lets the user pick up to maxCount skills from a server list and returns the chosen ones. Earlier
 * choices arrive in the "skills" extra and are marked as selected once the list loads. Taps toggle
 * a skill's selected flag on the response's own list and refuse new picks past the limit. The
 * right confirm text collects every flagged skill into selectedSkills and returns it under
 * "skills"; the left icon finishes with no result.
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
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.SkillsResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SkillSelectNewActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.skill_list)
    RecyclerView skillList;
    /**
     * Set in onSuccess and shared with both click listeners. The selected flags on its skills are
     * the live state, and selectedSkills is rebuilt from them on confirm.
     */
    SkillsResponse skillsResponse;
    List<User.SkillsBean> selectedSkills = new ArrayList<>();
    SkillSelectAdapter adapter = null;
    /**
     * Overridden by the "maxNum" extra, or 3 when that extra is absent.
     */
    int maxCount = 3;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_select);
        ButterKnife.bind(this);
        maxCount = getIntent().getIntExtra("maxNum", 3);
        // selectedSkills is replaced only when the extra is present. Otherwise it stays an empty
        // list, and it is returned as-is if confirm comes before the list loads.
        if (((List<User.SkillsBean>)getIntent().getSerializableExtra("skills")) != null) {
            selectedSkills = (List<User.SkillsBean>) getIntent().getSerializableExtra("skills");
        }
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setRightText("确定");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Until skillsResponse is assigned, confirm sends back the incoming selection
                // unchanged. Once it is assigned, the list is cleared and refilled from the flags
                // in list order. skillsResponse is assigned before the ret check, so this also
                // reads a response the server marked as failed.
                if (skillsResponse != null) {
                    int size = skillsResponse.getSkills().size();
                    selectedSkills.clear();
                    for (int i = 0; i < size; i++) {
                        if (skillsResponse.getSkills().get(i).isSelected()) {
                            selectedSkills.add(skillsResponse.getSkills().get(i));
                        }
                    }
                }
                Intent intent = new Intent();
                // The list is cast to Serializable to fit putExtra, and the caller reads it back
                // under the same key.
                intent.putExtra("skills", (Serializable) selectedSkills);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        new AuthHttpClient().getWithHandler(SkillSelectNewActivity.this, "http://203.0.113.10:18080/xilin/dict/skill/list/", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(SkillSelectNewActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    skillsResponse = new SkillsResponse(responseString);
                    if (!TextUtils.equals("200", skillsResponse.getRet())) {
                        Toast.makeText(SkillSelectNewActivity.this, getResources().getString(R.string.error) + skillsResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }else {

                        // Marks each fetched skill whose id matches a previously chosen one; the
                        // inner loop stops at the first match. Example: with ids 4 and 7 passed
                        // in, only fetched skills 4 and 7 start selected.
                        if (selectedSkills != null) {
                            int size = skillsResponse.getSkills().size();
                            int selectedCount = selectedSkills.size();
                            for (int i = 0; i < size; i++) {
                                for (int j = 0; j < selectedCount; j++) {
                                    if (skillsResponse.getSkills().get(i).getId() == selectedSkills.get(j).getId()) {
                                        skillsResponse.getSkills().get(i).setSelected(true);
                                        break;
                                    }
                                }
                            }
                        }

                        GridLayoutManager manager = new GridLayoutManager(SkillSelectNewActivity.this, 3);
                        skillList.setLayoutManager(manager);
                        skillList.setAdapter(adapter = new SkillSelectAdapter(skillsResponse.getSkills(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Only a new pick is checked: the flags are counted across the
                                // whole list. With maxCount 3 and three already set, a fourth tap
                                // shows the limit toast and changes nothing. Deselecting is always
                                // allowed.
                                if (!skillsResponse.getSkills().get(position).isSelected()) {
                                    int count = 0;
                                    int size = skillsResponse.getSkills().size();
                                    for (int i = 0; i < size; i++) {
                                        if (skillsResponse.getSkills().get(i).isSelected()) {
                                            count++;
                                        }
                                    }
                                    if (count >= maxCount) {
                                        Toast.makeText(SkillSelectNewActivity.this, "最多选择" + maxCount + "项！", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                skillsResponse.getSkills().get(position).setSelected(!skillsResponse.getSkills().get(position).isSelected());
                                // The whole grid is refreshed so that the changed cell redraws.
                                // adapter is assigned inside the setAdapter call, before any click
                                // can arrive.
                                adapter.notifyDataSetChanged();
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SkillSelectNewActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
}
