/*
 * Shows a titled screen whose body is a NewsAndKnowledgeListFrg for category 11: onCreate sets the
 * layout, binds the title view, makes its left image close the screen, then places the list
 * fragment into R.id.content.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.NewsAndKnowledgeListFrg;

public class YeweihuiKnoledgeActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_shared_message);
        // ButterKnife.bind must run after setContentView so the title view exists to be found;
        // before it, title would still be null on the next line.
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("业委会知识");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // R.id.content must exist in activity_others_shared_message for this replace to find its
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.content,new NewsAndKnowledgeListFrg().setCategoryId(11)).commit();
    }
}
