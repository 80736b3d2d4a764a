package com.syrorix.im.content;

/**
 * Passed to onHeartBeat: TYPE_UP for /session/hbres, TYPE_DOWN for /session/hb.
 */
public enum LTHBType {

    /**
     * HeartBeat 类型: 上行心跳
     */
    TYPE_UP,

    /**
     * HeartBeat 类型: 下行心跳
     */
    TYPE_DOWN
}
