/*
 * Gates android.util.Log output and an optional append-to-file log behind static switches. GLOBAL
 * starts false, so nothing is logged or written until setLevel or setGLOBAL turns it on. Each
 * level method then also checks its own flag. File output additionally needs setFILE(true), which
 * setLevel never changes.
 */
package com.syrorix.im.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具类
 */
public class LTLogUtil {
	private static boolean GLOBAL = false; //开关设置
	private static boolean FILE = false; //是否生成日志文件
	private static boolean VERBOSE = true;
	private static boolean DEBUG = true;
	private static boolean INFO = true;
	private static boolean WARN = true;
	private static boolean ERROR = true;

	//2及以下:全部打开
	//3:关闭VERBOSE
	//4:关闭VERBOSE DEBUG
	//5:关闭VERBOSE DEBUG INFO
	//6:关闭VERBOSE DEBUG INFO WARN
	//7及以上:关闭所有
	public static void setLevel(int level) {
		// Every flag is first reset to true, so the result depends only on level and not on
		// earlier calls. For example, level 4 turns off VERBOSE and DEBUG and keeps INFO, WARN and
		// ERROR, while level 7 or above turns everything off, including GLOBAL.
		setGLOBAL(true);
		setVERBOSE(true);
		setDEBUG(true);
		setINFO(true);
		setWARN(true);
		setERROR(true);
		if (level > 2) {
			setVERBOSE(false);
		}
		if (level > 3) {
			setDEBUG(false);
		}
		if (level > 4) {
			setINFO(false);
		}
		if (level > 5) {
			setWARN(false);
		}
		if (level > 6) {
			setERROR(false);
			setGLOBAL(false);
		}
	}

	public static void setGLOBAL(boolean GLOBAL) {
		LTLogUtil.GLOBAL = GLOBAL;
	}

	public static void setVERBOSE(boolean VERBOSE) {
		LTLogUtil.VERBOSE = VERBOSE;
	}

	public static void setDEBUG(boolean DEBUG) {
		LTLogUtil.DEBUG = DEBUG;
	}

	public static void setINFO(boolean INFO) {
		LTLogUtil.INFO = INFO;
	}

	public static void setWARN(boolean WARN) {
		LTLogUtil.WARN = WARN;
	}

	public static void setERROR(boolean ERROR) {
		LTLogUtil.ERROR = ERROR;
	}

	public static void setFILE(boolean isFILE) {
		LTLogUtil.FILE = isFILE;
	}

	private static String format(String format, Object... args) {
		String responseText;
		if (format == null) {
			responseText = "null";
		} else {
			// With no args the text is used as is, so a message containing '%' is not treated as a
			// format; a null format logs the word "null".
			if (args.length == 0) {
				responseText = format;
			} else {
				responseText = String.format(format, args);
			}
		}
		return responseText;
	}

	public static void v(String tag, String msg) {
		if (GLOBAL) {
			if (VERBOSE) {
				Log.v(tag, msg);
			}
		}
	}

	public static void v(String tag, String format, Object... args) {
		if (GLOBAL) {
			if (VERBOSE) {
				Log.v(tag, format(format, args));
			}
		}
	}


	public static void d(String tag, String msg) {
		if (GLOBAL) {
			if (DEBUG) {
				Log.d(tag, msg);
			}
		}
	}

	public static void d(String tag, String format, Object... args) {
		if (GLOBAL) {
			if (DEBUG) {
				Log.d(tag, format(format, args));
			}
		}
	}

	public static void i(String tag, String msg) {
		if (GLOBAL) {
			if (INFO) {
				Log.i(tag, msg);
			}
		}
	}

	public static void i(String tag, String format, Object... args) {
		if (GLOBAL) {
			if (INFO) {
				Log.i(tag, format(format, args));
			}
		}
	}

	public static void w(String tag, String msg) {
		if (GLOBAL) {
			if (WARN) {
				Log.w(tag, msg);
			}
		}
	}

	public static void w(String tag, String format, Object... args) {
		if (GLOBAL) {
			if (WARN) {
				Log.w(tag, format(format, args));
			}
		}
	}

	public static void e(String tag, String msg, Throwable e) {
		if (GLOBAL) {
			if (ERROR) {
				Log.e(tag, msg, e);
			}
		}
	}

	public static void e(String tag, String msg) {
		if (GLOBAL) {
			if (ERROR) {
				Log.e(tag, msg);
			}
		}
	}

	public static void e(String tag, String format, Object... args) {
		if (GLOBAL) {
			if (ERROR) {
				Log.e(tag, format(format, args));
			}
		}
	}

	/**
	 * saveLog into running.txt of the context's external cache dir. That dir is null when shared
	 * storage is unavailable, and nothing is written then.
	 */
	public static void saveRunningLog(Context context, String logInfo) {
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir != null) {
			saveLog(cacheDir.getAbsolutePath(), "running.txt", logInfo);
		}
	}

	public static final void saveLog(final String path, final String fileName, final String logInfo) {
		// Both GLOBAL and FILE must be on; if either is off this call does nothing.
		if (!GLOBAL) {
			return;
		}

		if (FILE) {
			File logFolder = new File(path);
			if (!logFolder.exists()) {
				logFolder.mkdirs();
			}

			// The folder and file are created on demand, and a failed createNewFile is only
			// printed.
			File file = new File(path + File.separator + fileName);

			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			FileWriter fw = null;
			try {
				// Opened in append mode. Each entry adds a newline, then a yyyy-MM-dd HH:mm:ss
				// timestamp, a full-width colon and the text. The writer is closed in finally even
				// when writing fails.
				fw = new FileWriter(file, true);
				fw.write("\n");
				fw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "：" + logInfo);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
