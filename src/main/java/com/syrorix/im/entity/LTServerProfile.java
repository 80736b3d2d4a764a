/*
 * ObjectBox entity that groups the web and file server addresses with a to-many list of
 * LTLoginAddress rows.
 */
package com.syrorix.im.entity;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

/**
 * 服务器配置：管理后台地址、文件服务器地址和登录地址列表
 */
@Entity
public class LTServerProfile {

    @Id
    private long id;

    private String webUrl;

    private String fileIp;

    /**
     * The file port is a String here, while LTLoginAddress stores its port as an int.
     */
    private String filePort;

    /**
     * The ToMany is built from this object and the generated LTServerProfile_ property, and it can
     * load its targets only after __boxStore has been set by a put or a load.
     */
    private ToMany<LTLoginAddress> loginAddresses = new ToMany<>(this, LTServerProfile_.loginAddresses);

    /**
     * Assigned by the cursor on put; the ToMany relation uses it to load the login addresses.
     */
    transient BoxStore __boxStore;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getFileIp() {
        return fileIp;
    }

    public void setFileIp(String fileIp) {
        this.fileIp = fileIp;
    }

    public String getFilePort() {
        return filePort;
    }

    public void setFilePort(String filePort) {
        this.filePort = filePort;
    }

    public ToMany<LTLoginAddress> getLoginAddresses() {
        return loginAddresses;
    }
}
