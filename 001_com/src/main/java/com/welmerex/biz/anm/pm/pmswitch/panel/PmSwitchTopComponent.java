/*
 * A NetBeans window that shows performance-monitoring switch settings in a tree table and sends
 * the user's edits back through the IPmSwitchHelper found in the default Lookup.
 * createTreeTableModel builds the model once, with rules for which cells may be edited and a
 * listener that turns checkbox changes into pending entries in pmObjectConfigs. Those entries
 * enable the split pane's save button. modifyPmSwitchConfig then sends them with a fresh
 * PmSwitchPullMsgProcessor and clears them on success. getPmSwitchConfig asks for the current
 * settings of a given object map. componentClosed tears the state down and sets most fields to
 * null.
 */
package com.welmerex.biz.anm.pm.pmswitch.panel;

import com.welmerex.biz.anm.pm.pmswitch.PmSwitchPullMsgProcessor;
import com.welmerex.biz.anm.pm.pmswitch.PmSwitchTreeTableNode;
import com.welmerex.component.controls.AbstractTopcomponent;
import com.welmerex.component.table.DefaultTreeTableModel;
import com.welmerex.component.table.TreeTable;
import com.welmerex.component.table.TreeTableNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.pm.PmSwitchConfigInfoBean;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectBean;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectType;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.pm.IPmSwitchHelper;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * Registered with PERSISTENCE_NEVER, so the window system does not save this window or restore it.
 */
@TopComponent.Description(preferredID = "PmSwitchTopComponent",
persistenceType = TopComponent.PERSISTENCE_NEVER)
@SuppressWarnings({"unchecked", "unchecked"})
public class PmSwitchTopComponent extends AbstractTopcomponent implements IHelperAction {

    private PmSwitchSplitPane pmSwitchSplitPane;
    // Resolved once, when the component is built; Lookup returns null if no implementation is
    // registered, and both pull-call methods need a non-null helper.
    private IPmSwitchHelper pmSwitchHelper = Lookup.getDefault().lookup(IPmSwitchHelper.class);
    private ResourceBundle bundle = NbBundle.getBundle(PmSwitchTopComponent.class);
    // Object map supplied from outside through setPmObjects and handed unchanged to the split pane
    // by refresh().
    private Map<Integer, List<PmSwitchObjectBean>> pmObjects;
    private PmSwitchPullMsgProcessor processor;
    private DefaultTreeTableModel treeTableModel;
    private DefaultTableModel tableModel;
    // Edits waiting to be saved: board beans go under key 100 and ONU beans under key 1000, filled
    // by the tree model listener and emptied after a successful modifyPmSwitchConfig.
    private Map<Integer, List<PmSwitchObjectBean>> pmObjectConfigs = new HashMap<Integer, List<PmSwitchObjectBean>>();
    // In the code here this list is only cleared and set to null in componentClosed.
    private List<Integer> supportPmObjectKeys = new ArrayList<Integer>();
    private Map<Integer, PmSwitchObjectBean> supportPmObjects = new HashMap<Integer, PmSwitchObjectBean>();
    // Read and written only through isCanAdd and setCanAdd in this class.
    private boolean canAdd = false;
    private Map<Integer, PmSwitchObjectBean> pmNodeObjects = new HashMap<Integer, PmSwitchObjectBean>();

    public Map<Integer, PmSwitchObjectBean> getPmNodeObjects() {
        return this.pmNodeObjects;
    }

    public boolean isCanAdd() {
        return canAdd;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    public Map<Integer, PmSwitchObjectBean> getSupportPmObjects() {
        return supportPmObjects;
    }

    public Map<Integer, List<PmSwitchObjectBean>> getPmObjectConfigs() {
        return pmObjectConfigs;
    }

    public void setPmObjectConfigs(Map<Integer, List<PmSwitchObjectBean>> pmObjectConfigs) {
        this.pmObjectConfigs = pmObjectConfigs;
    }

    public Map<Integer, List<PmSwitchObjectBean>> getPmObjects() {
        return pmObjects;
    }

    public void setPmObjects(Map<Integer, List<PmSwitchObjectBean>> pmObjects) {
        this.pmObjects = pmObjects;
    }

    // Title and tooltip come from the bundle before the split pane is built.
    public PmSwitchTopComponent() {
        setName(NbBundle.getMessage(PmSwitchTopComponent.class, "PmSwitchTopComponentTitle"));
        setToolTipText(NbBundle.getMessage(PmSwitchTopComponent.class, "PmSwitchTopComponentTooltip"));

        initComponents();
    }

    public static String getId() {
        return "PmSwitchTopComponent";
    }

    private void initComponents() {
        // The split pane gets this component, so it can call back into the model factories and
        // config methods defined here.
        pmSwitchSplitPane = new PmSwitchSplitPane(this);
        setLayout(new BorderLayout());
        add(pmSwitchSplitPane);
    }

    public DefaultTreeTableModel getTreeTableModel() {
        return treeTableModel;
    }

    public DefaultTableModel getTableModel() {
        return tableModel;
    }

    // Builds the model only on the first call; later calls return the same instance, so the column
    // list and the listener are added once.
    public DefaultTreeTableModel createTreeTableModel() {
        if (treeTableModel == null) {
            // The root wraps an empty bean and only serves as the parent of the real object nodes.
            PmSwitchTreeTableNode root = new PmSwitchTreeTableNode(new PmSwitchObjectBean());
            treeTableModel = new DefaultTreeTableModel(root) {

                // Column 0 (the name) is never editable, and network-element nodes are read-only.
                // Nodes whose name contains one of the five listed strings are read-only, as are
                // nodes with no config bean. Columns 1 to 5 are editable only when their config
                // field is not -1.
                public boolean isCellEditable(TreeTableNode node, int column) {
                    if (column == 0) {
                        return false;
                    } else if (node instanceof PmSwitchTreeTableNode) {
                        //网元级对象不可编辑
                        if (((PmSwitchTreeTableNode) node).getPmSwitchObjectBean().geteObjectType() == PmSwitchObjectType.EN_OBJECT_NE) {
                            return false;
                        } else {
                            PmSwitchConfigInfoBean pmSwitchConfigInfoBean = ((PmSwitchTreeTableNode) node).getPmSwitchObjectBean().getPmSwitchConfigInfoBean();
                            String nodeName = node.getUserObject().toString();
                            if ((nodeName.indexOf("GC4B") > -1) || (nodeName.indexOf("GC8B") > -1) || (nodeName.indexOf("GP8E") > -1) || (nodeName.indexOf("GCOB") > -1) || (nodeName.indexOf("GPOE") > -1)) {
                                return false;
                            }

                            if (null == pmSwitchConfigInfoBean) {
                                return false;
                            }
                            if (column == 1) {
                                // Example: a board whose iSwitchPmResstat is -1 gets a locked
                                // column 1, while a value of 0 or 1 leaves the checkbox editable.
                                return pmSwitchConfigInfoBean.getiSwitchPmResstat() != -1;
                            } else if (column == 2) {
                                return pmSwitchConfigInfoBean.getiSwitchLightParam() != -1;
                            } else if (column == 3) {
                                return pmSwitchConfigInfoBean.getiSwitchEnvironment() != -1;
                            } else if (column == 4) {
                                return pmSwitchConfigInfoBean.getiSwitchCpuUse() != -1;
                            } else if (column == 5) {
                                return pmSwitchConfigInfoBean.getiVoipStatistic() != -1;
                            } else {
                                return false;
                            }
                        }
                    }

                    return false;
                }

                // Declaring the switch columns as Boolean makes the table render them as
                // checkboxes, and updateNodeBeanValue relies on those cells holding Boolean
                // values.
                public Class<?> getColumnClass(int column) {
                    if (column == 0) {
                        return String.class;
                    } else {
                        return Boolean.class;
                    }

                }
            };

            // The header order must match the column indexes used in isCellEditable and
            // updateNodeBeanValue: 1 PM result stats, 2 light params, 3 environment, 4 CPU use, 5
            // VoIP.
            List<String> columns = new ArrayList<String>();
            columns.add(bundle.getString("objectName"));
            columns.add(bundle.getString("pmStatisticsSwitch"));
            columns.add(bundle.getString("opticalModuleSwitch"));
            columns.add(bundle.getString("watchSwitch"));
            columns.add(bundle.getString("physicalSwitch"));
            //VoIP业务PM开关
            columns.add(bundle.getString("voipStatistic"));
            treeTableModel.addColumns(columns);
            treeTableModel.addTreeModelListener(new TreeModelListener() {

                @Override
                public void treeNodesChanged(TreeModelEvent e) {
                    // Each changed node first has its checkbox values written into its bean. An NE
                    // node ends the whole method, so any nodes after it in the same event are
                    // neither updated nor queued.
                    Object[] childs = e.getChildren();
                    for (Object object : childs) {
                        if (object instanceof PmSwitchTreeTableNode) {
                            PmSwitchTreeTableNode node = ((PmSwitchTreeTableNode) object);
                            PmSwitchObjectBean pmSwitchObjectBean = node.getPmSwitchObjectBean();
                            updateNodeBeanValue(node, pmSwitchObjectBean);
                            if (pmSwitchObjectBean.geteObjectType() == PmSwitchObjectType.EN_OBJECT_NE) {
                                return;
                            }
                            if (pmSwitchObjectBean.geteObjectType() == PmSwitchObjectType.EN_OBJECT_BOARD) {
                                // The first changed board creates the list under key 100, and
                                // every board change turns the save button on.
                                if (pmObjectConfigs.get(100) == null) {
                                    List<PmSwitchObjectBean> boardList = new ArrayList<PmSwitchObjectBean>();
                                    boardList.add(node.getPmSwitchObjectBean());
                                    (pmObjectConfigs).put(100, boardList);
                                    pmSwitchSplitPane.getSaveConfigButton().setEnabled(true);
                                } else {
                                    List<PmSwitchObjectBean> boards = pmObjectConfigs.get(100);
                                    // contains and indexOf use the bean's equals. An equal entry
                                    // is overwritten with the node's current bean, so each board
                                    // is queued at most once per equal bean, and a new board is
                                    // appended.
                                    if (boards.contains(node.getPmSwitchObjectBean())) {
                                        int index = boards.indexOf(node.getPmSwitchObjectBean());
                                        boards.set(index, node.getPmSwitchObjectBean());
                                        pmSwitchSplitPane.getSaveConfigButton().setEnabled(true);
                                    } else {
                                        boards.add(node.getPmSwitchObjectBean());
                                        pmSwitchSplitPane.getSaveConfigButton().setEnabled(true);
                                    }
                                }
                            }
                            // ONU changes follow the same pattern under key 1000. Beans of other
                            // object types are updated in place but never queued for saving.
                            if (pmSwitchObjectBean.geteObjectType() == PmSwitchObjectType.EN_OBJECT_ONU) {
                                if (pmObjectConfigs.get(1000) == null) {
                                    List<PmSwitchObjectBean> onuList = new ArrayList<PmSwitchObjectBean>();
                                    onuList.add(node.getPmSwitchObjectBean());
                                    (pmObjectConfigs).put(1000, onuList);
                                    pmSwitchSplitPane.getSaveConfigButton().setEnabled(true);
                                } else {
                                    List<PmSwitchObjectBean> onuList = pmObjectConfigs.get(1000);
                                    if (onuList.contains(node.getPmSwitchObjectBean())) {
                                        int index = onuList.indexOf(node.getPmSwitchObjectBean());
                                        onuList.set(index, node.getPmSwitchObjectBean());
                                        pmSwitchSplitPane.getSaveConfigButton().setEnabled(true);
                                    } else {
                                        onuList.add(node.getPmSwitchObjectBean());
                                        pmSwitchSplitPane.getSaveConfigButton().setEnabled(true);
                                    }
                                }
                            }
                        }

                    }
                }

                @Override
                public void treeNodesInserted(TreeModelEvent e) {
                }

                @Override
                public void treeNodesRemoved(TreeModelEvent e) {
                }

                @Override
                public void treeStructureChanged(TreeModelEvent e) {
                }
            });
        }
        return treeTableModel;
    }

    // Maps each checkbox to its config int: checked gives 1, and unchecked gives 0 unless the
    // field was -1, which stays -1. Example: unchecked with iSwitchCpuUse 1 gives 0, and unchecked
    // with -1 stays -1. The bean must have a config bean, and cells 1 to 5 must hold non-null
    // Booleans, or unboxing fails.
    private void updateNodeBeanValue(PmSwitchTreeTableNode node, PmSwitchObjectBean bean) {
        PmSwitchConfigInfoBean configBean = bean.getPmSwitchConfigInfoBean();
        configBean.setiSwitchPmResstat(((Boolean) node
                .getValueAt(1)) ? 1 : (configBean
                .getiSwitchPmResstat() == -1) ? -1 : 0);
        configBean.setiSwitchLightParam(((Boolean) node
                .getValueAt(2)) ? 1 : (configBean
                .getiSwitchLightParam() == -1) ? -1 : 0);
        configBean.setiSwitchEnvironment(((Boolean) node
                .getValueAt(3)) ? 1 : (configBean
                .getiSwitchEnvironment() == -1) ? -1 : 0);
        configBean.setiSwitchCpuUse(((Boolean) node
                .getValueAt(4)) ? 1 : (configBean
                .getiSwitchCpuUse() == -1) ? -1 : 0);
        configBean.setiVoipStatistic(((Boolean) node
                .getValueAt(5)) ? 1 : (configBean
                .getiVoipStatistic() == -1) ? -1 : 0);
    }

    // Creates an empty table model on the first call and returns the same one afterwards.
    public DefaultTableModel createTableModel() {

        if (tableModel == null) {
            tableModel = new DefaultTableModel();
        }
        return tableModel;
    }

    // updateUI reinstalls the table's UI delegate so it repaints from the current model, and
    // expandAll then opens every node.
    public void refreshTreeTableModel() {
        pmSwitchSplitPane.getTreeTable().updateUI();
        pmSwitchSplitPane.getTreeTable().revalidate();
        pmSwitchSplitPane.getTreeTable().expandAll();
    }

    public void refreshTableModel() {
        pmSwitchSplitPane.getTable().updateUI();
    }

    public TreeTable getTreeTable() {
        return pmSwitchSplitPane.getTreeTable();
    }

    public JTable getJTable() {
        return pmSwitchSplitPane.getTable();
    }

    public PmSwitchSplitPane getSplitPane() {
        return pmSwitchSplitPane;
    }

    // Passes whatever setPmObjects stored last; the field stays null until then.
    public void refresh() {
        pmSwitchSplitPane.loadData(pmObjects);
    }

    // Stops the split pane's handle only when one is active.
    public void finshHandle() {
        if (pmSwitchSplitPane.getHandle() != null) {
            pmSwitchSplitPane.stopHanle();
        }
    }

    // May be called from any thread; the handle is always stopped on the event dispatch thread.
    public void onTopicClose() {
        if (SwingUtilities.isEventDispatchThread()) {
            finshHandle();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    finshHandle();
                }
            });
        }
    }

    // Clears the maps and the processor, cancels the worker and stops the handle before dropping
    // the models and the split pane. After this these fields are null, and getters and other
    // methods that use them see null.
    @Override
    protected void componentClosed() {
        super.componentClosed();
        pmNodeObjects.clear();
        pmNodeObjects = null;
        supportPmObjects.clear();
        supportPmObjects = null;
        if (processor != null) {
            processor.clear();
        }
        if (pmSwitchSplitPane.getWorker() != null) {
            // cancel(true) lets the worker thread be interrupted if it is running.
            pmSwitchSplitPane.getWorker().cancel(true);
        }
        if (pmSwitchSplitPane.getHandle() != null) {
            pmSwitchSplitPane.stopHanle();
        }

        processor = null;
        tableModel = null;
        treeTableModel = null;
        pmSwitchSplitPane.removeAll();
        pmSwitchSplitPane = null;
        supportPmObjectKeys.clear();
        supportPmObjectKeys = null;
    }

    // Disables the UI, replaces any earlier processor and empties the result table before sending
    // the pending board and ONU edits. On success the save button turns off and the pending map is
    // cleared; on failure an alert is shown and the edits stay queued.
    public ErrorCode modifyPmSwitchConfig() {
        setComponentEnable(false);
        if (processor != null) {
            processor.clear();
        }
        processor = new PmSwitchPullMsgProcessor(this);
        tableModel.setRowCount(0);
        ErrorCode code = pmSwitchHelper.modifyPmSwitchConfigPullCall(CoreUtils.create(660031), pmObjectConfigs, null, processor);
        // Receiving starts only after the call has been issued with this processor, which handles
        // the replies.
        processor.getPullCallable().startReceive();
        if (ErrorCodeUtil.isSuccess(code)) {
            pmSwitchSplitPane.getSaveConfigButton().setEnabled(false);
            pmObjectConfigs.clear();
        } else {
            ErrorCodeUtil.showAlertMsg(code, this);
        }
        return code;

    }

    // Drops any earlier processor and starts the split pane's handle before requesting the
    // settings for the given objects. The returned code only reports whether the request was
    // issued, because results arrive through the processor.
    public ErrorCode getPmSwitchConfig(Map<Integer, List<PmSwitchObjectBean>> objects) {
        if (processor != null) {
            processor.clear();
            processor = null;
        }

        pmSwitchSplitPane.startHandle();
        processor = new PmSwitchPullMsgProcessor(this);
        ErrorCode code = pmSwitchHelper.getPmSwitchConfigPullCall(CoreUtils.create(660030), objects, null, processor);
        processor.getPullCallable().startReceive();
        return code;
    }

    public String getHelp() {
        return (PmSwitchTopComponent.getId());
    }

    public String getTopcomponentId() {
        return (PmSwitchTopComponent.getId());
    }

    // Does nothing, and the next two methods add no toolbar buttons or related components.
    public void refreshData() {
    }

    public JButton[] getButtons() {
        JButton[] buttons = {};
        return buttons;
    }

    public JComponent[] getRelativeComponents() {
        return new JComponent[]{};
    }

    // Enables or disables everything except tabs and labels, then sets every split-pane button to
    // the same state. This overrides the save button's own enabled state.
    public void setComponentEnable(boolean isEnable) {
        MiscUtils.setContainerEnableExceptTabAndLabel(this, isEnable);
        JButton[] buttons = pmSwitchSplitPane.getJButtons();
        for (JButton button : buttons) {
            button.setEnabled(isEnable);
        }
    }
}
