/*
 * Callback that receives an LTMExtra for processing and returns nothing.
 */
package com.syrorix.im.interceptor;

import com.syrorix.im.chat.LTMExtra;

public interface LTConversationExtraInterceptor {
    void onProcessExtra(LTMExtra extra);
}
