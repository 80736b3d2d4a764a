package com.syrorix.xilin.utils;

public class Constants {

    public static int CODE_7 = 7;
}
