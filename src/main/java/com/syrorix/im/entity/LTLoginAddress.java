/*
 * ObjectBox entity holding one host and port for the IM login connection, plus a flag marking the
 * main address; the accessors do no validation.
 */
package com.syrorix.im.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * IM 登录服务器地址，属于某个 LTServerProfile
 */
@Entity
public class LTLoginAddress {

    @Id
    private long id;

    /**
     * Held as a String, with the port as an int; nothing here checks the format or range of
     * either.
     */
    private String ip;

    private int port;

    /**
     * 主地址，登录时优先尝试
     */
    private boolean main;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }
}
