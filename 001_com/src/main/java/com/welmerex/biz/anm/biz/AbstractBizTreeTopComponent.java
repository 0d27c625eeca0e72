/*
 * Defers the reaction to a command-line saved-config change: cmdSavedConfigChanged only raises a
 * flag kept under the instance lock, and a later refreshCmdSavedConfig call consumes that flag,
 * passes a tooltip message to printMsg and calls refreshData. printMsg is empty here, so the
 * message is shown only where a subclass overrides it. A refresh call with no change notice before
 * it does nothing.
 */
package com.welmerex.biz.anm.biz;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;

public abstract class AbstractBizTreeTopComponent extends
		AbstractTreeTopComponent implements IRefreshSavedConfig {

	public AbstractBizTreeTopComponent() {
		// Passes a one-element array holding null rather than an empty varargs array, so the
		// superclass gets args of length one.
		this(new Object[] { null });
	}

	public AbstractBizTreeTopComponent(Object... args) {
		super(args);
	}

	/**
	 * 打印不同消息主题的提示信息
	 * 
	 * @param level
	 * @param msg
	 */
	public void printMsg(int level, String msg) {

	}

	/**
	 * 命令行保存的配置文件发生变化, 只做标记, 不直接调用refreshData
	 */
	@Override
	public void cmdSavedConfigChanged() {
		setCmdSavedConfigChanged(true);

	}

	@Override
	public void refreshCmdSavedConfig() {
		// 配置有变化时提示并刷新数据
		boolean isCmdSavedConfigChanged = isCmdSavedConfigChanged();

		if (isCmdSavedConfigChanged) {
			// The flag is cleared before refreshing, so a second refresh call with no new change
			// notice in between skips the refresh.
			setCmdSavedConfigChanged(false);

			String cmdSavedCfgChangedTooltip = ResourceManager.getMessage(
					AbstractBizTreeTopComponent.class,
					"cmdSavedCfgChangedTooltip");
			printMsg(1, cmdSavedCfgChangedTooltip);
			
			// 命令行保存配置之后，配置数据刷新
			refreshData();
		}
	}
	
	/**
	 * Shared by the notice and refresh paths; it is read and written only while holding the lock
	 * on this instance.
	 */
	private boolean cmdSavedConfigChanged = false;

	private boolean isCmdSavedConfigChanged() {
		boolean isCmdSavedConfigChanged = false;
		synchronized (this) {
			isCmdSavedConfigChanged = cmdSavedConfigChanged;
		}

		return isCmdSavedConfigChanged;
	}

	private synchronized void setCmdSavedConfigChanged(boolean cmdSavedConfigChanged) {
		this.cmdSavedConfigChanged = cmdSavedConfigChanged;
	}
}
