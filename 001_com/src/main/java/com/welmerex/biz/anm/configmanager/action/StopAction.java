/*
 * Swing action that stops the running configuration task of the ConfigManagerTopComponent found
 * from the event. It disables itself first, then calls stop on that component. Its name and icon
 * come from its own resource bundle and a fixed icon path.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.biz.anm.configmanager.ConfigManagerTopComponent;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * <b>StopAction</b> <br/>
 * <p>停止Action</p>
 */
public class StopAction extends ConfigAction
{
	private static final long serialVersionUID = 8514589008642162836L;
	
	private ResourceBundle resource = ResourceManager.getBundle(StopAction.class);
	
	/**
	 * Action构造
	 */
	public StopAction()
	{
		putValue(Action.NAME, resource.getString("StopAction"));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Disabling comes before the stop call, so a second click cannot send another stop.
		// Nothing in this class turns the action back on.
		setEnabled(false);
		ConfigManagerTopComponent topComponent = getCfgTopComponent(e);
		topComponent.stop();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ImageIcon getIcon()
	{
		return IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/stop.png");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return resource.getString("StopAction");
	}
	
}
