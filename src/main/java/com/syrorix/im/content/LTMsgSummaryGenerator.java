package com.syrorix.im.content;

import com.syrorix.im.entity.LTMessage;

/**
 * 消息摘要生成器接口
 *
 */
public interface LTMsgSummaryGenerator {

    /**
     * 通过消息内容、类型，生成摘要
     */
    String getSummary(LTMessage ltMessage);


    /**
     * 是否需要每次都执行生成摘要.
     *
     */
    boolean processAlways();
}
