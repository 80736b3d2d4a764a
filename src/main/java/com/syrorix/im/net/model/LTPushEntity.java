package com.syrorix.im.net.model;

/**
 * queryPushUserDetail 接口返回的一条离线外部推送：{"push":{"uuid":"...","content":"..."}}
 */
public class LTPushEntity {

    private PushBean push;

    public PushBean getPush() {
        return push;
    }

    public static class PushBean {
        private String uuid;
        private String content;

        public String getUuid() {
            return uuid;
        }

        public String getContent() {
            return content;
        }
    }
}
