/*
 * Builds the login request from the constructor's values. getData writes a base-module message
 * with the packet's sequence number and a login child holding credentials, fixed platform and
 * resource values, and the violent and balance flags. It also adds an optional biztype and an
 * optional device id parameter, then serializes the document. getRequestType returns 1, and getUid
 * returns the account id unchanged.
 */
package com.syrorix.im.net.protocal;

import android.text.TextUtils;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * ---->
 * <p>
 * <message type="request" module="base" seq="8">
 * <login id="user@domain" passwd="..." platform="android" resource="phone" violent="..." balance="false" biztype="...">
 * <loginparameters>
 * <loginparameter id="IMEI" value="..."/>
 * </loginparameters>
 * </login>
 * </message>
 */
public class LTLoginRequest extends LTRequestPacket {
    private String uid;
    private String pwd;
    private String violent;
    private String deviceId;
    private boolean balance;
    private String bizType;

    public LTLoginRequest(String uid, String pwd, String violent, boolean balance, String deviceId,String bizType) {
        this.uid = uid;
        this.pwd = pwd;
        this.violent = violent;
        this.balance = balance;
        this.deviceId = deviceId;
        this.bizType = bizType;
    }

    @Override
    public byte[] getData() {
        Document doc = DocumentHelper.createDocument();
        Element ele = doc.addElement("message");
        ele.addAttribute("type", "request");
        ele.addAttribute("module", "base");
        ele.addAttribute("seq", getSeq());
        Element loginEle = ele.addElement("login");
        // Id and password are written only as a pair: if either is empty, both are left out and
        // the login element carries no credentials.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(pwd)) {
            loginEle.addAttribute("id", uid);
            loginEle.addAttribute("passwd", pwd);
        }
        loginEle.addAttribute("platform", "android");
        loginEle.addAttribute("resource", "phone");
        loginEle.addAttribute("violent", violent);
        // balance is written as the text true or false via String.valueOf.
        loginEle.addAttribute("balance", String.valueOf(balance));

        if (!TextUtils.isEmpty(bizType)) {
            loginEle.addAttribute("biztype", bizType);
        }

        // A present device id goes into a nested loginparameters/loginparameter pair with the
        // fixed id IMEI rather than a plain attribute.
        if (!TextUtils.isEmpty(deviceId)) {
            Element lpsEle = loginEle.addElement("loginparameters");
            Element lpEle = lpsEle.addElement("loginparameter");
            lpEle.addAttribute("id", "IMEI");
            lpEle.addAttribute("value", deviceId);
        }

        return LTDocHelper.docToBytes(doc);
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int getRequestType() {
        return 1;
    }
}
