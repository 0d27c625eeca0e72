/*
 * Builds the performance-monitoring switch panel: a tree table of chosen objects with check-box
 * columns and create/save buttons in the center, and a four-column command result table in the
 * south. Both table models come from the owning top component, which also does the loading, saving
 * and refreshing. Objects are added in stages. The create button picks network elements, then the
 * right-click menu on an element row picks its boards, and on a board row picks its ONUs. The
 * board and ONU dialogs filter their trees against whatever row is selected in the tree table when
 * the filter runs. startHandle starts a progress handle, and loadData or stopHanle finishes it.
 */
package com.welmerex.biz.anm.pm.pmswitch.panel;

import com.welmerex.biz.anm.pm.pmswitch.PmSwitchTreeTableNode;
import com.welmerex.biz.anm.pm.pmswitch.dialog.AddPmSwitchObjectDialog;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.cellrender.CheckBoxTableRender;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.TreeTable;
import com.welmerex.component.table.TreeTableNode;
import com.welmerex.component.table.plaf.basic.BasicTreeTableUI;
import com.welmerex.component.table.rowhandler.MultiTableRowHandler;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.ConfigAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.IConfigTreeNodeFilter;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.tree.search.SearchParm;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.LogicDomainPropertyBean;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectBean;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectType;
import com.welmerex.interfaces.core.BoardConfigBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.pm.IPmSwitchHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Split pane whose center and south parts are filled in the constructor; almost every action is
 * delegated to the PmSwitchTopComponent passed in.
 */
public class PmSwitchSplitPane extends Splitpane
{	
	private static final long serialVersionUID = 7734882455052967606L;
	/** 结果显示表格 */
	private JTable jtable;
	/**
	 * Upper view of the switch objects; its hierarchical tree's selection decides which popup
	 * items are enabled and what the board and ONU dialogs show.
	 */
	private TreeTable treeTable;
	private JButton createObjectButton;
	private JButton saveConfigButton;
    /**
     * Divider position applied through setNorthDriverLocation once both parts exist.
     */
    private static final int DEFAULTDIVIDERLOCATION = 180;
	private ResourceBundle bundle = NbBundle
    .getBundle(PmSwitchSplitPane.class);
    private static Logger logger = Logger.getLogger(PmSwitchSplitPane.class);
    /** 进度条 */
    private ProgressHandle handle;
	private PmSwitchTopComponent topComponent;
	private SwingWorker<ErrorCode, Void> worker;
	/**
	 * Resolved from the default Lookup when the pane is created.
	 */
	private IPmSwitchHelper pmSwitchHelper = Lookup.getDefault()
        				.lookup(IPmSwitchHelper.class);
	/**
	 * Holds the tree-table node that was selected when the board dialog opened; it is written only
	 * after that modal dialog has closed.
	 */
	private TreeTableNode lastNeNode;
	/**
	 * Same as lastNeNode, but for the ONU dialog.
	 */
	private TreeTableNode lastBoardNode;
	

	/**
	 * topComponent must be assigned first, because both panel builders ask it for their table
	 * models.
	 */
	public PmSwitchSplitPane(PmSwitchTopComponent pmSwitchTopComponent) {
		this.topComponent = pmSwitchTopComponent;
		
		setSouthComponent(createCmdTablePanel());
        setCenterComponent(createTreeTablePanel());
        this.setNorthDriverLocation(DEFAULTDIVIDERLOCATION);
        
	}

	/**
	 * Takes its model from the top component, so rows the component adds show up here.
	 * setDataVector with an empty Vector drops any existing rows and installs the four localized
	 * column titles.
	 */
	private Container createCmdTablePanel() {
		//表格，带滚动条
		DefaultTableModel dtm = topComponent.createTableModel();
		String[] tableTitles = {bundle.getString("object"),
				bundle.getString("commandName"), bundle.getString("excuteTime"),
				bundle.getString("excuteResult") };

		// DefaultTableModel.setDataVector takes Vectors, so the title array is copied into one.
		Vector<String> tableTitle = new Vector<String>();
		for (int i = 0; i < tableTitles.length; i++) {
			tableTitle.add(tableTitles[i]);
		}
		dtm.setDataVector(new Vector(), tableTitle);
		jtable = new JTable(dtm);
		JComponent pane = TableUtil.getTablePanelWithoutLabel(jtable, "");
		JPanel southPanel = JPanelFactory.createPanel(new BorderLayout());
		southPanel.add(pane, BorderLayout.CENTER);
        return southPanel;
	}
	
	/**
	 * Builds the create and save buttons; the fields it sets are the ones getJButtons and
	 * getSaveConfigButton return.
	 */
	private JComponent createButtonPanel()
    {
        JPanel buttonPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		createObjectButton = JButtonFactory.createButton(bundle.getString("createObject"));
		
		createObjectButton.addActionListener(new AbstractAction() {
		
			@Override
			public void actionPerformed(ActionEvent e) {
                // The modal chooser is opened on a later event-queue turn, so this action event
                // finishes before the dialog blocks.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
						showChooseNeDialog();
                    }
                });
				
			}
		});
		
		saveConfigButton = JButtonFactory.createButton(bundle.getString("saveConfig"));
		
		saveConfigButton.addActionListener(new AbstractAction() {
		
			@Override
			public void actionPerformed(ActionEvent e) {
                saveConfig();
				
			}
		});
		
		buttonPanel.add(createObjectButton);
		buttonPanel.add(saveConfigButton);
		// Save starts disabled; other code can enable it through getSaveConfigButton.
		saveConfigButton.setEnabled(false);
		return buttonPanel;
    }
	
	/**
	 * Saving is done entirely by the top component.
	 */
	private void saveConfig() {
		topComponent.modifyPmSwitchConfig();
	}

	/**
	 * Resets the view, then lets the top component read the configuration for pmObjects. The
	 * progress handle is finished on both the success and the exception path. An error code is
	 * shown with ErrorCodeUtil, and an exception is logged and shown in a message box titled with
	 * the loadData string. The south panel is disabled here and is not re-enabled by this method.
	 */
	public void loadData(Map<Integer, List<PmSwitchObjectBean>> pmObjects) 
    {
		// Clears the row selection, since the popup menu and the add dialogs act on whatever row
		// is selected.
		treeTable.getHierarchicalTree().clearSelection();
        //清空所有数据
        ((DefaultTableModel) jtable.getModel()).setRowCount(0);
        // Disables every control inside the south container.
        MiscUtils.setContainerEnable((Container)this.getSouthComponent(), false);
        try {
             ErrorCode errCode = topComponent.getPmSwitchConfig(pmObjects);
             // The progress indicator is finished before any alert, so it does not keep running
             // behind a modal message.
             stopHanle();
             //显示错误信息
             ErrorCodeUtil.showAlertMsg(errCode);
        } catch (Exception e) {
            logger.error(e);
            stopHanle();
            JOptionPane.showMessageDialog(this, e.getLocalizedMessage(),
                    bundle.getString("loadData"), JOptionPane.ERROR_MESSAGE);
        }
        
    }
	
    /**
     * 启动进度条
     */
    public void startHandle()
    {
        // Finishes any handle that is still running first, so two calls in a row leave only one
        // running handle.
        this.stopHanle();
        handle = ProgressHandleFactory.createHandle(bundle.getString("loadData"));
        handle.start();
    }
    /**
     * 停止进度条
     */
    public void stopHanle()
    {
        // The null check makes extra calls harmless. Nulling the field makes later calls skip a
        // handle that has already finished.
        if (handle != null)
        {
            handle.finish();
            handle = null;
        }
    }

	/**
	 * Opens a modal chooser of boards for the network element behind the selected tree-table row.
	 * The popup enables this only when that row is an element object. On OK the checked nodes go
	 * to actionQuerySelected, adding is re-enabled and the top component refreshes. setVisible
	 * blocks, so lastNeNode is recorded after the dialog closes.
	 */
	private void showChooseBoardDialog() {
		TreePath path = treeTable.getHierarchicalTree().getSelectionPath();
		TreeTableNode oNode = (TreeTableNode) path.getLastPathComponent();

		AddPmSwitchObjectDialog addBoarddlg = new AddPmSwitchObjectDialog(
		WindowUtil.getCurrentFrame(), topComponent) {
			@Override
			protected JPanel getTreePanel() {
				JPanel panel = new JPanel(new BorderLayout());

				//节点过滤器
				ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {

					@Override
					public boolean filterNode(TristateMutableTreeNode node) {
						
						// A tree node passes only when its network id equals the selected object's
						// element id, or is -1. Inside that group, logical fields pass if they
						// contain that element, and boards pass if their id is a key of
						// getSupportPmObjects. Other types fall through to the virtual check.
						// Example: with element id 7 selected, a supported board with net id 7 is
						// shown, while any node with net id 8 is hidden.
						ConfigBean configBean = node.getUzerObject();
						int id = configBean.getNetId();
						NodeType nodeType = configBean.getType();

						// The selection is read again on every call rather than captured when the
						// dialog opens.
						TreePath path = treeTable.getHierarchicalTree().getSelectionPath();
						if (path != null) {
							TreeTableNode treeTableNode = (TreeTableNode) path
									.getLastPathComponent();

							if (treeTableNode instanceof PmSwitchTreeTableNode) {
								PmSwitchObjectBean objectBean = ((PmSwitchTreeTableNode) treeTableNode)
										.getPmSwitchObjectBean();
								int neId = objectBean.getiNeID();
								if (neId == id || id == -1) {
									// 逻辑域，判断该逻辑域中是否存在该网元
									if (NodeType.LOGICFIELD == nodeType) {
										return CoreUtils.hasNeNodeForNeId(node
												.getId(), neId);
									}
									// 被选中网元的单板
									else if (NodeType.BOARD == nodeType) {
										return topComponent.getSupportPmObjects()
												.containsKey(configBean.getId());
									}
								} else {
									return false;
								}
							}
						}
						// 虚拟节点不显示
						if (node.getType() == NodeType.VIRTUAL) {
							return false;
						}
						return true;

					}
				};
				FilterBean filterBean = null;

				// The lists are passed as the shown and checkable node types of the FilterBean.
				List<NodeType> showTypes = Arrays
						.asList(NodeType.LOGICFIELD,NodeType.NET,NodeType.SHELF,
								NodeType.BOARD);
				List<NodeType> canSelectType = Arrays.asList(NodeType.NET,NodeType.BOARD);
				filterBean = new FilterBean(nodeFilter, canSelectType, null,
						null, null, true, showTypes, null);

				// The root is hidden and every node is expanded, so boards are visible without
				// clicking through.
				treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(),
						new AlmTreeRender(false), filterBean);
				treeManager.getTree().setRootVisible(false);
				treeManager.expandAllNode();

				UIUtil.setMatteBorder(treeManager.getScrollPane());
				PmSwitchTreeToolBar bar = new PmSwitchTreeToolBar(
						treeManager, this);

				panel.add(bar, BorderLayout.NORTH);
				panel.add(treeManager.getScrollPane(), BorderLayout.CENTER);

				panel.setBorder(BorderFactory.createTitledBorder(NbBundle
						.getMessage(AddPmSwitchObjectDialog.class, "objfilter")));

				return panel;
			}

			// Walks the tree recursively, collecting the nodes to query. The root's children are
			// always visited. A subtree whose status is NONE is skipped. A fully checked leaf is
			// added only when its type is in types. A checked inner node is descended into, and an
			// element node is added itself first. Example: element E with board B1 checked and B2
			// unchecked gives [E, B1].
			protected void getAllSelectedNode(TristateTreeNode parent,
					List<NodeType> types, List<TristateTreeNode> list) {
				if (parent.isRoot()) {
					for (int i = 0; i < parent.getChildCount(); i++) {
						getAllSelectedNode((TristateTreeNode) parent
								.getChildAt(i), types, list);
					}
					return;
				}

				NodeStatus nodeStatus = parent.getStatus();
				if (nodeStatus != NodeStatus.NONE) {

					ConfigBean configBean = (ConfigBean) parent.getUserObject();
					if (nodeStatus == NodeStatus.ALL
							&& parent.getChildCount() == 0
							&& types.contains(configBean.getType())) {
						list.add(parent);
						return;
					} else if (parent.getChildCount() > 0) {
						if (NodeType.NET == configBean.getType()) {
							list.add(parent);
						}

						for (int i = 0; i < parent.getChildCount(); i++) {
							getAllSelectedNode((TristateTreeNode) parent
									.getChildAt(i), types, list);
						}
						return;
					}
				}
			}

			@Override
			public void actionOk() {

				// Leaves of either type are accepted, but the filter above only lets board leaves
				// appear here.
				List<NodeType> types = new ArrayList<NodeType>(Arrays.asList(
						NodeType.BOARD, NodeType.ONT));

				List<TristateTreeNode> selectNodes = new ArrayList<TristateTreeNode>();
				getAllSelectedNode(treeManager.getRoot(), types, selectNodes);

				// With nothing checked, a message is shown and the dialog stays open for another
				// choice.
				if (selectNodes.isEmpty()) {

					JideOptionPaneFactory.createMessageDialog(
							NbBundle.getMessage(AddPmSwitchObjectDialog.class,
									"pls.reselect.Board"), "", this,
							0);
					return;
				}

				actionQuerySelected(selectNodes, topComponent);

				// The dialog is hidden rather than disposed before the top component refreshes.
				setVisible(false);
				topComponent.setCanAdd(true);
				topComponent.refresh();
			}
		};

		addBoarddlg.setTitle(bundle.getString("addBoard"));

		addBoarddlg.pack();
		addBoarddlg.setModal(true);
		addBoarddlg.setVisible(true);
		lastNeNode = oNode;
	}

	/**
	 * Opens a modal chooser of ONUs under the board behind the selected row; the popup enables
	 * this only for a board object. The OK handling matches the board dialog, except that it reads
	 * ONU nodes and lastBoardNode is recorded instead.
	 */
	private void showChooseOnuDialog() {
		TreePath path = treeTable.getHierarchicalTree().getSelectionPath();
		TreeTableNode oNode = (TreeTableNode) path.getLastPathComponent();
	
		AddPmSwitchObjectDialog addOntdlg = new AddPmSwitchObjectDialog(
		WindowUtil.getCurrentFrame(), topComponent) {
			@Override
			protected JPanel getTreePanel() {
				JPanel panel = new JPanel(new BorderLayout());
	
				//节点过滤器
				ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {
	
					@Override
					public boolean filterNode(TristateMutableTreeNode node) {
						
						// Uses the same element match as the board filter. ONUs then pass when
						// they are supported. A board passes only when its number equals the
						// selected object's slot number, and any other board is hidden. Example:
						// with slot 3 selected, board 3 and its supported ONUs show and board 4
						// does not. The cast is safe because only BOARD nodes reach it.
						ConfigBean configBean = node.getUzerObject();
						int id = configBean.getNetId();
						NodeType nodeType = configBean.getType();

						TreePath path = treeTable.getHierarchicalTree().getSelectionPath();
						if (path != null) {
							TreeTableNode treeTableNode = (TreeTableNode) path
									.getLastPathComponent();

							if (treeTableNode instanceof PmSwitchTreeTableNode) {
								PmSwitchObjectBean objectBean = ((PmSwitchTreeTableNode) treeTableNode)
										.getPmSwitchObjectBean();
								int neId = objectBean.getiNeID();
								if (neId == id || id == -1) {
									// 逻辑域，判断该逻辑域中是否存在该网元
									if (NodeType.LOGICFIELD == nodeType) {
										return CoreUtils.hasNeNodeForNeId(node
												.getId(), neId);
									}
									// 被选中单板下的ONU
									else if (NodeType.ONT == nodeType) {
										return topComponent.getSupportPmObjects()
												.containsKey(configBean.getId());
									}
									else if (NodeType.BOARD == nodeType
											&& objectBean.getiSlotNo() == ((BoardConfigBean) configBean)
													.getBoardNo()) {
										return true;
									}
									else if (NodeType.BOARD == nodeType) {
										return false;
									}
								} else {
									return false;
								}
							}
						}
						// 虚拟节点不显示
						if (node.getType() == NodeType.VIRTUAL) {
							return false;
						}
						return true;
	
					}
				};
				FilterBean filterBean = null;
	
				List<NodeType> showTypes = Arrays
						.asList(NodeType.LOGICFIELD,NodeType.NET,NodeType.SHELF,
								NodeType.BOARD, NodeType.PORT,NodeType.ONT);
				List<NodeType> canSelectType = Arrays.asList(NodeType.BOARD,NodeType.ONT);
				filterBean = new FilterBean(nodeFilter, canSelectType, null,
						null, null, true, showTypes, null);
	
				treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(),
						new AlmTreeRender(false), filterBean);
				treeManager.getTree().setRootVisible(false);
				treeManager.expandAllNode();
	
				UIUtil.setMatteBorder(treeManager.getScrollPane());
				PmSwitchTreeToolBar bar = new PmSwitchTreeToolBar(
						treeManager, this);
	
				panel.add(bar, BorderLayout.NORTH);
				panel.add(treeManager.getScrollPane(), BorderLayout.CENTER);
	
				panel.setBorder(BorderFactory.createTitledBorder(NbBundle
						.getMessage(AddPmSwitchObjectDialog.class, "objfilter")));
	
				return panel;
			}
	
			protected void getAllSelectedNode(TristateTreeNode parent,
					List<NodeType> types, List<TristateTreeNode> list) {
				if (parent.isRoot()) {
					for (int i = 0; i < parent.getChildCount(); i++) {
						getAllSelectedNode((TristateTreeNode) parent
								.getChildAt(i), types, list);
					}
					return;
				}
	
				NodeStatus nodeStatus = parent.getStatus();
				if (nodeStatus != NodeStatus.NONE) {
	
					ConfigBean configBean = (ConfigBean) parent.getUserObject();
					if (nodeStatus == NodeStatus.ALL
							&& parent.getChildCount() == 0
							&& types.contains(configBean.getType())) {
						list.add(parent);
						return;
					} else if (parent.getChildCount() > 0) {
						// Both element and board inner nodes are added, so the list runs element,
						// board, then its checked ONUs.
						if (NodeType.NET == configBean.getType() || NodeType.BOARD == configBean.getType() ) {
							list.add(parent);
						}
	
						for (int i = 0; i < parent.getChildCount(); i++) {
							getAllSelectedNode((TristateTreeNode) parent
									.getChildAt(i), types, list);
						}
						return;
					}
				}
			}
	
			@Override
			public void actionOk() {
	
				List<NodeType> types = new ArrayList<NodeType>(Arrays.asList(
						NodeType.BOARD, NodeType.ONT));
	
				List<TristateTreeNode> selectNodes = new ArrayList<TristateTreeNode>();
				getAllSelectedNode(treeManager.getRoot(), types, selectNodes);
	
				if (selectNodes.isEmpty()) {
	
					JideOptionPaneFactory.createMessageDialog(
							NbBundle.getMessage(AddPmSwitchObjectDialog.class,
									"pls.reselect.ONU"), "", this,
							0);
					return;
				}
	
				actionQuerySelected(selectNodes, topComponent);
	
				setVisible(false);
				topComponent.setCanAdd(true);
				topComponent.refresh();
			}
		};
	
		addOntdlg.setTitle(bundle.getString("addONU"));
	
		addOntdlg.pack();
		addOntdlg.setModal(true);
		addOntdlg.setVisible(true);
		// Written after the modal dialog returns.
		lastBoardNode = oNode;
	}

	/**
	 * Opens a modal chooser of logical fields and network elements. Elements whose type detail is
	 * in typeList are hidden. The search toolbar gets its own filter based on include. On OK,
	 * adding is turned off in the top component and the dialog is disposed rather than hidden.
	 */
	private void showChooseNeDialog() {
		AddPmSwitchObjectDialog addNedlg = new AddPmSwitchObjectDialog(
				WindowUtil.getCurrentFrame(), topComponent) {

			@Override
			protected JPanel getTreePanel() {
				JPanel panel = new JPanel(new BorderLayout());

				// 不能懒加载的网元节点
				Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();

				final List<Integer> typeList = new ArrayList<Integer>();
				// Element type-detail codes that are left out of this chooser.
				typeList.addAll(Arrays.asList(300, 503, 504, 253, 505, 500));

				ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {

					public boolean filterNode(TristateMutableTreeNode node) {
						long id = node.getId();
						if (node.getType() == NodeType.LOGICFIELD) {
							return FilterUtils.filterLogicNode(node);
						} else if (node.getType() == NodeType.NET) {
							ConfigBean configBean = (ConfigBean) node
									.getUserObject();
							int neType = configBean.getTypeDetail();
							if (typeList.contains(neType)) {
								return false;
							} else {
								cannotLazyNodeMap.put(id, node);
								return true;
							}
						}
						// Any node that is neither a logical field nor an element is hidden.
						return false;
					}
				};
				List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD,
						NodeType.NET);

				FilterBean filterBean = new FilterBean(nodeFilter, null, null,
						null, null, true, showTypes, cannotLazyNodeMap);
				this.configAllTree = new ConfigAllTree(CoreUtils
						.getIObjectTreeManager(), new AlmTreeRender(false),
						filterBean);

				SearchParm searchParm = new SearchParm();
				IConfigTreeNodeFilter nodeFilterTmp = new IConfigTreeNodeFilter() {
					@Override
					public boolean filterNode(Object node) {
						if (node instanceof LogicDomainPropertyBean) {
							return true;
						}
						// Every search result that is not a logical domain is cast as an element
						// bean.
						NePropertyBean bean = (NePropertyBean) node;
						return include(bean.getNeType());
					}
				};
				searchParm.setNodeFilter(nodeFilterTmp);

				PmSwitchTreeToolBar bar = new PmSwitchTreeToolBar(
						this.configAllTree, searchParm, this);

				panel.add(bar, BorderLayout.NORTH);
				panel.add(this.configAllTree.getScrollPane(),
						BorderLayout.CENTER);

				panel.setBorder(BorderFactory.createTitledBorder(NbBundle
						.getMessage(AddPmSwitchObjectDialog.class, "objfilter")));
				return panel;
			}

			@Override
			public void actionOk() {
				// 收集选中的树节点
				List<NodeType> types = new ArrayList<NodeType>(Arrays
						.asList(NodeType.NET));

				List<TristateTreeNode> selectNodes = new ArrayList<TristateTreeNode>();
				getAllSelectedNode(this.configAllTree.getRoot(), types,
						selectNodes);

				if (selectNodes.isEmpty()) {

					JideOptionPaneFactory.createMessageDialog(NbBundle
							.getMessage(AddPmSwitchObjectDialog.class,
									"pls.reselect"), "", this,
							0);
					return;
				}

				actionQuerySelected(selectNodes, topComponent);
				
				// Unlike the board and ONU dialogs, this passes false to setCanAdd.
				topComponent.setCanAdd(false);
				topComponent.refresh();

				this.dispose();
			}
		};

		// setModal before setVisible makes the call block until the dialog closes.
		addNedlg.pack();
		addNedlg.setModal(true);
		addNedlg.setVisible(true);
	}

	/**
	 * True exactly when NeObjectUtil's series check accepts the element type.
	 */
	private boolean include(int neType) {
		if (NeObjectUtil.isAN5000Series(neType) ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds the tree table with sorting off, a custom check-box renderer and a right-click menu,
	 * and puts it above the button panel.
	 */
	private JComponent createTreeTablePanel() {

		treeTable = new TreeTable(topComponent.createTreeTableModel()) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return getModel().isCellEditable(convertRowIndexToModel(row),
						convertColumnIndexToModel(column));
			}

			@Override
			public void updateUI() {
				TableColumnModel cm = getColumnModel();
				for (int column = 0; column < cm.getColumnCount(); column++) {
					TableColumn aColumn = cm.getColumn(column);
					updateSubComponentUI(aColumn.getCellRenderer());
					updateSubComponentUI(aColumn.getCellEditor());
					updateSubComponentUI(aColumn.getHeaderRenderer());
				}
				Enumeration<?> defaultRenderers = defaultRenderersByColumnClass
						.elements();
				while (defaultRenderers.hasMoreElements()) {
					updateSubComponentUI(defaultRenderers.nextElement());
				}
				Enumeration<?> defaultEditors = defaultEditorsByColumnClass
						.elements();
				while (defaultEditors.hasMoreElements()) {
					updateSubComponentUI(defaultEditors.nextElement());
				}
				// The header is updated here only when it has no parent container.
				if (tableHeader != null && tableHeader.getParent() == null) {
					tableHeader.updateUI();
				}
				configureEnclosingScrollPaneUI();
				if (hierarchicalTree != null) {
					SwingUtilities.updateComponentTreeUI(hierarchicalTree);
				}

			}

			@Override
			protected MultiTableRowHandler createDefaultRowHandler() {
				// Any requested sort keys are replaced with an empty list, so rows stay in tree
				// order; setAutoCreateRowSorter(false) below does the same for sorter creation.
				return new MultiTableRowHandler(getModel()) {

					/**
					 * Sorting is disabled: any requested sort keys are discarded.
					 */
					@Override
					public void setSortKeys(List<? extends RowSorter.SortKey> sortKeys) {
						this.sortKeys = Collections.emptyList();
					}
				};
			}
		};

		treeTable.setUI(new BasicTreeTableUI());
		// Allowing both row and column selection lets a block of cells be selected, and
		// setSelectStatus works on that block.
		treeTable.setColumnSelectionAllowed(true);
		treeTable.setRowSelectionAllowed(true);
		treeTable.getHierarchicalTree().setEditable(false);

		// One check box, usedCheckBox, is reused for every Boolean cell. A read-only cell holding
		// true gets a disabled ticked box, while a read-only false drops the box and returns null.
		// An editable cell always gets an enabled box showing its value.
		treeTable.setDefaultRenderer(Boolean.class,
				new CheckBoxTableRender() {

					@Override
					public Component getTableCellRendererComponent(JTable table,
							Object value, boolean isSelected, boolean hasFocus,
							int row, int column) {
						if (null != usedCheckBox) {
							usedCheckBox.setSelected(((Boolean) value)
									.booleanValue());
						}

						if (!table.isCellEditable(row, column)) {
							if (!((Boolean) value).booleanValue()) {
								usedCheckBox = null;
							} else {
								if (usedCheckBox == null) {
									usedCheckBox = new JCheckBox();
								}
								usedCheckBox.setOpaque(true);
								usedCheckBox
										.setHorizontalAlignment(JCheckBox.CENTER);
								usedCheckBox.setEnabled(false);
								usedCheckBox.setSelected(true);
							}
						} else {
							if (usedCheckBox == null) {
								usedCheckBox = new JCheckBox();
							}
							usedCheckBox.setOpaque(true);
							usedCheckBox
									.setHorizontalAlignment(JCheckBox.CENTER);
							usedCheckBox.setEnabled(true);
							usedCheckBox.setSelected(((Boolean) value)
									.booleanValue());
						}

						// The background follows selection, so the box matches the row highlight.
						if (null != usedCheckBox) {
							if (isSelected) {
								usedCheckBox.setBackground(table
										.getSelectionBackground());
							} else {
								usedCheckBox
										.setBackground(table.getBackground());
							}
						}
						return usedCheckBox;
					}
				});
		treeTable.expandAll();
		treeTable.setAutoCreateRowSorter(false);
		treeTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evt) {
				// Only a right-button press opens the menu, and the menu is built fresh each time.
				if (evt.getButton() == MouseEvent.BUTTON3) {

					JPopupMenu popupMenu = new JPopupMenu();
					JMenuItem selectItem = JMenuItemFactory
					.createMenuItem(bundle.getString("select"));
					popupMenu.add(selectItem);
					selectItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							setSelectStatus(true);
						}
					});

					JMenuItem deSelectItem = JMenuItemFactory
					.createMenuItem(bundle.getString("deselect"));
					deSelectItem.setMnemonic(KeyEvent.VK_D);
					popupMenu.add(deSelectItem);
					deSelectItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							setSelectStatus(false);
						}
					});

					popupMenu.addSeparator();

					JMenuItem createBoardItem = JMenuItemFactory
					.createMenuItem(bundle.getString("addBoard"));
					createBoardItem.setMnemonic(KeyEvent.VK_B);
					popupMenu.add(createBoardItem);
					createBoardItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							showChooseBoardDialog();
						}
					});

					JMenuItem createOnuItem = JMenuItemFactory
					.createMenuItem(bundle.getString("addONU"));
					createOnuItem.setMnemonic(KeyEvent.VK_C);
					popupMenu.add(createOnuItem);
					createOnuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							showChooseOnuDialog();
						}
					});

					// Both add items start disabled, and at most one is enabled, by the type of
					// the selected object.
					createBoardItem.setEnabled(false);
					createOnuItem.setEnabled(false);
					TreePath path = treeTable.getHierarchicalTree()
							.getSelectionPath();
					if (null != path) {
						TreeTableNode node = (TreeTableNode) path
								.getLastPathComponent();

						if (node instanceof PmSwitchTreeTableNode) {
							PmSwitchObjectType objectType = ((PmSwitchTreeTableNode) node)
									.getPmSwitchObjectBean().geteObjectType();
							if (objectType == PmSwitchObjectType.EN_OBJECT_NE) {
								createBoardItem.setEnabled(true);
							} else if (objectType == PmSwitchObjectType.EN_OBJECT_BOARD) {
								createOnuItem.setEnabled(true);
							}
						}
					}

					// The menu is shown at the press point within the clicked component.
					popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
				}
			}
		});

		JScrollPane pane = new JScrollPane();
		pane.setViewportView(treeTable);

		JPanel panel = new JPanel(new BorderLayout());
		// The buttons are created here, so getJButtons returns filled entries only after the
		// constructor has run.
		panel.add(createButtonPanel(), BorderLayout.SOUTH);
		panel.add(pane, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Writes select into each editable cell of the selected rows times the selected columns,
	 * skipping column 0, the node column. Example: rows {1,2} and columns {0,3} give only (1,3)
	 * and (2,3). The indices are view indices; the isCellEditable override above converts them.
	 */
	public void setSelectStatus(boolean select) {
		int[] selectedRows = treeTable.getSelectedRows();
		int[] selectedCols = treeTable.getSelectedColumns();

		for (int i = 0; i < selectedRows.length; i++) {
			for (int j = 0; j < selectedCols.length; j++) {
				if( 0 == selectedCols[j] ){
					continue;//节点列不处理
				}
				boolean isEditable = treeTable.isCellEditable(selectedRows[i],
						selectedCols[j]);
				if (isEditable) {
					treeTable.setValueAt(new Boolean(select), selectedRows[i],
							selectedCols[j]);
				}
			}
		}
	}

	/**
	 * Null when no handle is running, after stopHanle or before startHandle.
	 */
	public ProgressHandle getHandle() {
		return handle;
	}

	public SwingWorker<ErrorCode, Void> getWorker() {
		return worker;
	}

	public JButton getSaveConfigButton() {
		return saveConfigButton;
	}

	/**
	 * Replaces only the field; the button already added to the panel stays there, while the
	 * getters return the new one.
	 */
	public void setSaveConfigButton(JButton saveConfigButton) {
		this.saveConfigButton = saveConfigButton;
	}

	public JTable getTable() {
		return jtable;
	}

	/**
	 * Order is fixed: create button at 0, save button at 1.
	 */
	public JButton[] getJButtons() {
		JButton[] buttons = new JButton[2];
		buttons[0] = createObjectButton;
        buttons[1] = saveConfigButton;
        return buttons;
	}

	public TreeTable getTreeTable() {
		return treeTable;
	}
}
