/*
 * Lets the user pick up to a set number of interests from a server list and returns the chosen
 * ones. onCreate reads the limit ("maxNum", default 3) and the current choices ("skills"), wires
 * the title buttons, and requests the interest list. On a "200" reply it flags the items whose id
 * matches a current choice and shows them in a three-column grid. Taps toggle the selected flag on
 * the items inside interestsResponse, which is where the selection lives. The confirm button
 * rebuilds selectedSkills from those flags and returns it under "skills".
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
import com.syrorix.xilin.adapter.IntristsSelectAdapter;
import com.syrorix.xilin.bean.InterestsResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class IntristsSelectNewActivity extends BaseActivity {
    @BindView(R.id.skill_list)
    RecyclerView skillList;
    @BindView(R.id.title)
    CustTitle title;
    /**
     * Replaced in onCreate by the "skills" extra, and later refilled from the selected flags when
     * the user confirms.
     */
    List<User.InterestsBean> selectedSkills = new ArrayList<>();
    IntristsSelectAdapter skillAdapter=null;
    InterestsResponse interestsResponse;
    /**
     * Upper bound on how many items may be flagged at once; it is checked only when adding a
     * selection.
     */
    int maxSelectNum = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_select);
        ButterKnife.bind(this);
        maxSelectNum = getIntent().getIntExtra("maxNum",3);
        selectedSkills = (List<User.InterestsBean>) getIntent().getSerializableExtra("skills");
        title.setLeftImage(R.drawable.cancel);

        title.setCenterText(getIntent().getStringExtra("title"));
        title.setRightText("确定");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the list has not loaded, or its request failed, interestsResponse is null
                // and the incoming choices are returned unchanged.
                if(interestsResponse!=null) {
                    int rows = interestsResponse.getInterests().size();
                    // Cleared and refilled in server-list order, so the result follows the list
                    // order, not the order of taps.
                    selectedSkills.clear();
                    for (int i = 0; i < rows; i++) {
                        if (interestsResponse.getInterests().get(i).isSelected()) {
                            selectedSkills.add(interestsResponse.getInterests().get(i));
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("skills", (Serializable) selectedSkills);
                IntristsSelectNewActivity.this.setResult(RESULT_OK, intent);
                IntristsSelectNewActivity.this.finish();
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without setResult gives the caller RESULT_CANCELED.
                IntristsSelectNewActivity.this.finish();
            }
        });

        // Sent once from onCreate; nothing requests the list again if this call fails.
        new AuthHttpClient().getWithHandler(this,"http://203.0.113.10:18080/xilin/dict/interest/list/", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                Toast.makeText(IntristsSelectNewActivity.this,getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("nfnf",response);
                try {
                    interestsResponse = new InterestsResponse(response);
                    if (!TextUtils.equals("200", interestsResponse.getCode())) {
                        Toast.makeText(IntristsSelectNewActivity.this, getResources().getString(R.string.error) + interestsResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Marks the incoming choices on the fresh list by id, e.g. server ids 1 to
                        // 5 with incoming choices 2 and 4 flag those two items, so the counter
                        // below starts at 2.
                        int row=interestsResponse.getInterests().size();
                        int brwo=selectedSkills.size();
                        for(int i=0;i<row;i++){
                            for(int j=0;j<brwo;j++){
                                if(interestsResponse.getInterests().get(i).getId()==selectedSkills.get(j).getId()){
                                    interestsResponse.getInterests().get(i).setSelected(true);
                                    break;
                                }
                            }
                        }
                        // Three items per row.
                        final GridLayoutManager llManager = new GridLayoutManager(IntristsSelectNewActivity.this,3);

                        skillList.setLayoutManager(llManager);
                        // The adapter is stored in skillAdapter within the same expression so the
                        // click handler can refresh it.
                        skillList.setAdapter(skillAdapter=new IntristsSelectAdapter(interestsResponse.getInterests(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {

                                // The count is taken again on every tap. With maxNum 3 and three
                                // flagged, tapping an unflagged item shows the limit toast and
                                // changes nothing; tapping a flagged one always clears it.
                                if (!interestsResponse.getInterests().get(position).isSelected()) {
                                    int row = interestsResponse.getInterests().size();
                                    int count = 0;
                                    for (int i = 0; i < row; i++) {
                                        if (interestsResponse.getInterests().get(i).isSelected()) {
                                            count++;
                                        }
                                    }
                                    if (count >= maxSelectNum) {
                                        Toast.makeText(IntristsSelectNewActivity.this, "最多选择" + maxSelectNum + "项！", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                interestsResponse.getInterests().get(position).setSelected(!interestsResponse.getInterests().get(position).isSelected());
                                // Redraws every row, since only the flag inside the data list
                                // changed.
                                skillAdapter.notifyDataSetChanged();
                            }
                        }));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that InterestsResponse cannot parse leaves the grid empty and shows
                    // a data-error toast.
                    Toast.makeText(IntristsSelectNewActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
