/*
 * Shows a fixed two-column grid of six service entries and opens the matching screen when one is
 * tapped. The labels are added to serviceNames in the same order as the switch cases in the click
 * listener, so position 0 belongs to the first label, position 1 to the second, and so on.
 * Reordering one list without the other sends taps to the wrong screen. No network data is loaded.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.MyServiceAdapter;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyServiceActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.my_service_list)
    XRecyclerView myServiceList;
    /**
     * Labels in tap-position order. Each index must match a case in the click switch.
     */
    List<String> serviceNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("互助服务");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order of these six adds defines positions 0 to 5 used by the switch below.
        serviceNames.add("售出订单");
        serviceNames.add("买入订单");
        serviceNames.add("购买历史");
        serviceNames.add("我的服务");
        serviceNames.add("我的响应");
        serviceNames.add("我的求助");

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        myServiceList.setLayoutManager(manager);
        // Pull-to-refresh is turned off because the grid content is fixed.
        myServiceList.setPullRefreshEnabled(false);
        myServiceList.setAdapter(new MyServiceAdapter(serviceNames, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions 0 and 1 open the same order screen with flag 0 or 1 and a matching
                // title extra. Positions 2 to 5 each open a different screen without extras, and
                // any other position does nothing.
                switch (position) {
                    case 0: {
                        Intent intent = new Intent(MyServiceActivity.this, ServiceOrderActivity.class);
                        intent.putExtra("title", "售出订单");
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                    }
                    break;
                    case 1: {
                        Intent intent = new Intent(MyServiceActivity.this, ServiceOrderActivity.class);
                        intent.putExtra("title", "买入订单");
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                    }
                    break;
                    case 2: {
                        Intent intent = new Intent(MyServiceActivity.this, EnjoyServiceActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case 3: {
                        Intent intent = new Intent(MyServiceActivity.this, MyServiceProviderActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case 4: {
                        Intent intent = new Intent(MyServiceActivity.this, MyResponseOrderActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case 5: {
                        Intent intent = new Intent(MyServiceActivity.this, SeekHelpOrderActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
            }
        }));
    }
}
