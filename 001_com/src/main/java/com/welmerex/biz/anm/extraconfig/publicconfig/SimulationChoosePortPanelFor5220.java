/*
 * Extends the base port-selection panel with one more port type detail and its own port-selection
 * handling, which adds a frame number, always 1, to every simulation row and row id. A delete
 * event for the element clears all six call-in/call-out tables. Selecting a port adds a bean to
 * each table, and deselecting removes the row with the matching id. Each selection event also
 * stores the clicked port's board type on the shared business bean.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallInEndBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallInQueryBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallInStartBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallOutEndBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallOutQueryBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.CallOutStartBean;
import com.welmerex.biz.anm.extraconfig.publicconfig.bean.SitimulateBean;
import com.welmerex.component.select.AbstractNodeSelectListener;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.core.event.ICMMsgBeanListener;

import java.util.List;

/**
 * 增加 C-VP 端口类型，并按机框号 1 生成呼叫进入/退出的模拟测试项。
 */
class SimulationChoosePortPanelFor5220 extends SimulationChoosePortPanel {

	/**
	 * Appended to the parent's port type detail list in getPortTypedetailList.
	 */
	private static final int PORT_C_VP = 9639;

	/**
	 * @param bb 业务参数
	 * @param isONTTree 是否ONT网元
	 */
	public SimulationChoosePortPanelFor5220(BusinessBean bb, boolean isONTTree) {
		super(Integer.MAX_VALUE, bb, isONTTree);
	}

	/**
	 * @param maxSelectSize 最大可选择size
	 * @param bb 业务参数
	 * @param isONTTree 是否ONT网元
	 */
	public SimulationChoosePortPanelFor5220(int maxSelectSize, BusinessBean bb, boolean isONTTree) {
		super(maxSelectSize, bb, isONTTree);
	}

	@Override
	protected java.util.List<Integer> getPortTypedetailList() {
		java.util.List<Integer> portTypeList = super.getPortTypedetailList();
		portTypeList.add(Integer.valueOf(PORT_C_VP));

		return portTypeList;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.welmerex.biz.anm.extraconfig.publicconfig.SimulationChoosePortPanel#setTreeSelectListener(boolean)
	 */
	@Override
	public void setTreeSelectListener(boolean isONTNe) {

		// Any delete event for this element clears all six tables, whatever beans it carries;
		// update and add events are ignored.
		CoreUtils.getIObjectTreeManager().addNeTreeListeners(businessBean.getNeID(), new ICMMsgBeanListener() {

			@Override
			public void update(List<AbstractTypeBean> beans) {

			}

			@Override
			public void delete(List<AbstractTypeBean> beans) {
				// Delete events can arrive before a simulation panel is set, in which case nothing
				// is cleared.
				if (simulationPanel == null) {
					return;
				}

				simulationPanel.getCallInStartTopcomponent().getTableModel().clearTable();
				simulationPanel.getCallInQueryTopcomponent().getTableModel().clearTable();
				simulationPanel.getCallInEndTopcomponent().getTableModel().clearTable();
				simulationPanel.getCallOutStartTopcomponent().getTableModel().clearTable();
				simulationPanel.getCallOutQueryTopcomponent().getTableModel().clearTable();
				simulationPanel.getCallOutEndTopcomponent().getTableModel().clearTable();
			}

			@Override
			public void add(List<AbstractTypeBean> beans) {
				
			}
		});
		
		AbstractNodeSelectListener o = new AbstractNodeSelectListener() {

			@Override
			public void nodeSelect(TristateTreeNode aNode, boolean select) {
				// Only mutable nodes of type PORT are handled; the parent is cast to a tree node
				// and read as the board.
				if (!(aNode instanceof TristateMutableTreeNode)) {
					return;
				}

				TristateMutableTreeNode node = (TristateMutableTreeNode) aNode;
				if (node.getType() != NodeType.PORT) {
					return;
				}

				TristateMutableTreeNode portNode = node;
				TristateMutableTreeNode boardNode = (TristateMutableTreeNode) portNode.getParent();

				// The frame is fixed at 1 for every port; pon and onu stay 0.
				short frame = (short) 1;
				short slot = (short) boardNode.getNo();
				short pon = 0;
				short onu = 0;
				short port = (short) portNode.getNo();

				// Uses the five-value form, so board slot 2 and port 4 give calculateID(1, 2, 0,
				// 0, 4); the same id must match rows added on select for deselect to remove them.
				long id = SitimulateBean.calculateID(frame, slot, pon, onu, port);

				// Runs before the branch, so it happens on deselect too and leaves the business
				// bean holding the board type of the last clicked port.
				businessBean.setBoardType(boardNode.getTypeDetail());// 设置新的单板类型
				if (select) {
					CallInStartBean callInStartBean = new CallInStartBean(slot, pon, onu, port);
					// The constructors take only slot, pon, onu and port, so each bean gets the
					// frame number through a separate setter.
					callInStartBean.setFrameNo(frame);
					CallInQueryBean callInQueryBean = new CallInQueryBean(slot, pon, onu, port);
					callInQueryBean.setFrameNo(frame);
					CallInEndBean callInEndBean = new CallInEndBean(slot, pon, onu, port);
					callInEndBean.setFrameNo(frame);
					CallOutStartBean callOutStartBean = new CallOutStartBean(slot, pon, onu, port);
					callOutStartBean.setFrameNo(frame);
					CallOutQueryBean callOutQueryBean = new CallOutQueryBean(slot, pon, onu, port);
					callOutQueryBean.setFrameNo(frame);
					CallOutEndBean callOutEndBean = new CallOutEndBean(slot, pon, onu, port);
					callOutEndBean.setFrameNo(frame);

					simulationPanel.getCallInStartTopcomponent().endAdd(callInStartBean);
					simulationPanel.getCallInQueryTopcomponent().endAdd(callInQueryBean);
					simulationPanel.getCallInEndTopcomponent().endAdd(callInEndBean);
					simulationPanel.getCallOutStartTopcomponent().endAdd(callOutStartBean);
					simulationPanel.getCallOutQueryTopcomponent().endAdd(callOutQueryBean);
					simulationPanel.getCallOutEndTopcomponent().endAdd(callOutEndBean);
				} else {
					// 删除呼叫进入开始告警
					simulationPanel.getCallInStartTopcomponent().getReportCallBack().onDelete(id);
					// 删除呼叫进入告警
					simulationPanel.getCallInQueryTopcomponent().getReportCallBack().onDelete(id);
					// 删除呼叫进入结束告警
					simulationPanel.getCallInEndTopcomponent().getReportCallBack().onDelete(id);
					// 删除呼叫退出开始告警
					simulationPanel.getCallOutStartTopcomponent().getReportCallBack().onDelete(id);
					// 删除呼叫退出告警
					simulationPanel.getCallOutQueryTopcomponent().getReportCallBack().onDelete(id);
					// 删除呼叫退出结束告警
					simulationPanel.getCallOutEndTopcomponent().getReportCallBack().onDelete(id);
				}
			}
		};
		// Attaches the port listener to this panel's tree.
		treeManager.getTree().getTreeSelectListeners().add(o);
	}

}
