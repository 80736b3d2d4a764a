/*
 * Holds shared string constants: a terminal type label, two resource names, four lowercase media
 * kind names and SP_IM_CORE; changing a value changes it everywhere the constant is used.
 */
package com.syrorix.im.constants;

public class LTConts {
    public static final String ANDROID = "android";     //终端类型
    public static final String RESOURCE_PHONE = "phone";
    public static final String RESOURCE_COMPUTER = "computer";

    public static final String VOICE = "voice";
    public static final String VIDEO = "video";
    public static final String PICTURE = "picture";
    public static final String FILE = "file";

    public static final String SP_IM_CORE="sp_im_core";
}
