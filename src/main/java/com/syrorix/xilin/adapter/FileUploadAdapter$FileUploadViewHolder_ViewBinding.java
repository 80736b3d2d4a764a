/*
 * Connects the eight view fields of a FileUploadAdapter.FileUploadViewHolder to children of an
 * inflated item view, and clears them again later. The constructor finds each id under the source
 * view and casts it to the field's type. unbind nulls the same fields. A binding can be cleared
 * only once: it drops its own target reference first, so a second unbind throws.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class FileUploadAdapter$FileUploadViewHolder_ViewBinding implements Unbinder {
	private FileUploadAdapter.FileUploadViewHolder target;

	@UiThread
	public FileUploadAdapter$FileUploadViewHolder_ViewBinding(FileUploadAdapter.FileUploadViewHolder target, View source) {
		this.target = target;

		// ButterKnife's findRequiredViewAsType fails if the id is not under source or the view is
		// not of the given class. The quoted field text is used to name the field in that failure,
		// so the layout must contain every one of these ids.
		target.addFile = Utils.findRequiredViewAsType(source, R.id.add_file, "field 'addFile'", ImageView.class);
		target.fileLogo = Utils.findRequiredViewAsType(source, R.id.file_logo, "field 'fileLogo'", ImageView.class);
		target.delFile = Utils.findRequiredViewAsType(source, R.id.del_file, "field 'delFile'", ImageView.class);
		target.uploadState = Utils.findRequiredViewAsType(source, R.id.upload_state, "field 'uploadState'", ImageView.class);
		target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
		target.fileContainer = Utils.findRequiredViewAsType(source, R.id.file_container, "field 'fileContainer'", RelativeLayout.class);
		target.addAndTipsContainer = Utils.findRequiredViewAsType(source, R.id.add_and_tips_container, "field 'addAndTipsContainer'", LinearLayout.class);
		target.fileTooLargeTips = Utils.findRequiredViewAsType(source, R.id.file_too_large_tips, "field 'fileTooLargeTips'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FileUploadAdapter.FileUploadViewHolder target = this.target;
		// The target is copied to a local and the field is nulled before the views are cleared. A
		// repeated unbind then finds null and throws instead of silently clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each view reference stops the holder from keeping the view tree alive after
		// unbinding.
		target.addFile = null;
		target.fileLogo = null;
		target.delFile = null;
		target.uploadState = null;
		target.fileName = null;
		target.fileContainer = null;
		target.addAndTipsContainer = null;
		target.fileTooLargeTips = null;
	}
}
