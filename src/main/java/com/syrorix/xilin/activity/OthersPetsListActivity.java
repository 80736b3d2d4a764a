/*
 * Lists another user's pets from a serialized list in the launching intent. Tapping a row opens
 * OthersPetsDetailActivity for that pet. The list is fixed for the life of the screen, with both
 * refresh and load-more turned off.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.OthersPetsListAdapter;
import com.syrorix.xilin.bean.UserProfile2;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.List;

public class OthersPetsListActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.cars_list)
    XRecyclerView petsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and list id used here are shared with the car list screen.
        setContentView(R.layout.activity_others_cars);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("宠物");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        petsList.setLayoutManager(layoutManager);
        // The "pets" extra must hold a List of UserProfile2.Pet; the adapter gets that list, and
        // row clicks come back through the listener.
        petsList.setAdapter(new OthersPetsListAdapter((List<UserProfile2.Pet>) getIntent().getSerializableExtra("pets"), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(OthersPetsListActivity.this, OthersPetsDetailActivity.class);
                // The extra is read again on each click, and the pet at the clicked position is
                // passed on under "pet", the key OthersPetsDetailActivity reads.
                intent.putExtra("pet", (Serializable) ((List<UserProfile2.Pet>) (OthersPetsListActivity.this.getIntent().getSerializableExtra("pets"))).get(position));
                startActivity(intent);
            }
        }));
        // The data comes only from the intent, so pull-to-refresh and load-more would have nothing
        // to fetch.
        petsList.setLoadingMoreEnabled(false);
        petsList.setPullRefreshEnabled(false);
    }

}
