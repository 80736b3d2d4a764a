/*
 * Callbacks for client connection, and for disconnection with its disconnect type.
 */
package com.syrorix.im.listener;

import com.syrorix.im.net.LTSocketClient;

public interface LTIMClientListener {

    void onClientConnected();

    void onClientDisconnected(LTSocketClient.LTDisconnectType disconnectType);
}
