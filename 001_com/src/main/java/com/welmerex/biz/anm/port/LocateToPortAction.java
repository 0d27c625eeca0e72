/*
 * Context-menu action for a port table: createContextAwareInstance takes the JTable from the
 * Lookup, and the port class of the selected row decides both the action's visibility and where it
 * goes. Classes 0 and 1 locate the port on the board, class 2 locates the ONT and reveals the ONT
 * list's bottom tabs, and any other class hides the action.
 */
package com.welmerex.biz.anm.port;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.PortPropertyBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

/**
 * 
 * 功能：端口定位
 */
public class LocateToPortAction extends AbstractAction implements
		ContextAwareAction {
	/**
	 * Set through setTable; actionPerformed and available both read column 0 of the selected row,
	 * which must hold a PortPropertyBean.
	 */
	private JTable tb = null;
	private final Logger logger = Logger.getLogger(LocateToPortAction.class);

	public LocateToPortAction() {
		super();
		this.putValue(NAME, ResourceManager.getMessage(this.getClass(),
				"LocateToPort"));
	}

	public void actionPerformed(ActionEvent e) {

		int row = tb.getSelectedRow();
		if (row < 0) {
			return;
		}
		PortPropertyBean bean = ((PortPropertyBean) tb
				.getModel().getValueAt(row, 0));
		int portClass = bean.getPortClass();
		// Port class 0 or 1 locates the board port; class 2 goes to the ONT; any other class does
		// nothing.
		switch (portClass) {
		case 0:
		case 1:
			locateToNeDiagram(bean);
			break;
		case 2:
			locateToOnuList(bean);
			break;
		default:
			break;
		}

	}

	/**
	 * 定位到拓扑图
	 */
	private void locateToNeDiagram(PortPropertyBean bean) {
		CmUtil.locateBoardPort(bean.getNeId(), bean.getObjectId(), bean
				.getPortNo());
	}

	/**
	 * 定位到onu列表，并选中对应onu
	 */
	private void locateToOnuList(PortPropertyBean bean) {
		IDataModel dataModel = Lookup.getDefault()
				.lookup(IDataModel.class);
		try {
			// The ONT is fetched by the port's object id; if any step throws, it is logged and the
			// remaining steps are skipped.
			OntBean currentOntBean = dataModel.getONT(ClientInfoFactory.create(0),
					bean.getObjectId());
			CmUtil.locateOntToBoardPort(currentOntBean);
			OntListTopComponent ontListComponent = CmUtil
					.findOntListTopComponent(bean.getNeId());
			if (ontListComponent != null) {
				// 显示底部
				ontListComponent.setBottomTabPaneVisible(true);
			}
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
	}

	public Action createContextAwareInstance(Lookup lkp) {
		try {
			// Each context gets a fresh instance, built through the public no-argument
			// constructor, so it holds its own table.
			LocateToPortAction newAction = this.getClass().newInstance();
			JTable table = lkp.lookup(JTable.class);
			newAction.setTable(table);
			// Tri-state result: true means enabled, false means shown but disabled, and null means
			// disabled and marked "shouldHidden".
			Boolean enable = newAction.available();
			newAction.setEnabled(enable!=null&&enable);
			
			if(enable==null){// 当前条件下action既不可用、也不显示
				newAction.setEnabled(false);
				newAction.putValue("shouldHidden", "");	
			}
			return newAction;
		} catch (Exception ex) {
			logger.error(ex, ex);
			return null;
		}
	}



	/**
	 * 根据端口类型和权限，判断是否可用
	 * 
	 */
	public Boolean available() {
		int row = tb.getSelectedRow();
        if (row < 0) {
            return null;
        }
        final PortPropertyBean portPropertyBean =  (PortPropertyBean) tb.getModel().getValueAt(
                row, 0);

        int portClass = portPropertyBean.getPortClass();
        switch (portClass) {
        case 0:
        case 1:
			return true;
		case 2:
			// For class 2, the current user needs this operation's permission on the port's NE.
			final int operationId = 65729;
			return CurrentUser.isHasPermission(operationId, portPropertyBean.getNeId());		
		default:	
		    return null;
		}
	}

	public void setTable(JTable table) {
		this.tb = table;
	}
}
