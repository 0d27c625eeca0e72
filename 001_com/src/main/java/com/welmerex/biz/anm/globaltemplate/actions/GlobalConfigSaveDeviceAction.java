/*
 * Lets the user bind the global template selected in the first table row to network resources
 * chosen from a filtered device tree. createContextAwareInstance enables the action only for one
 * selected row whose first cell holds a numeric template ID. actionPerformed reads the business
 * bean's support settings and picks one binding level, from ONU port down to whole NE. It then
 * builds a tree filter for that level, shows the tree in a confirm dialog, and passes the
 * confirmed nodes to doBindTemplate. The filters share the fields excludeNETypes and treeManager,
 * which actionPerformed fills in before and after the tree is built.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.globaltemplate.GloabalTemplateUtils;
import com.welmerex.biz.anm.globaltemplate.GlobalConfigComponent;
import com.welmerex.biz.anm.globaltemplate.GlobalController;
import com.welmerex.biz.anm.globaltemplate.GlobalSupportBean;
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
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.globaltemplate.BindingPortBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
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

public class GlobalConfigSaveDeviceAction extends AbstractGlobalModuleAction {
    private ResourceBundle bundle = ResourceManager.getBundle(getClass());
    /**
     * Static-data service whose isPonBoard check lets PON boards through the ONU and ONU-port
     * filters.
     */
    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    /**
     * NE types to leave out of the series match; compareNeType and filterLogicNode read it, so
     * actionPerformed must set it before any filter runs.
     */
    private List<Integer> excludeNETypes;
    /**
     * Lazily built series type list used by filterLogicNode; once filled it is reused for every
     * later call.
     */
    private List<Integer> an5516SeriesTypes;
    /**
     * NE tree manager of the most recently built target tree; the ONU-level port filter reads it
     * to look at a port's children, and while it is still null that filter shows ports without the
     * check.
     */
    private NeTreeManager treeManager;

    /**
     * Sets the action's display name and large icon from this class's resources.
     */
    public GlobalConfigSaveDeviceAction() {
        putValue(Action.NAME, ResourceManager.getMessage(getClass(), "GlobalConfigSaveDeviceAction"));
        ImageIcon icon = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/bindToPort.png");
        putValue(LARGE_ICON_KEY, icon);
    }

    /**
     * Enables the action only when the first table has rows, exactly one row is selected, that row
     * maps to an entry in the page data, and the entry's first cell is numeric; every other case,
     * including any exception, disables it, and the same instance is always returned.
     */
    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        GlobalConfigComponent globalConfigComponent = lkp.lookup(GlobalConfigComponent.class);
        NormalTable normalTable = globalConfigComponent.getTable(0);
        // An empty table disables the action before any selection or page data is read.
        if (normalTable.getRowCount() <= 0) {
            setEnabled(false);
        } else {
            // Multi-selection or no selection disables the action, since only one template can be
            // bound at a time.
            int[] rows = normalTable.getSelectedRows();
            if (rows.length == 1) {
                try {
                    List<NodeDataBean> rowList = globalConfigComponent.getController().getPageData().getTableData(0).getNodeData().getNodes();
                    // The view row is mapped to a model row because sorting can reorder the view;
                    // for example view row 2 may map to model row 5, and a five-entry data list
                    // then disables the action because 5 is not below 5.
                    int rowIndex = getModelRow(normalTable, rows[0]);
                    if (rowIndex >= rowList.size()) {
                        setEnabled(false);
                    } else {
                        // The first cell of the row holds the template ID; a non-numeric value
                        // there leaves the action disabled.
                        Object moduleId = rowList.get(rowIndex).getNodes().get(0).getValue();
                        if (GloabalTemplateUtils.isNumericString(moduleId)) {
                            setEnabled(true);
                        } else {
                            setEnabled(false);
                        }
                    }
                } catch (Exception ex) {
                    // Failures while reading page data are reported and then treated as not
                    // enabled rather than thrown out of the context lookup.
                    ExceptionUtils.handleException(ex);
                    setEnabled(false);
                }
            } else {
                setEnabled(false);
            }
        }
        return this;
    }

    /**
     * Reads the selected template, picks the deepest binding level the template supports, shows a
     * tree of matching resources, and binds the template to the nodes the user confirms.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object component = e.getSource();
        // Events from any other source are ignored, because the table, controller and tree user
        // object all come from this component.
        if (!(component instanceof GlobalConfigComponent)) {
            return;
        }
        GlobalConfigComponent globalConfigComponent = (GlobalConfigComponent) component;
        int row = globalConfigComponent.getTable(0).getSelectedRow();
        // With no row selected, an error dialog is shown and nothing is bound.
        if (row < 0) {
            JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "noSelectObj"), ResourceManager.getMessage(this.getClass(), "exception_info"), globalConfigComponent, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Converts the view index to a model index so the page data lookup below matches the row
        // the user sees.
        row = getModelRow(globalConfigComponent.getTable(0), row);
        GlobalController globalController = globalConfigComponent.getController();
        // Called with the table index and model row before the business bean is read, so that NE
        // type, config ID and the supported object list are all read after this call.
        globalController.globalExtraHandle(0, row);
        BusinessBean businessBean = globalController.getBusinessBean();
        final int neType = businessBean.getNeType();
        int templateType = businessBean.getConfigID();
        // Refreshed on every run so the filters built below compare against this component's
        // excluded NE types.
        this.excludeNETypes = globalConfigComponent.getTreeNodeUserObject().getExcludeNETypes();
        NodeDataBean selectedRowNodeDataBean = globalController.getPageData().getTableData(0).getNodeData().getNodes().get(row);
        NodeDataBean moduleIdNodeDataBean = selectedRowNodeDataBean.getNodes().get(0);
        // The template ID is the first cell of the selected row parsed as an int, or -1 when that
        // cell is null.
        int moduleId = -1;
        if (null != moduleIdNodeDataBean) {
            Object moduleIdValue = moduleIdNodeDataBean.getValue();
            moduleId = Integer.parseInt(moduleIdValue.toString());
        }
        int templateId = moduleId;
        List<NodeType> showTypes = null;
        List<NodeType> canSelectType = null;
        ITreeNodeFilter targetNodeFilter = null;
        NodeType targetType = NodeType.NET;
        // Support settings are looked up by the business bean's config ID; a template type with no
        // entry ends the action without showing a dialog.
        GlobalSupportBean globalSupportBean = GlobalModuleNeBindPortAction.SUPPORT_MAP.get(templateType);
        List<Integer> configuredSupprtedObjectList = businessBean.getGlobalSupportObjectList();
        // A non-empty configured object list replaces both the board and the port type lists of
        // the support bean with the same list.
        if (null != globalSupportBean && !MiscUtils.isNullOrEmpty(configuredSupprtedObjectList)) {
            globalSupportBean.setSupportBoardTypes(configuredSupprtedObjectList);
            globalSupportBean.setSupportPortTypes(configuredSupprtedObjectList);
        }
        if (null == globalSupportBean) {
            return;
        }
        // The checks run in order ONU port, ONU, port, board, so the deepest level the template
        // supports sets the target type, the visible node types and the only selectable type.
        if (globalSupportBean.canBindOnuPort()) {
            showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF, NodeType.BOARD, NodeType.PORT, NodeType.ONT, NodeType.ONT_PORT);
            canSelectType = Arrays.asList(NodeType.ONT_PORT);
            targetType = NodeType.ONT_PORT;
            // In each filter, a true result keeps the node in the tree; nodes without a config
            // bean are always dropped, and a node type with no matching branch is dropped.
            targetNodeFilter = new ITreeNodeFilter() {
                public boolean filterNode(TristateMutableTreeNode node) {
                    NodeType nodeType = node.getType();
                    ConfigBean cfgBean = node.getObject();
                    if (null == cfgBean) {
                        return false;
                    }
                    if (NodeType.NET.equals(nodeType)) {
                        int nodeNeType = cfgBean.getTypeDetail();
                        if (compareNeType(neType, nodeNeType)) {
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
                        List<Integer> supportedOnuList = globalSupportBean.getSupportBoardTypes();
                        // A -1 entry in a supported list matches any type; for example list [-1]
                        // accepts ONU type 7, while list [5, 6] rejects it.
                        if (supportedOnuList.contains(-1) || supportedOnuList.contains(onuType)) {
                            return true;
                        }
                    } else if (NodeType.ONT_PORT.equals(nodeType)) {
                        int onuPortType = cfgBean.getTypeDetail();
                        List<Integer> supportedOnuPortList = globalSupportBean.getSupportPortTypes();
                        if (supportedOnuPortList.contains(-1) || supportedOnuPortList.contains(onuPortType)) {
                            return true;
                        }
                    } else if (NodeType.LOGICFIELD.equals(nodeType)) {
                        // Logical field nodes are kept or dropped by filterLogicNode, which widens
                        // the check to the series types when the template's NE type is 113.
                        return filterLogicNode(node, neType);
                    }
                    return false;
                }
            };
        } else if (globalSupportBean.canBindOnu()) {

            // For ONU binding, the board type list of the support bean is used as the supported
            // ONU type list, both for ONU nodes and for the port child check below.
            showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF, NodeType.BOARD, NodeType.PORT, NodeType.ONT);
            canSelectType = Arrays.asList(NodeType.ONT);
            targetType = NodeType.ONT;
            targetNodeFilter = new ITreeNodeFilter() {
                public boolean filterNode(TristateMutableTreeNode node) {
                    NodeType nodeType = node.getType();
                    ConfigBean cfgBean = node.getObject();
                    if (null == cfgBean) {
                        return false;
                    }
                    if (NodeType.NET.equals(nodeType)) {
                        int nodeNeType = cfgBean.getTypeDetail();
                        if (compareNeType(neType, nodeNeType)) {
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
                        // A port is always shown, but when none of its children in the NE tree has
                        // a supported ONU type it is marked as not needing expansion; with no tree
                        // manager, no tree node or no child list, it is shown without that mark.
                        if (null != treeManager) {
                            ConfigTreeNode configTreeNode = treeManager.find(node.getUniId());
                            if (null != configTreeNode) {
                                List<ConfigBean> children = configTreeNode.children();
                                if (null != children) {
                                    boolean mark = false;
                                    for (ConfigBean configBean : children) {
                                        List<Integer> supportedOnuList = globalSupportBean.getSupportBoardTypes();
                                        if (supportedOnuList.contains(-1) || supportedOnuList.contains(configBean.getTypeDetail())) {
                                            mark = true;
                                            break;
                                        }
                                    }
                                    // Setting the mark only when no supported child was found
                                    // leaves ports that have at least one supported ONU expandable
                                    // as before.
                                    if (!mark) {
                                        node.setNoNeedExpand(true);
                                    }
                                    return true;
                                }
                            }
                        }
                        return true;
                    } else if (NodeType.ONT.equals(nodeType)) {
                        int onuType = cfgBean.getTypeDetail();
                        List<Integer> supportedOnuList = globalSupportBean.getSupportBoardTypes();
                        if (supportedOnuList.contains(-1) || supportedOnuList.contains(onuType)) {
                            return true;
                        }
                    } else if (NodeType.LOGICFIELD.equals(nodeType)) {
                        return filterLogicNode(node, neType);
                    }
                    return false;
                }
            };
        } else if (globalSupportBean.canBindPort()) {
            // For port binding, boards must be in the supported board list and ports in the
            // supported port list; there is no PON board check at this level.
            showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF, NodeType.BOARD, NodeType.PORT);
            canSelectType = Arrays.asList(NodeType.PORT);
            targetType = NodeType.PORT;
            targetNodeFilter = new ITreeNodeFilter() {
                public boolean filterNode(TristateMutableTreeNode node) {
                    NodeType nodeType = node.getType();
                    ConfigBean cfgBean = node.getObject();
                    if (null == cfgBean) {
                        return false;
                    }
                    if (NodeType.NET.equals(nodeType)) {
                        int nodeNeType = cfgBean.getTypeDetail();
                        if (compareNeType(neType, nodeNeType)) {
                            return true;
                        }
                    } else if (NodeType.SHELF.equals(nodeType)) {
                        return true;
                    } else if (NodeType.BOARD.equals(nodeType)) {
                        int boardType = cfgBean.getTypeDetail();
                        List<Integer> supportedBoardList = globalSupportBean.getSupportBoardTypes();
                        if (supportedBoardList.contains(-1) || supportedBoardList.contains(boardType)) {
                            return true;
                        }
                    } else if (NodeType.PORT.equals(nodeType)) {
                        int portType = cfgBean.getTypeDetail();
                        List<Integer> supportedPortList = globalSupportBean.getSupportPortTypes();
                        if (supportedPortList.contains(-1) || supportedPortList.contains(portType)) {
                            return true;
                        }
                    } else if (NodeType.LOGICFIELD.equals(nodeType)) {
                        return filterLogicNode(node, neType);
                    }
                    return false;
                }
            };

        } else if (globalSupportBean.canBindBoard()) {

            // For board binding, the tree stops at boards, and only boards whose type is
            // supported, or any board when the list holds -1, are kept.
            showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET, NodeType.SHELF, NodeType.BOARD);
            canSelectType = Arrays.asList(NodeType.BOARD);
            targetType = NodeType.BOARD;
            targetNodeFilter = new ITreeNodeFilter() {
                public boolean filterNode(TristateMutableTreeNode node) {
                    NodeType nodeType = node.getType();
                    ConfigBean cfgBean = node.getObject();
                    if (null == cfgBean) {
                        return false;
                    }
                    if (NodeType.NET.equals(nodeType)) {
                        int nodeNeType = cfgBean.getTypeDetail();
                        if (compareNeType(neType, nodeNeType)) {
                            return true;
                        }
                    } else if (NodeType.SHELF.equals(nodeType)) {
                        return true;
                    } else if (NodeType.BOARD.equals(nodeType)) {
                        int boardType = cfgBean.getTypeDetail();
                        List<Integer> supportedBoardList = globalSupportBean.getSupportBoardTypes();
                        if (supportedBoardList.contains(-1) || supportedBoardList.contains(boardType)) {
                            return true;
                        }

                    } else if (NodeType.LOGICFIELD.equals(nodeType)) {
                        return filterLogicNode(node, neType);
                    }
                    return false;
                }
            };
        } else if (0 != globalSupportBean.getBoardPortbindmask()) {
            // A non-zero board/port bind mask with none of the four levels above enabled ends the
            // action without showing a dialog.
            return;
        } else {
            // With no bind level and a zero mask, the template binds to whole NEs, so only logical
            // fields and NEs are shown.
            showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET);
            canSelectType = Arrays.asList(NodeType.NET);
            targetType = NodeType.NET;
            targetNodeFilter = new ITreeNodeFilter() {
                public boolean filterNode(TristateMutableTreeNode node) {
                    NodeType nodeType = node.getType();
                    ConfigBean cfgBean = node.getObject();
                    if (null == cfgBean) {
                        return false;
                    }
                    if (NodeType.NET.equals(nodeType)) {
                        // NE nodes are marked as leaves here because NE is the selectable bottom
                        // level in this mode.
                        node.setIsLeafNode(true);
                        int nodeNeType = cfgBean.getTypeDetail();
                        return compareNeType(neType, nodeNeType);
                    } else if (NodeType.LOGICFIELD.equals(nodeType)) {
                        return filterLogicNode(node, neType);
                    }
                    return false;
                }
            };
        }
        // The filter bean carries the chosen filter, the single selectable type and the visible
        // types into the tree, which applies them when nodes are read.
        FilterBean targetFilterBean = new FilterBean(targetNodeFilter, canSelectType, null, null, null, true, showTypes, null);
        // The tree subclass replaces the listener setup so that a node's children are loaded only
        // when the user expands it.
        ChoosedAllTree targetTreeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), targetFilterBean) {
            protected void initTreeListener() {

                TreeWillExpandListener expandListener = new TreeWillExpandListener() {

                    @Override
                    public void treeWillCollapse(TreeExpansionEvent event) {
                    }

                    @Override
                    public void treeWillExpand(TreeExpansionEvent event) {
                        // Expansion work runs under the tree lock so that reloading children does
                        // not overlap other tree changes guarded by the same lock.
                        synchronized (getTreeLock()) {
                            TreePath path = event.getPath();
                            if (path != null) {
                                TristateMutableTreeNode node = (TristateMutableTreeNode) path.getLastPathComponent();
                                if (node == null) {
                                    return;
                                }

                                // 得到本节点的类型
                                NodeType nodeType = node.getType();
                                // Nodes whose type ordinal is below NET, such as the levels above
                                // an NE, are not handled here and keep their current children.
                                int nodeTypeIndex = nodeType.ordinal();
                                if (NodeType.NET.ordinal() > nodeTypeIndex) {
                                    return;
                                }
                                // A shelf of an NE whose ID is already in the expand map is
                                // skipped; other nodes go on to the NE tree load below.
                                int nodeNeId = node.getObject().getNetId();
                                if (getExpandNeMap().containsKey(Long.valueOf(nodeNeId))) {
                                    if (NodeType.SHELF.equals(nodeType)) {
                                        return;
                                    }
                                }
                                // The NE's object tree is fetched only if this NE is not yet in
                                // the manager's NE map, so each NE is loaded once per tree
                                // manager.
                                NeTreeManager neTreeManager = (NeTreeManager) getNeTreeManager();
                                boolean isInit = neTreeManager.getNeMap().containsKey(nodeNeId);
                                if (!isInit) {
                                    neTreeManager.findNeTree(nodeNeId);
                                }
                                // 未展开过的节点才重新加载子节点
                                if (!getExpandNeMap().containsKey(node.getUniId())) {
                                    // The node is recorded in the expand map before its children
                                    // are replaced, so a later expansion of the same node skips
                                    // the reload; the tree is disabled while the filtered children
                                    // are read with the tree's own filter.
                                    try {
                                        getExpandNeMap().put(node.getUniId(), node);
                                        getTreeContext().getTreeManager().setTreeDisable();
                                        node.removeAllChildren();
                                        getModel().removeAllChildren(node, false);
                                        ConfigTreeUtil.readChildNodeFromObjectTreeManagerDelay(-1, node, neTreeManager, getModel(),
                                            false, getFilter(), getTree());
                                        getModel().nodeStructureChanged(node);
                                        getTree().treeDidChange();
                                    } catch (Exception ex) {
                                        LogUtil.error(ex);
                                        // On a load failure the error is logged and the tree is
                                        // updated instead of leaving the exception to the Swing
                                        // event.
                                        update();
                                    }
                                }
                                // The structure change is fired on every handled expansion,
                                // including nodes that were loaded before.
                                getModel().nodeStructureChanged(node);
                            }
                        }
                    }
                };
                // The listener is both added to the tree and stored with setListener.
                getTree().addTreeWillExpandListener(expandListener);
                setListener(expandListener);

            }
        };
        // The tree is requested before the NE tree manager is read; after that the expand map is
        // cleared and freeMemory is called on the NE tree manager.
        targetTreeManager.getTree();
        treeManager = (NeTreeManager) targetTreeManager.getNeTreeManager();
        // Clearing the expand map means no node counts as already expanded when the dialog opens,
        // so the first expansion of each node reloads its children.
        targetTreeManager.getExpandNeMap().clear();
        IObjectTreeManager neTreeManager = targetTreeManager.getNeTreeManager();
        neTreeManager.freeMemory();
        // The dialog title is the name of the bind target type taken from the support bean.
        String confirmDialogTitle = GloabalTemplateUtils.getBindTargetTypeName(globalSupportBean);
        TargetNeResourceSelectedConfirmDialog<TristateMutableTreeNode> targetSelectedConfirmDialog =
            new TargetNeResourceSelectedConfirmDialog<TristateMutableTreeNode>(WindowUtil.getMainFrame(), confirmDialogTitle, targetTreeManager);
        // The target type tells the dialog which node type the user is meant to pick, matching the
        // single selectable type in the filter bean.
        targetSelectedConfirmDialog.setTargetNodeType(targetType);
        targetSelectedConfirmDialog.fireDialogActive();
        // Only OK with at least one selected node leads to a bind; other results and empty
        // selections bind nothing.
        int dialogResult = targetSelectedConfirmDialog.getDialogResult();
        if (JOptionPane.OK_OPTION == dialogResult) {
            List<TristateMutableTreeNode> targetList = targetSelectedConfirmDialog.getSelectedTargetList();
            targetSelectedConfirmDialog.cleanUp();
            if (null != targetList && !targetList.isEmpty()) {
                doBindTemplate(templateId, globalSupportBean, targetList, globalConfigComponent);
            }
        }
        // The target tree is freed after the dialog on every path that reaches this line, whether
        // or not anything was bound.
        targetTreeManager.onFree();
    }

    /**
     * Groups the chosen nodes by node type and sends them with the template ID to the global
     * template helper; a template error is shown through printGlobalTemplateErrException against
     * the given component.
     */
    private void doBindTemplate(int templateId, GlobalSupportBean globalSupportBean, List<TristateMutableTreeNode> nodes, final DefaultBizComponent generalConfigComponent) {
        // For config ID 3173 a message with the key lacpKey is shown before binding starts.
        if (null != generalConfigComponent && generalConfigComponent.getController().getBusinessBean().getConfigID() == 3173) {
            JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "lacpKey"), null);
        }
        IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
        ErrorCode errorCode;
        try {
            // The nodes are grouped by node type into binding beans, so one call can carry NEs,
            // boards, ports or ONUs together.
            Map<NodeType, List<BindingPortBean>> selectedBindBeanMap = GloabalTemplateUtils.getClassfiedObjectTypeMap(nodes);
            errorCode = globalTemplateHelper.bindConfigToDevice(GloabalTemplateUtils.createClientInfoBean(0), templateId, selectedBindBeanMap);
            // A success code ends the method with no further action.
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                return;
            }
        } catch (GlobalTemplateErrException ex) {
            printGlobalTemplateErrException(generalConfigComponent, ex);
        }
    }

    /**
     * 比较 neType 是否匹配 添加an5516 系列neType 的判断
     */
    private boolean compareNeType(final int neType, final int nodeNeType) {
        // Two types match at once when they are equal and neither is 113; for example 20 and 20
        // match, while 20 and 21 fall through and fail because 20 is not in the series list.
        if (113 != neType && 113 != nodeNeType && neType == nodeNeType) {
            return true;
        }
        // The series list is rebuilt on each call; any two types both in it match, unless the
        // node's type is excluded, so 113 against 119 matches unless 119 is in excludeNETypes.
        List<Integer> an5516List = new ArrayList<Integer>();
        an5516List.add(113);
        an5516List.add(119);
        an5516List.add(220);
        an5516List.add(253);
        an5516List.add(503);
        an5516List.add(504);
        an5516List.add(505);
        an5516List.add(500);
        an5516List.add(501);
        an5516List.add(502);
        // Exclusion applies only in this series branch, so two equal types both outside 113, such
        // as 119 and 119, match at the first check even if 119 is excluded.
        return an5516List.contains(neType) && an5516List.contains(nodeNeType) && !excludeNETypes.contains(nodeNeType);
    }

    /**
     * For template NE type 113, a logical field node is kept if FilterUtils accepts it for any
     * series type not in excludeNETypes; for any other NE type the check is made once with that
     * type.
     */
    public boolean filterLogicNode(TristateMutableTreeNode node, final long neType) {
        if (neType == 113) { // 如果是an5516
            // The series list is created on the first call with type 113 and kept in the field for
            // later calls.
            if (null == an5516SeriesTypes) {
                an5516SeriesTypes = new ArrayList<Integer>();
                an5516SeriesTypes.add(113);
                an5516SeriesTypes.add(119);
                an5516SeriesTypes.add(220);
                an5516SeriesTypes.add(253);
                an5516SeriesTypes.add(503);
                an5516SeriesTypes.add(504);
                an5516SeriesTypes.add(505);
                an5516SeriesTypes.add(500);
                an5516SeriesTypes.add(502);
                an5516SeriesTypes.add(501);
            }
            boolean flag = false;
            // Excluded types are skipped, and the loop returns true at the first accepted type; if
            // every type is excluded or rejected, false is returned.
            for (int type : an5516SeriesTypes) {
                if (excludeNETypes.contains(type)) {
                    continue;
                }
                flag = flag || FilterUtils.filterLogicNode(node, type);
                if (flag) {
                    return true;
                }
            }
            return flag;
        } else {
            // The int NE type from actionPerformed arrives here widened to long and is passed
            // through unchanged.
            return FilterUtils.filterLogicNode(node, neType);
        }
    }
}
