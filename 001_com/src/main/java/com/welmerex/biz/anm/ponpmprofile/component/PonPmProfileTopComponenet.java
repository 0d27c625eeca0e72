/*
 * A NetBeans window for PON PM profiles, with a profile table in the centre, a tab on the east
 * showing the network elements bound to the selected profile, and a message box along the bottom.
 * updateUI reloads the shared PonPmProfileCache on a background SwingWorker and then refreshes the
 * table. updateNeTreeByProfile builds a read-only tree of the bound elements from the cache's
 * profile-to-element map. The print methods write operation results to the message box and return
 * how many errors they reported. Opening the window subscribes to profile-bind messages, and
 * closing it unsubscribes, empties the cache and lets the table panel release its listeners.
 */
package com.welmerex.biz.anm.ponpmprofile.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileCache;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.dualtree.cmtree.NENode;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tabbed.ViewMode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.bean.PmProfileErrMsgBean;
import com.welmerex.interfaces.anm.subscriber.IPonPmProfileBindNeCallBack;
import com.welmerex.interfaces.anm.subscriber.IPonPmProfileMsgProcess;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.core.IMessageBox;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * PERSISTENCE_NEVER tells the NetBeans window system not to save this component between sessions.
 */
@SuppressWarnings("all")
@TopComponent.Description(preferredID = "PonPmProfileTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public class PonPmProfileTopComponenet extends TopComponent {

    /** 资源文件 **/
    private final ResourceBundle bundle = NbBundle
            .getBundle(PonPmProfileTopComponenet.class);
    /** 分割面板 **/
    private Splitpane splitPane;
    /** 右侧显示内容绑定的ne **/
    private ViewMode treeViewMode;
    /** 左侧pon配置模板面板 **/
    private PonPmProfileTablePanel ponPmProfileTablePanel;
    /** 网元绑定状态滚动面板 **/
    private final JScrollPane neBindTabScrollPane = new JScrollPane();
    /**
     * Holds the tree last built by updateNeTreeByProfile, or null when the chosen profile has no
     * bound elements; a call with a null profile clears the view but keeps this reference.
     */
    private CheckBoxTree tree;
    /** 多行文本显示controls **/
    private MessageBox messageBox;

    /**
     * Serves both as the preferred window ID and as the bundle key for the window name.
     */
    private static final String PREFFER_ID = "PonPmProfileTopComponent";
    private static final String DETAIL_ERROR_MSG = "detailErrorMsg";

    /**
     * Lookup returns null when no provider is registered, so the register and unregister methods
     * check this field before use.
     */
    private final IPonPmProfileMsgProcess pmProfileMsgProcesser = Lookup
            .getDefault().lookup(IPonPmProfileMsgProcess.class);
    private final IPonPmProfileBindNeCallBack callBack = Lookup.getDefault()
            .lookup(IPonPmProfileBindNeCallBack.class);

    /**
     * initComponents must run before initListeners, because the listener is attached to
     * treeViewMode, which initComponents creates.
     */
    public PonPmProfileTopComponenet() {
        setName(bundle.getString(PREFFER_ID));
        setToolTipText(bundle.getString("PonPmProfileTopComponentToolTips"));
        initComponents();
        initListeners();
    }

    private void initComponents() {

        splitPane = new Splitpane();
        ponPmProfileTablePanel = new PonPmProfileTablePanel();
        // Gives the table panel a back-reference so it can call this component, for example to
        // print messages or update the tree.
        ponPmProfileTablePanel.setPonPmProfileTopComponenet(this);
        splitPane.setCenterComponent(ponPmProfileTablePanel);
        treeViewMode = new ViewMode();
        String neBindTabTitle = NbBundle.getMessage(this.getClass(),
                "neBindStateTabTitle");
        treeViewMode.addTab(neBindTabTitle, neBindTabScrollPane, true);
        splitPane.setEastComponent(treeViewMode);
        JideTabbedPane tabPane = new JideTabbedPane();
        tabPane.addTab(bundle.getString("tab.commandResult"),
                getMessageBox().getContentPane());
        splitPane.setSouthComponent(tabPane);
        splitPane.setSouthDriverLocation(150);
        splitPane.setEastDriverLocation(250);
        splitPane.setSouthDriverLocation(200);
        // the main layout
        setLayout(new BorderLayout());
        add(splitPane);
    }

    private void initListeners() {
        /** 标签页全部关闭时移除右侧面板，否则显示树面板 **/
        treeViewMode.addActionListener(e -> {
            // When the user has closed every tab, the east area is removed entirely. Any other
            // action re-shows the panel and restores its tab if needed.
            if (treeViewMode.getModel().size() == 0) {
                splitPane.removeComponent("East");
            } else {
                showTreePanel();
            }
        });
    }

    /** 显示树面板 **/
    public void showTreePanel() {
        // Re-attaches the view and re-creates the binding tab if all tabs were closed, so a later
        // profile selection can bring the panel back.
        splitPane.setEastComponent(treeViewMode);
        if (treeViewMode.getModel().size() == 0) {
            String neBindTabTitle = NbBundle.getMessage(this.getClass(),
                    "neBindStateTabTitle");
            treeViewMode.addTab(neBindTabTitle, neBindTabScrollPane, true);
        }
        splitPane.setEastDriverLocation(250);
    }

    @Override
    public void updateUI() {
        // refreshNeBindData returns at once, and the table is filled later in the worker's done.
        // The toolbar update and the tree clearing run before that data arrives.
        refreshNeBindData();
        /** 更新工具栏按钮 **/
        ponPmProfileTablePanel.updateToolButton();
        updateNeTreeByProfile(null);
    }

    /**
     * 从后台获取PM模板和第一级网元的绑定关系
     */
    private void refreshNeBindData() {
        // Emptied first so old rows are not shown while the cache reloads.
        ponPmProfileTablePanel.clearTable();
        SwingWorker<ErrorCode, Void> sw = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                // Runs off the event thread, so the cache reload does not block the UI.
                return PonPmProfileCache.refreshAll();
            }

            @Override
            protected void done() {
                // done runs on the event thread. get either returns the ErrorCode or rethrows a
                // failure from doInBackground wrapped in ExecutionException.
                try {
                    ErrorCode errorCode = get();
                    if (!ErrorCodeUtil.isSuccess(errorCode)) {
                        printMessage(ErrorCodeUtil.getErrorMsg(errorCode));
                    } else {
                        refreshData();
                    }
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag that get cleared when it threw.
                    Thread.currentThread().interrupt();
                    LogUtil.error(ex);
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                    // A failed reload is shown in red in the message box as well as logged.
                    printMessage(ex.getMessage(), Color.red,
                            IMessageBox.ERROR_TYPE);
                }

            }
        };
        sw.execute();
    }

    /**
     * desc:刷新table中的数据
     */
    public void refreshData() {
        ponPmProfileTablePanel.refreshTable();
    }

    /**
     * 更新网元绑定树图.
     *
     * @param profileId
     *            已选模板ID
     *
     */
    public void updateNeTreeByProfile(Integer profileId) {
        // A null profile blanks the tree view only while the east panel is attached, and returns
        // without touching the cache.
        if (profileId == null) {
            if (splitPane.getEastComponent() != null) {
                neBindTabScrollPane.setViewportView(new JPanel());
            }
            return;
        }
        // The user may have closed the panel, so it is reopened before content is placed in it.
        if (splitPane.getEastComponent() == null) {
            showTreePanel();
        }
        // Blanked first so a stale tree is never left if the lookup below finds nothing.
        neBindTabScrollPane.setViewportView(new JPanel());
        Map<Integer, List<Integer>> map = PonPmProfileCache
                .getProfileBindNeMap();
        // The map is keyed by profile ID, and each value lists the IDs of the elements bound to
        // that profile.
        List<Integer> neidList = map.get(profileId);
        if ((neidList != null) && !neidList.isEmpty()) {
            // Unboxes the list for the tree builder, for example [3, 7] becomes int[]{3, 7}.
            int[] neIds = neidList.stream().mapToInt(Integer::intValue)
                    .toArray();
            tree = PonPmProfileUtil.getNeTreeByIds(neIds);
            // The tree is display-only: the root is hidden, checkboxes cannot be toggled, and the
            // root's check state is set to true.
            tree.setRootVisible(false);
            tree.setAllCheckBoxEnabled(false);
            TristateTreeNode root = (TristateTreeNode) tree.getTreeModel()
                    .getRoot();
            tree.setStateToNode(root, true);
            TreeTableMouseAdapter adapter = new TreeTableMouseAdapter(tree,
                    "jump_to_local_cfg", false) {
                @Override
                public void mouseReleased(MouseEvent e) {
                    if (e.getSource() instanceof CheckBoxTree) {
                        CheckBoxTree t = (CheckBoxTree) e.getSource();
                        TreePath p = t.getPathForLocation(e.getX(), e.getY());
                        // The instanceof test is false for a null path, so it doubles as the null
                        // check when nothing is under the cursor.
                        if (p instanceof TreePath
                                && p.getLastPathComponent() instanceof NENode) {
                            super.mouseReleased(e);
                        }
                    }
                }
            };
            tree.addMouseListener(adapter);
            neBindTabScrollPane.setViewportView(tree);
        } else {
            // A profile with no bound elements leaves no tree and an empty view.
            tree = null;
            neBindTabScrollPane.setViewportView(new JPanel());
        }
    }

    public static String getId() {
        return PREFFER_ID;
    }

    public MessageBox getMessageBox() {
        // Created lazily; initComponents is the first caller, when it builds the bottom tab.
        if (messageBox == null) {
            messageBox = new MessageBox();
        }
        return messageBox;
    }

    public void printMessage(String msg, Color color, String type) {
        getMessageBox().showMessage(msg, color, type);
    }

    /** 底部信息栏输出 **/
    public void printMessage(String msg) {
        getMessageBox().showMessage(msg);
    }

    public int printAllMessage(String oprationName, boolean downToDevice,
            ErrorCode error, List<PmProfileErrMsgBean> errMsgBeans) {
        int errorCount = 0;
        // downToDevice chooses between the per-element bind/unbind report and the add/modify
        // report. Both return the number of errors printed.
        if (downToDevice) {
            errorCount = printMessageDownToDev(oprationName, error,
                    errMsgBeans);
        } else {
            errorCount = printMessageToDB(oprationName, error, errMsgBeans);
        }

        return errorCount;
    }

    public int printMessageDownToDev(String oprationName, ErrorCode error,
            List<PmProfileErrMsgBean> errMsgBeans) {
        int errorCount = 0;
        // With an overall success, each bean is printed on its own. A bean counts as a success
        // only if both its error code and its config command message succeed.
        if (ErrorCodeUtil.isSuccess(error)) {
            for (PmProfileErrMsgBean bean : errMsgBeans) {
                String msg = PonPmProfileUtil
                        .getErrorMsgForBindAndUnbindNe(oprationName, bean);
                if (ErrorCodeUtil.isSuccess(new ErrorCode(
                        bean.getErrorType(), bean.getErrorCode()))
                        && ErrorCodeUtil.isSuccess(bean
                                .getCfgCmdErrorInfoBean()
                                .getConfigErrorMessage())) {
                    printMessage(msg);
                } else {
                    if (!ErrorCodeUtil.isSuccess(new ErrorCode(
                            bean.getErrorType(), bean.getErrorCode()))) {
                        String tmp = ErrorCodeUtil.getErrorMsg(new ErrorCode(
                                bean.getErrorType(), bean.getErrorCode()));
                        // Each failing part with non-empty text adds a detail line and one to the
                        // count, so one bean can add two. A failing bean whose texts are both
                        // empty is still printed in red but adds nothing.
                        if (!isNullOrEmptyStr(tmp)) {
                            msg = msg + "\n" + bundle.getString(DETAIL_ERROR_MSG)
                                    + tmp;
                            errorCount = errorCount + 1;
                        }

                    }
                    if (!ErrorCodeUtil.isSuccess(
                            bean.getCfgCmdErrorInfoBean()
                                    .getConfigErrorMessage())) {
                        String tmp = ErrorCodeUtil.getErrorMsg(bean
                                .getCfgCmdErrorInfoBean()
                                .getConfigErrorMessage());
                        if (!isNullOrEmptyStr(tmp)) {
                            msg = msg + "\n" + bundle.getString(DETAIL_ERROR_MSG)
                                    + tmp;
                            errorCount = errorCount + 1;
                        }
                    }
                    printMessage(msg, Color.red,
                            IMessageBox.ERROR_TYPE);

                }
            }
        } else {
            // On an overall failure, the overall error is printed and counted only when there are
            // no beans or the first bean succeeded. Otherwise nothing is printed and 0 is
            // returned.
            if (errMsgBeans.isEmpty()
                    || ErrorCodeUtil
                            .isSuccess(new ErrorCode(
                                    errMsgBeans.get(0)
                                            .getErrorType(),
                                    errMsgBeans.get(0)
                                            .getErrorCode()))) {

                printMessage(ErrorCodeUtil.getErrorMsg(
                        error), Color.red,
                        IMessageBox.ERROR_TYPE);
                errorCount = errorCount + 1;
            }
        }
        return errorCount;
    }

    private boolean isNullOrEmptyStr(String str) {
        return ((str == null) || str.isEmpty());
    }

    public int printMessageToDB(String oprationName, ErrorCode error,
            List<PmProfileErrMsgBean> errMsgBeans) {
        int errorCount = 0;
        if (ErrorCodeUtil.isSuccess(error)) {
            for (PmProfileErrMsgBean bean : errMsgBeans) {
                String msg = PonPmProfileUtil
                        .getErrorMsgForAddAndModify(oprationName, bean);
                // Unlike the device report, only the bean's own error code is checked here. Each
                // failing bean adds exactly one to the count, whatever its message text.
                if (ErrorCodeUtil.isSuccess(new ErrorCode(
                        bean.getErrorType(), bean.getErrorCode()))) {
                    printMessage(msg);
                } else {
                    msg = msg + "\n"
                            + bundle.getString(DETAIL_ERROR_MSG)
                            + ErrorCodeUtil.getErrorMsg(new ErrorCode(
                                    bean.getErrorType(),
                                    bean.getErrorCode()));
                    printMessage(msg, Color.red,
                            IMessageBox.ERROR_TYPE);
                    errorCount = errorCount + 1;
                }
            }
        } else {
            // Same overall-failure rule as the device report: the overall error is printed only
            // when the list is empty or its first bean succeeded.
            if (errMsgBeans.isEmpty()
                    || ErrorCodeUtil
                            .isSuccess(new ErrorCode(
                                    errMsgBeans.get(0)
                                            .getErrorType(),
                                    errMsgBeans.get(0)
                                            .getErrorCode()))) {

                printMessage(ErrorCodeUtil.getErrorMsg(
                        error), Color.red,
                        IMessageBox.ERROR_TYPE);
                errorCount = errorCount + 1;
            }
        }
        return errorCount;
    }
    /** 底部信息栏输出 **/
    public void printAllMessage(String oprationName, String profileName,
            ErrorCode error) {
        String msg = PonPmProfileUtil.getErrorMsgForAddAndModify(
                oprationName, profileName, error);
        printMessage(msg);
    }

    public PonPmProfileTablePanel getPonPmProfileTablePanel() {
        return ponPmProfileTablePanel;
    }

    @Override
    protected void componentOpened() {
        super.componentOpened();
        // Subscribes after the superclass has opened the window, passing a client info built from
        // 0, the looked-up callback, and 0.
        registerPmProfileBindCallBack();
    }

    @Override
    protected void componentClosed() {
        // Closing order: stop incoming bind messages first, then empty the shared cache, then let
        // the table panel release its listeners, and finally close the window.
        unregisterPmProfileBindCallBack();
        clearCache();
        clearTableListener();
        super.componentClosed();
    }

    private void registerPmProfileBindCallBack() {
        if (pmProfileMsgProcesser != null) {
            pmProfileMsgProcesser.subscribePmProfileBindMsg(
                    ClientInfoFactory.create(0),
                    callBack, 0);
        }
    }

    private void unregisterPmProfileBindCallBack() {
        if (pmProfileMsgProcesser != null) {
            pmProfileMsgProcesser.unsubscribePmProfileBindMsg();
        }
    }

    private void clearCache() {
        // The two maps are static state held by PonPmProfileCache, so after a reopen they stay
        // empty until the next refreshAll.
        PonPmProfileCache.getProfileBindNeMap().clear();
        PonPmProfileCache.getProfileMap().clear();
    }

    public CheckBoxTree getTree() {
        return tree;
    }

    private void clearTableListener() {
        // Delegates cleanup to the table panel's onClose.
        ponPmProfileTablePanel.onClose();
    }
}
