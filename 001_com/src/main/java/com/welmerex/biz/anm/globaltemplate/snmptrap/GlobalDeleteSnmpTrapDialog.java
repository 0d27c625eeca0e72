/*
 * Modal dialog that collects the input for deleting SNMP trap settings across networks and
 * packages it as a DeleteSnmpTrapCondition. One tab picks a strategy with three radio buttons and
 * shows whichever IP list that strategy uses. The other tab shows a network tree whose fully
 * checked network nodes become the selected ids. onValidate rejects input with no selected
 * network, and getCondition reads the radio buttons, the tree and the matching IP table into the
 * condition.
 */
package com.welmerex.biz.anm.globaltemplate.snmptrap;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.globaltemplate.GlobalNeTreeProxy;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JRadioButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

/**
 * @description 全局删除SNMPtrap时查询条件对话框
 */
public class GlobalDeleteSnmpTrapDialog extends StandardDialog{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	private static ResourceBundle resourceBundle = ResourceManager
			.getBundle(GlobalDeleteSnmpTrapDialog.class);
	private DefaultBizComponent bizComponent;
	/**
	 * 反选列表一个网络中应用IP策略
	 */
	private JRadioButton reserveBtn;
	/**
	 * 删除列表一个网络中应用IP策略
	 */
	private JRadioButton appointBtn;
	
	/**
	 * 删除全部一个网络中应用IP策略
	 */
	private JRadioButton allBtn;
	/**
	 * 一个网络中应用IP策略面板
	 */
	private JPanel strategyPanel;
	
	/**
	 * 删除列表的IP列表
	 */
	private FilterIPTopcomponent filterIPPanel;
	/**
	 * 反选列表的IP列表
	 */
	private FilterIPTopcomponent reserveIPPanel;
	/**
	 * 网络树
	 */
	private JTree neTree;
	
	/**
	 * 标签面板
	 */
	private JTabbedPane tabbedPane;
	/**
	 * 构造函数
	 * @param component DefaultBizComponent
	 * @param title String
	 */
	public GlobalDeleteSnmpTrapDialog(DefaultBizComponent component, String title) {
		super(WindowUtil.getCurrentComponent(), title);
		this.bizComponent = component;
		init();
	}
	

	protected void initSettings() {
		setModal(true);
		// Fixed 450x350 size; pack() applies it and setLocationRelativeTo(null) centers the dialog
		// on screen.
		setPreferredSize(new Dimension(450, 350));
		setResizable(false);
		pack();
		setLocationRelativeTo(null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		validate();
	}

	protected JComponent createContentPanel() {
		tabbedPane = new JTabbedPane();
		tabbedPane.add(resourceBundle.getString("strategy"), createStrategyPanel());
		// Tab order matters: onValidate switches to index 1 to show this network tree.
		tabbedPane.add(resourceBundle.getString("configNe"), createNeSelectPanel());
		return tabbedPane;
	}

	/**
	 * 创建网络中应用IP策略面板
	 * @return Component
	 */
	private Component createStrategyPanel() {
		strategyPanel = new JPanel();
		JideBoxLayout layout = new JideBoxLayout(strategyPanel, JideBoxLayout.X_AXIS, 8);
		strategyPanel.setLayout(layout);
		//IP策略选择Button
		ButtonGroup buttonGroup = new ButtonGroup();
		reserveBtn = JRadioButtonFactory.createRadioButton(resourceBundle.getString("rbtn.reverseListed"));
		appointBtn = JRadioButtonFactory.createRadioButton(resourceBundle.getString("rbtn.deleteListed"));
		allBtn = JRadioButtonFactory.createRadioButton(resourceBundle.getString("rbtn.deleteAll"));
		StrategyChangeAction changeAction = new StrategyChangeAction();
		reserveBtn.addActionListener(changeAction);
		appointBtn.addActionListener(changeAction);
		allBtn.addActionListener(changeAction);
		buttonGroup.add(reserveBtn);
		buttonGroup.add(appointBtn);
		buttonGroup.add(allBtn);
		// setSelected does not fire ActionListeners, so StrategyChangeAction does not run here,
		// and the initial layout below is arranged by hand to match this default.
		reserveBtn.setSelected(true);
		JPanel panel = JPanelFactory.createVeticalContinuousComponentPanel(new JComponent[]{reserveBtn, appointBtn, allBtn});
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
		
		//删除列表IP表
		filterIPPanel = new FilterIPTopcomponent();
		filterIPPanel.init();
		filterIPPanel.onOpen();
		UIUtil.setTitledBorder(filterIPPanel, resourceBundle.getString("filterIpList"));
		filterIPPanel.setPreferredSize(new Dimension(200,200));
		
		//反选列表IP表
		reserveIPPanel = new FilterIPTopcomponent();
		reserveIPPanel.init();
		reserveIPPanel.onOpen();
		UIUtil.setTitledBorder(reserveIPPanel, resourceBundle.getString("reverseIpList"));
		reserveIPPanel.setPreferredSize(new Dimension(200,200));
		
		strategyPanel.add(panel, JideBoxLayout.FLEXIBLE);
		// Only the reverse list is placed initially, matching the default radio selection.
		strategyPanel.add(reserveIPPanel, JideBoxLayout.FIX);
		return strategyPanel;
	}
	
	/**
	 * 创建网络树
	 * @return Component
	 */
	private Component createNeSelectPanel() {
		int neType = bizComponent.getBusinessBean().getNeType();
		// The tree is built for the business bean's NE type and fully expanded so every node is
		// visible.
		neTree = GlobalNeTreeProxy.getInstance().createTree(neType);
		TreeUtil.expandAll(neTree, true);
		return JScrollPaneFactory.createScrollPane(neTree);
	}
	/**
	 * 获取查询条件
	 * @return DeleteSnmpTrapCondition
	 */
	public DeleteSnmpTrapCondition getCondition(){
		DeleteSnmpTrapCondition condition = new DeleteSnmpTrapCondition();
		condition.setBizBean(bizComponent.getBusinessBean());
		condition.setSelectNeIds(getSelectNeIds());
		int strategy = getStrategy();
		condition.setStrategy(strategy);
		// DELETE_ALL leaves the IP list unset (null); the other two strategies take the data of
		// their own table.
		if(strategy==DeleteSnmpTrapCondition.REVERSE_LISTED){
			condition.setIpList(reserveIPPanel.getTableModel().getData());
		}
		else if(strategy==DeleteSnmpTrapCondition.DELETE_LISTED){
			condition.setIpList(filterIPPanel.getTableModel().getData());
		}
		return condition;
	}
	
	/**
	 * 获取选中的网络节点集合
	 * @return 网络节点集合
	 */
	private List<Long> getSelectNeIds(){
		// Collects fully checked nodes of type NET by walking from the tree root, and returns
		// their ids in traversal order.
		List<NodeType> typeList = Arrays.asList(NodeType.NET);
		List<DefaultDualTreeNode> list = new ArrayList<DefaultDualTreeNode>();
		DefaultDualTreeNode rootNode = (DefaultDualTreeNode) neTree.getModel().getRoot();
		this.getAllSelectedNode(rootNode, typeList, list);
		List<Long> neIdList = new ArrayList<Long>();
		for (DefaultDualTreeNode selectNode : list) {
			// The walk already filters by type; this repeat check keeps the cast below limited to
			// NET nodes.
			if (selectNode.getNodeType() == NodeType.NET) {
				neIdList.add(((TristateTreeNode)selectNode).getId());
			}
		}
		return neIdList;
	}
	
	/**
	 * 获取选中的节点
	 * @param node
	 * 		DefaultDualTreeNode 起始节点
	 * @param typeList
	 * 		List<NodeType> 要查询的节点类型
	 * @param list
	 * 		List<DefaultDualTreeNode> 查询的节点集合
	 */
	private void getAllSelectedNode(DefaultDualTreeNode node,  List<NodeType> typeList, List<DefaultDualTreeNode> list) {
		NodeStatus status = getStatus(node);
		if (status == NodeStatus.ALL && typeList.contains(node.getNodeType())) {
			list.add(node);
		}
		// Always descends from the root and into HALF or ALL nodes, and skips the subtrees under
		// nodes whose status is NONE.
		if (node.isRoot() || status != NodeStatus.NONE) {
			for (int i = 0; i < node.getChildCount(); i++) {
				this.getAllSelectedNode(
						(DefaultDualTreeNode) node.getChildAt(i), typeList, list);
			}
		}
	}
	
	/**
	 * 获取节点选中状态
	 * @param node
	 * 		DefaultDualTreeNode
	 * @return NodeStatus
	 */
	private NodeStatus getStatus(DefaultDualTreeNode node) {
		if (node == null) {
			return NodeStatus.NONE;
		}
		// A checked node is HALF when fewer children are selected than exist and ALL when the
		// counts match; for example, 2 of 3 gives HALF, 3 of 3 gives ALL, and a checked leaf whose
		// selected count is 0 matches its 0 children and gives ALL. Unchecked or null nodes are
		// NONE.
		if (node.isChecked() && node.getSelectedNum() < node.getChildCount()) {
			return NodeStatus.HALF;
		}
		if (node.isChecked() && node.getSelectedNum() == node.getChildCount()) {
			return NodeStatus.ALL;
		}
		return NodeStatus.NONE;
	}
	
	/**
	 * 获取网络中应用IP策略
	 * @return int
	 */
	private int getStrategy(){
		// Maps the radio selection to a DeleteSnmpTrapCondition constant; the group keeps one
		// button selected, so anything but the first two falls through to DELETE_ALL.
		if(reserveBtn.isSelected()){
			return DeleteSnmpTrapCondition.REVERSE_LISTED;
		}
		if(appointBtn.isSelected()){
			return DeleteSnmpTrapCondition.DELETE_LISTED;
		}
		return DeleteSnmpTrapCondition.DELETE_ALL;
	}
	
	/**
	 * 网络中应用IP策略改变Action
	 */
     private class StrategyChangeAction implements ActionListener {

 		@Override
		public void actionPerformed(ActionEvent e) {
			// Swaps the matching IP table into the fixed slot; removing the table that is not
			// shown does nothing, and re-adding one already present moves it.
			if(reserveBtn.isSelected()){
				strategyPanel.remove(filterIPPanel);
                strategyPanel.add(reserveIPPanel,JideBoxLayout.FIX);
                reserveIPPanel.setTcEnable(true);
			}
			else if(appointBtn.isSelected()){
				strategyPanel.remove(reserveIPPanel);
				strategyPanel.add(filterIPPanel,JideBoxLayout.FIX);
				filterIPPanel.setTcEnable(true);
			}
			else if (allBtn.isSelected()) {
				// Delete-all only disables both tables; whichever one was showing stays in place.
				reserveIPPanel.setTcEnable(false);
				filterIPPanel.setTcEnable(false);
			}
			// Refreshes the panel so the swap becomes visible.
			strategyPanel.updateUI();
		}
	}
     @Override
	protected boolean onValidate() {
	     // Rejects input with no fully checked network: it shows the message from the bundle key
	     // msg.selectNe and switches to the network tree tab.
	     if(MiscUtils.isNullOrEmpty(this.getSelectNeIds())){
	    	 JOptionPane.showMessageDialog(this, resourceBundle
						.getString("msg.selectNe"));
	    	 tabbedPane.setSelectedIndex(1);
	    	 return false;
	     }
		return true;
	}    
}
