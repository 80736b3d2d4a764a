/*
 * Declares callbacks for one packet's send lifecycle, namely begin, progress, success, failure,
 * timeout and cancel. It also covers the reply to a request packet, which arrives either as a
 * response packet or as an error code and description. The nested LTIMSimplePacketListener
 * implements every method as empty, so a subclass overrides only the events it needs.
 */
package com.syrorix.im.listener;

import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.net.LTSocketPacket;

public interface LTIMPacketListener {

    void onSendPacketFailed(LTSocketPacket packet);

    void onSendPacketBegin(LTSocketPacket packet);

    /**
     *
     * @param packet 包
     * @param percent  百分比
     * @param transSize    已发数据大小
     */
    void onSendingPacketInProgress(LTSocketPacket packet, float percent, int transSize);

    void onSendPacketSuccess(LTSocketPacket packet);

    void onSendPacketTimeout(LTSocketPacket packet);

    void onSendPacketCancel(LTSocketPacket packet);

    //对当前发送的包请求响应
    void onResponse(LTRequestPacket requestPacket, LTResponsePacket responsePacket);

    /**
     * Errors arrive as two strings instead of a response packet, so no LTResponsePacket is
     * available in this case.
     */
    void onResponseError(LTRequestPacket requestPacket, String errorCode, String errorDesc);

    /**
     * 当前朴素数据监听器（不关心发送进度）
     */
    class LTIMSimplePacketListener implements LTIMPacketListener {
        /**
         * Every body below is empty, so any event a subclass does not override is ignored,
         * including failures, timeouts and response errors.
         */
        @Override
        public void onSendPacketFailed(LTSocketPacket packet) {

        }

        @Override
        public void onSendPacketBegin(LTSocketPacket packet) {

        }

        @Override
        public void onSendingPacketInProgress(LTSocketPacket packet, float percent, int transSize) {

        }

        @Override
        public void onSendPacketSuccess(LTSocketPacket packet) {

        }

        @Override
        public void onSendPacketTimeout(LTSocketPacket packet) {

        }

        @Override
        public void onSendPacketCancel(LTSocketPacket packet) {

        }

        @Override
        public void onResponse(LTRequestPacket requestPacket, LTResponsePacket responsePacket) {

        }

        @Override
        public void onResponseError(LTRequestPacket requestPacket, String errorCode, String errorDesc) {

        }
    }
}
