/*
 * Context-menu action that opens the screen for setting H248 phone numbers on the selected port,
 * with the target screen chosen by port class. Class 0 locates the board port and runs every
 * registered port popup action whose class name ends in "BoardPortSetFlagAction". Class 1 brings
 * the NE's management frame forward and asks it to locate a board page. Class 2 opens the ONT's
 * remote configuration tab. Visibility and enablement follow the same tri-state rule as the locate
 * action, and the permission check depends on port class.
 */
package com.welmerex.biz.anm.port;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.PortPropertyBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmBizLocateParm;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ISmStaticDataProvider;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

/**
 * 
 * 功能：按端口类型定位到设置H248电话号码的配置界面
 */
public class SetH248PhoneNumberAction extends AbstractAction implements
		ContextAwareAction {
	/**
	 * Set through setTable; column 0 of the selected row must hold a PortPropertyBean.
	 */
	private JTable tb = null;
	private final Logger logger = Logger.getLogger(LocateToPortAction.class);

	public SetH248PhoneNumberAction() {
		super();
		this.putValue(NAME, ResourceManager.getMessage(this.getClass(),
				"SetH248PhoneNumber"));
	}

	public void actionPerformed(ActionEvent e) {

		int row = tb.getSelectedRow();
		if (row < 0) {
			return;
		}
		PortPropertyBean bean = ((PortPropertyBean) tb
				.getModel().getValueAt(row, 0));
		int portClass = bean.getPortClass();
		// Port class 0, 1 and 2 each open a different configuration path; any other class does
		// nothing.
		switch (portClass) {
		case 0:
			locateToPortSetFlag(bean);
			break;
		case 1:
			locateToLocalConfiguration(bean);
			break;
		case 2:
			locateToOnuPortConfiguration(bean);
			break;
		default:
			break;
		}
	}

	/**
	 * 端口定位到端口设标记
	 * 
	 * @param bean
	 */
	private void locateToPortSetFlag(PortPropertyBean bean) {
		// The port is located on the board first, then the port actions are run against it.
		CmUtil.locateBoardPort(bean.getNeId(), bean.getObjectId(), bean
				.getPortNo());

		// Every action under this popup path whose simple class name ends with
		// "BoardPortSetFlagAction" receives a PortBean built from the row and is invoked with a
		// null event.
		List<? extends Action> actions = Utilities
				.actionsForPath("NeManager/PopupMenu/Port");
		if (actions != null) {
			for (Action action : actions) {
				if (action instanceof AbstractNmAction
						&& action.getClass().getSimpleName().endsWith(
								"BoardPortSetFlagAction")) {
					AbstractNmAction portFlagAction = (AbstractNmAction) action;
					PortBean portBean = new PortBean();
					portBean.setNeId(bean.getNeId());
					portBean.setBoardId(bean.getObjectId());
					portBean.setPortNo(bean.getPortNo());
					portFlagAction.setObject(portBean);
					portFlagAction.actionPerformed(null);
				}
			}
		}

	}

	/**
	 * 定位到本局配置
	 * 
	 * @param bean
	 */
	private void locateToLocalConfiguration(PortPropertyBean bean) {
		NmWindowManager manager = NmWindowManager.getDefault();
		AbstractNmFrame frame = manager.getNmFrame(bean.getNeId());
		// If the NE's frame is not open yet, it is opened and then fetched again.
		if (frame == null) {
			// 打开网管
			manager.openNmFrame(bean.getNeId());
			frame = manager.getNmFrame(bean.getNeId());
		}
		// A minimized frame, including one minimized from maximized, is restored to normal before
		// it takes focus.
		if (frame.getExtendedState() == Frame.ICONIFIED
				|| frame.getExtendedState() == (Frame.ICONIFIED | Frame.MAXIMIZED_BOTH)) {
			frame.setExtendedState(Frame.NORMAL);
		}
		frame.requestFocus();
		// The first tab of the frame's top workspace is selected before the locate request is
		// sent.
		frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);

		NmBizLocateParm parm = new NmBizLocateParm();

		ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);
		// If reading the board throws, the parameter keeps neither object nor page index, but
		// loacateBiz is still called with it.
		try {
			final BoardBean boardBean = cmModel.getBoard(
					ClientInfoFactory.create(0), bean.getObjectId());
			parm.setSelectedObject(boardBean);
			int pageIndex = getPageIndex(bean.getNeType());
			parm.setPageIndex(pageIndex);
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
		frame.loacateBiz(parm);
	}

	/**
	 * Maps NE type to a page index: 115 or 219 gives 6952, 300 gives 5510, and any other type
	 * gives 0.
	 */
	private int getPageIndex(int neType) {
		int pageInex = 0;
		switch (neType) {
		case 115:
		case 219:
			pageInex = 6952;
			break;
		case 300:
			pageInex = 5510;
			break;

		default:
			break;
		}
		return pageInex;
	}

	/**
	 * 定位到onu端口配置
	 * 
	 * @param bean
	 */
	private void locateToOnuPortConfiguration(PortPropertyBean bean) {
		NmWindowManager manager = NmWindowManager.getDefault();
		AbstractNmFrame frame = manager.getNmFrame(bean.getNeId());
		if (frame == null) {
			// 打开网管
			manager.openNmFrame(bean.getNeId());
			frame = manager.getNmFrame(bean.getNeId());
		}
		if (frame.getExtendedState() == Frame.ICONIFIED
				|| frame.getExtendedState() == (Frame.ICONIFIED | Frame.MAXIMIZED_BOTH)) {
			frame.setExtendedState(Frame.NORMAL);
		}
		frame.requestFocus();
		frame.getTopWorkSpace().getSelectionModel().setSelectedIndex(0);
		IDataModel dataModel = Lookup.getDefault()
				.lookup(IDataModel.class);
		try {
			OntBean currentOntBean = dataModel.getONT(ClientInfoFactory.create(0),
					bean.getObjectId());
			// Only an OntBizCfgTopComponent returned here gets the extra tab; a null or other
			// component is left as is.
			TopComponent topComponent = frame.openRemoteBizTab(currentOntBean);
			if (null != topComponent
					&& topComponent instanceof OntBizCfgTopComponent) {
				OntBizCfgTopComponent tc = (OntBizCfgTopComponent) topComponent;
				// A bare node carrying only id 61778 is passed to openTabByNode, and the tab title
				// comes from the "OntPBusinessCfg" message.
				DefaultDualTreeNode node = new DefaultDualTreeNode();
				node.setId(61778L);
				tc
						.openTabByNode(
								node,
								ResourceManager.getMessage(this.getClass(),
										"OntPBusinessCfg"));
			}
		} catch (Exception ex) {
			logger.error(ex, ex);
		}

	}

	public Action createContextAwareInstance(Lookup lkp) {
		try {
			// Each context gets a fresh instance bound to that context's table; true enables the
			// action, false shows it disabled, and null disables it and marks it "shouldHidden".
			SetH248PhoneNumberAction newAction = this.getClass().newInstance();
			JTable table = lkp.lookup(JTable.class);
			newAction.setTable(table);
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
		// Class 0 checks an operation permission with no NE; classes 1 and 2 turn an operation id
		// into an access id for the NE type, then check that access on the NE.
		switch (portClass) {
		case 0:{
			final int operationId = 800105;
			return CurrentUser.isHasPermission(operationId);
		}
		case 1:
		case 2:
			final int operationId = 120120;
			final ISmStaticDataProvider smProvider = Lookup.getDefault().lookup(
					ISmStaticDataProvider.class);
			// Because the access id depends on NE type, the same operation id can map to different
			// access ids on different NEs.
			final int accessId = smProvider.getAccessIdByOperationId(operationId,
					portPropertyBean.getNeType());
			return CurrentUser.isHasPermission(accessId,portPropertyBean.getNeId());

		default:
			return null;
		}
	}

	public void setTable(JTable table) {
		this.tb = table;
	}
}
