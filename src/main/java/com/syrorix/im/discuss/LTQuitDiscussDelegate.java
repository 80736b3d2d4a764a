package com.syrorix.im.discuss;

/**
 * Callbacks for leaving a discuss; success carries no id.
 */
public interface LTQuitDiscussDelegate {
    void onQuitStart();

    /**
     * 退群成功回调
     */
    void onQuitSuccess();

    /**
     * 退群失败回调
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    void onQuitFailed(String code, String msg);
}
