/*
 * Callback for an item click, receiving the clicked view and its position.
 */
package com.syrorix.xilin.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
