/*
 * Builds message sequence strings from the synced clock time, formatted to the second, plus a
 * counter shared by every call on this instance.
 */
package com.syrorix.im.content;

import com.syrorix.im.util.LTTimeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 默认消息序号生成器。
 */
public class LTDefaultSeqGenerator implements LTSeqGenerator {
    private SimpleDateFormat dateFormat;
    private AtomicInteger seqCounter;

    public LTDefaultSeqGenerator() {
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        seqCounter = new AtomicInteger(0);
    }

    /**
     * Two calls within one second differ only in the counter, which starts at 1 and keeps rising
     * across seconds.
     */
    @Override
    public String createSeq() {
        //格式：yyyyMMddHHmmss + 空格 + 自增序号
        return dateFormat.format(new Date(LTTimeHelper.getInstance().getSyncTime())) + " " + seqCounter.incrementAndGet();

    }
}
