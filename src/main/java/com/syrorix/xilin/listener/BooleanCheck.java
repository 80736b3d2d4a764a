/*
 * Single-method interface that returns a boolean from check(), letting callers pass a yes-or-no
 * test around as an object.
 */
package com.syrorix.xilin.listener;

public interface BooleanCheck {
   boolean check();
}
