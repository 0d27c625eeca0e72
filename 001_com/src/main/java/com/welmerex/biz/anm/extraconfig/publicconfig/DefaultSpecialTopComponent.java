/*
 * Base for network-element business table windows that read data from the device and show it above
 * a message log. init places the table's main panel and the message panel in a split pane.
 * beginLoadData starts a progress handle from the element's frame, and endDataLoad finishes it, so
 * the two run as a pair. The read button reloads through refreshData, and the optional choose
 * button lets the user pick a board whose id becomes the businessBean object id before reloading.
 * Add, update, delete and refresh are off by default, and editData and addData return null. A
 * lock-guarded flag records saved-configuration changes until refreshCmdSavedConfig consumes it.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.selectobj.SelectInTreeDialog;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.topcomponent.DefaultDetailComponent;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.SearchableUtils;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 网元独立业务表格窗体基类，<br/>
 * 针对网元相关的独立业务表格窗体统一风格，并集中处理部分统一操作。<br/>
 * 适用于N：-B业务管理界面
 * 
 */
public abstract class DefaultSpecialTopComponent<T extends DefaultBean<K>, K>
        extends DefaultMessageTopComponent<T, K> implements IRefreshSavedConfig {

    /**
     * Carries the element id, object id and other query context; it must be set before the choose
     * button, the progress start or a data load runs, since they read its element id directly.
     */
    protected BusinessBean businessBean;
    
    /**
     * 读取按钮
     */
    protected JButton readButton;
    /**
     * 选择对象按钮
     */
    protected JButton chooseButton;

    /**
     * Created in init, with the main panel in the center and the message log in the south.
     */
    protected Splitpane jSplitPane;
    
    /**
     * 操作名称，用于提示语和页签标题
     */
    public abstract String getActionName();
    
    /**
     * 显示操作开始的提示信息
     */
    public void showStartMsg() {
        // Sends this window's action name to the message log as a send line followed by progress
        // lines.
        printAction(getActionName());
    }
    
    protected boolean isShowColSetting() {
        return false;
    }
    
    protected boolean needQuickFilter() {
        return true;
    }
    
    /**
     * 是否允许选择板卡，默认不允许
     * 
     * @return 是否允许选择板卡
     */
    public boolean canChoose() {
        // Also decides whether getToolBarButtons adds the choose button; its listener is built
        // either way.
        return false;
    }

    protected List<JComponent> getToolBarButtons() {
        List<JComponent> vecBtn = new ArrayList<JComponent>();

        // 读取
        readButton = JButtonFactory
                .createToolButton(
                        IconFactory
                                .getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png"),
                        ResourceManager.getBundle(
                                DefaultSpecialTopComponent.class).getString(
                                "readFromDevice"));
        readButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            	// Empties the table before refreshData, so rows from the previous read are gone
            	// before the new one arrives.
            	getTableModel().clearTable();
            			
                refreshData();
            }
        });

        // 选择对象
        chooseButton = JButtonFactory
                .createToolButton(
                        IconFactory
                                .getImageIcon("com/welmerex/biz/core/icons/selectObject.png"),
                        ResourceManager.getBundle(
                                DefaultSpecialTopComponent.class).getString(
                                "chooseObject"));
        chooseButton.addActionListener(new ActionListener() {

            @SuppressWarnings("serial")
            public void actionPerformed(ActionEvent e) {
                String title = bundle.getString("chooseObject") + "("
                        + getActionName() + ")";
                // The tree built for the element in businessBean offers only boards whose types
                // are in the PON board list.
                List<Integer> boardTypes = CoreUtils.getPonBoardList();
                CheckBoxTree tree = CmTreeHelper.buildObjectTreeByType(
                        businessBean.getNeID(), NodeType.BOARD, boardTypes);
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree
                        .getModel().getRoot();
                SelectInTreeDialog selectDialog = new SelectInTreeDialog(title,
                        root) {

                    // Refuses any node that is not a board node and shows an error dialog;
                    // returning false tells the dialog the node is not accepted.
                    protected boolean checkSelectedNode(Object node) {
                        boolean accept = node instanceof BoardNode;
                        if (!accept) {
                            JideOptionPaneFactory
                                    .createDetailsDialog(bundle
                                            .getString("errorObjectType"));
                        }
                        return accept;
                    }

                };
                selectDialog.setTreeExpand(true);
                if (selectDialog.showDialog()) {
                	
                    DefaultMutableTreeNode selectNode = selectDialog
                            .getSelectedTreeNode();
                    if (selectNode instanceof DefaultDualTreeNode) {
                        // The node's long id is reduced to an int by MiscUtils.getLowIntFromLong
                        // and stored as the object id that the following refreshData uses.
                        int objectId = MiscUtils
                                .getLowIntFromLong(((DefaultDualTreeNode) selectNode)
                                        .getId());
                        businessBean.setObjectID(objectId);
                        
                        refreshData();
                    }
                }
            }
        });

        vecBtn.add(readButton);
        // The read button is always returned; the choose button is added only when canChoose is
        // true.
        if (canChoose()) {
            vecBtn.add(chooseButton);
        }
        return vecBtn;
    }
    
    @Override
    public void init() {
        // The parent setup runs before the split pane is built and added to the center of this
        // component.
        super.init();
        jSplitPane = new Splitpane();
        jSplitPane.setCenterComponent(getMainPanel());
        jSplitPane.setSouthComponent(getMessagePanel());
        // Fixed layout values: the south divider at 150, a divider size of 5, and sliding turned
        // off.
        jSplitPane.setSouthDriverLocation(150);
        jSplitPane.setDriverSize(5);
        jSplitPane.setSlideable(false);
        add(jSplitPane, BorderLayout.CENTER);
    }
    
    protected boolean showProgressbar() {
        return false;
    }
    
    public void beginLoadData() {
        super.beginLoadData();

        // Runs after the parent starts loading; the handle started here is finished by stopProcess
        // in endDataLoad.
        startProcess(getActionName());
    }
    
    /**
     * 设置进度条的ProgressHandle进程句柄
     */
    private void startProcess(String operName) {
        // Needs businessBean set and a frame for its element id; the handle title is the localized
        // "executing" text followed by the operation name.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
                businessBean.getNeID());
        String processTitle = ResourceManager.getBundle(
                DefaultSpecialTopComponent.class).getString("executing")
                + operName;
        processHandle = frame.getProgressHandleFactory()
                .createHandle(processTitle);
        processHandle.start();
    }
    
    /**
     * 停止进度条的ProgressHandle进程句柄
     */
    private void stopProcess() {
        // Keeps endDataLoad from failing when no handle was ever started.
        if (processHandle != null) {
            processHandle.finish();
        }
    }
    
    protected void endDataLoad(ErrorCode errorCode, List<T> vevObj) {
        super.endDataLoad(errorCode, vevObj);
        
        stopProcess();
    }
    
    public void setTableStyle() {
        super.setTableStyle();
    }
    
    /**
     * canAdd返回false，但是需要按钮显示，需要重载此方法
     * 
     * @return true
     */
    public boolean hasAddPrivilege() {
        // Returns true even though canAdd is false, so the add button is shown while adding stays
        // off.
        return true;
    }
    
    /**
     * 默认没有修改权限，子类需要时需要重载此方法，并返回true
     * @return false
     */
    public boolean hasEditPrivilege() {
        return false;
    }
    
    /**
     * 返回TcId，取当前类的简单类名
     */
    public String getTcId() {
        // Uses the runtime class's simple name, so each named subclass gets its own id.
        return getClass().getSimpleName();
    }

    /**
     * 独立业务默认不需要修改，子类需要时可重载此方法<br/>
     * 
     * @return false
     */
    protected boolean canUpdate() {
        return false;
    }

    protected boolean canAdd() {
    	return false;
    }

    protected boolean canDelete() {
        return false;
    }

    
    public boolean canRefresh() {
        return false;
    }

    /**
     * Reports a null error code without changing anything; subclasses that enable editing must
     * override this.
     */
    public ErrorCode editData(List<T> list) {
        return null;
    }

    protected String getTabTitle() {
        return getActionName();
    }
    
    protected DefaultDetailComponent createDetailComponent() {
        return null;
    }

    protected String getTablePopupMenuPath() {
        return null;
    }
    
    /**
     * Adds search support to the table the parent creates.
     */
    protected JTable createTable() {
        JTable createTable = super.createTable();
        SearchableUtils.installSearchable(createTable);
        return createTable;
    }

    public ErrorCode addData(List<T> list) {
        return null;
    }

    public BusinessBean getBusinessBean() {
        return businessBean;
    }

    public void setBusinessBean(BusinessBean businessBean) {
        this.businessBean = businessBean;
    }


    /**
     * Only raises the flag; the reload happens later in refreshCmdSavedConfig.
     */
    public void cmdSavedConfigChanged() {
        setCmdSavedConfigChanged(true);
    }

    public void refreshCmdSavedConfig() {
        // The flag is read and cleared in two separate locked steps, then a notice is printed at
        // the SEND type and the data is reloaded.
        boolean isCmdSavedConfigChanged = isCmdSavedConfigChanged();
        if (isCmdSavedConfigChanged) {
            setCmdSavedConfigChanged(false);
            
            String cmdSavedCfgChangedTooltip = ResourceManager.getMessage(DefaultSpecialTopComponent.class, "cmdSavedCfgChangedTooltip");
            printMessage(cmdSavedCfgChangedTooltip, IMessageBox.SEND);
            
            refreshData();
        }
    }
    
    /**
     * Shared by cmdSavedConfigChanged and refreshCmdSavedConfig; each read and write takes this
     * instance's lock.
     */
    private boolean cmdSavedConfigChanged = false;
    
    private boolean isCmdSavedConfigChanged() {
        boolean isCmdSavedConfigChanged = false;
        // Locks on this, the same monitor the synchronized setter uses.
        synchronized (this) {
            isCmdSavedConfigChanged = cmdSavedConfigChanged;
        }
        return isCmdSavedConfigChanged;
    }

    private synchronized void setCmdSavedConfigChanged(boolean cmdSavedConfigChanged) {
        this.cmdSavedConfigChanged = cmdSavedConfigChanged;
    }
}
