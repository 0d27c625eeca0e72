/*
 * Builds the Swing form for exporting an inspection report, covering which report parts to include
 * and whether the file goes to a server path or to one of the FTP servers fetched at construction.
 * getSelectedCheckItems packs the chosen parts into one int bitmask, and setSelectedCheckItems
 * unpacks such a value back onto the checkboxes and tree, so both must keep the same bit-to-node
 * mapping. The task type given to the constructor decides whether the tree has a statistics node.
 * That changes both the root's child indexes and the value a checked root adds. Callers should run
 * validateData before reading the destination through getSelectedFtp or getFtpInfoIce.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.biz.anm.MaintainUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

import unmapi.FtpInfoIce;

/**
 * @function:导出巡检报告控制面板
 */
public class ExportReportPanel extends JPanel {
    /**
     * The labels come from the resource bundle of InspectionExtendComponent, and
     * getSelectedCheckItems compares tree node texts against strings from this same bundle.
     */
    private static ResourceBundle thisBundle = NbBundle.getBundle(InspectionExtendComponent.class);
    private Logger logger = Logger.getLogger(InspectionExtendComponent.class);

    private JCheckBox reportSummaryCheckBox;
    private JCheckBox reportDetailCheckBox;
    private CheckBoxTree checkItemsTree;
    private JRadioButton save2ServerRadioButton;
    private JRadioButton save2FtpRadioButton;
    private JTextField save2ServerTextField;
    private JComboBox ftpComboBox;
    private JLabel setReportLabel, setSavePathLabel;
    /**
     * Keys are the exact strings shown in ftpComboBox, so the combo's selected item is looked up
     * here to get back its bean.
     */
    private Map<String, FtpBean> ftpMap = Maps.newHashMap();// 所有ftp列表

    /**
     * This is only the initial text of the server path field; the user may edit it, and
     * validateData only checks that it is not blank.
     */
    private static final String DEFAULT_SERVER_PATH = "$UNM_ROOT/server/var/inspection/";
    /**
     * Only AUTO_INSPECTION_OLT adds the statistics node to the tree and the 0x10 bit to a checked
     * root.
     */
    private TaskType taskType;

    /**
     * The components must exist before listeners can be attached to them, hence this order.
     */
    public ExportReportPanel(TaskType taskType) {
        this.taskType = taskType;
        initComponent();
        initListener();
    }

    private void initComponent() {
        // Seven columns give margins, labels in column 2, controls in column 4, and a column 6
        // that takes the spare width; even rows 2 to 12 hold content and the last row absorbs
        // extra height.
        FormLayout layout = new FormLayout("5dlu,pref,3dlu,pref,3dlu,p:g,5dlu",
                "5dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,p:g");
        PanelBuilder builder = new PanelBuilder(layout);

        this.setReportLabel = JLabelFactory.createLabel(thisBundle.getString("setReportContent"));
        this.setSavePathLabel = JLabelFactory.createLabel(thisBundle.getString("chooseSavePath"));
        this.reportSummaryCheckBox = JCheckBoxFactory.createCheckBox(thisBundle.getString("summaryReport"));
        this.reportDetailCheckBox = JCheckBoxFactory.createCheckBox(thisBundle.getString("detailReport"));
        this.save2ServerRadioButton = JButtonFactory.createRadioButton(thisBundle.getString("savetoServer"));
        this.save2FtpRadioButton = JButtonFactory.createRadioButton(thisBundle.getString("savetoFtp"));
        this.save2ServerTextField = JTextFieldFactory.createSimpleTextField();
        this.save2ServerTextField.setText(DEFAULT_SERVER_PATH);
        this.ftpComboBox = JComboboxFactory.createCombobox();
        // This runs after the combo is created because it fills it; a failed load leaves the combo
        // empty and shows an error dialog while the panel is still being constructed.
        this.loadFtpItems();

        // Server is the default destination, and the button group keeps the two destinations
        // mutually exclusive.
        save2ServerRadioButton.setSelected(true);
        ButtonGroup group = new ButtonGroup();
        group.add(save2ServerRadioButton);
        group.add(save2FtpRadioButton);

        // The tree must be built before the reset, because the reset reads its model root and
        // children.
        this.initCheckItemsTree();
        this.resetCheckItemsSelected();

        builder.add(setReportLabel, CC.xy(2, 2), reportSummaryCheckBox, CC.xyw(4, 2, 4));
        builder.add(reportDetailCheckBox, CC.xyw(4, 4, 4));
        builder.add(checkItemsTree, CC.xyw(4, 6, 3));
        builder.add(setSavePathLabel, CC.xy(2, 8));
        builder.add(save2ServerRadioButton, CC.xy(4, 8));
        builder.add(save2ServerTextField, CC.xy(6, 8));
        builder.add(save2FtpRadioButton, CC.xy(4, 10));
        builder.add(ftpComboBox, CC.xy(6, 10));
        this.setLayout(new BorderLayout());
        this.add(builder.getPanel());
    }

    private void initListener() {
        // This fires only on user clicks, not on setSelected calls, so code that sets the checkbox
        // must sync the tree's enabled state itself.
        reportDetailCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                checkItemsTree.setEnabled(reportDetailCheckBox.isSelected());
            }
        });

        save2ServerRadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                selectSavePathAction();
            }
        });
        save2FtpRadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                selectSavePathAction();
            }
        });
    }

    /**
     * Keeps exactly one of the path field and the FTP combo enabled, following whichever radio
     * button is selected.
     */
    private void selectSavePathAction() {
        if (save2ServerRadioButton.isSelected()) {
            save2ServerTextField.setEnabled(true);
            ftpComboBox.setEnabled(false);
        } else {
            save2ServerTextField.setEnabled(false);
            ftpComboBox.setEnabled(true);
        }
    }

    /**
     * The root is hidden. Its first child is the check item node, whose leaves are no pass, error
     * and pass at indexes 0, 1 and 2. For OLT tasks the statistics node sits at root index 1.
     * setSelectedCheckItems depends on these indexes.
     */
    private void initCheckItemsTree() {
        DefaultMutableTreeNode checkItemNode = new DefaultMutableTreeNode(thisBundle.getString("checkItem"));
        DefaultMutableTreeNode statisticsItemNode = new DefaultMutableTreeNode(thisBundle.getString("statisticsItem"));
        checkItemNode.add(new DefaultMutableTreeNode(thisBundle.getString("item.noPass")));
        checkItemNode.add(new DefaultMutableTreeNode(thisBundle.getString("item.error")));
        checkItemNode.add(new DefaultMutableTreeNode(thisBundle.getString("item.pass")));
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
        rootNode.add(checkItemNode);
        if (taskType == TaskType.AUTO_INSPECTION_OLT) {
            rootNode.add(statisticsItemNode);
        }
        checkItemsTree = new CheckBoxTree(rootNode);
        // The tree starts disabled and is enabled only while the detail checkbox is selected.
        checkItemsTree.setEnabled(false);
        MiscUtils.setTreeHeight(checkItemsTree);
        checkItemsTree.setRootVisible(false);
        checkItemsTree.setShowsRootHandles(false);
        checkItemsTree.putClientProperty("JTree.lineStyle", "None");
        // getActualCellRenderer returns the renderer behind the checkbox wrapper; clearing its
        // icons leaves just the checkbox and the text.
        TreeCellRenderer renderer = checkItemsTree.getActualCellRenderer();
        if (renderer instanceof DefaultTreeCellRenderer) {
            ((DefaultTreeCellRenderer) renderer).setIcon(null);
            ((DefaultTreeCellRenderer) renderer).setLeafIcon(null);
            ((DefaultTreeCellRenderer) renderer).setClosedIcon(null);
            ((DefaultTreeCellRenderer) renderer).setOpenIcon(null);
        }
        // Expanding the check item node shows its three leaves without a user click.
        TreeUtil.expandNode(checkItemsTree, checkItemNode);
    }

    /**
     * 重置checkItemsTree;
     */
    public void resetCheckItemsSelected() {
        // 0x1000|0x10|0x2
        this.setSelectedCheckItems(4114);
        // setSelectedCheckItems checked the detail box because it added paths, and this line
        // unchecks it again. The tree keeps those checks, but getSelectedCheckItems returns only
        // 0x1000 until the user ticks detail. For non-OLT tasks the 0x10 bit has no node and is
        // dropped.
        this.reportDetailCheckBox.setSelected(false);
    }

    /**
     * 根据配置决定panel是否可用
     */
    public void update(boolean enable) {
        setReportLabel.setEnabled(enable);
        setSavePathLabel.setEnabled(enable);
        reportSummaryCheckBox.setEnabled(enable);
        reportDetailCheckBox.setEnabled(enable);
        // The tree and the two destination controls also depend on their own selections, so
        // enabling the panel does not enable the tree while detail is unchecked.
        checkItemsTree.setEnabled(enable && reportDetailCheckBox.isSelected());
        save2ServerRadioButton.setEnabled(enable);
        save2FtpRadioButton.setEnabled(enable);
        save2ServerTextField.setEnabled(enable && save2ServerRadioButton.isSelected());
        ftpComboBox.setEnabled(enable && save2FtpRadioButton.isSelected());
    }

    private void loadFtpItems() {
        try {
            List<FtpBean> ftpList = Lists.newArrayList();
            // If no ITaskHelper is registered, the lookup yields null and the resulting exception
            // falls into the catch below.
            ITaskHelper taskProxy = Lookup.getDefault().lookup(ITaskHelper.class);
            // getFtp fills ftpList as an out-parameter and reports success through the returned
            // error code.
            ErrorCode errorCode = taskProxy.getFtp(ClientInfoFactory.create(0), ftpList);
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                ftpMap.clear();
                ftpComboBox.removeAllItems();
                for (FtpBean ftp : ftpList) {
                    // Two servers rendering the same text share one map key, so ftpMap keeps only
                    // the later bean while the combo lists both items.
                    String item = ProtocolTypeEnum.getNodeType(ftp.getProtocolType()) + ":" + ftp.toString();
                    ftpComboBox.addItem(item);
                    ftpMap.put(item, ftp);
                }
                // No FTP is preselected, so with the FTP radio chosen validateData rejects the
                // form until the user picks one.
                ftpComboBox.setSelectedItem(null);
            } else {
                JideOptionPaneFactory.createConfirmDialog(ErrorCodeUtil.getErrorMsg(errorCode),
                        thisBundle.getString("loadFtpFailed"), WindowUtil.getCurrentFrame(),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception ex) {
            JideOptionPaneFactory.createConfirmDialog(ex.toString(), thisBundle.getString("loadFtpFailed"),
                    WindowUtil.getCurrentFrame(), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            logger.error(ex, ex);
        }
    }

    /**
     * 获取选中的检测项
     * 
     * @return 0x1000-汇总内容
     * @return 0x10-统计项
     * @return 0x4-检测错误项
     * @return 0x2-不通过项
     * @return 0x1-通过项
     */
    public int getSelectedCheckItems() {
        // With detail unchecked the tree is ignored even if it holds checks, so the result is then
        // either 0x1000 or 0.
        int exportValue = 0;
        if (reportSummaryCheckBox.isSelected()) {
            exportValue = exportValue + 0x1000;
        }
        if (reportDetailCheckBox.isSelected()) {
            // The selection paths are null when no box in the tree is checked, and the loop is
            // skipped.
            TreePath[] selectionPaths = checkItemsTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
            if (selectionPaths != null) {
                for (TreePath treePath : selectionPaths) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                    // Each node adds its own bits, so a checked parent covers its children: Root
                    // adds 0x1F (0xF when there is no statistics node), the check item node 0xF.
                    // Example: with summary on and only "no
                    // pass" and "error" checked, the result is 0x1000 + 0x2 + 0x4 = 0x1006.
                    if (node.getUserObject().toString().equals("Root")) {
                        exportValue = exportValue + (taskType == TaskType.AUTO_INSPECTION_OLT ? 0x1F : 0xF);
                    }
                    if (node.getUserObject().toString().equals(thisBundle.getString("checkItem"))) {
                        exportValue = exportValue + 0xF;
                    }
                    if (node.getUserObject().toString().equals(thisBundle.getString("statisticsItem"))) {
                        exportValue = exportValue + 0x10;
                    }
                    if (node.getUserObject().toString().equals(thisBundle.getString("item.pass"))) {
                        exportValue = exportValue + 0x1;
                    }
                    if (node.getUserObject().toString().equals(thisBundle.getString("item.noPass"))) {
                        exportValue = exportValue + 0x2;
                    }
                    if (node.getUserObject().toString().equals(thisBundle.getString("item.error"))) {
                        exportValue = exportValue + 0x4;
                    }
                }
            }
        }
        return exportValue;
    }

    /*
     * 设置任务导出项
     */
    public void setSelectedCheckItems(int value) {
        reportSummaryCheckBox.setSelected((value & 0x1000) == 0x1000);
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) checkItemsTree.getModel().getRoot();
        List<TreePath> selectedPaths = new ArrayList<TreePath>();
        // Both the plain tree selection and the checkbox selection model are cleared, so earlier
        // checks do not survive into the new value.
        checkItemsTree.clearSelection();
        checkItemsTree.getCheckBoxTreeSelectionModel().clearSelection();
        // Index 0 is the check item node for every task type.
        TreeNode checkItemsNode = rootNode.getChildAt(0);
        // The parent is checked only when all four low bits are set. Bit 0x8 has no leaf, so for
        // example 0x7 checks the three leaves one by one instead.
        if ((value & 0xF) == 0xF) {
            selectedPaths.add(new TreePath(new Object[] { rootNode, checkItemsNode }));
        }
        if (taskType == TaskType.AUTO_INSPECTION_OLT) {
            // Root index 1 exists only for OLT tasks, so this lookup must stay inside the type
            // check.
            TreeNode statisticsItemNode = rootNode.getChildAt(1);
            if ((value & 0x10) == 0x10) {
                selectedPaths.add(new TreePath(new Object[] { rootNode, statisticsItemNode }));
            }
        }
        // Child indexes follow the insertion order in initCheckItemsTree: index 2 is pass (0x1), 0
        // is no pass (0x2) and 1 is error (0x4).
        if ((value & 0x1) == 0x1) {
            selectedPaths.add(new TreePath(new Object[] { rootNode, checkItemsNode, checkItemsNode.getChildAt(2) }));
        }
        if ((value & 0x2) == 0x2) {
            selectedPaths.add(new TreePath(new Object[] { rootNode, checkItemsNode, checkItemsNode.getChildAt(0) }));
        }
        if ((value & 0x4) == 0x4) {
            selectedPaths.add(new TreePath(new Object[] { rootNode, checkItemsNode, checkItemsNode.getChildAt(1) }));
        }
        // An empty selection leaves the detail checkbox as it was rather than clearing it.
        if (!selectedPaths.isEmpty()) {
            reportDetailCheckBox.setSelected(true);
            checkItemsTree.getCheckBoxTreeSelectionModel()
                    .setSelectionPaths(selectedPaths.toArray(new TreePath[selectedPaths.size()]));
        }
        // setSelected above fires no action event, so the tree's enabled state is synced here by
        // hand.
        checkItemsTree.setEnabled(reportDetailCheckBox.isSelected());
    }

    /**
     * Copies the connection fields one-to-one; only the protocol type is converted, through
     * MaintainUtil.
     */
    private FtpInfoIce convertFtpInfoIce(FtpBean ftpBean) {
        FtpInfoIce ice = new FtpInfoIce();
        ice.strServer = ftpBean.getFtpIp();
        ice.strCommonIP = ftpBean.getFtpCommonIp();
        ice.eFtpType = MaintainUtil.getFTPTypeIceByFtpType(ftpBean.getProtocolType());
        ice.strUserName = ftpBean.getUserName();
        ice.strPassword = ftpBean.getPassword();
        ice.strFtpName = ftpBean.getFtpName();
        ice.iPort = ftpBean.getPort();
        ice.strFTPDirPath = ftpBean.getPath();
        return ice;
    }

    /**
     * 获取ftpInfo
     */
    public FtpInfoIce getFtpInfoIce() {
        // Maps the displayed text back to its bean, returning null when nothing is selected, the
        // text is blank, or the text is not a key in ftpMap.
        Object item = ftpComboBox.getSelectedItem();
        if (item != null && !MiscUtils.isNullOrEmpty(item.toString())) {
            FtpBean ftpBean = ftpMap.get(item.toString());
            if (ftpBean != null) {
                return this.convertFtpInfoIce(ftpBean);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取带路径的ftp
     *
     */
    public FtpBean getSelectedFtp() {
        // Uses the same lookup as getFtpInfoIce but returns the bean stored in ftpMap itself
        // rather than a converted object.
        Object item = ftpComboBox.getSelectedItem();
        if (item != null && !MiscUtils.isNullOrEmpty(item.toString())) {
            FtpBean ftpBean = ftpMap.get(item.toString());
            if (ftpBean != null) {
                return ftpBean;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 根据ftp名称选中ftp
     *
     */
    public void setSelectedFtp(String strFtpName) {
        // ftpMap is a HashMap, so if several servers share a name the one selected depends on
        // iteration order; with no match the current selection is left unchanged.
        for (Map.Entry<String, FtpBean> entry : ftpMap.entrySet()) {
            if (entry.getValue().getFtpName().equals(strFtpName)) {
                ftpComboBox.setSelectedItem(entry.getKey());
                break;
            }
        }
    }

    /**
     * 校验面板输入参数是否正确
     */
    public boolean validateData() {
        // This first check catches the case where neither summary nor any detail item is chosen.
        if (this.getSelectedCheckItems() == 0) {
            JideOptionPaneFactory.createDetailsDialog(thisBundle.getString("err.chooseExportItems"));
            return false;
        }
        // This catches summary on with detail ticked but an empty tree, since 0x1000 alone already
        // passed the first check.
        if (reportDetailCheckBox.isSelected()) {
            if (checkItemsTree.getCheckBoxTreeSelectionModel().getSelectionPaths() == null) {
                JideOptionPaneFactory.createDetailsDialog(thisBundle.getString("err.chooseCheckItems"));
                return false;
            }
        }
        if (save2ServerRadioButton.isSelected()) {
            // Only blankness is checked here; the path text itself is passed on as entered.
            if (save2ServerTextField.getText().trim().isEmpty()) {
                JideOptionPaneFactory.createDetailsDialog(thisBundle.getString("err.inputFile"));
                return false;
            }
        } else {
            // The FTP branch only requires a non-blank selection; it does not look the item up in
            // ftpMap.
            Object item = ftpComboBox.getSelectedItem();
            if (item == null || MiscUtils.isNullOrEmpty(item.toString())) {
                JideOptionPaneFactory.createDetailsDialog(thisBundle.getString("err.ftpisNull"));
                return false;
            }
        }
        return true;
    }

    public JComboBox getFtpComboBox() {
        return ftpComboBox;
    }

    public void setFtpComboBox(JComboBox ftpComboBox) {
        this.ftpComboBox = ftpComboBox;
    }

    public JCheckBox getReportDetailCheckBox() {
        return reportDetailCheckBox;
    }

    public void setReportDetailCheckBox(JCheckBox reportDetailCheckBox) {
        this.reportDetailCheckBox = reportDetailCheckBox;
    }

    public JCheckBox getReportSummaryCheckBox() {
        return reportSummaryCheckBox;
    }

    public void setReportSummaryCheckBox(JCheckBox reportSummaryCheckBox) {
        this.reportSummaryCheckBox = reportSummaryCheckBox;
    }

    public JRadioButton getSave2FtpRadioButton() {
        return save2FtpRadioButton;
    }

    public void setSave2FtpRadioButton(JRadioButton save2FtpRadioButton) {
        this.save2FtpRadioButton = save2FtpRadioButton;
    }

    public JRadioButton getSave2ServerRadioButton() {
        return save2ServerRadioButton;
    }

    public void setSave2ServerRadioButton(JRadioButton save2ServerRadioButton) {
        this.save2ServerRadioButton = save2ServerRadioButton;
    }

    public JTextField getSave2ServerTextField() {
        return save2ServerTextField;
    }

    public void setSave2ServerTextField(JTextField save2ServerTextField) {
        this.save2ServerTextField = save2ServerTextField;
    }

    public Map<String, FtpBean> getFtpMap() {
        return ftpMap;
    }

    public void setFtpMap(Map<String, FtpBean> ftpMap) {
        this.ftpMap = ftpMap;
    }
}
