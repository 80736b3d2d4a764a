package com.syrorix.im.discuss;

/**
 * Callbacks for adding members; failure reports a string code and message.
 */
public interface LTAddDiscussUserDelegate {

    void onAddStart();

    /**
     * 加人成功回调
     */
    void onAddSuccess(String discussId);

    /**
     * 加人失败回调
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    void onAddFailed(String code, String msg);
}
