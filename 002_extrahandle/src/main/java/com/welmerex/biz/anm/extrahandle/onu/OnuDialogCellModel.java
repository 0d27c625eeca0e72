/*
 * Cell model for a dialog that picks one ONU from the object tree of the current NE. The
 * constructor builds a ChoosedAllTree whose filter keeps logic nodes via FilterUtils, only the
 * business bean's own NE, and ONT nodes accepted by CoreUtils.getNode with the listed type
 * details; only ONT nodes can be checked. validate requires exactly one checked ONT. getData
 * passes the checked ONTs and the row index to the IGetData callback and returns the first ONT's
 * number.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.table.DialogCellModel;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JPanel;

public class OnuDialogCellModel extends DialogCellModel {
	/**
	 * Set only by getData, to the number of the first checked ONT.
	 */
	private Integer ponValue;//选中ONU的编号
	private int slotNo;
	private int ponNo;
	/**
	 * Callback that receives the checked ONTs together with the row index.
	 */
	private IGetData getData;
	/**
	 * Row of the table cell that opened the dialog; it is passed back to the callback.
	 */
	private int row;
	private ChoosedAllTree treeManager;
	private BusinessBean businessBean;
	private static ResourceBundle bundle = ResourceManager
			.getBundle(OnuDialogCellModel.class);

	public OnuDialogCellModel(BusinessBean business,IGetData iGetData,final int rowIndex) {
		this.getData = iGetData;
		this.row = rowIndex;
		businessBean = business;
		List<NodeType> types = Arrays.asList(new NodeType[] { NodeType.ONT });
		List<Integer> typeDetailList = new LinkedList<Integer>();
		typeDetailList.add(1005);
		typeDetailList.add(1182);
		typeDetailList.add(2081);
		// 生成节点缓存
		Map<Long, ConfigTreeNode> map = new ConcurrentHashMap<Long, ConfigTreeNode>();

		// 生成过滤条件，tree的叶子节点为ONU
		ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {
			// Logic nodes are decided by FilterUtils and NE nodes by matching the business NE ID;
			// every other type goes through CoreUtils.getNode with the ONT type list and detail
			// codes.
			public boolean filterNode(TristateMutableTreeNode node) {
				long id = node.getId();
				if (node.getType() == NodeType.LOGICFIELD) {
					return FilterUtils.filterLogicNode(node);

				} else if (node.getType() == NodeType.NET) {
					return node.getUniId() == businessBean.getNeID();
				}
				return CoreUtils.getNode(id, node.getType(), types,
						typeDetailList, map,
						CoreUtils.getIObjectTreeManager());
			}
		};
		// 树中显示的节点类型
		List<NodeType> showTypes = Arrays
				.asList(new NodeType[] { NodeType.LOGICFIELD, NodeType.NET,
						NodeType.SHELF, NodeType.BOARD, NodeType.PORT,
						NodeType.ONT });
		// 可勾选的节点类型为ONU
		List<NodeType> canSelectType = Arrays.asList(new NodeType[] { NodeType.ONT });
		// ONT is the only checkable type, while the tree shows the path down from logic fields
		// through NE, shelf, board and port.
		FilterBean filterBean = new FilterBean(nodeFilter, canSelectType, null,
				null, null, true, showTypes, null);
		
		treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(),
				businessBean.getNeID(), new AlmTreeRender(false), filterBean);
	}
	
	public int getPonNo() {
		return ponNo;
	}

	public void setPonNo(int ponNo) {
		this.ponNo = ponNo;
	}

	public int getSlotNo() {
		return slotNo;
	}

	public void setSlotNo(int slotNo) {
		this.slotNo = slotNo;
	}

	@Override
	public JPanel getPanel() {
		return treeManager.getPanel();
	}

	public int getDialogWidth() {
		return 500;
	}

	public int getDialogHeight() {
		return 700;
	}

	public String getDialogTitle() {
		return bundle.getString("selectObject");
	}

	public Object doOkAction() {
		return null;
	}

	public void doCancelAction() {
		// do nothing
	}

	@Override
	public Object getData() {
		// Breadth-first scan from the root, collecting every checked ONT node.
		List<TristateMutableTreeNode> ontList = new LinkedList<TristateMutableTreeNode>();
		CheckBoxTree checkBoxTree = treeManager.getTree();
		TristateMutableTreeNode root = (TristateMutableTreeNode) checkBoxTree
				.getModel().getRoot();

		Enumeration<?> en = root.breadthFirstEnumeration();

		while (en.hasMoreElements()) {

			TristateMutableTreeNode node = (TristateMutableTreeNode) en
					.nextElement();
			boolean select = node.isChecked();
			if (select && (node.getType() == NodeType.ONT)) {
				ontList.add(node);
			}
		}
		//将选中的ONU通过接口回传给调用方
		if (ontList.isEmpty()) {
			return null;
		}
		// Only the first ONT in breadth-first order gives the return value; validate ensures there
		// is just one.
		ponValue = (ontList.get(0)).getNo();
		getData.afterGetDate(ontList,row);
		return ponValue;
	}

	/**
	 * Uses the same scan as getData; any count other than one shows the "selectOneOnt" message and
	 * rejects the dialog.
	 */
	public boolean validate() {
		List<TristateMutableTreeNode> ontList = new LinkedList<TristateMutableTreeNode>();
		CheckBoxTree checkBoxTree = treeManager.getTree();
		TristateMutableTreeNode root = (TristateMutableTreeNode) checkBoxTree
				.getModel().getRoot();

		Enumeration<?> en = root.breadthFirstEnumeration();
		
		while (en.hasMoreElements()) {
			
			TristateMutableTreeNode node = (TristateMutableTreeNode) en
					.nextElement();
			boolean select = node.isChecked();
			if (select && (node.getType() == NodeType.ONT)) {
				ontList.add(node);
			}
		}
		if (ontList.size() == 1) {
			return true;
		}
		JideOptionPaneFactory.createDetailsDialog(ResourceManager.getMessage(
				this.getClass(), "selectOneOnt"));

		return false;
	}

	/**
	 * Returns the value unchanged.
	 */
	public Object setData(Object value) {
		return value;
	}

}
