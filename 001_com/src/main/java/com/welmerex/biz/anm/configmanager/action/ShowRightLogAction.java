/*
 * Swing action that tells the log handler resolved from the triggering event to show only
 * successful log entries. Its display name comes from the "ShowRightLogAction" key of the bundle
 * loaded for DeleteItemAction, and its icon comes from a fixed path through IconFactory.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * <b>ShowRightLogAction</b> <br/>
 * <p>显示正确日志</p>
 */
public class ShowRightLogAction extends LoggerAction
{
	private static final long serialVersionUID = -7738614687839807273L;
	
	/**资源*/
	private ResourceBundle resource = ResourceManager.getBundle(DeleteItemAction.class);
	
	/**
	 * Action构造
	 */
	public ShowRightLogAction()
	{
		// The action label and getName share one bundle key, so they cannot drift apart.
		putValue(Action.NAME, resource.getString("ShowRightLogAction"));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The handler is resolved from the event each time the action fires.
		getLogHandler(e).showRightLogger();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ImageIcon getIcon()
	{
		return IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/showright.png");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return resource.getString("ShowRightLogAction");
	}
	
}
