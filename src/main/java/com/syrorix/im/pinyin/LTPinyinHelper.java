package com.syrorix.im.pinyin;

import java.text.Normalizer;
import java.util.Map;

/**
 * 汉字转拼音。
 * <p>
 * 资源文件（assets，UTF-8 的 properties）：
 * pinyin.properties 单字到带声调拼音，多音字用逗号分隔，第一个为默认读音，如 重=zhòng,chóng；
 * mutil_pinyin.properties 多音词到各字带声调拼音，逗号分隔，如 重庆=chóng,qìng；
 * chinese.properties 繁体字到简体字，如 門=门。
 */
public class LTPinyinHelper {

    private static Map<String, String> pinyinTable;
    private static Map<String, String> mutilPinyinTable;
    private static Map<String, String> chineseTable;
    private static int maxWordLength;

    private static synchronized void loadResource() {
        if (pinyinTable != null) {
            return;
        }
        chineseTable = LTPinyinResource.getChineseResource();
        mutilPinyinTable = LTPinyinResource.getMutilPinyinResource();
        for (String word : mutilPinyinTable.keySet()) {
            maxWordLength = Math.max(maxWordLength, word.length());
        }
        pinyinTable = LTPinyinResource.getPinyinResource();
    }

    /**
     * 把字符串转成拼音：每个汉字（或多音词里的每个字）一段，连续的非汉字字符原样作为一段，
     * 各段之间用 separator 分隔。如 ("修改", ",", WITHOUT_TONE) 得 "xiu,gai"，
     * ("A栋", ",", WITHOUT_TONE) 得 "A,dong"。繁体字先转成简体再查
     */
    public static String convertToPinyinString(String str, String separator, LTPinyinFormat pinyinFormat) {
        loadResource();
        StringBuilder simplified = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            String c = String.valueOf(str.charAt(i));
            String s = chineseTable.get(c);
            simplified.append(s != null ? s : c);
        }
        str = simplified.toString();

        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            if (result.length() > 0) {
                result.append(separator);
            }
            String word = matchWord(str, i);
            if (word != null) {
                String[] pinyins = mutilPinyinTable.get(word).split(",");
                for (int k = 0; k < pinyins.length; k++) {
                    if (k > 0) {
                        result.append(separator);
                    }
                    result.append(formatPinyin(pinyins[k].trim(), pinyinFormat));
                }
                i += word.length();
                continue;
            }
            String pinyin = pinyinTable.get(String.valueOf(str.charAt(i)));
            if (pinyin != null && pinyin.length() > 0) {
                result.append(formatPinyin(pinyin.split(",")[0].trim(), pinyinFormat));
                i++;
                continue;
            }
            // 连续的非汉字字符合为一段
            int start = i;
            while (i < str.length() && pinyinTable.get(String.valueOf(str.charAt(i))) == null) {
                i++;
            }
            result.append(str, start, i);
        }
        return result.toString();
    }

    /**
     * 从 start 开始最长的多音词，没有时返回 null
     */
    private static String matchWord(String str, int start) {
        int end = Math.min(str.length(), start + maxWordLength);
        for (; end > start + 1; end--) {
            String word = str.substring(start, end);
            if (mutilPinyinTable.containsKey(word)) {
                return word;
            }
        }
        return null;
    }

    /**
     * 带声调拼音按格式输出：WITH_TONE_MARK 原样；WITHOUT_TONE 去掉声调，ü 写作 v；
     * WITH_TONE_NUMBER 去掉声调后加声调数字（轻声为 5），如 hóng 得 hong2
     */
    private static String formatPinyin(String pinyin, LTPinyinFormat pinyinFormat) {
        if (pinyinFormat == LTPinyinFormat.WITH_TONE_MARK) {
            return pinyin;
        }
        StringBuilder plain = new StringBuilder();
        int tone = 5;
        String decomposed = Normalizer.normalize(pinyin, Normalizer.Form.NFD);
        for (int i = 0; i < decomposed.length(); i++) {
            char c = decomposed.charAt(i);
            switch (c) {
                case '\u0304': // ˉ
                    tone = 1;
                    break;
                case '\u0301': // ˊ
                    tone = 2;
                    break;
                case '\u030C': // ˇ
                    tone = 3;
                    break;
                case '\u0300': // ˋ
                    tone = 4;
                    break;
                case '\u0308': // ü 的两点
                    if (plain.length() > 0) {
                        plain.setCharAt(plain.length() - 1, 'v');
                    }
                    break;
                default:
                    plain.append(c);
                    break;
            }
        }
        if (pinyinFormat == LTPinyinFormat.WITH_TONE_NUMBER) {
            plain.append(tone);
        }
        return plain.toString();
    }
}
