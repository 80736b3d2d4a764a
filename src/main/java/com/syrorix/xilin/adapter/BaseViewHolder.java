package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A plain RecyclerView view holder that only wraps the given item view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
