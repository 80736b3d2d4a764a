/*
 * Lists the upload states. Each state pairs a display label with a numeric code, running from 0 to
 * 5 in declaration order.
 */
package com.syrorix.xilin.bean;

public enum UploadState {
    NOT_UPLOAD("未上传", 0), UPLOADING("正在上传", 1), UPLOAD_SUCCESS("已成功上传", 2), UPLOAD_FAIL("上传失败", 3),
    UPLOAD_ADD_FILE("添加文件", 4), UPLOAD_FILE_TOO_LARGE("文件太大", 5);

    private int code;
    private String label;

    private UploadState(String label, int code) {
        this.label = label;
        this.code = code;
    }
}
