/*
 * Two migration modes, each carrying a fixed integer: GO_FORWARD is 0, RollBack is 1.
 */
package com.welmerex.biz.anm.migrate;

public enum MigrateMode {
    //进行模式
    GO_FORWARD(0),
    RollBack(1);
    private final int value;

    MigrateMode(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return (value);
    }
}
