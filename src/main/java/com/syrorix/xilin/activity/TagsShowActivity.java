/*
 * Shows the "tags" list from the starting intent as read-only tags under a fixed title, and the
 * left icon closes the screen.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

import me.originqiu.library.EditTag;

public class TagsShowActivity extends BaseActivity {
    @BindView(R.id.tag_group)
    EditTag tagGroup;
    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags_show);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Editing is turned off, so the tags are display-only.
        tagGroup.setEditable(false);
        // An absent or empty list is never passed to the tag group.
        if (getIntent().getStringArrayListExtra("tags") != null && getIntent().getStringArrayListExtra("tags").size() != 0) {
            tagGroup.setTagList(getIntent().getStringArrayListExtra("tags"));
        }

        title.setCenterText("与会人员");
    }
}
