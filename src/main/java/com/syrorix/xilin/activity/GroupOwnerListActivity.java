package com.syrorix.xilin.activity;

import android.os.Bundle;

/**
 * 业主群：本小区的群聊列表（业主群需认证后加入），与群聊列表相同。
 */
public class GroupOwnerListActivity extends CommunityGroupListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setCenterText("业主群");
    }
}
