/*
 * ObjectBox entity that holds an attachment's file metadata and transfer progress. Each field is a
 * plain stored value read and written through accessors, and transferState is converted to an
 * integer column.
 */
package com.syrorix.im.entity;

import com.syrorix.im.chat.LTMTransferState;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 消息附件（图片、语音、视频、文件），由 LTMessage 的 attachment 关联
 */
@Entity
public class LTMAttachment {

    /**
     * Package-private, unlike the other fields; ObjectBox assigns it on put when it is 0.
     */
    @Id
    long id;

    /**
     * 附件在文件服务器上的唯一标识，上传名为 uid.guid.format
     */
    private String guid;

    private String format;

    private String name;

    /**
     * 本地保存路径：appFolder/类型/guid/name
     */
    private String savePath;

    /**
     * size, transSize and percent are independent stored fields; nothing here keeps percent in
     * step with transSize and size, so callers must update them together.
     */
    private long size;

    /**
     * 语音、视频时长（秒）
     */
    private int duration;

    /**
     * Defaults to 0, like picHeight, until set.
     */
    private int picWidth;

    private int picHeight;

    /**
     * 已传输的字节数
     */
    private long transSize;

    private int percent;

    /**
     * Stored as an Integer through LTMTransferStateConverter; new attachments start as NONE.
     */
    @Convert(converter = LTMTransferState.LTMTransferStateConverter.class, dbType = Integer.class)
    private LTMTransferState transferState = LTMTransferState.NONE;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public long getTransSize() {
        return transSize;
    }

    public void setTransSize(long transSize) {
        this.transSize = transSize;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public LTMTransferState getTransferState() {
        return transferState;
    }

    public void setTransferState(LTMTransferState transferState) {
        this.transferState = transferState;
    }
}
