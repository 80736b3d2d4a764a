package cn.com.syrorix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts shown from places that hold only a Context.
 */
public class ToastUtils {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
