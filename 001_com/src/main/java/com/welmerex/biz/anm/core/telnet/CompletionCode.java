/*
 * Lists the five completion states a request can end in: complete, delayed, denied, partly
 * complete, or needing a follow-up query.
 */
package com.welmerex.biz.anm.core.telnet;

public enum CompletionCode {

    /**
     * 本次请求全部完成
     */
    COMPLD,

    /**
     * 延迟执行，稍后响应
     */
    DELAY,

    /**
     * 拒绝执行本次命令
     */
    DENY,

    /**
     * 部分完成（批量请求时）
     */
    PRTL,

    /**
     * 请求未全部完成，需要再次查询具体完成情况
     */
    RTRV;


}
