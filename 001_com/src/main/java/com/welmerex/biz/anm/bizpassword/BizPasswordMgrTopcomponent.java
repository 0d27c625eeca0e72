/*
 * Builds a two-pane window with a sorted tree of users on the left and, on the right, the selected
 * user's business entries, each with a show-password checkbox. Picking a user loads its rows from
 * BizPasswordManager. Edits, select-all and copying to other users mark tree nodes unsaved, which
 * draws them with a red star, and pass rows to BizPasswordManager.updateUserPassword. Apply sends
 * each unsaved user's id to BizPasswordManager.save. The table, its model and the buttons are
 * created only when a user is first selected, so code that touches tableModel or applyButton
 * depends on that having happened.
 */
package com.welmerex.biz.anm.bizpassword;

import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.table.cellcomponent.BooleanCellRenderer;
import com.welmerex.component.table.event.EditingAdapter;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.IRefresh;
import com.welmerex.interfaces.anm.biz.BizPasswordBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.UserBean;
import com.welmerex.interfaces.help.IHelperAction;
import com.google.common.collect.Lists;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.TopComponent;

/**
 * Top component managing the WIFI web page password (WIFI的web页面密码) mode of each user.
 */
@TopComponent.Description(preferredID = "WifiWebPasswordMgrTopcomponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public class BizPasswordMgrTopcomponent extends TopComponent implements IHelperAction {

    /**
     * Created once by buildUserTree; later rebuilds keep this tree and only replace the root's
     * children.
     */
    private JTree userTree;
    private Splitpane splitpane;
    /**
     * Built with tableModel in getTablePanel on the first user selection and null before that.
     */
    private FHTable table;
    private BizPasswordTableModel tableModel;
    /**
     * Holds refreshPriPanel; the constructor publishes it in this component's lookup next to the
     * action map.
     */
    private final InstanceContent content;
    private RefreshPriPanel refreshPriPanel;
    private JButton copyButton;
    private JButton applyButton;
    private JButton selectButton;
    private JPanel tablePanel;
    private JPanel emptyPanel;
    /**
     * Index of the Boolean column in BizPasswordTableModel; column 0 holds the business name.
     */
    private static final int SHOW_PASSWORD_COL = 1;
    private static Logger logger = Logger.getLogger(BizPasswordMgrTopcomponent.class);
    /**
     * Window-wide flag, false once any user has unapplied changes; refreshData prompts while it is
     * false, and applyAction sets it back to true only if every save succeeded.
     */
    private boolean isSaved = true;
    /**
     * User whose rows the table shows; edits, copy and the table part of Apply all target this
     * node.
     */
    private UserNode selectedUserNode;
    /**
     * Created on the first build, then cleared and refilled by every later buildUserTree.
     */
    private DefaultMutableTreeNode rootNode;
    protected ResourceBundle bundle = NbBundle.getBundle(this.getClass());

    /**
     * initComponents runs first and starts the data load, then the lookup is assembled from the
     * action map and the content holding the IRefresh handler.
     */
    public BizPasswordMgrTopcomponent() {
        initComponents();
        setName(NbBundle.getMessage(BizPasswordMgrTopcomponent.class, "WifiWebPasswordMgrTopcomponent"));
        setToolTipText(NbBundle.getMessage(BizPasswordMgrTopcomponent.class, "WifiWebPasswordMgrTopcomponent"));
        content = new InstanceContent();
        refreshPriPanel = new RefreshPriPanel();
        content.add(refreshPriPanel);
        Lookup lookupActionMap = Lookups.singleton(getActionMap());
        associateLookup(new ProxyLookup(lookupActionMap, new AbstractLookup(content)));
    }

    /**
     * The user tree is placed in the west pane only when BizPasswordManager.loadData runs its
     * callback, so the tree is built from freshly loaded users.
     */
    private void initComponents() {
        setLayout(new BorderLayout());
        splitpane = new Splitpane();
        // 设置分隔条位置
        splitpane.setWestDriverLocation(250);
        add(splitpane, BorderLayout.CENTER);
        BizPasswordManager.loadData(() -> {
            splitpane.setWestComponent(createTreePanel());
        });
    }

    private JComponent createTreePanel() {
        JPanel treePanel = new JPanel(new BorderLayout());
        buildUserTree();
        JScrollPane treeScrollPane = new JScrollPane(userTree);
        UIUtil.setMatteBorder(treeScrollPane);
        // 添加树工具栏
        treePanel.add(ToolBarFactory.createToolBar(userTree, null), BorderLayout.NORTH);
        treePanel.add(treeScrollPane);
        return treePanel;
    }

    /**
     * Adds one UserNode per user in UserBean's natural sort order; the JTree and its listener are
     * created only on the first call, so rebuilds never add a second listener.
     */
    private void buildUserTree() {
        if (rootNode == null) {
            rootNode = new DefaultMutableTreeNode(bundle.getString("userRootNode"));
        } else {
            rootNode.removeAllChildren();
        }
        // 加载用户
        List<UserBean> userBeans = BizPasswordManager.getUserBeans();
        Collections.sort(userBeans);
        for (UserBean userBean : userBeans) {
            rootNode.add(new UserNode(userBean.getUserName(), userBean.getUserId()));
        }
        if (userTree == null) {
            userTree = new JTree(rootNode);
            userTree.setEditable(false);
            userTree.setRowHeight(20);
            userTree.setCellRenderer(new UserTreeCellRender());
            userTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            userTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            // init listener
            initUserTreeListener();
        }
    }

    private void initUserTreeListener() {
        userTree.addTreeSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // A cleared selection, as in refreshData's clearSelection, has no new lead path;
                // returning here skips both the unsaved-changes prompt and the panel swap.
                if (e.getNewLeadSelectionPath() == null) {
                    return;
                }
                // save
                TreePath oldPath = e.getOldLeadSelectionPath();
                // Leaving an unsaved user prompts the user. selectedUserNode is still the old user
                // at this point, so on Yes applyAction saves the table's current rows for it. On
                // No the node is marked saved and its entry is removed from the manager's password
                // map, discarding its staged rows.
                if (oldPath != null && oldPath.getLastPathComponent() instanceof UserNode) {
                    UserNode oldUserNode = (UserNode) oldPath.getLastPathComponent();
                    if (!oldUserNode.isSaved()) {
                        int result = JideOptionPaneFactory.createConfirmDialog(bundle.getString("tip.noSave"), bundle.getString("ensureModify"), WindowUtil.getFocusComponent());
                        if (result == JOptionPane.YES_OPTION) {
                            applyAction();
                            BizPasswordManager.updateUserPassword(oldUserNode.getUserId(), tableModel.getBizPasswordBeans());
                        } else {
                            oldUserNode.setSaved(true);
                            if (BizPasswordManager.getUserPasswordMap().containsKey(oldUserNode.getUserId())) {
                                BizPasswordManager.getUserPasswordMap().remove(oldUserNode.getUserId());
                            }
                        }
                    }
                }
                // The table panel is created on first use, then cleared and refilled. Apply is
                // enabled only if the user has unapplied changes, and Copy is always the opposite,
                // so copying is possible only when the shown user has nothing pending.
                if (e.getNewLeadSelectionPath().getLastPathComponent() instanceof UserNode) {
                    UserNode userNode = (UserNode) e.getNewLeadSelectionPath().getLastPathComponent();
                    selectedUserNode = userNode;
                    splitpane.setCenterComponent(getTablePanel());
                    // 清空表格数据
                    clearTable();
                    tableModel.setBizPasswordBeans(BizPasswordManager.getBizPasswordMode(userNode.getUserId(), false));
                    tableModel.fireTableDataChanged();
                    applyButton.setEnabled(!userNode.isSaved());
                    copyButton.setEnabled(!applyButton.isEnabled());
                } else {
                    // The root node, or any non-user node, shows the empty panel in place of the
                    // table.
                    splitpane.setCenterComponent(emptyPanel);
                }
            }
        });
    }

    /**
     * Empties the model's data vector directly and reports the whole old range as deleted; with 3
     * rows it fires (0, 2). An empty model fires nothing.
     */
    private void clearTable() {
        int cnt = tableModel.getRowCount();
        if (cnt > 0) {
            tableModel.getDataVector().clear();
            tableModel.fireTableRowsDeleted(0, cnt - 1);
        }
    }

    /**
     * Returns true only if every row's column 1 parses as true; an empty table also returns true.
     */
    private boolean isSelectAll() {
        int row = tableModel.getRowCount();
        for (int i = 0; i < row; i++) {
            if (Boolean.parseBoolean(tableModel.getValueAt(i, SHOW_PASSWORD_COL).toString()) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs its setup once. It creates tableModel, table, the three buttons and emptyPanel, and
     * later calls return the same panel. The checkbox column is excluded from searching, and every
     * finished cell edit goes through refreshUserTree, the same path select-all uses.
     */
    private JComponent getTablePanel() {
        if (tablePanel == null) {
            tableModel = new BizPasswordTableModel();
            tableModel.setUnsearchCols(new String[]{bundle.getString("col.showPassword")});
            table = new FHTable(tableModel);
            table.getTableHeader().setResizingAllowed(true);
            table.setRowHeight(20);
            table.getTableHeader().setReorderingAllowed(false);
            table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            table.setAutoCreateRowSorter(true);
            TableColumn booleanColumn = table.getColumnModel().getColumn(SHOW_PASSWORD_COL);
            table.addEditingListener(new EditingAdapter() {
                @Override
                public void afterEditing(NormalTable normalTable, TableCellEditor editor, int row, int col) {
                    refreshUserTree(selectedUserNode);
                }
            });
            booleanColumn.setCellRenderer(new BooleanCellRenderer());
            tablePanel = new JPanel(new BorderLayout());
            JPanel toolBar = ToolBarFactory.createToolBar(null, table);
            JPanel contentPanel = JPanelFactory.createTablePanel(table, null, false, BorderFactory.createEmptyBorder(5, 5, 5, 5), createButtons());
            tablePanel.add(toolBar, BorderLayout.NORTH);
            tablePanel.add(contentPanel, BorderLayout.CENTER);
            emptyPanel = new JPanel();
        }
        return tablePanel;
    }

    /**
     * Buttons are returned in the order select-all, copy, apply; Apply starts disabled, so Copy
     * starts enabled.
     */
    private JButton[] createButtons() {
        JButton[] buttons = new JButton[3];
        selectButton = JButtonFactory.createButton(bundle.getString("button.selectAll"), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                selectAction();
            }
        });
        copyButton = JButtonFactory.createButton(bundle.getString("button.copyUser"), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                copyUserAction();
            }
        });
        applyButton = JButtonFactory.createButton(bundle.getString("button.apply"), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                applyAction();
            }
        });
        applyButton.setEnabled(false);
        copyButton.setEnabled(!applyButton.isEnabled());
        buttons[0] = selectButton;
        buttons[1] = copyButton;
        buttons[2] = applyButton;
        return buttons;
    }

    /**
     * The dialog lists every user except the current one. If it was submitted, each chosen node
     * gets its own copy of the current table rows and is marked unsaved, and nothing is saved
     * until Apply. If it was not submitted, nothing changes.
     */
    private void copyUserAction() {
        SelectUserDialog dialog = new SelectUserDialog(WindowUtil.getCurrentFrame(), selectedUserNode.getUserId());
        if (dialog.submitFlag) {
            List<Integer> userIds = dialog.getSelectedUserIds();
            List<BizPasswordBean> srcBeans = tableModel.getBizPasswordBeans();
            // 修改节点内容
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) userTree.getModel().getRoot();
            int userCount = root.getChildCount();
            for (int i = 0; i < userCount; i++) {
                TreeNode childNode = root.getChildAt(i);
                if (childNode instanceof UserNode) {
                    UserNode userNode = (UserNode) childNode;
                    if (userIds.contains(userNode.getUserId())) {
                        userNode.setSaved(false);
                        BizPasswordManager.updateUserPassword(userNode.getUserId(), copyBeans(srcBeans));
                    }
                }
            }
            isSaved = false;
            userTree.updateUI();
        }
    }

    /**
     * Builds new beans carrying only the business id and password mode, so each target user gets a
     * list separate from the source table's.
     */
    private List<BizPasswordBean> copyBeans(List<BizPasswordBean> srcBeans) {
        List<BizPasswordBean> newBeans = Lists.newArrayList();
        for (BizPasswordBean bean : srcBeans) {
            BizPasswordBean nBean = new BizPasswordBean();
            nBean.setBizId(bean.getBizId());
            nBean.setPassWordMode(bean.getPassWordMode());
            newBeans.add(nBean);
        }
        return newBeans;
    }

    /**
     * Walks every direct child of the root, not just the selected user, so one Apply commits every
     * pending copy and edit.
     */
    private void applyAction() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) userTree.getModel().getRoot();
        int userCount = root.getChildCount();
        boolean hasErr = false;
        for (int i = 0; i < userCount; i++) {
            TreeNode childNode = root.getChildAt(i);
            if (childNode instanceof UserNode) {
                UserNode userNode = (UserNode) childNode;
                // The selected user is first given the table's current rows; each unsaved user is
                // then saved by id alone. A failed save is logged and leaves that node unsaved, still drawn with a
                // star. The success message appears only when no save failed.
                if (!userNode.isSaved()) {
                    if (userNode == selectedUserNode) {
                        BizPasswordManager.updateUserPassword(userNode.getUserId(), tableModel.getBizPasswordBeans());
                    }
                    // just send user id to server
                    ErrorCode errorCode = BizPasswordManager.save(userNode.getUserId());
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        userNode.setSaved(true);
                        applyButton.setEnabled(false);
                        copyButton.setEnabled(!applyButton.isEnabled());
                    } else {
                        hasErr = true;
                        logger.error("save to database error: " + userNode.getUserName());
                    }
                }
            }
        }
        // A failed save is only logged; the success message is skipped and no error dialog is
        // shown.
        if (!hasErr) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("tip.ModifySucceed"), this);
        }
        userTree.updateUI();
        // One failure keeps the window-wide flag false, so the next refresh prompts again.
        isSaved = !hasErr;
    }

    /**
     * Toggles the checkbox column: if every row is checked, all rows are cleared, otherwise all
     * are set. For example, rows true, false, true become true, true, true.
     */
    private void selectAction() {
        if (isSelectAll()) {
            selectAll(false);
        } else {
            selectAll(true);
        }
        refreshUserTree(selectedUserNode);
    }

    /**
     * The first change on a saved user only marks the node unsaved and redraws it with a star.
     * Later changes pass the table rows to updateUserPassword; applyAction and the tree listener
     * pass the selected user's rows again before saving. Either way Apply is enabled and Copy
     * disabled.
     */
    private void refreshUserTree(UserNode userNode) {
        if (userNode == null) {
            return;
        }
        if (userNode.isSaved()) {
            userNode.setSaved(false);
            isSaved = false;
            userTree.updateUI();
        } else {
            BizPasswordManager.updateUserPassword(userNode.getUserId(), tableModel.getBizPasswordBeans());
        }
        applyButton.setEnabled(true);
        copyButton.setEnabled(!applyButton.isEnabled());
    }

    /**
     * Goes through setValueAt, so the model's change events fire for each row.
     */
    private void selectAll(boolean selceted) {
        int row = tableModel.getRowCount();
        for (int i = 0; i < row; i++) {
            tableModel.setValueAt(selceted, i, SHOW_PASSWORD_COL);
        }
    }

    @Override
    public String getHelp() {
        return BizPasswordMgrTopcomponent.getId();
    }

    /**
     * The IRefresh object published through this component's lookup; refresh reloads the data.
     */
    private class RefreshPriPanel implements IRefresh {

        @Override
        public void refresh() {
            refreshData();
        }
    }

    /**
     * Yes applies all pending changes before reloading, No reloads and drops them, and Cancel
     * leaves everything as it is.
     */
    private void refreshData() {
        if (!isSaved) {
            int result = JideOptionPaneFactory.createConfirmDialog(bundle.getString("tip.noSave"), bundle.getString("ensureModify"), JOptionPane.YES_NO_CANCEL_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                applyAction();
            } else if (result == JOptionPane.CANCEL_OPTION) {
                return;
            }
        }

        // Reselection is by row index, not by user, so if the reloaded list changes order a
        // different user may end up selected. Clearing first makes setSelectionRows fire a fresh
        // selection event that reloads the table. The null check covers buttons not yet created
        // because no user has been selected.
        BizPasswordManager.loadData(() -> {
            isSaved = true;
            int[] selectionRows = userTree.getSelectionRows();
            buildUserTree();
            userTree.updateUI();
            userTree.clearSelection();
            userTree.setSelectionRows(selectionRows);
            if (applyButton != null) {
                applyButton.setEnabled(false);
                copyButton.setEnabled(!applyButton.isEnabled());
            }
        });
    }

    /**
     * Unsaved users are drawn in bold with a red star through HTML text, and nodes that are not
     * users get the root icon.
     */
    private class UserTreeCellRender extends DefaultTreeCellRenderer {

        private static final long serialVersionUID = -513150294646918725L;

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            JLabel lbl = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            if (value != null && value instanceof UserNode) {
                lbl.setIcon(IconFactory.getImageIcon("com/welmerex/user/icons/user.png"));
                UserNode userNode = (UserNode) value;
                if (userNode.isSaved()) {
                    // 显示已保存用户
                    lbl.setText(userNode.getUserName());
                } else {
                    lbl.setText("<html><b>" + userNode.getUserName() + "<font color=red>*</font></b></html>");
                }
            } else {
                lbl.setIcon(IconFactory.getImageIcon("com/welmerex/user/icons/sm_root.png"));
            }
            return lbl;
        }
    }

    /**
     * Matches the preferredID in the class annotation and is returned by getHelp as the help key.
     */
    public static String getId() {
        return "WifiWebPasswordMgrTopcomponent";
    }
}
