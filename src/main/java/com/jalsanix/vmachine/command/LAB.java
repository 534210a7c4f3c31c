package com.jalsanix.vmachine.command;

/**
 * Jump target: the index in the command list of the LAB command. -1 until the label is seen.
 */
public class LAB {
    private Integer index;

    public LAB(int index) {
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
