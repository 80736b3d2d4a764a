/*
 * Singleton entry point for group data: syncAllGroup only sends an all-groups sync request through
 * the socket manager and reads no reply, while saveGroups takes a group list and does nothing with
 * it.
 */
package com.syrorix.im.logic;

import com.syrorix.im.entity.LTGroup;
import com.syrorix.im.net.protocal.LTSyncAllGroupRequest;

import java.util.List;

/**
 * 群组管理类
 */
public class LTGroupManager {

    /**
     * 单例
     */
    private static volatile LTGroupManager manager;
    private LTGroupManager() {

    }

    /**
     * Double-checked creation; the volatile field makes the finished instance visible to other
     * threads.
     */
    public static LTGroupManager getManager() {

        if (manager == null) {
            synchronized (LTGroupManager.class) {
                if (manager == null) {
                    manager = new LTGroupManager();
                }
            }
        }
        return manager;
    }

    /**
     * 同步所有群组到本地
     */
    public void syncAllGroup() {
        LTSyncAllGroupRequest syncAllGroupRequest = new LTSyncAllGroupRequest();
        // Returns as soon as the request is handed to the socket manager.
        LTSocketManager.getManager().send(syncAllGroupRequest);
    }

    /**
     * 保存群组，当前为空实现
     * @param groups 群列表
     */
    protected void saveGroups(List<LTGroup> groups) {

    }
}
