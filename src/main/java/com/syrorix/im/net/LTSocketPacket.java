package com.syrorix.im.net;

/**
 * socket 数据包的基类。请求包由客户端写到服务器，响应包由服务器返回，
 * 两者通过 seq 对应
 */
public abstract class LTSocketPacket {

    public enum PacketType {
        /**
         * 客户端发往服务器的包
         */
        REQUEST,

        /**
         * 服务器对某个请求的响应
         */
        RESPONSE
    }

    private String seq;

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public abstract PacketType getPacketType();

    /**
     * 是否心跳包。心跳包发出后不等待响应
     */
    public abstract boolean isHeartBeat();

    /**
     * 写到 socket 上的字节（一个完整的 XML 元素），null 表示无法生成
     */
    public abstract byte[] getData();
}
