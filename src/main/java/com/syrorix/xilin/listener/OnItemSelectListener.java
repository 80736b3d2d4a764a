/*
 * Callback for an item selection, receiving the selected view and its position.
 */
package com.syrorix.xilin.listener;

import android.view.View;

public interface OnItemSelectListener {


    public void onItemSelect(View view, int position);
}
