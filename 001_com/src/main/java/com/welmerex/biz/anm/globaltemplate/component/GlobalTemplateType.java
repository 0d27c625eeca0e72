package com.welmerex.biz.anm.globaltemplate.component;

/**
 * 全局模板
 *
 */
public enum GlobalTemplateType {

	/**
	 * 全局模板
	 */
	GlobalTemplateType_profile,
	
	/**
	 * 全局配置
	 */
	GlobalTemplateType_config
}
