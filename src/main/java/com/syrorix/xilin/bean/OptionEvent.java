/*
 * Event that pairs the code passed to BaseEvent with one PropertyReply from a complaint detail,
 * read back through getOption.
 */
package com.syrorix.xilin.bean;

public class OptionEvent extends BaseEvent {
    public OptionEvent(int what, ComplaintDetailResponse.ComplaintDetail.PropertyReply option) {
        super(what);
        this.option = option;
    }

    public ComplaintDetailResponse.ComplaintDetail.PropertyReply getOption() {
        return option;
    }

    ComplaintDetailResponse.ComplaintDetail.PropertyReply option;
}
