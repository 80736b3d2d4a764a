package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrorix.xilin.R;

/**
 * 群设置（管理员）：小区的群列表，右上角建群。
 */
public class GroupSettingsActivity extends CommunityGroupListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setCenterText("群设置");
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupSettingsActivity.this, CreateGroupActivity.class));
            }
        });
    }
}
