package com.syrorix.xilin.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 图片资源的原始大小 {宽, 高}
     */
    public static int[] getImageSize(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static String getMimeType(Context context, Uri uri) {
        return MimeTypeUtils.getMimeType(context, uri);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 聊天时间：今天只显示时分，昨天显示"昨天"，今年显示月日，更早显示年月日；withTime为true时日期后带时分
     */
    public static String formatTime(long time, boolean withTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String hm = new SimpleDateFormat("HH:mm").format(new Date(time));
        String day;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return hm;
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            day = "昨天";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("MM-dd").format(new Date(time));
        } else {
            day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        }
        return withTime ? day + " " + hm : day;
    }
}
