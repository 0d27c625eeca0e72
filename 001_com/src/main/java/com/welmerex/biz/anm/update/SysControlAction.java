/*
 * Groups the system maintenance actions for one element into a menu list, a toolbar list or a
 * popup menu, and binds each child to that element with setNe. getMenuChildren filters by element
 * type. Switch elements of the OEM or R820 series lose the five file and upgrade actions, and type
 * 500 loses board upgrade. ONU hardware upgrade depends on hasOnuUpgrade, and config sync appears
 * only for the AN5516 series. getPopupPresenter shows a menu only for types in sysUpgradeList,
 * where it always lists the five file actions and disables, rather than drops, any whose accept
 * returns false.
 */
package com.welmerex.biz.anm.update;

import com.welmerex.biz.anm.SnmObjectAccess;
import com.welmerex.biz.anm.backupconfig.NeConfigBackupAction;
import com.welmerex.biz.anm.backupsoft.NeSoftBackupAction;
import com.welmerex.biz.anm.compareconfig.CompareConfigFileAction;
import com.welmerex.biz.anm.extraconfig.sysmaintain.GSWFTPDownloadFileAction;
import com.welmerex.biz.anm.update.onuhard.OnuHardUpdateAction;
import com.welmerex.biz.anm.update.ponboard.BusiBoardUpdateAction;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JMenuFactory;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;

public class SysControlAction extends AbstractNmAction implements Presenter.Popup {

    private IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);

    /**
     * Element types for which getPopupPresenter returns a menu; any other type gets null and so no
     * popup entry.
     */
    private List<Integer> sysUpgradeList = new ArrayList<Integer>(Arrays.asList(113, 119, 220, 99, 103, 244,
            115, 219, 252, 222, 253, 256, 300, 500, 502, 501, 503, 504, 505));

    public SysControlAction() {
        this.putValue(Action.NAME, NbBundle.getMessage(SysControlAction.class, "SysControl"));
        this.putValue("SwingLargeIconKey", IconFactory.getImageIcon("com/welmerex/biz/anm/icons/sys_maintance.png"));
        this.putValue("SmallIcon", IconFactory.getImageIcon("com/welmerex/biz/anm/icons/sys_maintance.png"));
    }
    
    /**
     * The element must be set before this runs, since every branch reads getNe().
     */
    public List<AbstractNmAction> getMenuChildren() {
        List<AbstractNmAction> list = new ArrayList<AbstractNmAction>();
        
        int neType = getNe().getNeType();
        
        // 系统升级
        GSWFTPUpdateAction updateAction = new GSWFTPUpdateAction();
        // This rule is repeated for each of the five actions below: a non-switch element always
        // gets the action, and a switch element gets it unless it is in the OEM or R820 series.
        if (SnmObjectAccess.isSwitchNE(neType)) {
	        if (!(NeObjectUtil.isSnmOemSeries(neType) || NeObjectUtil.isSnmR820Series(neType))) {
	        	updateAction.setNe(getNe());
	            list.add(updateAction);
	        }
        } else {        	
	        updateAction.setNe(getNe());
	        list.add(updateAction);
        }
        
        // 备份软件
        NeSoftBackupAction   softBackupAction = new NeSoftBackupAction();
        if (SnmObjectAccess.isSwitchNE(neType)) {
	        if (!(NeObjectUtil.isSnmOemSeries(neType) || NeObjectUtil.isSnmR820Series(neType))) {
	        	softBackupAction.setNe(getNe());
	            list.add(softBackupAction);
	        }
        } else {        	
        	softBackupAction.setNe(getNe());
            list.add(softBackupAction);
        }
        
        // 备份配置文件
        NeConfigBackupAction   configBackupAction = new NeConfigBackupAction();
        if (SnmObjectAccess.isSwitchNE(neType)) {
	        if (!(NeObjectUtil.isSnmOemSeries(neType) || NeObjectUtil.isSnmR820Series(neType))) {
	        	configBackupAction.setNe(getNe());
	            list.add(configBackupAction);
	        }
        } else {        	
        	configBackupAction.setNe(getNe());
            list.add(configBackupAction);
        }
        
        // 网元文件管理
        GSWFTPDownloadFileAction   downloadFileAction = new GSWFTPDownloadFileAction();
        if (SnmObjectAccess.isSwitchNE(neType)) {
	        if (!(NeObjectUtil.isSnmOemSeries(neType) || NeObjectUtil.isSnmR820Series(neType))) {
	        	downloadFileAction.setNe(getNe());
	            list.add(downloadFileAction);
	        }
        } else {        	
        	downloadFileAction.setNe(getNe());
            list.add(downloadFileAction);
        }
        
        // OLT配置文件比较
        CompareConfigFileAction   compareConfigFileAction = new CompareConfigFileAction();
        if (SnmObjectAccess.isSwitchNE(neType)) {
	        if (!(NeObjectUtil.isSnmOemSeries(neType) || NeObjectUtil.isSnmR820Series(neType))) {
	        	compareConfigFileAction.setNe(getNe());
	            list.add(compareConfigFileAction);
	        }
        } else {        	
        	compareConfigFileAction.setNe(getNe());
            list.add(compareConfigFileAction);
        }
        
			// Board upgrade is offered for every element type except 500.
			if (500 != getNe().getNeType().intValue()) {
				BusiBoardUpdateAction busiBoardUpdateAction = new BusiBoardUpdateAction();
				busiBoardUpdateAction.setNe(getNe());
				list.add(busiBoardUpdateAction);
			}
        // ONU硬件升级
			if (hasOnuUpgrade()) {
				OnuHardUpdateAction onuHardUpdateAction = new OnuHardUpdateAction();
				onuHardUpdateAction.setNe(getNe());
				list.add(onuHardUpdateAction);
			}

			// 网元配置同步
			if (NeObjectUtil.isAN5516Series(neType)) {
				NeConfigSyncAction neConfigSyncAction = new NeConfigSyncAction();
				neConfigSyncAction.setNe(getNe());
				list.add(neConfigSyncAction);
			}
        return list;
    }
    
    /**
     * The toolbar uses the same list as the menu, so both are filtered the same way.
     */
    public List<AbstractNmAction> getToolbarChildren() {
        return getMenuChildren();
    }

    @Override
    public JMenuItem getPopupPresenter() {
        // Types outside sysUpgradeList get null here, so no popup item is shown.
        if (hasSysUpgrade()) {
            JMenu menu = JMenuFactory.createMenu(getValue(NAME).toString());
            
            // 系统升级
            GSWFTPUpdateAction updateAction = new GSWFTPUpdateAction();
            updateAction.setNe(getNe());
            // Each child is enabled from its own accept result for the element, so its item is
            // always shown but may be greyed out.
            updateAction.setEnabled(updateAction.accept(getNe()));
            menu.add(new JMenuItem(updateAction));
            
            // 备份软件
            NeSoftBackupAction   softBackupAction = new NeSoftBackupAction();
            softBackupAction.setNe(getNe());
            softBackupAction.setEnabled(softBackupAction.accept(getNe()));
            menu.add(new JMenuItem(softBackupAction));
            
            // 备份配置文件
            NeConfigBackupAction   configBackupAction = new NeConfigBackupAction();
            configBackupAction.setNe(getNe());
            configBackupAction.setEnabled(configBackupAction.accept(getNe()));
            menu.add(new JMenuItem(configBackupAction));
            
            // 网元文件管理
            GSWFTPDownloadFileAction   downloadFileAction = new GSWFTPDownloadFileAction();
            downloadFileAction.setNe(getNe());
            downloadFileAction.setEnabled(downloadFileAction.accept(getNe()));
            menu.add(new JMenuItem(downloadFileAction));
            
            // OLT配置文件比较
            CompareConfigFileAction   compareConfigFileAction = new CompareConfigFileAction();
            compareConfigFileAction.setNe(getNe());
            compareConfigFileAction.setEnabled(compareConfigFileAction.accept(getNe()));
            menu.add(new JMenuItem(compareConfigFileAction));
            
				if (500 != getNe().getNeType().intValue()) {
					BusiBoardUpdateAction busiBoardUpdateAction = new BusiBoardUpdateAction();
					busiBoardUpdateAction.setNe(getNe());
					busiBoardUpdateAction.setEnabled(busiBoardUpdateAction.accept(getNe()));
					// These two are passed to the menu as actions, and JMenu.add(Action) builds
					// the item, unlike the five above, which are wrapped in a new JMenuItem first.
					menu.add(busiBoardUpdateAction);
				}
            // ONU硬件升级
				if (hasOnuUpgrade()) {
				OnuHardUpdateAction onuHardUpdateAction = new OnuHardUpdateAction();
				onuHardUpdateAction.setNe(getNe());
				onuHardUpdateAction.setEnabled(onuHardUpdateAction.accept(getNe()));
				menu.add(onuHardUpdateAction);
			    }
            return menu;
        }
        return null;
    }
    
    /**
     * For example, type 300 is in sysUpgradeList, so its popup menu appears, while a type not in
     * the list gets none.
     */
    public Boolean hasSysUpgrade() {
        int neType = getNe().getNeType();
        return sysUpgradeList.contains(neType);
    }

	/**
	 * True for types 99 and 103 and for any type that NeObjectUtil places in the AN5516 series.
	 */
	public Boolean hasOnuUpgrade() {
		int neType = getNe().getNeType();
		return (neType == 99) || (neType == 103) || NeObjectUtil.isAN5516Series(neType);
	}
}
