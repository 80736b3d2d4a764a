package com.syrorix.xilin.bean;

/**
 * A step of the step indicator: its name and state, -1 not reached, 0 current, 1 done.
 */
public class StepBean {
    private String name;
    private int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
