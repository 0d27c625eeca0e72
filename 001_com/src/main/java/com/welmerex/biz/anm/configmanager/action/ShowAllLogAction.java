/*
 * Swing action that tells the log handler resolved from the triggering event to show all log
 * entries. Its display name comes from the "ShowAllLogAction" key of the bundle loaded for
 * DeleteItemAction, and its icon is a fixed resource path loaded through IconFactory.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * <b>ShowAllLogAction</b> <br/>
 * <p>显示所有日志</p>
 */
public class ShowAllLogAction extends LoggerAction
{
	private static final long serialVersionUID = -7738614687839807273L;
	
	/**资源*/
	private ResourceBundle resource = ResourceManager.getBundle(DeleteItemAction.class);
	
	/**
	 * Action构造
	 */
	public ShowAllLogAction()
	{
		// The label is set once here, using the same key that getName reads, so menus and getName
		// show the same text.
		putValue(Action.NAME, resource.getString("ShowAllLogAction"));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The target handler is taken from the event, so one instance can serve whichever view
		// fired it.
		getLogHandler(e).showAllLog();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ImageIcon getIcon()
	{
		return IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/showall.png");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return resource.getString("ShowAllLogAction");
	}
	
}
