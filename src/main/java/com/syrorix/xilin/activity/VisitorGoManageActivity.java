/*
 * Shows the visit-management screen: the title bar's close button finishes the activity, and on a
 * fresh launch a MyVisitorsRecordListFrg is placed in the content container.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.MyVisitorsRecordListFrg;

public class VisitorGoManageActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_go_manage);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("拜访管理");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fragment is added only on first creation, because after a configuration change the
        // fragment manager restores the saved fragment itself and adding it again would stack a
        // duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content, new MyVisitorsRecordListFrg());
            ft.commit();
        }
    }
}
