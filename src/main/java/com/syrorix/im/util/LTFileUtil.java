/*
 * Helpers for media files: read an extension, read image dimensions without loading pixels, build
 * storage paths under the configured app folder and prepare their folders, and format byte counts
 * for display.
 */
package com.syrorix.im.util;

import android.graphics.BitmapFactory;

import com.syrorix.im.logic.LTRef;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 项目公用工具类
 */
public class LTFileUtil {
	/**
	 * Returns the text after the last dot, so "a.tar.gz" gives "gz". It returns null for a null or
	 * empty name, a name without a dot, or a name ending in a dot such as "photo.".
	 */
	public static String getExtensionName(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return null;
	}

	//获取图片的宽高
	public static int[] getPicWidthHeight(String filename) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, so no pixel memory is allocated; decodeFile returns null
		// here and the size is read from options.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);

		return new int[]{options.outWidth, options.outHeight};
	}

	public static String getPictureDestPath(String projectName, String filename) {
		return getDestPath("picture", projectName, filename);
	}

	public static String getFileDestPath(String projectName, String filename) {
		return getDestPath("file", projectName, filename);
	}

	public static String getVoiceDestPath(String projectName, String filename) {
		return getDestPath("voice", projectName, filename);
	}

	public static String getVideoDestPath(String projectName, String filename) {
		return getDestPath("video", projectName, filename);
	}

	/**
	 * Produces root/type/projectName/filename, adding a separator after root only if it lacks one.
	 * For example, root "/data/app" gives "/data/app/picture/p1/a.jpg". The parent folders are
	 * created as a side effect.
	 */
	public static String getDestPath(String type, String projectName, String filename) {
		String root = LTRef.getConfigure().getAppFolder();
		StringBuilder path = new StringBuilder(root);
		if (!root.endsWith(File.separator)) {
			path.append(File.separator);
		}
		path.append(type).append(File.separator)
			.append(projectName);
		path.append(File.separator).append(filename);

		new File(path.toString()).getParentFile().mkdirs();

		return path.toString();
	}

	/**
	 * Android文件大小格式化
	 */
	public static String formatFileSizeToString(long fileS) {//转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString;
		// Thresholds are powers of 1024 and values always carry two decimals, so 1536 gives
		// "1.50K".
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
}
