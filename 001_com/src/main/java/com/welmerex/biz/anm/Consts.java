/*
 * Holds one shared string key naming the Onu PM collection state.
 */
package com.welmerex.biz.anm;

public class Consts {

    //设置/关闭Onu网元指标性能采集状态
    public static final String ONU_PM_COLLECTION_STATE = "onuPmCollectionState";
}
