/*
 * Builds a port-selection tree for one network element and turns each ticked or unticked port into
 * rows of six call-in/call-out simulation tables. createTreeManager builds a node filter, wraps it
 * with display rules in a ChoosedAllTree, and stores that tree's NeTreeManager in a field the
 * filter itself reads on every call. setTreeSelectListener then adds two listeners: one clears all
 * six tables when a delete event arrives for the element, the other adds or removes rows as ports
 * are selected. setTreeSelectListener reads treeManager, which createTreeManager assigns.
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
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.NeTreeManager;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.event.ICMMsgBeanListener;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimulationChoosePortPanelFor50061516 extends SimulationChoosePortPanel{

	public SimulationChoosePortPanelFor50061516(BusinessBean bb) {
		// Passes Integer.MAX_VALUE as the selection limit and false as the ONT flag.
		this(Integer.MAX_VALUE, bb, false);
	}

	public SimulationChoosePortPanelFor50061516(BusinessBean bb,boolean isONTNe) {
		this(Integer.MAX_VALUE, bb, isONTNe);
	}

	public SimulationChoosePortPanelFor50061516(int maxSelectSize,BusinessBean bb,boolean isONTNe) {
		super(maxSelectSize,bb, isONTNe);
	}

	@Override
	public void createTreeManager(BusinessBean bb, boolean isONTNe) {
		// Both this list and the single type detail 964 are passed to every CoreUtils.getNode call
		// made by the filter below.
		List<NodeType> types = Arrays.asList(new NodeType[] { NodeType.PORT, NodeType.ONT_PORT });
		List<Integer> typeDetailList50061516 = new LinkedList<Integer>();
		typeDetailList50061516.add(Integer.valueOf(964));
		// Created once per tree build and passed to each getNode call, so whatever getNode keeps
		// in it is shared by all filter calls of this tree.
		Map<Long, ConfigTreeNode> map = new ConcurrentHashMap<Long, ConfigTreeNode>();
		
		ITreeNodeFilter ft = new ITreeNodeFilter() {

			@Override
			public boolean filterNode(TristateMutableTreeNode node) {
				long id = node.getId();
				// Logic-field and network-element nodes return early here and never reach the
				// shared getNode check at the end.
				if (node.getType() == NodeType.LOGICFIELD) {
					return FilterUtils.filterLogicNode(node);
				} else if (node.getType() == NodeType.NET) {
					// Only the network element named by the business bean passes this test; every
					// other element returns false.
					return node.getUniId() == businessBean.getNeID();
				} else if (node.getType() == NodeType.BOARD) {
					// The board's owning element is looked up by its net id; a board whose element
					// is not found returns false.
					int neId = node.getUzerObject().getNetId();
					int boardType = node.getTypeDetail();
					ConfigTreeNode neNode = CoreUtils.getIConfigTreeManager().find(neId);
					if (neNode == null) {
						return false;
					}
					if (neNode.getObjectType() == 107 || neNode.getObjectType() == 108) {// 这两类网元只保留 964 类型单板
						if (boardType == 964){
							// Boards on element object types other than 107 and 108 skip this
							// block and fall through to the same getNode check below.
							return CoreUtils.getNode(id, node.getType(), types, typeDetailList50061516, map, neTreeManager);
						}else{
							return false;
						}
					}
				}
				// Reached by boards on other element types and by every node type not matched
				// above, such as shelves and ports.
				return CoreUtils.getNode(id, node.getType(), types, typeDetailList50061516, map, neTreeManager);
			}

		};

		// These three lists stay null unless isONTNe is true, so FilterBean and setDisableTypes
		// receive null for a non-ONT tree.
		List<NodeType> showTypes = null;
		List<NodeType> canSelectType = null;
		List<NodeType> disableType = null;
		if (isONTNe) {
			showTypes = Arrays.asList(new NodeType[] { NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF, NodeType.BOARD, NodeType.PORT });
			canSelectType = Arrays.asList(new NodeType[] { NodeType.PORT });
			disableType = Arrays.asList(new NodeType[] { NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF, NodeType.BOARD });
		}
		FilterBean fb = new FilterBean(ft, canSelectType, null, null, null, true, showTypes, null);
		fb.setDisableTypes(disableType);
		treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), bb.getNeID(), new AlmTreeRender(false), fb, false);
		// Assigned before init() because the filter reads neTreeManager each time it is called.
		neTreeManager = (NeTreeManager) treeManager.getNeTreeManager();
		treeManager.init();
	}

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

				// Slot comes from the board number and port from the port number, with pon and onu
				// fixed at 0; slot 5, port 3 gives calculateID(5, 0, 0, 3).
				short slot = (short) boardNode.getNo();
				short pon = 0;
				short onu = 0;
				short port = (short) portNode.getNo();

				// The id is computed on both branches but used only on deselect, where it must
				// match the id of the rows added on select.
				long id = SitimulateBean.calculateID(slot, pon, onu, port);
				// Selecting adds one bean per table through endAdd; deselecting removes the row
				// with the same id from each table's report callback.
				if (select) {
					CallInStartBean callInStartBean = new CallInStartBean(slot, pon, onu, port);
					CallInQueryBean callInQueryBean = new CallInQueryBean(slot, pon, onu, port);
					CallInEndBean callInEndBean = new CallInEndBean(slot, pon, onu, port);
					CallOutStartBean callOutStartBean = new CallOutStartBean(slot, pon, onu, port);
					CallOutQueryBean callOutQueryBean = new CallOutQueryBean(slot, pon, onu, port);
					CallOutEndBean callOutEndBean = new CallOutEndBean(slot, pon, onu, port);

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
