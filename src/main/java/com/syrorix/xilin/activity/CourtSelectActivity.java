/*
 * Shows the communities passed in the "courts" extra as a vertical list and returns the tapped one
 * to the caller. A tap puts that community's id, address, buildings and name into the result
 * intent under "courtid", "communityAddress", "buildings" and "courtname", sets RESULT_OK and
 * finishes. Without the extra, no adapter is set and the list stays empty. The cancel icon
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.CourtSelectAdapter;
import com.syrorix.xilin.bean.CommunityListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;

public class CourtSelectActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    RecyclerView courtList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courtselect);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("请选择您的小区");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommunityListResponse list = (CommunityListResponse) getIntent().getSerializableExtra("courts");


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        courtList.setLayoutManager(layoutManager);

        // Declared final so the click listener can index the same community list the adapter
        // shows, keeping each position tied to the row that was tapped.
        final CommunityListResponse res = (CommunityListResponse) getIntent().getSerializableExtra("courts");
        if (res != null) {

            CourtSelectAdapter courtSelectAdapter = new CourtSelectAdapter(res.getCommunities(), new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent re = new Intent();
                    re.putExtra("courtid", res.getCommunities().get(position).getId());
                    re.putExtra("communityAddress", res.getCommunities().get(position).getAddress());
                    re.putExtra("buildings", res.getCommunities().get(position).getBuildings());
                    re.putExtra("courtname", res.getCommunities().get(position).getName());
                    setResult(RESULT_OK, re);
                    CourtSelectActivity.this.finish();

                }
            });
            courtList.setAdapter(courtSelectAdapter);

        }
        // Logs the number of communities received, only when the extra was present.
        if (list != null) Log.d("nfnfcount:", "" + list.getCommunities().size());
    }
}
