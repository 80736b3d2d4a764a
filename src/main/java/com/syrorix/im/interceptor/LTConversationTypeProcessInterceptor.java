/*
 * Callback that inspects an LTConversation and answers with a boolean.
 */
package com.syrorix.im.interceptor;

import com.syrorix.im.entity.LTConversation;

public interface LTConversationTypeProcessInterceptor {
    boolean process(LTConversation conversation);
}
