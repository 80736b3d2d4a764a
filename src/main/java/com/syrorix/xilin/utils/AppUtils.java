/*
 * Static helpers an Android app calls from anywhere: dp-to-pixel conversion, JPEG and QR-code
 * bitmaps, file and URL intents, private-storage file I/O, device, package and location queries,
 * and checks on the signed-in user. The user helpers read the User singleton: the role checks scan
 * its role codes, and getCurrentCommunity matches its current community id against its community
 * list, which reloginHuanxin then uses for chat credentials. QR rendering runs createQrCode, then
 * cropBitMatrix, then builds a black-and-white ARGB bitmap. The text and byte write/read helpers
 * pair up by file name in the app's private files directory. Many methods near the end only
 * forward to the helpers above them.
 */
package com.syrorix.xilin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syrorix.im.logic.LTUserManager;
import com.syrorix.im.util.LTIOUtil;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.bean.User;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Miscellaneous Helpers
 *
 */
public class AppUtils {

    public static int value;

    /**
     * Converts dp to pixel
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dipToPx(Context context, float dp) {
        // Density is the display's scale factor relative to a 160 dpi baseline, so 1.5 on a 240
        // dpi screen.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5, where plain truncation of 4.5 would give 4.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Encodes a bitmap to JPEG
     *
     * @param bitmap    The bitmap
     * @param recycle   Whether to recycle the bitmap
     * @return
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality setting; compress must run before any recycle,
        // because it reads the bitmap's pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if(recycle) {
            // After recycling, the caller must not draw or compress this bitmap again, so pass
            // true only when the bitmap is no longer needed.
            bitmap.recycle();
        }
        byte[] ret = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Gets the boundary of the image
     *
     * @param path  Path to the image file
     * @return      int[2] = {width, height}
     */
    public static int[] getImageBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header, fills outWidth and
        // outHeight, and allocates no pixels, so this is cheap even for large images.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the file cannot be decoded, BitmapFactory leaves both bounds at -1, so callers
        // receive {-1, -1} rather than an exception.
        return new int[] {options.outWidth, options.outHeight};
    }

    /**
     * Expects epoch milliseconds as a decimal string and renders them in the device's default time
     * zone; null gives an empty string.
     */
    public static String formatTimestamp(String timestamp) {
        String retVal = "";
        if(timestamp != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // A non-numeric string makes this throw NumberFormatException, which is not caught
            // here.
            long time = new Long(timestamp);
            Date date = new Date(time);
            retVal = dateFormat.format(date);
        }
        return retVal;
    }

    /**
     * 创建二维码
     */
    public static Bitmap createQrCode(String content, int width, int height){
        try{
            // Re-reads the UTF-8 bytes as ISO-8859-1 so that each byte becomes exactly one char;
            // the writer, which encodes in ISO-8859-1 by default, then puts the original UTF-8
            // bytes into the code, keeping non-Latin text intact.
            String mContent = new String(content.getBytes("UTF-8"), "ISO-8859-1");
            BitMatrix matrix = new MultiFormatWriter().encode(mContent, BarcodeFormat.QR_CODE, width, height); //参数：需要生成的字符串，字符串的QR格式，宽度，高度
            //切割二维码。切割掉白边
            matrix = cropBitMatrix(matrix);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int []pixs = new int[w*h];
            // Cells for which matrix.get(x, y) is true become opaque black (0xff000000) and all
            // others opaque white. pixs is row-major, so (x, y) sits at y * w + x.
            for(int y=0;y<h;y++)
            {
                for(int x=0;x<w;x++)
                {
                    if(matrix.get(x, y))
                    {
                        pixs[y*w+x] = 0xff000000;
                    }
                    else
                    {
                        pixs[y*w+x] = 0xffffffff;
                    }
                }
            }
            // Any exception in the steps above, including a null content, lands in the catch below
            // and yields null instead of a bitmap.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixs, 0, w, 0, 0, w, h);
            return bitmap;
        }catch(Exception e){
            return null;
        }
    }

    /**
     * 切割二维码
     * @param matrix
     * @return
     */
    private static BitMatrix cropBitMatrix(BitMatrix matrix) {
        // getEnclosingRectangle returns {left, top, width, height} of the set modules.
        int[] rec = matrix.getEnclosingRectangle();
        // With rec = {10, 10, 80, 80}, the result is 81 by 81, and cell (i, j) copies source cell
        // (i + 10, j + 10), so the quiet-zone margin is dropped.
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        // clear() leaves every bit false, so only cells set in the loop below are dark.
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    /**
     * Get file name from path
     *
     * @param path  File path
     * @return
     */
    public static String getFileName(String path) {
        String retVal = "";
        if(path != null && path.length() > 0) {
            // Only '/' is treated as a separator; "/a/b/c.png" yields "c.png", while a path with
            // no slash, such as "c.png", yields "".
            int sep = path.lastIndexOf("/");
            if (sep != -1) {
                retVal = path.substring(sep + 1);
            }
        }
        return retVal;
    }

    /**
     * Gets the extension name from file name
     *
     * @param fileName  File name to extract extension from
     * @return
     */
    public static String getFileExtension(String fileName) {
        String retVal = "";
        if(fileName != null && fileName.length() > 0) {
            int index = fileName.lastIndexOf('.');
            // Requires the dot not to be the last character: "a.tar.gz" gives "gz", "name." gives
            // "", and ".bashrc" (dot at index 0) gives "bashrc".
            if(index > -1 && index < fileName.length() - 1) {
                retVal =  fileName.substring(index + 1);
            }
        }
        return retVal;
    }

    /**
     * 格式化时间显示
     * @param dateString
     */
    public static String formatRelativeDate(String dateString){
        Date mydate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if(dateString!=null&&!"".equals(dateString)){
            try {
                mydate = sdf.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar today = Calendar.getInstance();
            Calendar todayBegin = Calendar.getInstance();
            // Copying today's fields and zeroing the hour, minute and second builds the start of
            // the current day; milliseconds keep their current value.
            todayBegin.set(Calendar.YEAR, today.get(Calendar.YEAR));
            todayBegin.set(Calendar.MONTH, today.get(Calendar.MONTH));
            todayBegin.set(Calendar.DATE, today.get(Calendar.DATE));
            todayBegin.set( Calendar.HOUR_OF_DAY, 0);
            todayBegin.set( Calendar.MINUTE, 0);
            todayBegin.set( Calendar.SECOND, 0);
            Calendar yesterdayBegin = Calendar.getInstance();
            yesterdayBegin.set(Calendar.YEAR, today.get(Calendar.YEAR));
            yesterdayBegin.set(Calendar.MONTH, today.get(Calendar.MONTH));
            // Calendar is lenient by default, so on the first of a month day 0 rolls back to the
            // last day of the previous month, and on January 1 it rolls back into the previous
            // year.
            yesterdayBegin.set(Calendar.DATE, today.get(Calendar.DATE)-1);
            yesterdayBegin.set( Calendar.HOUR_OF_DAY, 0);
            yesterdayBegin.set( Calendar.MINUTE, 0);
            yesterdayBegin.set( Calendar.SECOND, 0);

            // From here on, today holds the parsed input time rather than the current time; the
            // year check further down depends on that.
            today.setTime(mydate);
            if(today.after(todayBegin)){
                // The part after the space is the "HH:mm" time, which is why the input must
                // contain exactly that layout.
                return "今天 "+dateString.split(" ")[1];
            }
            if(today.before(todayBegin)&&today.after(yesterdayBegin)){
                return "昨天 "+dateString.split(" ")[1];
            }
            // i points just past the first '-', so substring(0, i - 1) is the year digits and
            // substring(i) drops the "yyyy-" prefix.
            int i = dateString.indexOf("-")+1;
            if(today.get(Calendar.YEAR)==Integer.parseInt(dateString.substring(0,i-1))){
                return dateString.substring(i, dateString.length());
            }
            return dateString;
        }
        return "";
    }

    /**
     * 打开网页
     * @param context
     * @param url
     */
    public static void openUrl(Context context, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With an Activity context this opens any app that handles the URI; with a non-Activity
        // context, startActivity needs FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
        context.startActivity(intent);
    }

    /**
     * 保存字符到本地文件
     * @param context
     * @param file
     * @param content
     */
    public static void writeTextFile(Context context,String file,String content){
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name in the app's private files
            // directory instead of appending to it.
            fos = context.openFileOutput(file,context.MODE_PRIVATE);
            // getBytes() uses the platform default charset, which is UTF-8 on Android and so
            // matches the UTF-8 decoding in readTextFile.
            fos.write(content.getBytes());
            fos.close();
            Log.d("nfnfnf","writenormal:" + content);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("nfnfnf","writexception:" + content);
        } finally {
            // The finally block also passes the stream to LTIOUtil.close when write throws before
            // the close above.
            LTIOUtil.close(fos);
        }
    }

    /**
     * 读取文件
     * @param context
     * @param file
     * @return
     */
    public static String readTextFile(Context context,String file){
        String ret = "";
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(file);
            // available() is taken as the whole file length, and a single read fills the buffer,
            // which holds for small local files in private storage.
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            // On any failure, such as a missing file, the method logs and returns the empty string
            // set above, so callers cannot tell an empty file from an absent one.
            ret = EncodingUtils.getString(buf, "UTF-8");
            fis.close();
            Log.d("nfnfnf","readnormal:" + ret);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("nfnfnf","readexception:");
        } finally {
            LTIOUtil.close(fis);
        }
        return ret;
    }

    /**
     * 写二进制文件
     * @param context
     * @param file
     * @param content
     */
    public static void writeBytesToFile(Context context, String file, byte[] content) {
        FileOutputStream fos = null;
        try{
            // Same private, overwriting mode as writeTextFile; readBytesFromFile reads the file
            // back under the same name.
            fos = context.openFileOutput(file, context.MODE_PRIVATE);
            fos.write(content);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LTIOUtil.close(fos);
        }
    }

    /***
     * 读二进制文件
     * @param context
     * @param file
     * @return
     */
    public static byte[] readBytesFromFile(Context context, String file) {
        byte[] ret = null;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(file);
            // Unlike readTextFile, this returns null when opening or reading fails, so callers
            // must check for null.
            ret = new byte[fis.available()];
            fis.read(ret);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("nfnfnf", "readexception:");
        } finally {
            LTIOUtil.close(fis);
        }
        return ret;
    }

    /**
     * 获取应用版本名
     * @param context
     * @return
     */
    public static String getVersionName(Context context){
        // "unknown" is returned only when the package manager cannot find this app's own package.
        String verName="unknown";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获取应用版本
     * @param context
     * @return
     */
    public static int getVersionCode(Context context){
        // Falls back to 0 when the package lookup fails, a value real builds do not use as a
        // version code.
        int versionCode=0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取屏幕宽度
     * @param activity
     * @return
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the window's default display, so the width is in physical pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 浏览文件
     *
     * @param context
     * @param file
     */
    public static void openFile(Context context, File file) {

        try {
            Intent openFile = new Intent();
            // NEW_TASK lets this start from a non-Activity context such as an Application or
            // Service.
            openFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openFile.setAction(Intent.ACTION_VIEW);
            String type = MimeTypeUtils.getMimeType(context, Uri.fromFile(file));
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果API大于等于24
                uri = FileProvider.getUriForFile(context, "com.syrorix.xilin.fileprovider", file);
                openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            openFile.setDataAndType(uri, type);
            context.startActivity(openFile);
        } catch (RuntimeException e3) {
            Toast.makeText(context, "未找到打开此类型文件的应用", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 获取屏幕高度
     * @param activity
     * @return
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Same display metrics as getScreenWidth; heightPixels may exclude system bars, depending
        // on the device.
        return dm.heightPixels;
    }

    public static String getSdcardPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        // Returns null when external storage is not mounted, so callers must check for null before
        // building paths.
        return sdCardExist?Environment.getExternalStorageDirectory().toString():null;
    }

    public static void installApk(Context context, File apkFile) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            // setFlags replaces all flags, so the read grant and NEW_TASK are both set on this path.
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            //给目标文件临时授权
            Uri contentUri = FileProvider.getUriForFile(context, "com.syrorix.xilin.fileprovider", apkFile);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive"); //安装的MIME类型
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No catch here: if no installer handles the intent, ActivityNotFoundException reaches the
        // caller.
        context.startActivity(installIntent); // 安装程序
    }

    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // From KitKat, location is on for any mode other than LOCATION_MODE_OFF; a missing
                // setting counts as off.
                return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Before KitKat the setting is a comma-separated list of enabled providers, so an
            // empty or null value means no provider is on.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public static boolean isPackageInstalled(String packageName) {
        List<PackageInfo> packs = SyrorixApplication.getInstance().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            // The comparison ignores case, and the application singleton supplies the package
            // manager, so no context parameter is needed.
            if (p.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAdmin() {
        boolean admin = false;
        List<User.RolesBean> roles = User.getInstance().getRoles();
        // The loop does not stop at a match; the result is true if any role's code equals "ADMIN"
        // exactly, case-sensitively. getRoles() must not return null.
        for (int i = 0; i < roles.size(); i++) {
            if (TextUtils.equals("ADMIN", roles.get(i).getCode())) {
                admin = true;
            }
        }
        return admin;
    }

    public static boolean isOwnersCommitteeMember() {
        boolean member = false;
        List<User.RolesBean> roles = User.getInstance().getRoles();
        for (int i = 0; i < roles.size(); i++) {
            // Same scan as isAdmin for the committee member role code; the checks below repeat it
            // for the sponsor, representative, director and deputy director codes.
            if (TextUtils.equals("OWNERS_COMMITTEE_MEMBER", roles.get(i).getCode())) {
                member = true;
            }
        }
        return member;
    }

    public static boolean isOwnersCommitteeSponsor() {
        boolean director = false;
        List<User.RolesBean> roles = User.getInstance().getRoles();
        for (int i = 0; i < roles.size(); i++) {
            if (TextUtils.equals("OWNERS_COMMITTEE_SPONSOR", roles.get(i).getCode())) {
                director = true;
            }
        }
        return director;
    }

    public static boolean isOwnersCommitteeRepresentative() {
        boolean director = false;
        List<User.RolesBean> roles = User.getInstance().getRoles();
        for (int i = 0; i < roles.size(); i++) {
            if (TextUtils.equals("OWNERS_COMMITTEE_REPRESENTATIVE", roles.get(i).getCode())) {
                director = true;
            }
        }
        return director;
    }

    public static boolean isOwnersCommitteeDirector() {
        boolean director = false;
        List<User.RolesBean> roles = User.getInstance().getRoles();
        for (int i = 0; i < roles.size(); i++) {
            if (TextUtils.equals("OWNERS_COMMITTEE_DIRECTOR", roles.get(i).getCode())) {
                director = true;
            }
        }
        return director;
    }

    public static boolean isOwnersCommitteeDeputyDirector() {
        boolean director = false;
        List<User.RolesBean> roles = User.getInstance().getRoles();
        for (int i = 0; i < roles.size(); i++) {
            if (TextUtils.equals("OWNERS_COMMITTEE_DEPUTYDIRECTOR", roles.get(i).getCode())) {
                director = true;
            }
        }
        return director;
    }

    public static void reloginHuanxin() {
        // Logout runs first and unconditionally, so when the current community lacks a username or
        // password the user is left logged out.
        LTUserManager.get().logout();
        // Each getCurrentCommunity call rescans the community list; all the calls here return the
        // same entry as long as the user data does not change in between.
        if (AppUtils.getCurrentCommunity() != null && !TextUtils.isEmpty(AppUtils.getCurrentCommunity().getHxUsername()) && !TextUtils.isEmpty(AppUtils.getCurrentCommunity().getHxPassword())) {
            Log.i(DisplayConstants.logTag,"----------> username:"+AppUtils.getCurrentCommunity().getHxUsername());
            SyrorixApplication.getInstance().getLoginManager().login(AppUtils.getCurrentCommunity().getHxUsername(), AppUtils.getCurrentCommunity().getHxPassword());
        }
    }

    public static User.CommunitiesBean getCurrentCommunity() {
        User.CommunitiesBean c = null;
        List<User.CommunitiesBean> communities = User.getInstance().getCommunities();
        for (User.CommunitiesBean community : communities) {
            // getCurrentCommunityId() must parse as an int, or parseInt throws
            // NumberFormatException. Because the loop does not break, the last matching community
            // wins; with no match the result is null.
            if (community.getId() == Integer.parseInt(User.getInstance().getCurrentCommunityId())) {
                c = community;
            }
        }
        return c;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean matchesRegex(String regularExpression, String matchTarget) {
        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(matchTarget);
        // matches() requires the whole target to match, not a substring: pattern "\\d+" matches
        // "123" but not "a123". The pattern is compiled anew on every call, and an invalid regex
        // throws PatternSyntaxException.
        return matcher.matches();
    }

    public static int measureViewHeight(View view) {
        // UNSPECIFIED in both directions lets the view report its natural size with no parent
        // limit, so the result is its full content height even before it is laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static void logIntentExtras(Intent intent) {
        if (intent.getExtras() == null) {
            return;
        }
        for (String key : intent.getExtras().keySet()) {
            // Only the keys are logged, not their values.
            Log.d("nfnf", "key:" + key);
        }
    }

    public static boolean hasPhoneNumber() {
        // Null and "" both count as no phone number.
        if (TextUtils.isEmpty(User.getInstance().getPhoneNumber())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取通知栏高度（状态栏高度）
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context){
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns -1 when the platform has no status_bar_height dimension, so callers must treat
        // negative values as unknown.
        return resourceId > 0? context.getResources().getDimensionPixelSize(resourceId):-1;
    }

    public static int dip2px(Context context, float dp) {
        // dip2px, dp2px and dpToPx all forward to dipToPx and give the same result.
        return dipToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        // Forwards to bitmapToJpegBytes, so the recycle flag has the same effect.
        return bitmapToJpegBytes(bitmap, recycle);
    }

    public static int[] getImageSize(String path) {
        return getImageBounds(path);
    }

    public static String getRootPath() {
        // Forwards to getSdcardPath, so it is null when external storage is not mounted.
        return getSdcardPath();
    }

    public static User getCurrentUser() {
        return User.getInstance();
    }

    public static User getUserInfo() {
        return User.getInstance();
    }

    public static User.CommunitiesBean getCommunity() {
        // Forwards to getCurrentCommunity, so it can return null.
        return getCurrentCommunity();
    }

    public static boolean isManager() {
        return isAdmin();
    }

    public static boolean isPhoneBound() {
        return hasPhoneNumber();
    }

    /** 切换小区后用新小区的账号重新登录聊天 */
    public static void onCommunityChanged() {
        reloginHuanxin();
    }

    /** 弹出菜单的纵向偏移：状态栏高度 */
    public static int getMenuOffset(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getPopupYOffset(Context context) {
        // Same value as getMenuOffset, including -1 when the status bar height is unknown.
        return getStatusBarHeight(context);
    }
}
