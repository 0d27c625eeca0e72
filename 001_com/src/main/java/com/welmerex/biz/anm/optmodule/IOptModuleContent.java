/*
 * Contract for an optical module content: accept decides applicability, loadConfig prepares state,
 * careteComponent builds the view, and getErrorMessage reports problems.
 */
package com.welmerex.biz.anm.optmodule;

import com.welmerex.interfaces.bean.AbstractBean;

import javax.swing.JComponent;

/**
 * 
 * 光模块配置内容窗口接口
 *
 */
public interface IOptModuleContent {

	public JComponent careteComponent();

	public void loadConfig(int neType, AbstractBean bean);

	public boolean accept(int neType, AbstractBean bean);

	public String getErrorMessage();

}
