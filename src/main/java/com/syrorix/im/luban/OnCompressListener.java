/*
 * Callbacks for a compression task: start, then success with a file, or an error.
 */
package com.syrorix.im.luban;

import java.io.File;

public interface OnCompressListener {

  void onStart();

  void onSuccess(File file);

  void onError(Throwable e);

}
