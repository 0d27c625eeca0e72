/*
 * Binds a selected global template module to network resources the user picks in a filtered tree.
 * createContextAwareInstance enables the action only when the tree node allows binding, the
 * template is bound, and exactly one row of table 0 is selected whose first cell holds a numeric
 * module id. actionPerformed reads that id, looks up the template type's support bean, and picks
 * one target level (ONT port, ONT, port, board or NE) with a matching tree filter. It then opens a
 * confirmation dialog around a lazily loaded tree. On confirmation, doBindTemplate sends the
 * chosen nodes, grouped by node type, to the template helper service.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.globaltemplate.GloabalTemplateUtils;
import com.welmerex.biz.anm.globaltemplate.GlobalConfigComponent;
import com.welmerex.biz.anm.globaltemplate.GlobalController;
import com.welmerex.biz.anm.globaltemplate.GlobalSupportBean;
import com.welmerex.biz.anm.globaltemplate.GlobalTemplateDataProvider;
import com.welmerex.biz.anm.globaltemplate.GlobalTemplateTopComponent;
import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateTreeNodeUserObject;
import com.welmerex.biz.anm.globaltemplate.component.TargetNeResourceSelectedConfirmDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.NeTreeManager;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.globaltemplate.BindingPortBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class GlobalModuleNeBindPortAction extends AbstractGlobalModuleAction {

	private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
	
	/**
	 * Looked up once when the class loads and shared by every instance; the tree filters use it
	 * for the PON board check and the AN5516 series check.
	 */
	private static ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(
            ICmStaticDataProvider.class);
	
	/**
	 * Keyed by the template config id from businessBean.getConfigID(). A config id with no entry
	 * makes actionPerformed return without showing anything.
	 */
	public static final Map<Integer, GlobalSupportBean> SUPPORT_MAP = GlobalTemplateDataProvider
			.getTemplateSupportMap();

	/**
	 * Sets the display name from the class's resource messages and the large icon that toolbars
	 * use.
	 */
	public GlobalModuleNeBindPortAction() {
		super();
		putValue(NAME, ResourceManager.getMessage(this.getClass(),
				"GlobalModuleNeBindPortAction"));
		ImageIcon icon = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/bindToPort.png");
		putValue(LARGE_ICON_KEY, icon);
	}

	@Override
	public Action createContextAwareInstance(Lookup lkp) {
		GlobalConfigComponent globalConfigComponent = lkp
				.lookup(GlobalConfigComponent.class);
		GlobalTemplateTreeNodeUserObject nodeUserObject = globalConfigComponent
				.getTreeNodeUserObject();
		boolean enabledState = nodeUserObject.canBindToNeResource();
		if (!enabledState) {
			this.setEnabled(enabledState);
			return this;
		}
		boolean hasBinded = globalConfigComponent.getTemplateBinded();
		if (!hasBinded) {
			this.setEnabled(hasBinded);
			return this;
		}
		NormalTable normalTable = globalConfigComponent.getTable(0);
		int rowCount = normalTable.getRowCount();
		if (rowCount <= 0) {
			this.setEnabled(false);
			return this;
		}
		// Selecting several rows disables the action, because binding works on one module id at a
		// time.
		int[] rows = normalTable.getSelectedRows();
		if (rows.length == 1) {
			try {
			List<NodeDataBean> rowList = globalConfigComponent.getController()
					.getPageData().getTableData(0).getNodeData().getNodes();
			// The selected view row is passed through getModelRow before it indexes the
			// controller's node list, which holds the rows in model order.
			int rowIndex = getModelRow(normalTable, rows[0]);
		
			// A model index past the end of the node data disables the action instead of throwing.
			if (rowIndex >= rowList.size()) {
				this.setEnabled(false);
			} else {
				NodeDataBean rowNodeDataBean = rowList.get(rowIndex);
				List<NodeDataBean> rowNodes = rowNodeDataBean.getNodes();
				// The first cell of a row holds the module id. A value that isNumericString
				// accepts, such as "12", enables the action, and any other value disables it.
				NodeDataBean templateModuleNodeBean = rowNodes.get(0);
				Object moduleId = templateModuleNodeBean
						.getValue();
				if (GloabalTemplateUtils.isNumericString(moduleId)) {
					this.setEnabled(true);
				} else {
					this.setEnabled(false);
				}
			}
			}catch (Exception ex) {
				// Any failure while reading the row data is reported and leaves the action
				// disabled.
				ExceptionUtils.handleException(ex);
				this.setEnabled(false);
		}	
		} else {
			this.setEnabled(false);
		}

		return this;
	}
	
	/**
	 * Defers the selection until the window system is ready. It finds the template top component
	 * by its id and moves its tree to the given page, and does nothing when that component is
	 * missing or of another type.
	 */
	private void setTreeSelect(final int pageIndex){
		WindowManager.getDefault().invokeWhenUIReady(new Runnable(){
			@Override
			public void run() {
				TopComponent topComponent =NetBeansUtil.findTopComponent("GlobalTemplateTopComponent");
				if ((topComponent!=null) && (topComponent instanceof GlobalTemplateTopComponent)){
					GlobalTemplateTopComponent globalTemplateTopComponent = (GlobalTemplateTopComponent)topComponent;
					globalTemplateTopComponent.getGlobalTemplateTree().setTreeSelect(pageIndex);
				}
			}
		});
	}
	
	
	/**
	 * For some config ids the action only redirects the tree: 3799 and 3800 go to 3795, 3801 to
	 * 3458, 3802 to 3796, 3044 to 3797, and 3014 to 3013. Returning true makes actionPerformed
	 * stop before any row check or dialog.
	 */
	private boolean checkSpcialPage(DefaultBizComponent generalConfigComponent,final int pageIndex){
		if(pageIndex == 3799 || pageIndex ==3800){			
			setTreeSelect(3795);
			return true;
		}else if(pageIndex == 3801){
			setTreeSelect(3458);
			return true;
		}else if(pageIndex == 3802){
			setTreeSelect(3796);
			return true;
		}else if(pageIndex == 3044){
			setTreeSelect(3797);
			return true;
		}else if(pageIndex == 3014){
			setTreeSelect(3013);
			return true;
		}
		
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object component = e.getSource();
		// Only events fired by a GlobalConfigComponent are handled; any other source is ignored.
		if (!(component instanceof GlobalConfigComponent)) {
			return;
		}
		GlobalConfigComponent globalConfigComponent = (GlobalConfigComponent) component;
		final int configId = globalConfigComponent.getController().getConfigId();		
		if(checkSpcialPage(globalConfigComponent,configId)){
			return;
		}
		try {
			int row = globalConfigComponent.getTable(0).getSelectedRow();
			// A view row of -1 means nothing is selected, so an error dialog is shown and nothing
			// is bound.
			if (row < 0) {
				JideOptionPaneFactory.createMessageDialog(ResourceManager
								.getMessage(this.getClass(), "noSelectObj"), 
								ResourceManager.getMessage(this.getClass(), "exception_info"),globalConfigComponent,
								JOptionPane.ERROR_MESSAGE);
				return;
			}
			row = getModelRow(globalConfigComponent.getTable(0), row);
			GlobalController globalController = globalConfigComponent
					.getController();
			BusinessBean businessBean = globalController.getBusinessBean();
			final int neType = businessBean.getNeType();
			int templateType = businessBean.getConfigID();
			final List<Integer> excludeNETypes = globalConfigComponent.getTreeNodeUserObject()
					.getExcludeNETypes();
			NodeDataBean selectedRowNodeDataBean = globalController
					.getPageData().getTableData(0).getNodeData().getNodes()
					.get(row);
			List<NodeDataBean> nodeRows = selectedRowNodeDataBean
					.getNodes();
			NodeDataBean moduleIdNodeDataBean = nodeRows.get(0);
			// The module id stays -1 when the first cell bean is null. A cell value that is not an
			// integer makes parseInt throw NumberFormatException, which the RuntimeException
			// handler at the end reports.
			int moduleId = -1;
			if (null != moduleIdNodeDataBean) {
				Object moduleIdValue = moduleIdNodeDataBean.getValue();
				moduleId = Integer.parseInt(moduleIdValue.toString());
			}
			// Final copies let the anonymous filters and listener below capture these values.
			final int templateId = moduleId;
			int[] templateBindedNeIds = getBindIds(templateId);
			final List<Integer> bindedTemplateNeList = GloabalTemplateUtils
					.convertIntArrayToList(templateBindedNeIds);

			List<NodeType> showTypes = null;
			List<NodeType> canSelectType = null;
			ITreeNodeFilter targetNodeFilter = null;
			// NET is the default target; each branch below overrides it.
			NodeType targetType = NodeType.NET;
			final GlobalSupportBean globalSupportBean = SUPPORT_MAP
					.get(templateType);
			if (null == globalSupportBean) {
				return;
			}
						

			// The capability flags are checked in a fixed order: ONU port, ONU, port, board. The
			// first flag that is true decides the target level. Each branch sets the node types
			// shown in the tree, the single type the user may check, and the filter that decides
			// which nodes stay visible.
			if (globalSupportBean.canBindOnuPort()) {
				showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET,
						NodeType.SHELF, NodeType.BOARD, NodeType.PORT,
						NodeType.ONT, NodeType.ONT_PORT);
				canSelectType = Arrays.asList(NodeType.ONT_PORT);
				targetType = NodeType.ONT_PORT;
				// The filter returns true to keep a node. An NE is kept only if its type fits and
				// its id is in the bound list. Shelves and ports are always kept, boards only if
				// they are PON boards, and ONTs and ONT ports only if their type is in the support
				// lists.
				targetNodeFilter = new ITreeNodeFilter() {
					@Override
					public boolean filterNode(TristateMutableTreeNode node) {
						NodeType nodeType = node.getType();
						ConfigBean cfgBean = node.getObject();
						if (null == cfgBean) { // NOSONAR
							return false;
						}
						if (NodeType.NET.equals(nodeType)) {
							int nodeNeType = cfgBean.getTypeDetail();
							// When the template's NE type is 113, the node's own type need not
							// equal it; the NE passes only if the provider reports the node's type
							// as AN5516 series and it is not in the excluded NE types.
							if (neType == 113) {
								if (!cmStaticDataProvider.isAN5516Series(nodeNeType) 
										|| excludeNETypes.contains(nodeNeType)) {
									return false;
								} 
							}else if (neType != nodeNeType) {
								return false;
							}
							int neId = cfgBean.getNetId();
							if (bindedTemplateNeList.contains(neId)) {
								return true;
							}
						} else if (NodeType.SHELF.equals(nodeType)) {
							return true;
						} else if (NodeType.BOARD.equals(nodeType)) {
							int boardType = cfgBean.getTypeDetail();
							if (cmStaticDataProvider.isPonBoard(boardType)) {
								return true;
							}
						} else if (NodeType.PORT.equals(nodeType)) {
							return true;
						} else if (NodeType.ONT.equals(nodeType)) {
							int onuType = cfgBean.getTypeDetail();
							List<Integer> supportedOnuList = globalSupportBean
									.getSupportBoardTypes();
							// A -1 in a support list works as a wildcard. For example, the list
							// [-1] keeps every ONT type, while [5, 7] keeps only types 5 and 7.
							if (supportedOnuList.contains(-1)
									|| supportedOnuList.contains(onuType)) {
								return true;
							}
						} else if (NodeType.ONT_PORT.equals(nodeType)) {
							int onuPortType = cfgBean.getTypeDetail();
							List<Integer> supportedOnuPortList = globalSupportBean
									.getSupportPortTypes();
							if (supportedOnuPortList.contains(-1)
									|| supportedOnuPortList
											.contains(onuPortType)) {
								return true;
							}
						} else if (NodeType.LOGICFIELD.equals(nodeType)) {
							// Logic-field nodes are decided by FilterUtils against the bound list,
							// so that grouping nodes remain when they lead to bound NEs.
							return FilterUtils.filterLogicNodeForNeId(node,
									bindedTemplateNeList);
						}
						// Reached for an NE whose id is not in the bound list and for any node
						// type not handled above, so these are hidden.
						return false;
					}
				};
			} else if (globalSupportBean.canBindOnu()) {
				showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET,
						NodeType.SHELF, NodeType.BOARD, NodeType.PORT,
						NodeType.ONT);
				canSelectType = Arrays.asList(NodeType.ONT);
				targetType = NodeType.ONT;
				targetNodeFilter = new ITreeNodeFilter() {
					
					@Override
					public boolean filterNode(TristateMutableTreeNode node) {
						NodeType nodeType = node.getType();
						ConfigBean cfgBean = node.getObject();
						if (null == cfgBean) { // NOSONAR
							return false;
						}
						if (NodeType.NET.equals(nodeType)) {
							int nodeNeType = cfgBean.getTypeDetail();
							if (neType != nodeNeType) {
								return false;
							}
							int neId = cfgBean.getNetId();
							if (bindedTemplateNeList.contains(neId)) {
								return true;
							}
						} else if (NodeType.SHELF.equals(nodeType)) {
							return true;
						} else if (NodeType.BOARD.equals(nodeType)) {
							int boardType = cfgBean.getTypeDetail();
							if (cmStaticDataProvider.isPonBoard(boardType)) {
								return true;
							}
						} else if (NodeType.PORT.equals(nodeType)) {
							return true;
						} else if (NodeType.ONT.equals(nodeType)) {
							int onuType = cfgBean.getTypeDetail();
							List<Integer> supportedOnuList = globalSupportBean
									.getSupportBoardTypes();
							if (supportedOnuList.contains(-1)
									|| supportedOnuList.contains(onuType)) {
								return true;
							}
						} else if (NodeType.LOGICFIELD.equals(nodeType)) {
							return FilterUtils.filterLogicNodeForNeId(node,
									bindedTemplateNeList);
						}
						return false;
					}
				};
			} else if (globalSupportBean.canBindPort()) {
				showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET,
						NodeType.SHELF, NodeType.BOARD, NodeType.PORT);
				canSelectType = Arrays.asList(NodeType.PORT);
				targetType = NodeType.PORT;
				targetNodeFilter = new ITreeNodeFilter() {
					@Override
					public boolean filterNode(TristateMutableTreeNode node) {
						NodeType nodeType = node.getType();
						ConfigBean cfgBean = node.getObject();
						if (null == cfgBean) { // NOSONAR
							return false;
						}
						if (NodeType.NET.equals(nodeType)) {
							int nodeNeType = cfgBean.getTypeDetail();
							if (neType != nodeNeType) {
								return false;
							}
							int neId = cfgBean.getNetId();
							if (bindedTemplateNeList.contains(neId)) {
								return true;
							}
						} else if (NodeType.SHELF.equals(nodeType)) {
							return true;
						} else if (NodeType.BOARD.equals(nodeType)) {
							int boardType = cfgBean.getTypeDetail();
							List<Integer> supportedBoardList = globalSupportBean
									.getSupportBoardTypes();
							if (supportedBoardList.contains(-1)
									|| supportedBoardList.contains(boardType)) {
								return true;
							}
						} else if (NodeType.PORT.equals(nodeType)) {
							int portType = cfgBean.getTypeDetail();
							List<Integer> supportedPortList = globalSupportBean
									.getSupportPortTypes();
							if (supportedPortList.contains(-1)
									|| supportedPortList.contains(portType)) {
								return true;
							}
						} else if (NodeType.LOGICFIELD.equals(nodeType)) {
							return FilterUtils.filterLogicNodeForNeId(node,
									bindedTemplateNeList);
						}
						return false;
					}
				};
			} else if (globalSupportBean.canBindBoard()) {
				showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET,
						NodeType.SHELF, NodeType.BOARD);
				canSelectType = Arrays.asList(NodeType.BOARD);
				targetType = NodeType.BOARD;
				targetNodeFilter = new ITreeNodeFilter() {
					@Override
					public boolean filterNode(TristateMutableTreeNode node) {
						NodeType nodeType = node.getType();
						ConfigBean cfgBean = node.getObject();
						if (null == cfgBean) { // NOSONAR
							return false;
						}
						if (NodeType.NET.equals(nodeType)) {
							int nodeNeType = cfgBean.getTypeDetail();
							if (neType != nodeNeType) {
								return false;
							}
							int neId = cfgBean.getNetId();
							if (bindedTemplateNeList.contains(neId)) {
								return true;
							}
						} else if (NodeType.SHELF.equals(nodeType)) {
							return true;
						} else if (NodeType.BOARD.equals(nodeType)) {
							int boardType = cfgBean.getTypeDetail();
							List<Integer> supportedBoardList = globalSupportBean
									.getSupportBoardTypes();
							if (supportedBoardList.contains(-1)
									|| supportedBoardList.contains(boardType)) {
								return true;
							}
						} else if (NodeType.LOGICFIELD.equals(nodeType)) {
							return FilterUtils.filterLogicNodeForNeId(node,
									bindedTemplateNeList);
						}
						return false;
					}
				};
			} else {
				// When no capability flag is set but the bind mask is nonzero, the action returns
				// without a dialog. Only a mask of 0 falls through to binding whole NEs.
				if (0 != globalSupportBean.getBoardPortbindmask()) {
					return;
				}
				showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET);
				canSelectType = Arrays.asList(NodeType.NET);
				targetType = NodeType.NET;
				targetNodeFilter = new ITreeNodeFilter() {
					@Override
					public boolean filterNode(TristateMutableTreeNode node) {
						NodeType nodeType = node.getType();
						ConfigBean cfgBean = node.getObject();
						if (null == cfgBean) { // NOSONAR
							return false;
						}
						if (NodeType.NET.equals(nodeType)) {
							int nodeNeType = cfgBean.getTypeDetail();
							if (neType != nodeNeType) {
								return false;
							}
							int neId = cfgBean.getNetId();
							if (bindedTemplateNeList.contains(neId)) {
								return true;
							}
						} else if (NodeType.LOGICFIELD.equals(nodeType)) {
							return FilterUtils.filterLogicNodeForNeId(node,
									bindedTemplateNeList);
						}
						return false;
					}
				};
			}
			FilterBean targetFilterBean = new FilterBean(targetNodeFilter,
					canSelectType, null, null, null, true, showTypes,
					null);

			
			// Overrides initTreeListener so that each node's children are read from the object
			// tree manager when the node is expanded, using the filter built above.
			ChoosedAllTree targetTreeManager = new ChoosedAllTree(
					CoreUtils.getIObjectTreeManager(),
					new AlmTreeRender(false), targetFilterBean) {
				@Override
				protected void initTreeListener() {
					TreeWillExpandListener expandListener = new TreeWillExpandListener() {
						
						@Override
						public void treeWillExpand(TreeExpansionEvent event) {
							// The tree lock is held for the whole rebuild, so other code that
							// takes the same lock cannot change the node's children while they are
							// being replaced.
							synchronized (getTreeLock()) {
								
	    						TreePath path = event.getPath();
	    						if (path != null) {
	    							TristateMutableTreeNode node = (TristateMutableTreeNode) path.getLastPathComponent();
	    							if (node == null) {
	    								return;
	    							}
	    							NodeType nodeType = node.getType();
	    							int nodeTypeIndex = nodeType.ordinal();
	    							// This relies on NodeType's declaration order: any type
	    							// declared before NET is left to expand without loading
	    							// children.
	    							if (NodeType.NET.ordinal() > nodeTypeIndex) {
	    								return;
	    							}
	    							int nodeNeId = node.getObject().getNetId();
	    							// The expand map is keyed by long ids, and here the NE id is
	    							// widened to look it up. A shelf whose NE id is already
	    							// recorded is not reloaded.
	    							if(getExpandNeMap().containsKey((long) nodeNeId) && NodeType.SHELF.equals(nodeType)){
	    								return;
	    							}
	    							NeTreeManager neTreeManager = (NeTreeManager) getNeTreeManager();
	    							// The NE's tree is fetched into the manager only if the
	    							// manager does not hold it yet.
	    							if (!neTreeManager.getNeMap().containsKey(nodeNeId)) {
	    								neTreeManager.findNeTree(nodeNeId);
	    							}
	    							// Each node is loaded only on its first expansion, tracked by
	    							// its unique id. The node is recorded before the load begins,
	    							// so a later expansion skips it even if this load throws. On
	    							// failure the error is logged and update() is called.
	    							if (!getExpandNeMap().containsKey(node.getUniId())) {
	    								try {
	    									getExpandNeMap().put(node.getUniId(), node);
	    									getTreeContext().getTreeManager()
	    											.setTreeDisable();
	    									node.removeAllChildren();
	    									getModel().removeAllChildren(node, false);
	    									ConfigTreeUtil
	    											.readChildNodeFromObjectTreeManagerDelay(
	    													-1, node,
	    													neTreeManager, getModel(), false, getFilter(), getTree());
	    									getModel().nodeStructureChanged(node);
	    									getTree().treeDidChange();
	    								} catch (Exception ex) {
	    									LogUtil.error(ex);
	    									update();
	    								}
	    							}
	    							// Runs on every expansion, including nodes loaded earlier, so
	    							// the view refreshes the node's structure each time.
	    							getModel().nodeStructureChanged(node);
	    						}
							}
						}
						
						@Override
						public void treeWillCollapse(TreeExpansionEvent event) {
							
						}
					};
					getTree().addTreeWillExpandListener(expandListener);
					this.setListener(expandListener);
				}
			};

			try {
			// Clearing the expand map means every node in this dialog is loaded again on its first
			// expansion, even if an earlier dialog had loaded it.
			targetTreeManager.getTree();
			targetTreeManager.getExpandNeMap().clear();
			IObjectTreeManager neTreeManager = targetTreeManager
					.getNeTreeManager();
			neTreeManager.freeMemory();
			String confirmDialogTitle = GloabalTemplateUtils.getBindTargetTypeName(globalSupportBean);
			TargetNeResourceSelectedConfirmDialog<TristateMutableTreeNode> targetSelectedConfirmDialog = new TargetNeResourceSelectedConfirmDialog<>(
					WindowUtil.getMainFrame(),
					confirmDialogTitle, targetTreeManager);

			targetSelectedConfirmDialog.setTargetNodeType(targetType);
			targetSelectedConfirmDialog.fireDialogActive();
			int dialogResult = targetSelectedConfirmDialog.getDialogResult();
			// A result of 0 is taken as confirmation. Any other result skips binding, and the
			// finally block still releases the tree.
			if (0 == dialogResult) {
				List<TristateMutableTreeNode> targetList = targetSelectedConfirmDialog
						.getSelectedTargetList();
				// The selected list is taken before cleanUp is called on the dialog. An empty or
				// null selection ends the action without a service call.
				targetSelectedConfirmDialog.cleanUp();
				if (null == targetList || targetList.isEmpty()) {
					return;
				}
				doBindTemplate(templateId, globalSupportBean, targetList,
						globalConfigComponent);
			}
			} finally {
				// Runs on confirm, on cancel, on an empty selection and when an exception is
				// thrown, so the tree manager built for this dialog is always released.
				targetTreeManager.onFree();
			}
		} catch (GlobalTemplateErrException ex) {
			// Template errors from the service are shown through the component. Other runtime
			// failures, such as a bad module id, go to the general exception handler.
			printGlobalTemplateErrException(globalConfigComponent, ex);
		}catch (RuntimeException exception) {
			ExceptionUtils.handleException(exception);
		}
	}

	/**
	 * Groups the checked tree nodes into BindingPortBean lists keyed by node type, then makes a
	 * single bindTemplateToPort call for the module id. A GlobalTemplateErrException thrown by the
	 * call is reported on the given component.
	 */
	private void doBindTemplate(int templateId,
			GlobalSupportBean globalSupportBean,
			List<TristateMutableTreeNode> nodes,
			DefaultBizComponent generalConfigComponent) {
		IGlobalTemplateHelper globalTemplateHelper = Lookup
				.getDefault().lookup(IGlobalTemplateHelper.class);
		try {
			Map<NodeType, List<BindingPortBean>> selectedBindBeanMap = GloabalTemplateUtils
					.getClassfiedObjectTypeMap(nodes);
			ErrorCode errorCode = globalTemplateHelper.bindTemplateToPort(
					GloabalTemplateUtils.createClientInfoBean(0), templateId,
					selectedBindBeanMap);
			if (ErrorCodeUtil.isSuccess(errorCode)) {
				return;
			}
		} catch (GlobalTemplateErrException ex) {
			printGlobalTemplateErrException(generalConfigComponent, ex);
		}
	}

}
