package com.syrorix.im.net.model;

import java.util.List;

/**
 * userlogin 接口返回的公共配置（LTApiResult 的 datas）：
 * commonList 里有 login_address（ip:port;ip:port）、transfer_address（ip:port）、biz_type，
 * settingList 为其他设置，user.id 为 socket 登录用的 id
 */
public class LTPublicConfig {

    private List<CommonListBean> commonList;
    private List<SettingListBean> settingList;
    private UserBean user;

    public List<CommonListBean> getCommonList() {
        return commonList;
    }

    public List<SettingListBean> getSettingList() {
        return settingList;
    }

    public UserBean getUser() {
        return user;
    }

    public static class CommonListBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class SettingListBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class UserBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
