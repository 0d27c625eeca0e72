/*
 * Five possible port states: a loose line, plus normal and forced catch in and out.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an500620;

/**
 * 抓线光口状态枚举，针对AC盘抓线业务
 */
public enum CatchStatusEnum {
    LOOSE_LINE, NORMAL_CATCH_IN, NORMAL_CATCH_OUT, FORCE_CATCH_IN, FORCE_CATCH_OUT;
}
