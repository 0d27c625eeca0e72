package com.welmerex.biz.anm.nebatchconfig;

/**
 * States of one element's task within a batch run.
 */
public enum NeBatchConfigTaskStatus {
    RUNNABLE,//执行中
    WAITING,//等待执行
    DONE,//完成
    FAIL,//失败
    STOP//中止执行
}
