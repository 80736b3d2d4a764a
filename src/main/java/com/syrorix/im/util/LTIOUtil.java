package com.syrorix.im.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IO 工具类
 */
public class LTIOUtil {
	/**
	 * 关闭流、文件或 socket；null 忽略，关闭时的异常也忽略
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 复制文件，目标已存在时覆盖
	 */
	public static void copyFile(String srcPath, String destPath) throws IOException {
		InputStream in = new FileInputStream(new File(srcPath));
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(destPath));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			close(in);
			close(out);
		}
	}
}
