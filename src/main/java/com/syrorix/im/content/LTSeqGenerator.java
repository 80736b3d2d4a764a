/*
 * Produces the sequence string attached to each outgoing message.
 */
package com.syrorix.im.content;

/**
 * 消息序号生成器
 *
 */
public interface LTSeqGenerator {
    String createSeq();
}
