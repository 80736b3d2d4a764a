package com.syrorix.xilin.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public class MimeTypeUtils {

    /**
     * 根据uri取文件的MIME类型：content uri问ContentResolver，文件按扩展名查，查不到用通配类型
     */
    public static String getMimeType(Context context, Uri uri) {
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            type = context.getContentResolver().getType(uri);
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension == null || extension.length() == 0) {
                // When the URL form gives no extension, the path is read by
                // AppUtils.getFileExtension instead; a null path is passed as empty.
                extension = AppUtils.getFileExtension(uri.getPath() == null ? "" : uri.getPath());
            }
            if (extension != null) {
                // Lower-casing lets an extension such as JPG match MimeTypeMap's lower-case
                // entries.
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        return type == null ? "*/*" : type;
    }
}
