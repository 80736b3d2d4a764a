/*
 * Extends ViewPager.OnPageChangeListener without adding methods, so implementers get the standard
 * scroll, select and state callbacks.
 */
package com.syrorix.xilin.listener;

import android.support.v4.view.ViewPager;

public interface OnPageScrollListener extends ViewPager.OnPageChangeListener {
}
