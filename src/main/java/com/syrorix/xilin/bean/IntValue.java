/*
 * Holds one int, fixed at construction; the no-argument form holds 0.
 */
package com.syrorix.xilin.bean;

public class IntValue {
    private int value=0;

    public IntValue() {
    }

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
