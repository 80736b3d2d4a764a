/*
 * Holds the icon, loading indicator, name and state views of one attachment row; the constructor
 * fills them from the given view through ButterKnife, so that view must contain all four ids.
 */
package com.syrorix.xilin.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;

public class AttachmentViewHolder {

    @BindView(R.id.attachment_type)
    public ImageView attachmentType;
    @BindView(R.id.attachment_loading)
    public ImageView attachmentLoading;
    @BindView(R.id.attachment_name)
    public TextView attachmentName;
    @BindView(R.id.state)
    public TextView state;

    public AttachmentViewHolder(View itemView) {
        ButterKnife.bind(this, itemView);

    }
}
