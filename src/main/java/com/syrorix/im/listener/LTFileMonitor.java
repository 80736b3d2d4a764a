/*
 * Marker interface with no methods; implementing it requires no behavior.
 */
package com.syrorix.im.listener;

public interface LTFileMonitor {
}
