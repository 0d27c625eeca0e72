/*
 * Builds the source and extend tabs of the inspection task editor and converts between their
 * widgets and the task's InspectionTaskExtendInfoIce. createTreeManager replaces the inherited
 * tree with one whose filter depends on taskType, and createExtendTab builds the template combo
 * box, the export checkbox and the export panel. getExtendObject reads those widgets into a new
 * holder, and setExetendObject writes a stored task back into them. enableExportCheckBox,
 * exportPanel and profileComboBox are created only in createExtendTab, and getExtendObject,
 * setExetendObject and validateForEditMode use the first two without null checks. The extend tab
 * must therefore be built before those methods are called.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.autoinspection.InspectionManager;
import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.task.base.components.ExtendComponent;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

import unmapi.FtpInfoIce;
import unmapi.servicecfg.ExportLocationType;
import unmapi.servicecfg.InspectionTaskExtendInfoIce;
import unmapi.servicecfg.InspectionTaskExtendInfoIceHolder;
import unmapi.servicecfg.InspectionTaskParaIce;

/**
 * 巡检任务的扩展信息组件：巡检模板选择以及任务报告导出设置。
 */
class InspectionExtendComponent extends ExtendComponent {
    /** 国际化使用 */
    private static ResourceBundle thisBundle = NbBundle.getBundle(InspectionExtendComponent.class);

    /** 任务类型 */
    private TaskType taskType;

    /** 是否启用任务结果输出的复选框 */
    private JCheckBox enableExportCheckBox;

    /** 任务报告设置面板 */
    private ExportReportPanel exportPanel;

    /** 模板选择框 */
    private JComboBox profileComboBox;

    /**
     * @param taskType
     *            任务类型
     */
    public InspectionExtendComponent(TaskType taskType) {
        this.taskType = taskType;
        init();
    }

    @Override
    public void createTreeManager() {
        super.createTreeManager();
        // Filled by the filter below with every OLT or MDU network node it accepts, keyed by node
        // id, and passed to FilterBean as its last argument.
        Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();

        // 网元filter
        ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {
            @Override
            public boolean filterNode(TristateMutableTreeNode node) {
                // Logic-field nodes are kept when FilterUtils.filterLogicNode accepts them with
                // CmUtil.isLogicSupported as the test. NET nodes are kept by task-type rules.
                // Every other node type returns false.
                long id = node.getId();
                if (node.getType() == NodeType.LOGICFIELD) {
                    return FilterUtils.filterLogicNode(node, value -> {
                        return CmUtil.isLogicSupported(value);
                    });
                } else if (node.getType() == NodeType.NET) {
                    // OLT and MDU tasks keep only network nodes of the matching device kind and
                    // record them in cannotLazyNodeMap. Nodes of the other kind fall through to
                    // false.
                    if (taskType == TaskType.AUTO_INSPECTION_OLT) {
                        if (InspectionUtil.isOlt(node.getTypeDetail())) {
                            cannotLazyNodeMap.put(id, node);
                            return true;
                        }
                    } else if (taskType == TaskType.AUTO_INSPECTION_MDU) {
                        if (InspectionUtil.isMdu(node.getTypeDetail())) {
                            cannotLazyNodeMap.put(id, node);
                            return true;
                        }
                    } else {
                        // 只让选择网元
                        if (MiscUtils.getLowIntFromLong(node.getId()) == 0) {
                            // For every other task type, a NET node passes when
                            // MiscUtils.getLowIntFromLong returns 0 for its id.
                            return true;
                        }
                    }
                }
                return false;
            }
        };

        // 显示的数据类型
        List<NodeType> showTypes = Arrays.asList(new NodeType[] { NodeType.LOGICFIELD, NodeType.NET });
        // 可以选择的数据类型
        List<NodeType> canSelectType = Arrays.asList(new NodeType[] { NodeType.NET });
        // Logic fields and NETs are both shown, so the tree keeps its grouping, but only NET nodes
        // can be selected.
        FilterBean filterBean = new FilterBean(nodeFilter, canSelectType, null, null, null, true, showTypes, cannotLazyNodeMap);
        // 全部需要网元级别
        filterBean.setToNeLevel(true);
        // Overwrites the tree manager that super.createTreeManager() set, so only this filtered
        // tree is used.
        treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
    }

    @Override
    public Object getExtendObject() {
        // The task id, execute index and retry option are set to -1 on a fresh struct. Only
        // taskParam carries values taken from the widgets.
        InspectionTaskExtendInfoIceHolder holder = new InspectionTaskExtendInfoIceHolder();
        InspectionTaskExtendInfoIce extendIce = new InspectionTaskExtendInfoIce();
        // 任务id
        extendIce.iTaskId = -1;
        // 执行次数
        extendIce.iExecuteIndex = -1;
        // 失败后重试选项
        extendIce.iReExecuteOption = -1;

        InspectionTaskParaIce inspectionTaskParaIce = new InspectionTaskParaIce();
        // Reads the value of the selected NameValue, which initProfileComboBox filled with the
        // template id.
        inspectionTaskParaIce.iCheckTemplateID = MiscUtils.getSelectedItemValue(profileComboBox);

        if (enableExportCheckBox.isSelected()) {
            inspectionTaskParaIce.iExportType = exportPanel.getSelectedCheckItems();
        } else {
            // 0 marks export as off. setExetendObject treats iExportType > 0 as enabled, so this
            // value reloads with the checkbox cleared.
            inspectionTaskParaIce.iExportType = 0;
        }
        // 导出到Ftp服务器
        if (exportPanel.getSave2FtpRadioButton().isSelected()) {
            // The location is recorded from the radio buttons even when export is disabled. The
            // branch that is not used gets an empty path or an empty FtpInfoIce, so both fields
            // are always set.
            inspectionTaskParaIce.eLocation = ExportLocationType.EXPORT_FTP;
            inspectionTaskParaIce.ftpServerInfo = exportPanel.getFtpInfoIce();
            inspectionTaskParaIce.localFilePath = "";
        } else {
            inspectionTaskParaIce.eLocation = ExportLocationType.EXPORT_LOCAL;
            inspectionTaskParaIce.ftpServerInfo = new FtpInfoIce();
            inspectionTaskParaIce.localFilePath = exportPanel.getSave2ServerTextField().getText();
        }

        extendIce.taskParam = inspectionTaskParaIce;
        holder.value = extendIce;
        return holder;
    }

    @Override
    public void setExetendObject(TaskBean taskBean) {
        // A task without an extend bean leaves all widgets at their current values.
        InspectionTaskExtendInfoIce extendIce = (InspectionTaskExtendInfoIce) taskBean.getExtendBean();
        if (null == extendIce) {
            return;
        }
        InspectionTaskParaIce taskParaIce = extendIce.taskParam;
        // Selects the combo entry whose value matches the stored template id.
        MiscUtils.selectItem(profileComboBox, taskParaIce.iCheckTemplateID);
        // 设置导出相关属性
        enableExportCheckBox.setSelected(taskParaIce.iExportType > 0);
        // The check items are restored even when export is off, so they reappear if the user
        // re-enables export.
        exportPanel.setSelectedCheckItems(taskParaIce.iExportType);
        if (taskParaIce.eLocation == ExportLocationType.EXPORT_FTP) {
            exportPanel.getSave2FtpRadioButton().setSelected(true);
        } else {
            exportPanel.getSave2ServerRadioButton().setSelected(true);
            exportPanel.getSave2ServerTextField().setText(taskParaIce.localFilePath);
        }
        // Runs after the radio button and path are set, so the panel's enabled state follows the
        // restored export flag.
        exportPanel.update(taskParaIce.iExportType > 0);
        // 选中对应的ftp服务器
        if (taskParaIce.ftpServerInfo != null) {
            exportPanel.setSelectedFtp(taskParaIce.ftpServerInfo.strFtpName);
        }
    }

    @Override
    public JComponent createExtendTab() {
        // One growing content column between 5dlu margins. Rows 2, 4 and 6 hold the profile panel,
        // the checkbox and the export panel, and the last row absorbs extra height.
        extendPanel = new JPanel(new FormLayout("5dlu,p:g,5dlu",//
                "8dlu,p,5dlu,p,5dlu,p,p:g"));
        // 启用结果输出
        enableExportCheckBox = JCheckBoxFactory.createCheckBox(thisBundle.getString("enableExport"));
        // The listener is attached before createExportPanel runs, so exportPanel can still be null
        // when it fires.
        enableExportCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (exportPanel != null) {
                    exportPanel.update(enableExportCheckBox.isSelected());
                }
            }
        });

        // The checkbox already exists at this point, which createExportPanel needs because it
        // reads the checkbox's selection.
        extendPanel.add(createProfilePanel(), CC.xy(2, 2));
        // 启用结果输出checkBox
        extendPanel.add(enableExportCheckBox, CC.xy(2, 4));
        // 任务报告设置
        extendPanel.add(createExportPanel(), CC.xy(2, 6));

        return extendPanel;
    }

    @Override
    public JComponent createSourceTab() {
        // 对象
        sourcePanel = new JPanel(new BorderLayout());
        objectComponent = new JPanel(new BorderLayout());
        sourcePanel.add(objectComponent, BorderLayout.CENTER);
        UIUtil.setBorder(sourcePanel, 12, 6, 12, 6);

        // EMS tasks cover all objects (see isAllObject), so no source tab is returned for them.
        // The panel is still built, so objectComponent is never null.
        return taskType == TaskType.AUTO_INSPECTION_EMS ? null : sourcePanel;
    }

    /**
     * 创建任务报告设置面板
     */
    private Component createExportPanel() {
        // The panel is created once. Later calls return the same instance, keeping the settings
        // the user entered.
        if (exportPanel == null) {
            exportPanel = new ExportReportPanel(taskType);
            exportPanel.setBorder(BorderFactory.createTitledBorder(thisBundle.getString("setReport")));
            exportPanel.resetCheckItemsSelected();
            // Enables or disables the panel's fields to match the current checkbox state.
            exportPanel.update(enableExportCheckBox.isSelected());
            exportPanel.getSave2ServerTextField().setText(exportPanel.getSave2ServerTextField().getText());
        }

        return exportPanel;
    }

    @Override
    public boolean validateForEditMode() {
        // Checks run in order: inherited rules, then export data only when export is on, then
        // template choice. Only a missing template shows a dialog here.
        if (!super.validateForEditMode()) {
            return false;
        }

        // 检查是否输出
        if (enableExportCheckBox.isSelected() && !exportPanel.validateData()) {
            return false;
        }

        if (profileComboBox != null && profileComboBox.getSelectedItem() != null) {
            return true;
        }

        JideOptionPaneFactory.createDetailsDialog(thisBundle.getString("chooseNoneProfile"));
        return false;
    }

    @Override
    public boolean isAllObject() {
        return taskType == TaskType.AUTO_INSPECTION_EMS;
    }

    private JComponent createProfilePanel() {
        // The combo box is created and filled before the layout places it.
        profileComboBox = JComboboxFactory.createCombobox();
        initProfileComboBox();

        // Columns: gap, label, gap, growing combo box, required-field marker, gap.
        FormLayout layout = new FormLayout("3dlu,pref,3dlu,pref:g,5dlu,3dlu", "3dlu,pref,3dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.addLabel(thisBundle.getString("taskProfile"), CC.xy(2, 2), profileComboBox, CC.xy(4, 2));
        builder.add(JLabelFactory.createRequiredLabel(), CC.xy(5, 2));

        builder.getPanel().setBorder(BorderFactory.createTitledBorder(thisBundle.getString("chooseProfile")));
        return builder.getPanel();
    }

    private void initProfileComboBox() {
        // The list is cleared first, so calling this again replaces the entries instead of
        // appending to them.
        profileComboBox.removeAllItems();
        // The inverse of the inspection BiMap maps taskType back to the key that selects the
        // templates. A null result leaves the combo box empty, which validateForEditMode then
        // rejects.
        Vector<InspectionProfileBean> profileBeans = InspectionManager.getInstance().getAllTemplBeansByType(
                InspectionUtil.getInspectionBiMap().inverse().get(taskType));
        if (profileBeans != null) {
            for (InspectionProfileBean bean : profileBeans) {
                // Each template becomes a NameValue of its name and its id as a string, the value
                // read back by getExtendObject.
                profileComboBox.addItem(new NameValue(bean.getName(), String.valueOf(bean.getId())));
            }
        }
    }
}
