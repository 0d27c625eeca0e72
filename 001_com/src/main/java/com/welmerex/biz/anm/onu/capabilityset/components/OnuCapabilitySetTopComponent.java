/*
 * Builds a NetBeans window that puts the capability-template panel in the center, a bind-state tab
 * in the east and a tab pane with command results and template details in the south, all inside
 * one split pane. Opening the window subscribes to bind messages and refreshes the capability
 * cache on a background thread, and a successful refresh reloads the panel's table. Closing it
 * unsubscribes and empties the shared template-to-NE map. The center panel holds a reference to
 * this component and calls back into it to print results, show details and rebuild the east tree
 * from the cached map.
 */
package com.welmerex.biz.anm.onu.capabilityset.components;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityPanelUtil;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilitySetCache;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.tabbed.ViewMode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OnuCapErrorMsgBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;
import com.welmerex.interfaces.subscriber.IOnuCapabilitySetBindNeCallBack;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * PERSISTENCE_NEVER keeps the window out of the saved window layout, so it is not restored on the
 * next start.
 */
@TopComponent.Description(preferredID = "OnuCapabilitySetTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public class OnuCapabilitySetTopComponent extends TopComponent implements IHelperAction {

    /**
     * Supplies the two south tab titles and the prefix placed before detailed error text in
     * printAllMessage.
     */
    protected ResourceBundle mapRes = NbBundle.getBundle(OnuCapabilitySetTopComponent.class);
    private Splitpane splitPane;
    private ViewMode propertyMode;
    private JScrollPane neBindTabScrollPane = new JScrollPane();
    private OnuCapDetailPane templateDetailScrollPane;
    private OnuCapabilitySetPanel onuCapabilitySetPanel;
    /**
     * Stays null while the selected template has no bound NEs; it is rebuilt on each template
     * selection.
     */
    private CheckBoxTree tree = null;
    private Logger logger = Logger.getLogger(OnuCapabilitySetTopComponent.class);
    /**
     * Both services are looked up once, at construction. The register and unregister methods only
     * null-check the provider, and the callback is passed on unchanged.
     */
    private IOnuCapStaticDataProvider onuCapProvider = Lookup.getDefault().lookup(IOnuCapStaticDataProvider.class);
    private IOnuCapabilitySetBindNeCallBack callback = Lookup.getDefault().lookup(IOnuCapabilitySetBindNeCallBack.class);
    /**
     * Created lazily by getMessageBox; initComponents already calls that getter, so the box exists
     * once the constructor returns.
     */
    private MessageBox messageBox;

    public OnuCapabilitySetTopComponent() {
        setName(NbBundle.getMessage(OnuCapabilitySetTopComponent.class, "onuCapabilitySetTopComponentTitle"));
        setToolTipText(NbBundle.getMessage(OnuCapabilitySetTopComponent.class, "onuCapabilitySetTopComponentTooltip"));
        initComponents();
        initListeners();
    }

    /**
     * Returns null when no open window has this component's id. The cast relies on getId being
     * used only by this class.
     */
    public static OnuCapabilitySetTopComponent getInstance() {
        TopComponent tc = NetBeansUtil.findTopComponent(getId());
        if (tc != null) {
            return (OnuCapabilitySetTopComponent) tc;
        }
        return null;
    }

    private void initComponents() {
        splitPane = new Splitpane();
        onuCapabilitySetPanel = new OnuCapabilitySetPanel();
        // The panel gets its back-reference before it is placed, so its later calls to print
        // messages or update the tree reach this window.
        onuCapabilitySetPanel.setOnuCapabilityTopComponent(this);

        propertyMode = new ViewMode();

        String neBindTabTitle = NbBundle.getMessage(this.getClass(), "neBindStateTabTitle");
        // showPropertyPanel adds this same tab again if the user closes it.
        propertyMode.addTab(neBindTabTitle, neBindTabScrollPane, true);

        templateDetailScrollPane = new OnuCapDetailPane();

        JideTabbedPane tabPane = new JideTabbedPane();
        tabPane.addTab(mapRes.getString("tab.commandResult"), getMessageBox().getContentPane());
        tabPane.addTab(mapRes.getString("tab.detailInfo"), templateDetailScrollPane);

        UIUtil.setBorder(getMessageBox().getContentPane(), 0, 0, 0, 0);
        UIUtil.setBorder(templateDetailScrollPane, 0, 0, 0, 0);

        splitPane.setCenterComponent(onuCapabilitySetPanel);
        splitPane.setEastComponent(propertyMode);
        splitPane.setSouthComponent(tabPane);

        splitPane.setSouthDriverLocation(150);
        splitPane.setEastDriverLocation(250);
        splitPane.setSouthDriverLocation(200);

        setLayout(new BorderLayout());
        add(splitPane);
    }

    private void initListeners() {
        // Closing the last tab leaves the model empty, which removes the whole east region. Any
        // other tab action restores that region.
        propertyMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (propertyMode.getModel().size() == 0) {
                    hiddenPropertyPanel();
                } else {
                    showPropertyPanel();
                }
            }
        });
    }

    public void printMessage(String msg) {
        getMessageBox().showMessage(msg);
    }

    public void printMessage(String msg, String type) {
        getMessageBox().showMessage(msg, type);

    }

    /**
     * Prints each string as its own line, in list order, all with the same type.
     */
    public void printErrorMessage(List<String> msgs, String type) {
        for (String msg : msgs) {
            getMessageBox().showMessage(msg, type);
        }
    }

    public void printMessage(String msg, Color color, String type) {
        getMessageBox().showMessage(msg, color, type);
    }

    /**
     * Returns the number of error details printed. The downToDevice branch formats bind and unbind
     * results, and the other branch formats add and modify results.
     */
    public int printAllMessage(String oprationName, boolean downToDevice, ErrorCode error,
            List<OnuCapErrorMsgBean> errorMsgBeans) {
        int errorCount = 0;
        if (downToDevice) {
            if (ErrorCodeUtil.isSuccess(error)) {
                for (OnuCapErrorMsgBean bean : errorMsgBeans) {
                    String msg = OnuCapabilityPanelUtil.getErrorMsgForBindAndUnbindNe(oprationName, bean);
                    // A bind item counts as successful only if both its own error code and its
                    // configuration error message are successful.
                    if (ErrorCodeUtil.isSuccess(new ErrorCode(bean.getErrorType(), bean.getErrorCode()))
                            && ErrorCodeUtil.isSuccess(bean.getCfgCmdErrorInfoBean().getConfigErrorMessage())) {
                        printMessage(msg);
                    } else {
                        // Each failing part adds its text and one to the count, but only if that
                        // text is non-empty. An item that fails both parts with readable texts
                        // adds 2, and one whose texts are empty is printed red but adds 0.
                        if (!ErrorCodeUtil.isSuccess(
                                new ErrorCode(bean.getErrorType(), bean.getErrorCode()))) {
                            String tmp = ErrorCodeUtil.getErrorMsg(
                                    new ErrorCode(bean.getErrorType(), bean.getErrorCode()));
                            if (tmp != null && !"".equals(tmp)) {
                                msg += "\n" + mapRes.getString("detailErrorMsg") + tmp;
                                errorCount++;
                            }
                        }

                        if (!ErrorCodeUtil.isSuccess(
                                bean.getCfgCmdErrorInfoBean().getConfigErrorMessage())) {
                            String tmp = ErrorCodeUtil.getErrorMsg(
                                    bean.getCfgCmdErrorInfoBean().getConfigErrorMessage());
                            if (tmp != null && !"".equals(tmp)) {
                                msg += "\n" + mapRes.getString("detailErrorMsg") + tmp;
                                errorCount++;
                            }
                        }

                        printMessage(msg, Color.red, IMessageBox.ERROR_TYPE);
                    }
                }
            } else {
                // When the overall call failed, its message is printed once, and only if there are
                // no items or the first item succeeded. Otherwise nothing is printed and 0 is
                // returned.
                if (errorMsgBeans.isEmpty()
                        || ErrorCodeUtil.isSuccess(
                                new ErrorCode(errorMsgBeans.get(0).getErrorType(),
                                        errorMsgBeans.get(0).getErrorCode()))) {

                    printMessage(ErrorCodeUtil.getErrorMsg(error), Color.red,
                            IMessageBox.ERROR_TYPE);
                    errorCount++;
                }
            }
        } else {
            if (ErrorCodeUtil.isSuccess(error)) {
                for (OnuCapErrorMsgBean bean : errorMsgBeans) {
                    String msg = OnuCapabilityPanelUtil.getErrorMsgForAddAndModify(oprationName, bean);

                    // Add and modify results check only the item's own code. Each failing item
                    // appends its detail without an emptiness check and adds exactly 1. For
                    // example, 3 items with one failure return 1.
                    if (ErrorCodeUtil.isSuccess(new ErrorCode(bean.getErrorType(), bean.getErrorCode()))) {
                        printMessage(msg);
                    } else {
                        msg += "\n" + mapRes.getString("detailErrorMsg")
                                + ErrorCodeUtil.getErrorMsg(new ErrorCode(bean.getErrorType(), bean.getErrorCode()));
                        printMessage(msg, Color.red, IMessageBox.ERROR_TYPE);

                        errorCount++;
                    }
                }
            } else {
                if (errorMsgBeans.isEmpty()
                        || ErrorCodeUtil.isSuccess(
                                new ErrorCode(errorMsgBeans.get(0).getErrorType(),
                                        errorMsgBeans.get(0).getErrorCode()))) {

                    printMessage(ErrorCodeUtil.getErrorMsg(error), Color.red,
                            IMessageBox.ERROR_TYPE);
                    errorCount++;
                }
            }
        }
        return errorCount;
    }

    public MessageBox getMessageBox() {
        if (messageBox == null) {
            messageBox = new MessageBox();
        }
        return messageBox;
    }

    /**
     * Removes the east region only; showPropertyPanel puts propertyMode back.
     */
    public void hiddenPropertyPanel() {
        splitPane.removeComponent("East");
    }

    /**
     * 获取  ID
     */
    public static String getId() {
        // getInstance uses the same id to find the open window.
        return "OnuCapabilitySetTopComponent";
    }

    /**
     * 获取帮助
     *
     * @return 帮助标识
     */
    public String getHelp() {
        return "OnuCapabilitySet";
    }

    /**
     * 从后台获取ONU能力集和网元绑定关系数据
     */
    private void refreshNeBindData() {
        // The table is cleared first, so old rows are not shown while the background refresh runs.
        onuCapabilitySetPanel.clearTable();
        SwingWorker<ErrorCode, Void> sw = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                // Runs off the event thread; refreshAll's error code becomes the worker's result.
                return OnuCapabilitySetCache.refreshAll();
            }

            @Override
            protected void done() {
                // done runs on the event thread. A failed refresh prints its message, and only a
                // success reloads the table. Interruption and execution exceptions are logged but
                // not shown in the message box.
                try {
                    ErrorCode errorCode = get();
                    if (!ErrorCodeUtil.isSuccess(errorCode)) {
                        printMessage(ErrorCodeUtil.getErrorMsg(errorCode));
                    } else {
                        refreshData();
                    }
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                }
            }
        };
        sw.execute();
    }

    @Override
    protected void componentOpened() {
        super.componentOpened();
        // The subscription is set up before the first data refresh starts.
        registerOnuCapabilitySetProcesser();
        refreshNeBindData();
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        unRegisterOnuCapabilitySetProcesser(); //注销ONU能力集绑定网元消息回调处理
        deleteCache();  //销毁ONU能力集关联缓存
    }

    private void deleteCache() {
        // Empties the shared map in place, so tree lookups find no NE ids until the next refresh
        // fills it again.
        OnuCapabilitySetCache.getOnuCapRelateNeMap().clear();
    }

    private void registerOnuCapabilitySetProcesser() {
        if (onuCapProvider != null) {
            onuCapProvider.subscribeOnuCapabilitySetBindNeMessage(ClientInfoFactory.create(0), callback, 0);
        }
    }

    private void unRegisterOnuCapabilitySetProcesser() {
        if (onuCapProvider != null) {
            onuCapProvider.unSubscribeOnuCapabilitySetBindNeMessage();
        }
    }

    @Override
    public void updateUI() {
        // Starts a background reload, updates the toolbar buttons, and then clears the east tree
        // by passing null, as if no template were selected.
        refreshNeBindData();
        super.updateUI();
        onuCapabilitySetPanel.updateToolButton();
        updateNeTreeByTemplate(null);
    }

    /**
     * 刷新ONU能力集数据
     */
    public void refreshData() {
        onuCapabilitySetPanel.refreshTable();
    }

    /**
     * 根据ONU能力集模板bean更新底部ONU能力集信息表
     */
    public void updateOnuCapabilityByBean(OnuCapabilityTemplateBean bean) {
        templateDetailScrollPane.updateBean(bean);
    }

    /**
     * 根据模板id更新管控网元树
     */
    public void updateNeTreeByTemplate(Integer templateId) {
        // A null id means no template is selected: the tree view is blanked only when the east
        // region is showing, and the region is not reopened.
        if (templateId == null) {
            if (splitPane.getEastComponent() != null) {
                neBindTabScrollPane.setViewportView(new JPanel());
            }
            return;
        }

        // Selecting a template reopens the east region if the user had closed it.
        if (splitPane.getEastComponent() == null) {
            showPropertyPanel();
        }

        neBindTabScrollPane.setViewportView(new JPanel());
        Map<Integer, List<Integer>> map = OnuCapabilitySetCache.getOnuCapRelateNeMap();
        // A template missing from the map yields a null list; the check below treats a null or
        // empty array as having no bound NEs.
        int[] neIds = ArrayUtils.lstToArray(map.get(templateId));
        if (null == neIds || neIds.length == 0) {
            tree = null;
            neBindTabScrollPane.setViewportView(new JPanel());
        } else {
            tree = OnuCapabilityPanelUtil.getNeTreeByIds(neIds);
            // The tree is display-only: the root is hidden, the checkboxes are disabled, and the
            // state is set from the root down.
            tree.setRootVisible(false);
            tree.setAllCheckBoxEnabled(false);
            TristateTreeNode root = (TristateTreeNode) tree.getTreeModel().getRoot();
            tree.setStateToNode(root, true);
            // The tree gets its own scroll pane, which is placed inside the tab's scroll pane.
            neBindTabScrollPane.setViewportView(new JScrollPane(tree));
        }
    }

    /**
     * 显示网元绑定状态面板
     */
    public void showPropertyPanel() {
        splitPane.setEastComponent(propertyMode);
        // An empty model means the tab was closed, so it is added back with the same title and
        // pane.
        if (propertyMode.getModel().size() == 0) {
            String neBindTabTitle = NbBundle.getMessage(this.getClass(), "neBindStateTabTitle");
            propertyMode.addTab(neBindTabTitle, neBindTabScrollPane, true);
        }
        // The east divider goes back to the 250 width that initComponents set.
        splitPane.setEastDriverLocation(250);
    }

    /**
     * Gives callers the center panel, for example to refresh its table or toolbar from outside.
     */
    public OnuCapabilitySetPanel getOnuCapabilitySetPanel() {
        return onuCapabilitySetPanel;
    }
}
