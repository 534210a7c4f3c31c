/*
 * Marker value that differs from Value only in reporting isBegin as true.
 */
package com.jalsanix.vmachine.element.holders;

public class ValueBegin extends Value {
    @Override
    public boolean isBegin() {
        return true;
    }
}
