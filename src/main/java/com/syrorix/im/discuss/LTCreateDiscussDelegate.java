package com.syrorix.im.discuss;

/**
 * Callbacks for creating a discuss; success carries the new id.
 */
public interface LTCreateDiscussDelegate {
    void onCreateStart();

    /**
     * 建群成功回调
     *
     * @param discussId 新建群的ID
     */
    void onCreateSuccess(String discussId);

    /**
     * 建群失败回调
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    void onCreateFailed(String code, String msg);
}
