/*
 * Connect and disconnect callbacks that each receive the LTSocketClient involved; the nested empty
 * implementation lets a listener override just one of them.
 */
package com.syrorix.im.listener;

import com.syrorix.im.net.LTSocketClient;

public interface LTSocketClientListener {
    void onConnected(LTSocketClient server);
    void onDisconnected(LTSocketClient server);

    /**
     * Both methods do nothing, so an event that is not overridden is ignored.
     */
    class LTSimpleSocketClientListener implements LTSocketClientListener{
        @Override
        public void onConnected(LTSocketClient server) {

        }

        @Override
        public void onDisconnected(LTSocketClient server) {

        }
    }
}
