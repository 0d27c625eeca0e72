/*
 * Base type for the log panel actions. It keeps ConfigAction's enablement behavior but finds its
 * target by walking from the event source to the enclosing ConfigLogHandler rather than to the
 * manager window.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.biz.anm.configmanager.ConfigLogHandler;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.openide.util.Lookup;

/**
 * CfgManager模块日志Action
 */
public abstract class LoggerAction extends ConfigAction {

	private static final long serialVersionUID = -3464782737764535857L;

	@Override
	abstract public ImageIcon getIcon();

	@Override
	abstract public String getName();

	@Override
	public Action createContextAwareInstance(Lookup lookup) {
		// Log actions get no context-aware instance unless a subclass overrides this.
		return null;// 如果不是全局的，需要重写该方法
	}

	/**
	 * 获取日志组件
	 * 
	 * @param e
	 * @return
	 */
	protected ConfigLogHandler getLogHandler(ActionEvent e) {
		Object source = e.getSource();
		JComponent c = (JComponent) source;
		Container p = c.getParent();
		while (null != p) {
			// As in the window lookup, a popup menu is replaced by its invoker, so a menu item
			// reaches the log panel the menu was opened from.
			if (p instanceof JPopupMenu) {
				JPopupMenu menu = (JPopupMenu) p;
				p = (Container) menu.getInvoker();
			}
			if (p instanceof ConfigLogHandler) {
				return (ConfigLogHandler) p;
			}
			p = p.getParent();
		}
		// The result is null when no ConfigLogHandler encloses the source.
		return null;
	}

}
