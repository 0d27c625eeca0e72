/*
 * Gives a 2-byte entry type that reads its bytes as a big-endian signed short and leaves the text
 * for each value to subclasses.
 */
package com.welmerex.biz.anm.extrahandle.lldp;

/**
 *{@link SingleItemBean} abstract short impl
 *
 */
public abstract class ShortSingleItemBean extends SingleItemBean {

    @Override
    public int getLength() {
        return 2;
    }

    @Override
    public String toShowString(byte[] datas) {
        byte[] b = new byte[2];
        // Example: {0x01, 0x02} gives 258. At least two bytes are needed.
        short s = (short) ((datas[0] << 8) + (datas[1] & 0xFF));
        return getString(s);
    }

    public abstract String getString(Short value);
}
