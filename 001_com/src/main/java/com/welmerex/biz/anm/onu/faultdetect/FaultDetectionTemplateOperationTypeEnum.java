package com.welmerex.biz.anm.onu.faultdetect;

/**
 * 诊断模板配置对话框操作类型
 */
public enum FaultDetectionTemplateOperationTypeEnum {
	/**
	 * Tells the template dialog whether it adds, edits or copies.
	 */
	ADD,  // 添加
	MODIFY, // 编辑
	COPY // 复制
}
