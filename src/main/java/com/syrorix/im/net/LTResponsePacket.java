/*
 * Base for packets parsed from a server reply element. The constructor reads the seq attribute,
 * then checks the first child for errcode and errmsg, and unless that marks an error it calls the
 * subclass's parseData. Because this happens inside the base constructor, subclass field
 * initializers have not run yet.
 */
package com.syrorix.im.net;

import android.text.TextUtils;

import org.dom4j.Element;

/**
 * 网络响应包，也就是服务器返回的结果
 */

public abstract class LTResponsePacket extends LTSocketPacket {
    protected Element mElement;

    private String errorCode;
    private String errorMsg;
    private boolean isError;

    public LTResponsePacket(Element element) {
        this.mElement = element;
        parseBase();
    }

    /**
     * 解析基本的数据
     */
    private void parseBase() {
        setSeq(mElement.attributeValue("seq"));

        // 取第一个子元素
        Element dataElement = mElement.elements().isEmpty() ? null : (Element) mElement.elements().get(0);
        if (dataElement == null)
            return;

        errorCode = dataElement.attributeValue("errcode");
        errorMsg = dataElement.attributeValue("errmsg");

        // ErrorCode为空, 则说明服务器返回成功了, 否则服务器返回失败了
        if (!TextUtils.isEmpty(errorCode) && isErrorReturn()) {
            isError = true;
        } else {
            // 交给子类解析数据
            parseData();
        }
    }

    /**
     * 是否解析返回的错误码,如果是true 则按正常流程走,如果是false ,则不解析错误码,直接给子类去解析数据
     */
    public boolean isErrorReturn() {
        return true;
    }

    public boolean isError() {
        return isError;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public PacketType getPacketType() {
        return PacketType.RESPONSE;
    }

    @Override
    public boolean isHeartBeat() {
        return false;
    }

    /**
     * 解析响应后返回的数据
     */
    protected abstract void parseData();

    @Override
    public byte[] getData() {
        // Returns a new empty array rather than null.
        return new byte[0];
    }
}
