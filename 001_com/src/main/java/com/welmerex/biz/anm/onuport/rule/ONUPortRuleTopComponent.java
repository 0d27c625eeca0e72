/*
 * Builds a tree-and-tab editor for the ACL, QoS and stream rules on one ONU's LAN ports, with a
 * message box docked below the editor and a toolbar that reads from or writes to either the device
 * or the database. The data provider loads the rule data in a background task. buildTreeModel then
 * uses the provider's support flags and LAN port list to add one group per supported rule kind,
 * with one leaf per port. getTabNode2TabPaneMap tells the base class which tab pane shows each
 * kind of leaf. The provider's isDB flag is shared state: the toolbar actions set it before
 * refreshing or saving, and setDataSrcType then relabels the status line and every save button to
 * match.
 */
package com.welmerex.biz.anm.onuport.rule;

import com.welmerex.biz.anm.biz.AbstractBizTreeTopComponent;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.rule.nodes.LanACLGrpNode;
import com.welmerex.biz.anm.onuport.rule.nodes.LanACLNode;
import com.welmerex.biz.anm.onuport.rule.nodes.LanQosGrpNode;
import com.welmerex.biz.anm.onuport.rule.nodes.LanQosNode;
import com.welmerex.biz.anm.onuport.rule.nodes.LanStreamGrpNode;
import com.welmerex.biz.anm.onuport.rule.nodes.LanStreamNode;
import com.welmerex.biz.anm.onuport.rule.nodes.RootNode;
import com.welmerex.biz.anm.onuport.rule.tabpanes.LanACLTabpane;
import com.welmerex.biz.anm.onuport.rule.tabpanes.LanQosTabpane;
import com.welmerex.biz.anm.onuport.rule.tabpanes.LanStreamTabpane;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.taskmanager.IBackgroundTask;
import com.welmerex.component.taskmanager.IDoneTask;
import com.welmerex.component.taskmanager.IValidator;
import com.welmerex.component.taskmanager.TaskBean;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.interfaces.ISaveData;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ONUPortRuleTopComponent extends AbstractBizTreeTopComponent {
	private OntBean ontBean;

	private AbstractRootNode rootNode;
	private JLabel txtDataSrcType;
	private MessageBox messageBox = new MessageBox();
	private CmdPrivOperId privOperId;
	private JButton btWriteDev;
	private JButton btWriteDB;

	/**
	 * Moves the base container's first child into the centre of a fixed, non-sliding split pane,
	 * with the message box 150 pixels high below it. The base constructor must already have added
	 * that child. Adding it to the split pane takes it out of this container, so the split pane
	 * becomes the only content.
	 */
	public ONUPortRuleTopComponent(String name, OntBean ont,
			CmdPrivOperId operateId) {
		super(ont, operateId);
		setName(name);
		Splitpane splitPane = new Splitpane();
		splitPane.setCenterComponent(this.getComponent(0));
		splitPane.setSouthComponent(messageBox.getContentPane());
		splitPane.setSouthDriverLocation(150);
		splitPane.setDriverSize(5);
		splitPane.setSlideable(false);

		this.add(splitPane);
	}

	protected boolean isUseSplitPane() {
		return true;
	}

	/**
	 * args[0] is the ONU and args[1] the operation id. A null id is replaced, in the array too, by
	 * a fresh CmdPrivOperId, so privOperId is never null after this runs.
	 */
	protected void setArgs(Object... args) {
		this.ontBean = (OntBean) args[0];
		if (args[1] == null) {
			args[1] = new CmdPrivOperId();
		}
		this.privOperId = (CmdPrivOperId) args[1];
	}

	public String getTitle() {
		return "";
	}

	public String getToolTip() {
		return "";
	}

	@Override
	public ONURuleDataProvider createDataProvider() {
		ONURuleDataProvider onuRuleDataProvider = new ONURuleDataProvider(
				this.ontBean,
				new ONUBizDataProvider.IMsgPrinter() {
					@Override
					public void print(int level, String msg) {
						ONUPortRuleTopComponent.this.printMsg(level, msg);
					}
				}, privOperId);
		int neId = this.ontBean.getNeId();
		int vlanCapability = 0;
		AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(neId);
		if (nmFrame != null) {
			DeviceCapabilityBean capabilityBean = nmFrame
					.getObjectService().getData(DeviceCapabilityBean.class);
			vlanCapability = capabilityBean.getCapability().getVlanVersion();
		}
		onuRuleDataProvider.setDevCapability(vlanCapability);
		return onuRuleDataProvider;
	}

	/**
	 * The root is kept in a field so that buildTreeModel can clear and refill the same node each
	 * time instead of building a new model.
	 */
	public TreeModel initalTreeModel() {
		rootNode = new RootNode(this);
		return new DefaultTreeModel(rootNode);
	}

	@Override
	protected JPanel createTreePanel() {
		txtDataSrcType = new JLabel();
		txtDataSrcType.setBorder(MatteBorderFactory.createMatteBorder(1));
		txtDataSrcType.setPreferredSize(new Dimension(20, 26));
		JPanel pan = super.createTreePanel();
		pan.add(txtDataSrcType, BorderLayout.SOUTH);
		return pan;
	}

	/**
	 * Shows whether the data on screen came from the database or the device. It sets the matching
	 * write caption on every save button, so a save goes back to the same source.
	 */
	private void setDataSrcType(boolean isDB) {
		String btnText;
		if (isDB) {
			txtDataSrcType.setText(ResourceManager.getMessage(
					ONUPortBizTopComponent.class, "DataSrcTypeDB"));
			btnText = ResourceManager.getMessage(
					DefaultBizOperactionBuilder.class, "writeDatabase");
		} else {
			txtDataSrcType.setText(ResourceManager.getMessage(
					ONUPortBizTopComponent.class, "DataSrcTypeDev"));
			btnText = ResourceManager.getMessage(
					DefaultBizOperactionBuilder.class, "writeDevice");
		}
		updateSaveBtnText((TreeNode) this.getTree().getModel().getRoot(),
				btnText);
	}

	/**
	 * Recurses depth-first from the given node. At a tab node it only sets that node's save button
	 * and does not go further down; every other node passes the text on to each of its children.
	 */
	private void updateSaveBtnText(TreeNode node, String text) {
		if (node instanceof AbstractTabNode) {
			TextAndMnemonicUtil.setTextAndMnemonic(
					((AbstractTabNode) node).getBtnSave(), text);
		} else {
			if (node.getChildCount() >= 0) {
				for (Enumeration e = node.children(); e.hasMoreElements();) {
					TreeNode n = (TreeNode) e.nextElement();
					updateSaveBtnText(n, text);
				}
			}
		}
	}

	/**
	 * Rebuilds the whole tree from the loaded provider data. Groups are added in the order ACL,
	 * QoS, stream, and a rule kind the provider does not support gets no group. With three LAN
	 * ports and all three kinds supported, the tree has three groups, each with leaves numbered 1,
	 * 2, 3.
	 */
	public void buildTreeModel() {
		rootNode.setUserObject(ontBean.toString());
		rootNode.removeAllChildren();
		ONURuleDataProvider dataProvider = (ONURuleDataProvider) this
				.getDataProvider();
		int sequence;
		sequence = 1;
		if (dataProvider.isbSurpportACL()) {
			LanACLGrpNode lanGrpNode = new LanACLGrpNode();
			for (PortBean portBean : dataProvider.getLstLanPorts()) {
				LanACLNode leafNode = new LanACLNode(sequence,portBean.getPortName());
				lanGrpNode.add(leafNode);
				sequence++;
			}
			rootNode.add(lanGrpNode);
		}
		
		// The counter is reset so that each group numbers its ports from 1 again.
		sequence = 1;
		if (dataProvider.isbSurpportQos()) {
			LanQosGrpNode lanGrpNode = new LanQosGrpNode();
			for (PortBean portBean : dataProvider.getLstLanPorts()) {
				LanQosNode leafNode = new LanQosNode(sequence,portBean.getPortName());
				lanGrpNode.add(leafNode);
				sequence++;
			}
			rootNode.add(lanGrpNode);
		}
		sequence = 1;
		if (dataProvider.isbSurpportStream()) {
			LanStreamGrpNode lanGrpNode = new LanStreamGrpNode();
			for (PortBean portBean : dataProvider.getLstLanPorts()) {
				LanStreamNode leafNode = new LanStreamNode(sequence,portBean.getPortName());
				lanGrpNode.add(leafNode);
				sequence++;
			}
			rootNode.add(lanGrpNode);
		}
		
		// This runs after all nodes exist, so the new tab nodes' save buttons get the current
		// source's caption too.
		setDataSrcType(dataProvider.isIsDB());
	}

	public String getCmdBarMenuPath() {
		return null;
	}

	protected boolean initTabsBeforeLoadData() {
		return false;
	}

	/**
	 * Builds a new map on every call. Keys are the exact leaf classes, so a node of any other
	 * class gets no tab pane from this map.
	 */
	public Map<Class, Class> getTabNode2TabPaneMap() {
		Map<Class, Class> map = new HashMap<Class, Class>();
		map.put(LanACLNode.class, LanACLTabpane.class);
		map.put(LanQosNode.class, LanQosTabpane.class);
		map.put(LanStreamNode.class, LanStreamTabpane.class);
		return map;
	}

	@Override
	public void onLoadDataEnd(ErrorCode errCode) {
		super.onLoadDataEnd(errCode);
	}

	@Override
	public void setSavable(boolean isSavable) {
		super.setSavable(isSavable);
		TreePath selPath = this.getTree().getSelectionPath();
		Object obj = selPath == null ? null : selPath.getLastPathComponent();
		if (obj != null && obj instanceof AbstractTabNode) {
			AbstractTabNode tabNode = (AbstractTabNode) obj;
			tabNode.getBtnSave().setEnabled(true);
		}
	}

	@Override
	public void printMsg(final int level, final String msg) {
		final Color color;
		if (level == 1) {
			color = Color.blue;
		} else if (level == 2) {
			color = Color.red;
		} else {
			color = Color.BLACK;
		}
		if (SwingUtilities.isEventDispatchThread()) {
			messageBox.showMessage(msg, color);
		} else {
			SwingUtilities
					.invokeLater(new Runnable() {
						public void run() {
							ONUPortRuleTopComponent.this.messageBox
									.showMessage(msg, color);
						}
					});
		}
	}

	/**
	 * The task title is the localized "Read" text followed by this component's name, and the ONU's
	 * text describes it. The background step posts a message and then loads all data. The done
	 * step hands the result to onLoadDataEnd. No validator is given.
	 */
	protected TaskBean createLoadDataTaskBean() {

		IBackgroundTask bgTask = new IBackgroundTask() {
			public ErrorCode run() {
				ONUPortRuleTopComponent.this.printMsg(0, ResourceManager
						.getMessage(ONUPortBizTopComponent.class, "SendSucess"));
				return ONUPortRuleTopComponent.this.getDataProvider()
						.loadAllData();
			}
		};
		IDoneTask doneTask = new IDoneTask() {
			public void run(ErrorCode errorCode) {
				ONUPortRuleTopComponent.this.onLoadDataEnd(errorCode);
			}
		};
		IValidator validator = null;
		return new TaskBean(ResourceManager.getMessage(
				ONUPortBizTopComponent.class, "Read")
				+ this.getName(), ontBean.toString(), bgTask, doneTask,
				validator);

	}

	protected int getDividerLocation() {
		return 220;
	}

	protected boolean isKeepSelectionAfterRefresh() {
		return true;
	}
	
	/**
	 * Each button is inserted at index 0, which pushes the earlier ones to the right. The toolbar
	 * therefore reads, left to right: read database, write database, read device, write device.
	 */
	protected Component createCmdBar() {
		JToolBar component = ToolBarFactory.createToolBar();
		ResourceBundle resource = ResourceManager
				.getBundle(DefaultBizOperactionBuilder.class);
		JButton btReadDev = JButtonFactory.createToolButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png"),
				MiscUtils.removeMnemonic(resource.getString("readDevice")));
		btWriteDev = JButtonFactory
				.createToolButton(IconFactory
						.getImageIcon("com/welmerex/biz/core/icons/writeDeviceNew.png"),
						MiscUtils.removeMnemonic(resource
								.getString("writeDevice")));
		JButton btReadDB = JButtonFactory.createToolButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/readDatabaseNew.png"),
				MiscUtils.removeMnemonic(resource.getString("readDataBase")));
		btWriteDB = JButtonFactory.createToolButton(IconFactory
				.getImageIcon("com/welmerex/biz/core/icons/writeDatabaseNew.png"),
				MiscUtils.removeMnemonic(resource.getString("writeDatabase")));
		btReadDev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ONUPortRuleTopComponent.this.refreshBizData(false);
			}
		});
		btWriteDev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TreePath selPath = ONUPortRuleTopComponent.this.getTree()
						.getSelectionPath();
				// Writing needs a selected node that implements ISaveData. The isDB flag is
				// cleared before save, so the save targets the device. With no such selection, a
				// blue message is shown instead.
				if (selPath != null
						&& selPath.getLastPathComponent() instanceof ISaveData) {
					((ONUBizDataProvider) ONUPortRuleTopComponent.this
							.getDataProvider()).setIsDB(false);
					ISaveData btn = (ISaveData) selPath.getLastPathComponent();
					btn.save(true);
					setDataSrcType(false);
				} else {
					printMsg(1, ResourceManager.getMessage(ONUPortBizTopComponent.class, "unSavable"));
				}
			}
		});
		btReadDB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshBizData(true);
			}
		});
		btWriteDB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TreePath selPath = ONUPortRuleTopComponent.this.getTree()
						.getSelectionPath();
				// This mirrors the device write, but the flag is set to true first, so the save
				// targets the database.
				if (selPath != null
						&& selPath.getLastPathComponent() instanceof ISaveData) {
					((ONUBizDataProvider) ONUPortRuleTopComponent.this
							.getDataProvider()).setIsDB(true);
					ISaveData btn = (ISaveData) selPath.getLastPathComponent();
					btn.save(true);
					setDataSrcType(true);
				} else {
					printMsg(1, ResourceManager.getMessage(ONUPortBizTopComponent.class, "unSavable"));
				}
			}
		});
		component.add(btWriteDev, 0);
		component.add(btReadDev, 0);
		component.add(btWriteDB, 0);
		component.add(btReadDB, 0);
		return component;
	}

	@Override
	public void refreshData() {
		this.refreshBizData(false);
	}

	/**
	 * The source flag must be set before the base refresh, so that the load reads from the chosen
	 * source. The label and save captions are updated after it.
	 */
	private void refreshBizData(boolean isReadDb) {
		((ONUBizDataProvider) this.getDataProvider()).setIsDB(isReadDb);
		super.refreshData();
		setDataSrcType(isReadDb);
	}
}
