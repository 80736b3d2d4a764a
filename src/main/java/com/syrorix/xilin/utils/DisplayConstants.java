/*
 * Holds shared constants: request codes, a log tag, and arrays of display labels, notice texts and
 * icon resources that are looked up by position from numeric status or category values.
 */
package com.syrorix.xilin.utils;

import com.syrorix.xilin.R;

public class DisplayConstants {

    /**
     * The CODE_ fields and logTag are not final, so any code can reassign them at runtime, unlike
     * the two image request codes.
     */
    public static int CODE_7 = 7;
    public static final int REQUEST_CODE_SELECT_IMAGE = 100;
    public static final int REQUEST_PICK_IMAGE = 101;
    public static int CODE_8 = 8;

    public static int CODE_9 = 9;
    public static int CODE_57 = 57;
    public static int CODE_56 = 56;
    public static int CODE_58 = 58;
    public static int CODE_59 = 59;
    public static int CODE_60 = 60;
    public static int CODE_61 = 61;

    public static String logTag = "pmimlog";


    /**
     * Labels are read by position, so an index outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] STATUS_LABELS =
            {"未知", "通过", "待审核", "不通过", "退出", "取消", "已忽略"};

  public static final String[] AUTH_STATUS_LABELS =
          {"通过", "未提交认证", "待审核", "不通过"};

    public static final String[] ORDER_FILTER_TABS =
            {"全部", "待接单", "待服务", "已服务"};

    public static final String[] MONEY_FILTER_LABELS =
            {"    全部    ", "    支出    ", "    收入    ", "业主支出", "物业支出" };

    /**
     * Position 0 of this array and the next holds an empty label, leaving the named entries at
     * positions 1 and up.
     */
    public static final String[] REPAIR_CATEGORIES = {"", "公共安全", "设施设备", "公共绿化", "公共保洁", "车辆管理", "其他"};
    public static final String[] PARKING_FEE_TYPES = {"", "停车费（地面）", "停车费（地下）", "停车费（临停）", "房租费", "广告收入及其他"};
    public static final String[] PROCESS_STATUS_LABELS =
            {"待处理", "已解决", "已忽略"};
    public static final String[] REPAIR_STATUS_LABELS =
            {"待维修", "已维修", "已忽略"};

    //订单
    public static final String[] ORDER_TAB_LABELS =
            {"全部", "待接单", "待服务", "待确认", "待评价"};
    /**
     * ORDER_STATUS_LABELS, ORDER_STATUS_NOTICES, ORDER_STATUS_NOTICES_PEER, ORDER_ICONS_1 and
     * ORDER_ICONS_2 each have nine entries that line up by position, so adding or reordering one
     * state means changing all five.
     */
    public static final String[] ORDER_STATUS_LABELS =
            {"待接单", "待服务", "已拒绝", "待确认", "待评价", "待退单", "已取消", "已退单", "已评价"};
    public static final String[] ORDER_STATUS_NOTICES =
            {"请您在2小时内处理", "您已接单,请尽快提供服务", "您拒绝接受此订单", "您已成功服务,等待对方确认",
                    "对方已确认服务", "对方申请退单,请您在2小时内处理", "对方已取消预约", "您已同意退单,订单已关闭"
            , "对方已评价"};
    public static final String[] ORDER_STATUS_NOTICES_PEER =
            {"您已提交订单,等待对方处理", "对方已接单,等待对方服务", "对方没有接受此订单", "对方已经服务,3天后自动确认",
                    "您已确认服务,请尽快您给出中肯的评价", "您已申请退单,对方会在2小时内处理", "您已取消预约", "对方同意退单,订单已关闭"
            , "您已评价了服务"};

    public static final int[] ORDER_ICONS_1 =
            {R.drawable.order_wait_icon, R.drawable.order_wait_icon, R.drawable.order_quit_icon,
                    R.drawable.order_wait_icon, R.drawable.order_finish_icon, R.drawable.order_wait_icon,
                    R.drawable.order_quit_icon, R.drawable.order_quit_icon, R.drawable.order_finish_icon};
    public static final int[] ORDER_ICONS_2 =
            {R.drawable.order_wait_icon, R.drawable.order_wait_icon, R.drawable.order_quit_icon,
                    R.drawable.order_wait_icon, R.drawable.order_finish_icon, R.drawable.order_wait_icon,
                    R.drawable.order_quit_icon, R.drawable.order_quit_icon, R.drawable.order_finish_icon};
    /**
     * ORDER_ICONS_3 and ORDER_ICONS_4 have seven entries, the same count as HELP_STATUS_LABELS,
     * HELP_NOTICES_SELF and HELP_NOTICES_PEER, while HELP_RESPONSE_NOTICES has only four.
     */
    public static final int[] ORDER_ICONS_3 =
            {R.drawable.order_wait_icon, R.drawable.order_wait_icon, R.drawable.order_wait_icon,
                    R.drawable.order_finish_icon, R.drawable.order_wait_icon, R.drawable.order_quit_icon,
                    R.drawable.order_finish_icon};
    public static final int[] ORDER_ICONS_4 =
            {R.drawable.order_wait_icon, R.drawable.order_wait_icon, R.drawable.order_wait_icon,
                    R.drawable.order_finish_icon, R.drawable.order_wait_icon, R.drawable.order_quit_icon,
                    R.drawable.order_finish_icon};

    //帮助
    public static final String[] HELP_STATUS_LABELS =
            {"待接受", "待服务", "待确认", "待评价", "申请放弃", "已放弃", "已评价"};
    public static final String[] HELP_NOTICES_SELF =
            {"已有热心人提供帮助,请尽快处理", "您已接受了对方的帮助", "对方已经帮助了您,3天后自动确认", "您已确认帮助,请尽快评价",
                    "您已放弃求助,对方会在2小时内处理", "您已经放弃了该求助", "您已经评价了对方的帮助"};
    public static final String[] HELP_RESPONSE_NOTICES =
            {"您已提交响应,等待对方处理", "对方已接受您的帮助,请尽快去帮忙吧", "对方接受了他人的帮助", "您已取消了响应"};
    public static final String[] HELP_NOTICES_PEER =
            {"您已提交响应,等待对方处理", "对方已接受您的帮助,请尽快去帮忙吧", "您已为对方提供了帮助,等待对方确认", "对方已经确认了您的帮助", "对方申请放弃求助,请您在2小时内处理", "对方已放弃该求助", "对方已经评价了您的帮助"};

    /**
     * Position 0 is empty, so the four named approval states sit at positions 1 to 4.
     */
    public static final String[] APPROVAL_STATUS_LABELS =
            {"", "待审核", "通过", "已拒绝", "已作废"};

}
