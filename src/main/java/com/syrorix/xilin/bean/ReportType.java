/*
 * Lists the kinds of content that can be reported, each with a text label and a numeric code from
 * 1 to 8 returned by getCode.
 */
package com.syrorix.xilin.bean;

public enum  ReportType {
    ReportTypeSharedMessage ("举报共享消息",1),
    ReportTypeService ("举报服务",2),
    ReportTypeHelping ("举报互助",3),
    ReportTypeRecommend ("举报便民推荐",4),
    ReportTypePerson ("举报人",5),
    ReportTypeVote ("举报投票",6),
    ReportTypeComplaintsAndSuggestions ("举报问题",7),
    ReportTypeRepair ("举报物业报修",8);

    private String label;
    private int code;

    ReportType(String s,int code) {
        this.label=s;
        this.code=code;
    }

    public int getCode() {
        return code;
    }
}
