/*
 * Swing action that tells the log handler resolved from the triggering event to show only error
 * log entries. Its display name comes from the "ShowErrorLogAction" key of the bundle loaded for
 * DeleteItemAction, and its icon is loaded through IconFactory from a fixed path.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * <b>ShowErrorLogAction</b> <br/>
 * <p>显示错误日志</p>
 */
public class ShowErrorLogAction extends LoggerAction
{
	private static final long serialVersionUID = -7738614687839807273L;
	
	/**资源*/
	private ResourceBundle resource = ResourceManager.getBundle(DeleteItemAction.class);
	
	/**
	 * Action构造
	 */
	public ShowErrorLogAction()
	{
		// The label is set once here with the same key getName reads, so both always give the same
		// text.
		putValue(Action.NAME, resource.getString("ShowErrorLogAction"));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The handler comes from the event's source view and is not cached.
		getLogHandler(e).showErrorLog();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ImageIcon getIcon()
	{
		return IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/showerror.png");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return resource.getString("ShowErrorLogAction");
	}
	
}
