/*
 * Derives three pinyin forms of a string from LTPinyinHelper's comma-separated, toneless output.
 */
package com.syrorix.im.pinyin;

import android.text.TextUtils;

/*
 * 使用实例：getPinyin("修改")
 * 返回值：[0]为全拼的首字母，[1]为全拼，[2]为各字拼音的首字母
 */
public class LTPinyinUtil {
    /**
     * 返回全拼的首字母、全拼、各字拼音的首字母；空字符串时返回三个空格
     */
    public static String[] getPinyin(String str){
        if (TextUtils.isEmpty(str))
            return new String[]{" "," "," "};
        String temp=LTPinyinHelper.convertToPinyinString(str,",",LTPinyinFormat.WITHOUT_TONE);
        // If the helper returns xiu,gai, temp becomes xiugai and cxg becomes xg, giving {x,
        // xiugai, xg}. Blank segments add nothing to cxg.
        String[] s = temp.split(",");
        String cxg="";
        temp="";
        for (String t: s) {
            temp+=t;
            if (t!=null && !TextUtils.equals("",t.trim()))
                cxg += t.trim().charAt(0);
        }
        return new String[]{String.valueOf(temp.charAt(0)),temp,cxg};
    }
}
