/*
 * Swing action that starts an upload on the configuration top component. When fired, it sets the
 * component's command to UPLOAD and then runs it. Whether it is enabled depends on a permission
 * cached at construction, on whether the component's current task has finished, and on the
 * selected configuration. createContextAwareInstance and updateActionStatus both recompute the
 * enabled state from getActionEnabled.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.configmanager.ConfigManagerTopComponent;
import com.welmerex.biz.anm.configmanager.configuration.ConfigManagerConfiguration;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.configmanager.CfgOperationType;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.Lookup;

/**
 * <b>UploadAction</b> <br/>
 * <p>上载Action</p>
 */
public class UploadAction extends ConfigAction
{
	private static final long serialVersionUID = -1761316705764308439L;
	
	/**资源*/
	private ResourceBundle resource = ResourceManager.getBundle(UploadAction.class);

    /**添加权限点 */
    private final boolean isHasPermission;
	
	/**
	 * Action构造
	 */
	public UploadAction()
	{
		putValue(Action.NAME, resource.getString("UploadAction"));
        // The permission is checked only once, when the action is built. A later change to the
        // user's permissions is not seen by this instance.
        isHasPermission = CurrentUser.isHasPermission(800267);
	}
    
    public boolean isIsHasPermission() {
        return isHasPermission;
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		ConfigManagerTopComponent topComponent = getCfgTopComponent(e);
		// The command type must be set before excute, because excute runs whatever command the
		// component currently holds.
		topComponent.updateCommandStatus(CfgOperationType.UPLOAD);
		topComponent.excute();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ImageIcon getIcon()
	{
		return IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/upload.png");
	}
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return resource.getString("UploadAction");
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
	public Action createContextAwareInstance(Lookup lookup)
    {
        // The same instance is returned for every lookup, and the lookup is not read. Only the
        // enabled flag is refreshed.
        boolean actionEnabled = getActionEnabled();
		setEnabled(actionEnabled);
        return this;
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    public void updateActionStatus()
    {
    	boolean actionEnabled = getActionEnabled();
		setEnabled(actionEnabled);
    }
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean getActionEnabled()
	{
	    // Lacking permission disables the action before any component lookup.
	    if (!isIsHasPermission()) {
            return false;
        }
		// The component is found by its id rather than from an event. If it is absent, the
		// decision falls back to the superclass rule.
		ConfigManagerTopComponent topComponent = getCfgTopComponent(ConfigManagerTopComponent
		        .getId());
		if (null != topComponent)
		{
			boolean isTaskDone = topComponent.isTaskDone();
			if (!isTaskDone)
			{
				return false;
			}
			ConfigManagerConfiguration configuration = topComponent.getSelectedConfiguration();
			if (null == configuration)
			{
				return false;
			}
			// The action is enabled only when exactly one NE is selected. For example, a count of
			// 2 returns false even when updateActionEanbled is true.
			return 1 == configuration.getSelectedNeCount() && configuration.updateActionEanbled();
		}else{
			return super.getActionEnabled();
		}
	}
}
