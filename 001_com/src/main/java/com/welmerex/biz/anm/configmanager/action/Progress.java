package com.welmerex.biz.anm.configmanager.action;

/**
 * 腳本执行情況
 */
public enum Progress {

	/**
	 * Only EXCUTING blocks running; READY and STOP both allow it.
	 */
	READY, // 就绪（可执行）
	EXCUTING, // 执行中（不可执行）
	STOP// 停止（可执行）
}
