// Replacement of ObjectBox's runtime for machines whose native library is not served, used on Arm
// (the build's objectbox profile). The in-memory store has no object browser, so start() reports
// that none was started, as the library does when its browser is not part of the build.
package io.objectbox.android;

import android.content.Context;

import io.objectbox.BoxStore;

public class AndroidObjectBrowser {
    private final BoxStore boxStore;

    public AndroidObjectBrowser(BoxStore boxStore) {
        this.boxStore = boxStore;
    }

    public boolean start(Context context) {
        return false;
    }
}
