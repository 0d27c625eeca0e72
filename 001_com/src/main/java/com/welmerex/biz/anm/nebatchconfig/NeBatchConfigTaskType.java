/*
 * The batch tasks; timing and flash-save get a confirmation step.
 */
package com.welmerex.biz.anm.nebatchconfig;

public enum NeBatchConfigTaskType {
    NE_BATCH_TIMING,//批量网管时钟
    NE_BATCH_ALARM_SYN,//设备告警同步
    NE_BATCH_SAVE_CFG_TO_FLASH;//保存设备配置数据到Flash
}
