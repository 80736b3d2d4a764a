/*
 * Connects FileUploadActivity's title bar and file list to views found by id in the given root
 * view, and releases them in unbind. findRequiredViewAsType fails at once if either id is missing
 * or has the wrong type, and a second unbind throws because target is already null.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class FileUploadActivity_ViewBinding implements Unbinder {
    private FileUploadActivity target;

    public FileUploadActivity_ViewBinding(FileUploadActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FileUploadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.fileList = null;
    }

}
