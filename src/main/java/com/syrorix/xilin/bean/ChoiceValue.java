/*
 * Pairs an integer value from IntValue with the SharedMessage.SharedReply option it belongs to.
 */
package com.syrorix.xilin.bean;

public class ChoiceValue extends IntValue{
    SharedMessageResponse.SharedMessage.SharedReply option;

    public ChoiceValue(int value, SharedMessageResponse.SharedMessage.SharedReply option) {
        super(value);
        this.option = option;
    }

    public SharedMessageResponse.SharedMessage.SharedReply getOption() {
        return option;
    }
}
