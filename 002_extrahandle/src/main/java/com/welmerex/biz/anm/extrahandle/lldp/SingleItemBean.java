/*
 * Describes one fixed-width entry: its byte length and its display text.
 */
package com.welmerex.biz.anm.extrahandle.lldp;

/**
 * 单个项目的bean抽象定义
 *
 */
public abstract class SingleItemBean {

    public abstract int getLength();

    public abstract String toShowString(byte[] datas);
}
