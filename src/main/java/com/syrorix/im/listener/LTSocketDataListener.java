package com.syrorix.im.listener;

import com.syrorix.im.content.LTHBType;
import com.syrorix.im.net.LTSocketClient;
import com.syrorix.im.net.LTSocketPacket;

import org.dom4j.Element;

/**
 * Lower-level callbacks: responses and notifications arrive as raw Element values, and every send event
 * names the client it came from.
 */
public interface LTSocketDataListener {

    void onResponse(LTSocketClient client, Element response);
    void onNotification(LTSocketClient client, Element notification);
    void onHeartBeat(LTHBType hbType);
    void onSendPacketSuccess(LTSocketClient client, LTSocketPacket packet);
    void onSendPacketFailed(LTSocketClient client, LTSocketPacket packet);
    void onSendingPacketInProgress(LTSocketClient client, LTSocketPacket packet, float percent, int transSize);
    void onSendPacketBegin(LTSocketClient client, LTSocketPacket packet);
    void onSendPacketTimeout(LTSocketClient client, LTSocketPacket packet);
    void onSendPacketCancel(LTSocketClient client, LTSocketPacket packet);

}
